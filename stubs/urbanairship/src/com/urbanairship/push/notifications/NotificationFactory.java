// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): the base of a notification factory; each
// notification gets the next id.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;
import com.urbanairship.util.NotificationIdGenerator;

public abstract class NotificationFactory {
    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public abstract Notification createNotification(PushMessage pushMessage, int notificationId);

    /** The message's interactive action buttons; the stand-in registers no interactive types, so it adds none. */
    protected final NotificationCompat.Extender createNotificationActionsExtender(PushMessage message, int notificationId) {
        return builder -> builder;
    }

    public int getNextId(PushMessage pushMessage) {
        return NotificationIdGenerator.nextID();
    }
}
