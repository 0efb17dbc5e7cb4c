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
import com.urbanairship.push.BasicPushNotificationBuilder;

import java.util.Map;

/**
 * Builds push notifications; payloads whose "t" extra is "autoreorder" get a Snooze action, and all
 * others get a plain notification.
 */
public class RichNotificationBuilder extends BasicPushNotificationBuilder
{

    /**
     * The single fixed id shared by every auto-reorder notification.
     */
    public static final int AUTO_REFILL_NOTIFICATION_ID = 1;

    @Override
    public Notification buildNotification(String message, Map<String, String> extras)
    {
        Notification notification;
        Context context = UAirship.shared().getApplicationContext();
        // A missing "t" extra falls through to the default notification.
        if ((extras.get("t") != null) && ((extras.get("t")).equals("autoreorder")))
        {
            /* Build a notification for auto-reorder */
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_event_dark);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context).setContentTitle(
                            context.getResources().getString(R.string.app_name)).setContentText(message)
                            .setSmallIcon(R.drawable.icon_notification_small).setLargeIcon(bitmap);

            /* Intent that opens MyActivity with the snooze request */
            Intent intent = new Intent(context, MyActivity.class);
            // These extras tell MyActivity to handle a snooze for the given reorder id; the id may
            // be null if the payload lacks "id".
            intent.putExtra("Auto-Reorder", true);
            intent.putExtra("AutoReorderId", extras.get("id"));
            intent.putExtra("Snooze", true);
            // NEW_TASK is required because this starts from a non-activity context; CLEAR_TOP
            // reuses an existing MyActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            /* The notification action, triggered by pull down and tap */
            PendingIntent pIntent =
                    PendingIntent.getActivity(context, 5022, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            /* Add the "Snooze" action */
            builder.addAction(R.drawable.ic_action_time_dark, context.getString(R.string.snooze), pIntent);
            // High priority lets the Snooze action show without expanding on platforms that honor
            // priority.
            builder.setPriority(Notification.PRIORITY_HIGH);
            notification = builder.build();
        }
        else
        {
            /* Build a default notification */
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_large);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context).setContentTitle(
                            context.getResources().getString(R.string.app_name)).setContentText(message)
                            .setSmallIcon(R.drawable.icon_notification_small).setLargeIcon(bitmap);
            notification = builder.build();
        }

        // Turn on vibration
        Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms on every built notification, whatever its type.
        v.vibrate(500);

        return notification;
    }

    /**
     * Determine the ID for the auto-reorder notification.
     */
    @Override
    public int getNextId(String message, Map<String, String> extras)
    {
        if ((extras.get("t") != null) && ((extras.get("t")).equals("autoreorder")))
        {
            /* A fixed ID makes a new reorder notification replace the previous one */
            return AUTO_REFILL_NOTIFICATION_ID;
        }
        // Other notifications get ids from the base builder, so they do not replace each other.
        return super.getNextId(message, extras);
    }

}
