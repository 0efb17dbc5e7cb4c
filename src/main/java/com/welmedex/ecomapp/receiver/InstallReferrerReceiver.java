/*
 * Receives the install referrer broadcast and passes the same intent, unchanged, first to a new
 * ReferralCapture and then to Analytics.processReferrer.
 */
package com.welmedex.ecomapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Analytics;
import com.kochava.android.tracker.ReferralCapture;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReferralCapture capture = new ReferralCapture();

        //pass it directly to referral capture
        capture.onReceive(context, intent);
        Analytics.processReferrer(context, intent);
    }
}
