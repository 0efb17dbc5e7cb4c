// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): no channel is ever registered, so there
// is no channel id. A run hands a push over with deliverPush, as the SDK's push service would on a message.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.NotificationFactory;

public class PushManager {
    private NotificationFactory notificationFactory;

    public String getChannelId() {
        return null;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /**
     * A message from the push service: one with an alert gets the notification the app's factory builds (posted under
     * the factory's id); then the app's receivers are told, with that id, or without one for a background push.
     */
    public void deliverPush(Bundle pushBundle) {
        Context context = UAirship.getApplicationContext();
        PushMessage message = new PushMessage(pushBundle);
        Intent received = new Intent(BaseIntentReceiver.ACTION_PUSH_RECEIVED).setPackage(context.getPackageName())
                .putExtra(BaseIntentReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, pushBundle);
        // With no factory set, nothing is posted here; the SDK would use its default factory.
        if (message.getAlert() != null && notificationFactory != null) {
            int id = notificationFactory.getNextId(message);
            Notification notification = notificationFactory.createNotification(message, id);
            if (notification != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                received.putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, id);
            }
        }
        context.sendBroadcast(received);
    }
}
