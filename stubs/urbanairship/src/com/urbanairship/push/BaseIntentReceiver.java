// Stands in for the Urban Airship SDK (com.urbanairship, old API; not served): the app's push receiver. A run delivers
// a message by sending it an intent with one of the actions below and the message bundle under
// EXTRA_PUSH_MESSAGE_BUNDLE (and EXTRA_NOTIFICATION_ID when a notification was shown).
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.UAirship;

/**
 * Routes each intent by its action to one abstract callback: a channel update splits on whether a
 * channel id came, and a received push splits on whether a notification id came.
 */
public abstract class BaseIntentReceiver extends BroadcastReceiver {
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_BUTTON_OPENED = "com.urbanairship.push.BUTTON_OPENED";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

    @Override
    public void onReceive(Context context, Intent intent) {
        UAirship.takeOff(context);
        String action = intent.getAction();
        if (ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
            if (channelId != null) {
                onChannelRegistrationSucceeded(context, channelId);
            } else {
                onChannelRegistrationFailed(context);
            }
            return;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE);
        PushMessage message = new PushMessage(bundle != null ? bundle : new Bundle());
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        if (ACTION_PUSH_RECEIVED.equals(action)) {
            if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
                onPushReceived(context, message, notificationId);
            } else {
                onBackgroundPushReceived(context, message);
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            // The boolean returned here is ignored, while the SDK launches the app's launch
            // activity when the callback returns false.
            onNotificationOpened(context, message, notificationId);
        } else if (ACTION_NOTIFICATION_BUTTON_OPENED.equals(action)) {
            onNotificationActionOpened(context, message, notificationId, intent.getStringExtra(EXTRA_BUTTON_ID),
                    intent.getBooleanExtra(EXTRA_FOREGROUND, true));
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId,
                                                          String buttonId, boolean isForeground);
}
