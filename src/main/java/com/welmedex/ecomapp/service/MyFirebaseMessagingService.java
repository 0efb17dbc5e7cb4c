/*
 * Handles Firebase Cloud Messaging events for the app. A new registration token is stored on the
 * shared App state and sent to the server in a session update. Each incoming data message has its
 * parts parsed from JSON strings into a PushNotification, which is shown as a system notification
 * via showNotification and getNotificationBuilder. getId picks the notification id so that
 * subscription-type messages replace one another while all others stack. testPush builds the same
 * notification directly from arguments and shows a toast instead when the user has opted out. Both
 * display paths first check the app-level opt-in for the setting type mapped from the channel id.
 */
package com.welmedex.ecomapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.PushNotification;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.notification.FireBaseNotificationContent;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.utils.StringUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang3.RandomUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Shared id for every "autoreorder" and "reorder_reminders" notification, so a newer one
     * replaces the older in the tray. Random ids from getId start at 2, so they never equal this
     * value.
     */
    public static final int SUBSCRIPTION_NOTIFICATION_ID = 1;

    @Override
    public void onNewToken(String firebaseAddress) {
        super.onNewToken(firebaseAddress);
        Log.d("FirebaseD", "onNewToken");

        // A token can arrive while App.account is still null. An empty Account is created so the
        // address can be attached and sent with the session update.
        if (App.account == null) {
            App.account = new Account();
        }

        // The address is kept both on App and on the account, and updateSession sends the account.
        App.firebaseAddress = firebaseAddress;
        App.account.firebaseAddress = firebaseAddress;
        RestSingleton.getInstance().updateSession(App.account);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Each part is a JSON string under its own key in the data map, not a nested object. Gson
        // returns null for a missing key, and malformed JSON throws JsonSyntaxException.
        HashMap<String,String> data = new Gson().fromJson(remoteMessage.getData().get("data"), HashMap.class);
        FireBaseNotificationContent notif = new Gson().fromJson(remoteMessage.getData().get("notification"), FireBaseNotificationContent.class);
        JsonObject payload = new Gson().fromJson(remoteMessage.getData().get("payload"), JsonObject.class);

        PushNotification nId = new PushNotification();

        // Nothing is shown unless the notification body is non-empty and the data map is present.
        // The title may be empty because the builder falls back to the app name.
        if ((notif != null && StringUtils.isNotEmpty(notif.body)) && data != null) {
            nId.actionUrl = data.get("actionUrl");
            nId.channelId = data.get("channelId");
            // "t" is the message type that getId reads to choose between replacing and stacking.
            nId.t = data.get("t");
            nId.message = notif.body;

            showNotification(getApplicationContext(), nId, notif.title);
        }
    }

    /**
     * The end bound of RandomUtils.nextInt is exclusive. For example, t = "autoreorder" returns 1,
     * while t = "order" or a null t returns a value from 2 to Integer.MAX_VALUE - 1.
     */
    public static int getId(PushNotification pushNotification) {
        if (pushNotification.t != null && (pushNotification.t.equals("autoreorder") || pushNotification.t.equals("reorder_reminders"))) {
            return SUBSCRIPTION_NOTIFICATION_ID;
        } else {
            return RandomUtils.nextInt(2, Integer.MAX_VALUE);
        }
    }

    private NotificationCompat.Builder getNotificationBuilder(Context context, PushNotification pn, String title) {
        // The large icon is decoded again on every call.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_8);

        // A null channelId falls back to the "promo" channel; the same fallback is repeated in
        // setChannelId and in NotificationUtil.getNotificationSettingTypeIdFromChannelId, and must
        // stay in sync.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, pn.channelId != null ? pn.channelId : "promo")
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setContentTitle(StringUtils.isNotEmpty(title) ? title : context.getResources().getString(R.string.app_name))
                .setContentText(pn.message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pn.message))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_seemore)
                .setLargeIcon(bitmap)
                .setChannelId(pn.channelId != null ? pn.channelId : "promo")
                .setVibrate(new long[]{1000, 1500, 1000, 1500, 1000});

        return mBuilder;
    }

    private void showNotification(Context context, PushNotification pn, String title) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // When the user is not opted in to the mapped setting type, no notification is posted.
        if (NotificationUtil.checkAppLevelPushNotificationChannelOptedIn(context, NotificationUtil.getNotificationSettingTypeIdFromChannelId(pn.channelId))) {
            NotificationCompat.Builder notificationBuilder = getNotificationBuilder(context, pn, title);

            Intent intent = new Intent(context, MyActivity.class);
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP reuses an
            // existing MyActivity instead of stacking another copy on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("IsPushNotification", true);
            intent.putExtra("ActionUrl", pn.actionUrl);

            // Intents that differ only in extras match each other, so a fixed request code with
            // FLAG_UPDATE_CURRENT would overwrite the ActionUrl of an earlier notification still
            // in the tray. The random code keeps each one distinct. An explicit mutability flag is
            // required when targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    Math.abs(new SecureRandom().nextInt()),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentIntent(pendingIntent);

            Notification notification = notificationBuilder.build();
            // getId decides whether this notification replaces the subscription notification or is
            // added alongside the others.
            notificationManager.notify(getId(pn), notification);
        }

        handleIfPushNotShown(pn, notificationManager);
    }

    /**
     * Repeats the builder and intent setup of getNotificationBuilder and showNotification, so a
     * change to one should be mirrored in the other. Because t is never set here, getId always
     * gives a random id and test pushes never replace one another.
     */
    public static void testPush(Context context, String channelId, String title, String message, String actionUrl) {
        PushNotification pn = new PushNotification();

        pn.channelId = channelId;
        pn.actionUrl = actionUrl;
        pn.message = message;

        if (NotificationUtil.checkAppLevelPushNotificationChannelOptedIn(context, NotificationUtil.getNotificationSettingTypeIdFromChannelId(pn.channelId))) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_8);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, pn.channelId != null ? pn.channelId : "promo")
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setContentTitle(StringUtils.isNotEmpty(title) ? title : context.getResources().getString(R.string.app_name))
                    .setContentText(pn.message)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pn.message))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.ic_seemore)
                    .setLargeIcon(bitmap)
                    .setChannelId(pn.channelId != null ? pn.channelId : "promo")
                    .setVibrate(new long[]{1000, 1500, 1000, 1500, 1000});

            Intent intent = new Intent(context, MyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("IsPushNotification", true);
            intent.putExtra("ActionUrl", pn.actionUrl);

            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    Math.abs(new SecureRandom().nextInt()),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(pendingIntent);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            Notification notification = mBuilder.build();
            notificationManager.notify(getId(pn), notification);
        } else {
            // If channelId is null, the toast shows "null" as the channel name.
            Toast.makeText(context, "You are not opted in to channel: " + pn.channelId, Toast.LENGTH_LONG).show();
        }
    }

    private void showEvdeDexNotification(Context context, PushNotification pn, String title) {

    }

    private void handleIfPushNotShown(PushNotification pn, NotificationManagerCompat nManager) {
        try {
            NotificationChannel nc = nManager.getNotificationChannel(pn.channelId);

            NotificationChannel notificationSettingsChannel = nc;
            if (notificationSettingsChannel != null) {
                int importance = notificationSettingsChannel.getImportance();
            }
        } catch (Exception ex) {
        }
    }
}
