/*
 * Handles Urban Airship push intents. Only the notification-opened callback does anything. Opening
 * a notification first clears all of the app's notifications and then routes on the bundle's "t"
 * value. "ship" and "autoreorder" open MyActivity with order or reorder extras. Otherwise a rich
 * message id opens it with MessageId, and anything else opens it with no extras.
 */
package com.welmedex.ecomapp.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.welmedex.ecomapp.activity.MyActivity;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

public class PushReceiver extends BaseIntentReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Delegates to BaseIntentReceiver, which decides which of the callbacks below handles the
        // intent.
        super.onReceive(context, intent);
    }

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {

    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {

    }

    @Override
    protected void onPushReceived(Context context, PushMessage pushMessage, int notificationId) {

    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage pushMessage) {

    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage pushMessage,
                                           int notificationId) {

        // Cancel ALL Notifications
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Cancels every notification the app is showing, not only the one that was opened.
        notificationManager.cancelAll();

        // Was RichPush
        boolean isRichPushMessage;
        // TextUtils.isEmpty counts both null and "" as not rich.
        if (!TextUtils.isEmpty(pushMessage.getRichPushMessageId())) {
            isRichPushMessage = true;
        } else {
            isRichPushMessage = false;
        }

        // Rich Data
        String richMessageId = pushMessage.getRichPushMessageId();

        String notificationType = pushMessage.getPushBundle().getString("t");

        // A missing "t", or any value other than "ship" or "autoreorder", falls through to the
        // rich or plain launch below.
        if (notificationType != null) {
            if (notificationType.equals("ship")) {

                // For shipping pushes the order number is read from bundle key "o".
                String orderNumber = pushMessage.getPushBundle().getString("o");

                Intent activityIntent = new Intent(context, MyActivity.class);
                activityIntent.putExtra("Ship", true);
                activityIntent.putExtra("OrderNumber", orderNumber);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an Activity.
                // CLEAR_TOP brings an existing MyActivity forward by finishing the activities
                // above it.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                context.startActivity(activityIntent);

                // Returning here skips the rich-push branch, so a ship push that also has a rich
                // message id still opens the order view.
                return false;
            } else if (notificationType.equals("autoreorder")) {

                // The reorder id is read from key "id". Unlike the snooze button built in
                // RichNotificationFactory, this intent carries no Snooze extra.
                String orderNumber = pushMessage.getPushBundle().getString("id");

                Intent activityIntent = new Intent(context, MyActivity.class);
                activityIntent.putExtra("Auto-Reorder", true);
                activityIntent.putExtra("AutoReorderId", orderNumber);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                context.startActivity(activityIntent);

                return false;
            }
        }

        // Start Rich Push
        if (isRichPushMessage) {

            Intent activityIntent = new Intent(context, MyActivity.class);
            activityIntent.putExtra("MessageId", richMessageId);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(activityIntent);

        } else {

            Intent launchIntent = new Intent(context, MyActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(launchIntent);
        }

        return false;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message,
                                                 int notificationId, String buttonId, boolean isForeground) {
        return false;
    }
}
