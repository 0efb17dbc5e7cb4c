// Stands in for the Gigya social sign-in SDK (com.gigya.socialize, not served): told how the provider picker ended.
package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

public interface GSLoginUIListener {
    void onLogin(String provider, GSObject user, Object context);

    void onClose(boolean canceled, Object context);
}
