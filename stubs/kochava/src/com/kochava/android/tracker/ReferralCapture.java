// Stands in for Kochava's attribution tracker (com.kochava.android.tracker, not served): it takes the install
// referrer broadcast and reports it nowhere.
package com.kochava.android.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferralCapture extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
