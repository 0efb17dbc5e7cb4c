// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): the shared instance, with the app's
// context, its push manager and its message inbox.
package com.urbanairship;

import android.content.Context;

import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

public class UAirship {
    private static final UAirship SHARED = new UAirship();
    private static Context applicationContext;
    private final PushManager pushManager = new PushManager();
    private final RichPushInbox inbox = new RichPushInbox();

    /** Keeps the app's context; the push receiver does it when the first message is delivered. */
    public static void takeOff(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static UAirship shared() {
        return SHARED;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }
}
