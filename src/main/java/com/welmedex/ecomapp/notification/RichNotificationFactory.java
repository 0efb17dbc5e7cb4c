/*
 * Builds the status-bar notification for each Urban Airship push and picks its id. A push whose
 * "t" is "autoreorder" gets a high-priority notification with an extra button, and getNextId gives
 * every such push one fixed id. All other pushes get a plain notification and a fresh generated
 * id. Both kinds use the app name as title and the alert as expanded text, cancel themselves when
 * tapped, and add the base factory's action extender. The device vibrates for 500 ms each time a
 * notification is built.
 */
package com.welmedex.ecomapp.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.util.NotificationIdGenerator;

public class RichNotificationFactory extends NotificationFactory {

    public static final int AUTO_REFILL_NOTIFICATION_ID = 1;

    public RichNotificationFactory(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(PushMessage pushMessage, int notificationId) {

        Notification notification;
        UAirship.shared();
        Context context = UAirship.getApplicationContext();

        // The null check must come first because "t" is read twice, and equals on a missing key
        // would throw a NullPointerException.
        if (pushMessage.getPushBundle().getString("t") != null &&
                pushMessage.getPushBundle().getString("t").equals("autoreorder")) {

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(pushMessage.getAlert())
                    .setSmallIcon(R.drawable.icon_notification_small)
                    .setAutoCancel(true)
                    .setLargeIcon(bitmap);

            Intent intent = new Intent(context, MyActivity.class);
            intent.putExtra("Auto-Reorder", true);
            intent.putExtra("AutoReorderId", pushMessage.getPushBundle().getString("id"));
            intent.putExtra("Snooze", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // With request code 5022 and FLAG_UPDATE_CURRENT, a later PendingIntent for an equal
            // intent reuses the existing one and replaces its extras. Equality ignores extras, so
            // the button always carries the latest AutoReorderId.
            PendingIntent pIntent = PendingIntent.getActivity(context, 5022, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Only this button's intent sets Snooze to true. The intent that PushReceiver builds
            // for autoreorder pushes leaves it out.
            builder.addAction(R.drawable.ic_action_time_dark, context.getString(R.string.delay_two_weeks), pIntent);

            // High priority is set only on the autoreorder branch.
            builder.setPriority(Notification.PRIORITY_HIGH);

            builder.setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(pushMessage.getAlert())
            );

            // Adds the base factory's actions for this push on top of the snooze button.
            builder.extend(createNotificationActionsExtender(pushMessage, notificationId));

            notification = builder.build();
        } else {

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(pushMessage.getAlert())
                    .setSmallIcon(R.drawable.icon_notification_small)
                    .setAutoCancel(true)
                    .setLargeIcon(bitmap);

            builder.setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(pushMessage.getAlert())
            );

            builder.extend(createNotificationActionsExtender(pushMessage, notificationId));
            notification = builder.build();
        }

        // Uses App.context rather than the UAirship context. Runs after either branch, so every
        // notification built here vibrates for 500 ms. Calling vibrate needs the VIBRATE
        // permission.
        Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);

        return notification;
    }

    @Override
    public int getNextId(PushMessage pushMessage) {

        // Auto refill notifications share one id, so a new one replaces the previous one.
        if (pushMessage.getPushBundle().getString("t") != null &&
                pushMessage.getPushBundle().getString("t").equals("autoreorder")) {
            return AUTO_REFILL_NOTIFICATION_ID;
        } else {
            // Other pushes get a new id from the generator, so they stack instead of replacing one
            // another.
            return NotificationIdGenerator.nextID();
        }
    }
}
