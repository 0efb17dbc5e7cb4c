/*
 * Builds, shows, schedules and cancels the app's local notifications, and checks whether push
 * channels are enabled at app level and at OS level. Delayed notifications are fully built first
 * and packed into a broadcast PendingIntent aimed at NotificationReceiver, which AlarmManager
 * fires later. A cancel works by rebuilding an equal PendingIntent with the same action, receiver
 * and request code. Shared state lives in static App fields: the context, notification settings,
 * cached preferences and the last snackbar. Push preferences from the server are cached as JSON in
 * shared preferences and compared against the OS channel settings, and any mismatch is posted back
 * to the server.
 */
package com.welmedex.ecomapp.notification;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.NotificationPreference;
import com.welmedex.ecomapp.model.NotificationPreferences;
import com.welmedex.ecomapp.model.rest.PushPreferencesData;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static helpers. Most of them read App.context and App settings fields, so those must
 * be set before the helpers are called.
 */
@SuppressWarnings("ConstantConditions")
public class NotificationUtil {

    /**
     * The setting type ids are compared with NotificationPreference.notificationTypeId and used as
     * display ids. getChannelId and getNotificationSettingTypeIdFromChannelId map the channel ids
     * below to these values.
     */
    public static final int NOTIFICATION_SETTING_TYPE_ORDER_UPDATES = 1;

    public static final int NOTIFICATION_SETTING_TYPE_SAVINGS_AND_SPECIALS = 2;

    public static final int NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS = 3;

    /**
     * These channel ids are passed to NotificationCompat.Builder, and they are the keys of the map
     * built by getNotificationChannelsMap.
     */
    public static final String NOTIFICATION_CHANNEL_ID_ORDER_UPDATES = "order_status_updates";
    public static final String NOTIFICATION_CHANNEL_ID_SAVINGS_AND_SPECIALS = "promo";
    public static final String NOTIFICATION_CHANNEL_ID_CUSTOMER_ASSISTANCE = "assistance";
    public static final String NOTIFICATION_CHANNEL_ID_REORDER_REMINDERS = "reorder_reminders";
    public static final String NOTIFICATION_CHANNEL_ID_LENS_GAUGE = "lensgauge";

    public static final String NOTIFICATION_CHANNEL_NAME_ORDER_UPDATES = "Order Updates";
    public static final String NOTIFICATION_CHANNEL_NAME_SAVINGS_AND_SPECIALS = "Savings & Specials";
    public static final String NOTIFICATION_CHANNEL_NAME_CUSTOMER_ASSISTANCE = "Customer Assistance";
    public static final String NOTIFICATION_CHANNEL_NAME_REORDER_REMINDERS = "Reorder Reminders";
    public static final String NOTIFICATION_CHANNEL_NAME_LENS_GAUGE = "Lens Gauge";

    /**
     * For <push preferences> where channel is still enabled when notification prefs could not be retrieved.
     */
    public static final boolean NOTIF_PREF_NOT_FOUND_DEFAULT_SEND_BOOLEAN = true;

