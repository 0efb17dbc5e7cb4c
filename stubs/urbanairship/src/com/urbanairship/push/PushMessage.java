// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): a push message, made of the bundle a run
// delivers (alert text under "com.urbanairship.push.ALERT", rich message id under "_uamid").
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString("com.urbanairship.push.ALERT");
    }

    public String getRichPushMessageId() {
        return pushBundle.getString("_uamid");
    }
}