    /**
     * Cancels the shown notification posted under this id. Nothing happens if none is showing.
     */
    public static void cancelDisplayNotification(Context context, int displayNotificationCode) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(displayNotificationCode);
    }

    /**
     * Posting again with an id that is already showing replaces that notification instead of
     * adding a second one.
     */
    public static void displayNotification(Context context, Notification notification, int displayNotificationCode) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(displayNotificationCode, notification);
        MMLogger.logInfo("LensShop", "displaying notification with id " + displayNotificationCode);
    }

    /**
     * Builds the notification but does not post it, so callers must pass the result to
     * displayNotification with the same id. The id is also put into the delete intent, which lets
     * NotificationReceiver know which notification was swiped away.
     */
    public static Notification createNotificationForLensGauge(Context context, String title, String body, int displayNotificationCode) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_8);
        // Request code 0 with no extras: a tap only opens MyActivity.
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, MyActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("delete_notification");
        deleteIntent.putExtra("NotificationId", displayNotificationCode);
        // This broadcast fires when the user dismisses the notification rather than tapping it.
        PendingIntent deletePendingIntent =
                PendingIntent.getBroadcast(context,
                        104,
                        deleteIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification on tap. Local-only keeps it off bridged devices
        // such as watches.
        Notification notification = new NotificationCompat
                .Builder(context, NOTIFICATION_CHANNEL_ID_LENS_GAUGE)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker("Lens Shop")
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_seemore)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setLocalOnly(true)
                .setDeleteIntent(deletePendingIntent)
                .build();
        // The device vibrates for 500 ms when the notification is built, not when it is later
        // displayed.
        Vibrator vibrator = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        return notification;
    }

    /**
     * Turns a wall-clock target into an elapsed-realtime alarm. For example, a target 2 days ahead
     * gives a delay of 172,800,000 ms, which is added to the boot-relative clock, so later changes
     * to the wall clock do not shift the alarm. A target in the past gives a negative delay, and
     * AlarmManager fires an alarm whose time has already passed straight away.
     */
    public static void scheduleReorderReminder(Context context, String orderNumber, Calendar time) {
        PendingIntent pendingIntent = createReorderPendingIntent(context, orderNumber);
        Calendar now = Calendar.getInstance();
        long delayMilis = time.getTimeInMillis() - now.getTimeInMillis();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent always uses request code 107 and the same action. A later call
        // therefore matches the earlier one, and AlarmManager replaces that alarm, so only one
        // reorder reminder is pending at a time.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMilis, pendingIntent);
    }

    public static void cancelReorderNotification(Context context, String orderNumber) {
    }

    /**
     * Opening the notification starts MyActivity with the order number, reorder and push flags,
     * and an ActionUrl built by appending the order number to a fixed link.
     */
    public static Notification createReorderNotification(Context context, String orderNumber) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_8);
        Intent intent = new Intent(context, MyActivity.class);
        intent.setAction("reorder_reminder");
        intent.putExtra("OrderNumber", orderNumber);
        intent.putExtra("Reorder", true);
        intent.putExtra("IsPushNotification", true);
        String reorderUrl = "https://link.lensshop.example/reorder?orderno=" + orderNumber;
        intent.putExtra("ActionUrl", reorderUrl);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MyActivity at the top of the stack and
        // delivers the intent through onNewIntent, rather than stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 5021 keeps this activity PendingIntent apart from the other notification
        // taps in this class.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 5021, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("delete_notification");
        deleteIntent.putExtra("NotificationId", 2);
        PendingIntent deletePendingIntent =
                PendingIntent.getBroadcast(context,
                        104,
                        deleteIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat
                .Builder(context, NOTIFICATION_CHANNEL_ID_REORDER_REMINDERS)
                .setContentTitle("Lens Shop")
                .setContentText("It's time to re-order your lenses!")
                .setTicker("Lens Shop")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_seemore)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setLocalOnly(true)
                .setDeleteIntent(deletePendingIntent)
                .build();
        return notification;
    }

    /**
     * Wraps a ready-built reorder notification as a Parcelable extra, so NotificationReceiver can
     * post it when the alarm fires without rebuilding it.
     */
    public static PendingIntent createReorderPendingIntent(Context context, String orderNumber) {
        Notification notification = createReorderNotification(context, orderNumber);
        // The intent targets App.context, not the context passed in, but PendingIntent matching
        // depends only on the component and action, so the result is the same.
        Intent notificationIntent = new Intent(App.context, NotificationReceiver.class);
        notificationIntent.putExtra("Notification", notification);
        notificationIntent.putExtra("OrderNumber", orderNumber);
        notificationIntent.setAction("reorder_reminder");
        return PendingIntent.getBroadcast(context, 107, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Unlike the create methods, this one posts at once. It uses
     * NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS (3) as the display id, so a repeat call replaces
     * the notification already shown.
     */
    public static void showReorderForPrimaryUserNotification(Context context) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_8);
        String title = context.getString(R.string.reorder_primary_user_title);
        String body = context.getString(R.string.reorder_primary_user_body);
        Intent intent = new Intent(context, MyActivity.class);
        // MyActivity reads this boolean extra to decide what to show when the notification is
        // tapped.
        intent.putExtra("ReorderPrimaryUser", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 5023, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("delete_notification");
        // The id in the delete intent matches the display id used at the end of this method.
        deleteIntent.putExtra("NotificationId", NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS);
        PendingIntent deletePendingIntent =
                PendingIntent.getBroadcast(context,
                        104,
                        deleteIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat
                .Builder(context, NOTIFICATION_CHANNEL_ID_REORDER_REMINDERS)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_seemore)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setLocalOnly(true)
                .setDeleteIntent(deletePendingIntent)
                .build();
        Vibrator vibrator = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        displayNotification(context, notification, NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS);
    }

    /**
     * Requires App.abandonedCartNotificationSettings to be non-null: its alertBody becomes the
     * text and its promoId goes to MyActivity. This notification is posted on the reorder
     * reminders channel.
     */
    public static Notification createAbandonedCartNotification(Context context) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_8);
        String alertBody = App.abandonedCartNotificationSettings.alertBody;
        Intent intent = new Intent(context, MyActivity.class);
        intent.putExtra("PromoId", App.abandonedCartNotificationSettings.promoId);
        intent.setAction("cart_abandoned_notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 105 is reserved for this tap intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 105, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The priority setting only takes effect on devices before Android 8, where channels do
        // not exist; on later devices the channel importance decides. BigTextStyle lets long text
        // expand instead of being cut to one line.
        Notification notification = new NotificationCompat
                .Builder(context, NOTIFICATION_CHANNEL_ID_REORDER_REMINDERS)
                .setContentTitle("Lens Shop")
                .setContentText(alertBody)
                .setTicker("Lens Shop")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_seemore)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setLocalOnly(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alertBody))
                .build();
        return notification;
    }

    /**
     * Built on the order updates channel with the exam chart image as the large icon. The message
     * comes from a string resource, so this notification needs no App settings, unlike the cart
     * and order-action notifications.
     */
    public static Notification createExamStillInCartNotification(Context context) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_exam_chart);
        String message = context.getString(R.string.exam_still_in_cart_notification);
        Intent intent = new Intent(context, MyActivity.class);
        intent.putExtra("IsPushNotification", true);
        String reorderUrl = "https://www.internal.example/?action=examincartreminder";
        intent.putExtra("ActionUrl", reorderUrl);
        intent.setAction("exam_still_in_cart_notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 108 is also used by the broadcast PendingIntent below. The two do not
        // clash, because activity and broadcast PendingIntents are matched separately.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 108, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat
                .Builder(context, NOTIFICATION_CHANNEL_ID_ORDER_UPDATES)
                .setContentTitle("ExpressExam")
                .setContentText(message)
                .setTicker("Lens Shop")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_seemore)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setLocalOnly(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();
        return notification;
    }

    /**
     * Reads App.orderActionNotificationSettings.messageBody, so that field must be non-null. The
     * order number goes to MyActivity so the tap can open the order that needs action.
     */
    public static Notification createOrderActionNotification(Context context, String orderNumber) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_8);
        String alertBody = App.orderActionNotificationSettings.messageBody;
        Intent intent = new Intent(context, MyActivity.class);
        intent.putExtra("OrderNumber", orderNumber);
        intent.setAction("order_needing_action_notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 106, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat
                .Builder(context, NOTIFICATION_CHANNEL_ID_ORDER_UPDATES)
                .setContentTitle("Lens Shop")
                .setContentText(alertBody)
                .setTicker("Lens Shop")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.icon_lens_gauge_notification_small)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setLocalOnly(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alertBody))
                .build();
        return notification;
    }

    /**
     * Schedules the exam reminder 240,000 ms (4 minutes) after now in production builds and 4,000
     * ms (4 s) otherwise. The time is measured on the elapsed-realtime clock and wakes the device.
     */
    public static void scheduleExamStillInCartNotification(Activity activity) {
        PendingIntent pendingIntent = createExamStillInCartNotification();
        long delayInMillis;
        if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) {
            delayInMillis = 240000L;
        } else {
            delayInMillis = 4000L;
        }
        Log.d("ExamNotification", "Delaying exam still in cart notification for " + delayInMillis + "ms (" + (delayInMillis / 1000) + "s)");
        long timeToCall = SystemClock.elapsedRealtime() + delayInMillis;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeToCall, pendingIntent);
    }

    /**
     * Rebuilds a PendingIntent equal to the one scheduled: same receiver, action and request code
     * 108. AlarmManager ignores extras when matching, so cancel removes the pending alarm even
     * though the notification inside is new.
     */
    public static void deleteExamStillInCartNotification(Context context) {
        PendingIntent pendingIntent = createExamStillInCartNotification();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Whether the reminder is active is decided entirely by NotificationHelper. The alarm is not
     * checked here.
     */
    public static boolean doesExamInCartNotificationExists(Activity activity) {
        return NotificationHelper.Companion.checkIfExamInCartNotificationIsActive(activity);
    }

    /**
     * Delay comes from the server-provided settings in seconds. For example, 90 becomes 90,000 ms
     * on the elapsed-realtime clock. Rescheduling replaces any earlier order-action alarm because
     * the PendingIntent matches.
     */
    public static void setUpOrderActionTimer(Activity activity) {
        PendingIntent pendingIntent = createOrderActionNotification();
        long delayInMillis = App.orderActionNotificationSettings.localNotificationDelayInSeconds * 1000;
        Log.d("OrderAction", "Delaying order action notification for " + delayInMillis + "ms (" + (delayInMillis / 1000) + "s)");
        long timeToCall = SystemClock.elapsedRealtime() + delayInMillis;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeToCall, pendingIntent);
    }

    /**
     * The null check is needed because building the PendingIntent also builds the notification,
     * which reads messageBody from these settings.
     */
    public static void cancelOrderActionNotification() {
        if (App.orderActionNotificationSettings != null) {
            PendingIntent pendingIntent = createOrderActionNotification();
            AlarmManager alarmManager = (AlarmManager) App.context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Uses App.orderNumberNeedingAction at call time. The broadcast shares request code 106 and
     * the action name with the activity intent, but they are different PendingIntent kinds and do
     * not collide.
     */
    private static PendingIntent createOrderActionNotification() {
        Notification notification = createOrderActionNotification(App.context, App.orderNumberNeedingAction);
        Intent notificationIntent = new Intent(App.context, NotificationReceiver.class);
        notificationIntent.putExtra("Notification", notification);
        notificationIntent.setAction("order_needing_action_notification");
        return PendingIntent.getBroadcast(App.context, 106, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * This no-argument version is shared by both scheduling and cancel, so the two always produce
     * matching PendingIntents.
     */
    private static PendingIntent createExamStillInCartNotification() {
        Notification notification = createExamStillInCartNotification(App.context);
        Intent notificationIntent = new Intent(App.context, NotificationReceiver.class);
        notificationIntent.putExtra("Notification", notification);
        notificationIntent.setAction("exam_still_in_cart_notification");
        return PendingIntent.getBroadcast(App.context, 108, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * backgroundColor and color are color resource ids, not ARGB values; they are resolved through
     * App.context. The snackbar is returned unshown, so the caller must call show().
     */
    public static Snackbar createCustomSnackBarNotification(@NonNull View view,
                                                            @NonNull CharSequence text,
                                                            int duration, int backgroundColor,
                                                            int color) {
        Snackbar sb = Snackbar.make(view,
                text,
                duration);
        View sbView = sb.getView();

        sbView.setBackgroundColor(App.context.getResources().getColor(backgroundColor));

        // The text view is looked up by a library resource id for the snackbar text. If it were
        // not found, findViewById would return null and the next line would throw.
        TextView textView = sbView.findViewById(com.quantummetric.instrument.R.id.snackbar_text);
        textView.setTextColor(App.context.getResources().getColor(color));
        textView.setTextAppearance(App.context, R.style.snackbar_text);
        // Up to 8 lines so long messages are not cut off at the default limit.
        textView.setMaxLines(8);

        // Keeping the last snackbar lets dismissSnackBarIfShown close it from any screen.
        App.lastSnackbar = sb;

        return sb;
    }

    public static void dismissSnackBarIfShown() {
        if (App.lastSnackbar != null && App.lastSnackbar.isShown()) {
            App.lastSnackbar.dismiss();
        }
    }

    /** The screen a Branch link opened is showing: the link's event is over (the Orders tab may switch again). */
    public static void postBranchEventFinishedEvent() {
        App.hasBranchIOEvent = false;
    }

    /**
     * Shows App.promoLaunchText for 5,000 ms and then clears the field, so each promo text appears
     * once. Nothing is shown when the text is empty.
     */
    public static void showPromoLaunchTextIfNeeded(@NonNull View fullView,
                                                   int backgroundColor,
                                                   int color) {
        if (StringUtils.isNotEmpty(App.promoLaunchText)) {
            // Isn't using `createCustomSnackBarNotification` because the tap gesture for dismissal must be overwritten
            Snackbar finalSnackBar = Snackbar.make(fullView,
                    App.promoLaunchText,
                    5000);
            View sbView = finalSnackBar.getView();
            sbView.setBackgroundColor(App.context.getResources().getColor(backgroundColor));
            TextView textView = sbView.findViewById(com.quantummetric.instrument.R.id.snackbar_text);
            textView.setTextColor(App.context.getResources().getColor(color));
            textView.setTextAppearance(App.context, R.style.snackbar_text);
            textView.setMaxLines(8);

            // Returning true consumes every touch, so taps do not reach the snackbar's own
            // handling. Dismissal happens when the finger lifts or the gesture is cancelled.
            sbView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                            motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        finalSnackBar.dismiss();
                    }
                    return true;
                }
            });
            finalSnackBar.show();
            App.promoLaunchText = null;
        }
    }

    public static NotificationManager getNotificationManager(Activity activity) {

        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * NotificationChannel and getNotificationChannels exist only on Android 8 (API 26) and later.
     */
    public static List<NotificationChannel> getNotificationChannelsList(Activity activity) {
        return getNotificationManager(activity).getNotificationChannels();
    }

    /**
     * Maps each OS channel id to whether it can show notifications. A channel with importance NONE
     * maps to false; any other channel takes the app-wide switch. For example, with notifications
     * off app-wide, every channel maps to false.
     */
    public static HashMap<String, Boolean> getNotificationChannelsMap(Activity activity) {
        HashMap<String, Boolean> notificationChanelsMap = new HashMap<>();
        List<NotificationChannel> notificationChannels = getNotificationManager(activity).getNotificationChannels();
        boolean isSystemLevelNotificationsEnaled = getNotificationManager(activity).areNotificationsEnabled();

        for (NotificationChannel channel : notificationChannels) {
            notificationChanelsMap.put(channel.getId(), channel.getImportance() == NotificationManager.IMPORTANCE_NONE ? false : isSystemLevelNotificationsEnaled);
        }

        return notificationChanelsMap;
    }

    /**
     * Opt-in check against the server preferences. When the in-memory preferences are missing, it
     * first reloads the cached copy. It returns false if the app's notifications are off at OS
     * level, and true if no preferences exist at all.
     */
    public static boolean checkAppLevelPushNotificationChannelOptedIn(Context context, int appLevelNotificationPrefsChannelId) {
        if (App.notificationPreferences == null) {
            App.notificationPreferences = getNotificationPrefsBackup();
        }

        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            if (App.notificationPreferences != null &&
                    App.notificationPreferences.pushPreferences != null &&
                    App.notificationPreferences.pushPreferences.size() > 0) {
                List<NotificationPreference> notificationPreferences = App.notificationPreferences.pushPreferences;
                // The name is passed as null, so the lookup matches on notificationTypeId alone.
                return isPushChannelEnabledAppLevel((List<NotificationPreference>) notificationPreferences, appLevelNotificationPrefsChannelId, null);
            } else {
                return NOTIF_PREF_NOT_FOUND_DEFAULT_SEND_BOOLEAN;
            }
        } else {
            return false;
        }
    }

    /**
     * A null channel id is treated as the savings channel and gives 2. Any unlisted id, such as
     * the assistance or lens gauge channels, gives 0.
     */
    public static int getNotificationSettingTypeIdFromChannelId(String notificationChannelId) {
        switch (notificationChannelId != null ? notificationChannelId : NOTIFICATION_CHANNEL_ID_SAVINGS_AND_SPECIALS) {
            case NOTIFICATION_CHANNEL_ID_ORDER_UPDATES:
                return NOTIFICATION_SETTING_TYPE_ORDER_UPDATES;
            case NOTIFICATION_CHANNEL_ID_SAVINGS_AND_SPECIALS:
                return NOTIFICATION_SETTING_TYPE_SAVINGS_AND_SPECIALS;
            case NOTIFICATION_CHANNEL_ID_REORDER_REMINDERS:
                return NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS;
            default:
                return 0;
        }
    }

    /**
     * Stores the preferences as JSON under NotificationPrefs in the application preferences.
     * commit writes synchronously, so the copy is on disk before this returns. A null argument
     * leaves the stored copy as it was.
     */
    public static void saveNotificationPrefsBackup(NotificationPreferences preferences) {
        if (preferences != null) {
            SharedPreferences prefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("NotificationPrefs", new Gson().toJson(preferences));
            editor.commit();
        }
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, so callers must handle
     * null.
     */
    public static NotificationPreferences getNotificationPrefsBackup() {
        SharedPreferences prefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        if (prefs != null) {
            String notificationPrefsJsonString = prefs.getString("NotificationPrefs", null);
            if (notificationPrefsJsonString != null) {
                try {
                    NotificationPreferences notificationPrefsObject = gson.fromJson(notificationPrefsJsonString, NotificationPreferences.class);
                    return notificationPrefsObject;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first matching preference's receiveNotifications. A match by channel name is
     * tried first when a name is given; otherwise the type id must match. For example, with the
     * list [{type 1, false}], id 1 gives false and id 3 gives true, because a channel not in the
     * list defaults to sending.
     */
    public static boolean isPushChannelEnabledAppLevel(List<NotificationPreference> notificationChannelIntList, int appLevelNotificationPrefsChannelId, String appLevelNotificationPrefsChannelName) {

        if (notificationChannelIntList != null && notificationChannelIntList.size() > 0) {

            for (NotificationPreference notificationChannelId : notificationChannelIntList) {
                // for push channels, if they don't exist in our prefs list then send the push notifcation anyway.

                // Only ever uses channelId for now.
                if (StringUtils.isNotBlank(appLevelNotificationPrefsChannelName) &&
                        notificationChannelId.getChannelId().equalsIgnoreCase(appLevelNotificationPrefsChannelName)) {
                    return notificationChannelId.receiveNotifications;
                } else if (appLevelNotificationPrefsChannelId == notificationChannelId.notificationTypeId) {
                    return notificationChannelId.receiveNotifications;
                }
            }
            return NOTIF_PREF_NOT_FOUND_DEFAULT_SEND_BOOLEAN;
        } else {
            return NOTIF_PREF_NOT_FOUND_DEFAULT_SEND_BOOLEAN;
        }
    }

    /**
     * A channel missing from the map, or a blank name, reports an admin error and counts as
     * disabled. When notifications are off app-wide, the result is false without any report.
     */
    public static boolean isPushChannelEnabledOSLevel(Activity activity, HashMap<String, Boolean> notificationChannelsMap, String notificationChannelName) {

        if (getNotificationManager(activity).areNotificationsEnabled()) {

            if (notificationChannelsMap != null && notificationChannelsMap.size() > 0 && StringUtils.isNotBlank(notificationChannelName)) {
                if (notificationChannelsMap.containsKey(notificationChannelName)) {
                    return notificationChannelsMap.get(notificationChannelName);
                }
            }

            RestSingleton.getInstance().sendAdminError(new AdminError("Channel Lookup Failed", "Cant find channelid: " + notificationChannelName));
            return false;
        } else
            return false;
    }

    /**
     * Out of sync means the user wants this channel by app preference while the OS blocks it. A
     * false preference is never out of sync.
     */
    public static boolean arePushPrefsOutOfSync(Activity activity, String channelId, Boolean receiveNotifications) {
        return receiveNotifications && !NotificationUtil.isPushChannelEnabledOSLevel(activity, NotificationUtil.getNotificationChannelsMap(activity), channelId);
    }

    /**
     * Boolean.FALSE.equals treats a channel absent from the OS map as in sync. Only an OS channel
     * that exists and is disabled, while the server preference is on, returns true.
     */
    public static boolean arePushPrefsOutOfSync(Activity activity, List<NotificationPreference> notificationPreferencesFromServer) {
        HashMap<String, Boolean> appLevelNotificationPrefsMap = getNotificationChannelsMap(activity);
        if (notificationPreferencesFromServer != null && !notificationPreferencesFromServer.isEmpty() && appLevelNotificationPrefsMap != null && !appLevelNotificationPrefsMap.isEmpty()) {
            for (NotificationPreference notificationPreference : notificationPreferencesFromServer) {
                if (Boolean.FALSE.equals(appLevelNotificationPrefsMap.get(notificationPreference.getChannelId())) && notificationPreference.receiveNotifications) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Changes the server list in place so each preference the OS blocks is turned off, then sends
     * the whole list back once if anything changed. It only runs when there are at least two
     * preferences.
     */
    public static void syncDeviceAndAppPushPreferences(Activity activity, List<NotificationPreference> notificationPreferencesFromServer) {
        HashMap<String, Boolean> appLevelNotificationPrefsMap = getNotificationChannelsMap(activity);

        if (notificationPreferencesFromServer != null && notificationPreferencesFromServer.size() > 1 && appLevelNotificationPrefsMap != null && appLevelNotificationPrefsMap.size() > 0) {

            boolean rewritePrefs = false;
            // Get app level device settings and compare to app level prefs
            for (NotificationPreference notificationPreferenceModel : notificationPreferencesFromServer) {
                // The out-of-sync check rebuilds the channel map for each preference, so it always
                // reads the current OS state.
                if (NotificationUtil.arePushPrefsOutOfSync(activity, notificationPreferenceModel.getChannelId(), notificationPreferenceModel.receiveNotifications)) {
                    // An out-of-sync channel is disabled or missing in the map, so this always
                    // writes false.
                    notificationPreferenceModel.receiveNotifications = Boolean.TRUE.equals(appLevelNotificationPrefsMap.get(notificationPreferenceModel.getChannelId()));
                    rewritePrefs = true;
                }
            }

            if (rewritePrefs) {
                // Post them to server
                PushPreferencesData modelToSend = new PushPreferencesData(notificationPreferencesFromServer);
                RestSingleton.getInstance().savePushPreferences(modelToSend, true);
            }
        }
    }

    /**
     * @return true if push prompt should be shown
     */
    public static boolean shouldShowPushNotificationOptInPrompt(Activity activity) {
        // All three conditions must hold: Android 13 or later, POST_NOTIFICATIONS not granted, and
        // no cooldown. Because && short-circuits, the cooldown check, and the timestamp it
        // records, only run when the first two pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && !checkIsPromptOnCooldown(activity);
    }

    /**
     * Calling this has a side effect: when it is not on cooldown, it stamps the current time as
     * the last display. A stored value of 0 or less is never on cooldown; otherwise a day count
     * below 1 from DateFormatHelper blocks the prompt.
     */
    private static boolean checkIsPromptOnCooldown(Activity activity) {
        long lastDisplayDateLong = SharedPrefsHelper.Companion.getLong(activity, "pushPromptLastDisplayDate");
        if (lastDisplayDateLong > 0 &&
                1 > DateFormatHelper.getDaysBetween(new Date().getTime(), lastDisplayDateLong)) {
            return true;
        } else {
            SharedPrefsHelper.Companion.putLong(activity, "pushPromptLastDisplayDate", new Date().getTime());
            return false;
        }
    }

    /**
     * Gives the same mapping as getNotificationSettingTypeIdFromChannelId for non-null ids. A null
     * argument throws NullPointerException, because Java's switch on a String dereferences it.
     */
    public static int getChannelId(String channelId) {
        switch (channelId) {
            case NotificationUtil.NOTIFICATION_CHANNEL_ID_ORDER_UPDATES:
                return 1;
            case NotificationUtil.NOTIFICATION_CHANNEL_ID_SAVINGS_AND_SPECIALS:
                return 2;
            case NotificationUtil.NOTIFICATION_CHANNEL_ID_REORDER_REMINDERS:
                return 3;
            default:
                return 0;
        }
    }

}
