/*
 * Receives broadcasts and either schedules alarms that start NotificationService or shows a
 * notification built by the sender and carried in the intent. Boot and start actions set one
 * wake-up at a reorder time taken from the extras, or else a daily inexact alarm at the saved hour
 * and minute. The stop action cancels those same alarms. Alarms are found again by request code
 * plus target intent: 5021 for an order reminder, 5023 for the primary-user reminder, 5015 for the
 * daily lens check. The notification actions vibrate and display under a NotificationService id;
 * some also check an opt-in first, record the time or pass work to the service.
 */
package com.welmedex.ecomapp.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.welmedex.ecomapp.application.App;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Used both as an action this receiver handles and as the action it sends on to
     * NotificationService, which then removes the matching notification on the watch.
     */
    public final static String DELETE_NOTIFICATION = "delete_notification";

    public final static String REORDER_REMINDER_NOTIFICATION = "reorder_reminder";

    public final static String CART_ABANDONED_NOTIFICATION = "cart_abandoned_notification";

    public final static String ORDER_NEEDING_ACTION_NOTIFICATION =
            "order_needing_action_notification";

    public final static String EXAM_STILL_IN_CART_NOTIFICATION = "exam_still_in_cart_notification";

    public final static int DELETE_REQUEST_CODE = 104;

    public final static int CART_ABANDONED_CODE = 105;

    public final static int ORDER_NEEDING_ACTION_CODE = 106;

    public final static int REORDER_REMINDER_CODE = 107;

    public static final int EXAM_STILL_IN_CART_CODE = 108;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // Every branch below compares the action, so an intent without one has nothing to match
        // and is dropped.
        if (intentAction == null) return;

        // Missing extras default to 0 or null. A boot broadcast carries none of them, so it falls
        // through to the daily lens alarm.
        long reorderReminder = intent.getLongExtra("ReorderReminder", 0);
        String orderNumber = intent.getStringExtra("OrderNumber");
        long reorderForPrimaryUser = intent.getLongExtra("ReorderReminderForPrimaryUser", 0);

        // Either the boot broadcast or the start action re-arms the alarms, because alarms set
        // with AlarmManager do not survive a reboot.
        if (intentAction.equals("android.intent.action.BOOT_COMPLETED") || intentAction.equals(
                "com.google.apps.android.catalog.intent.action.NOTIFICATION_START_ALARM")) {

            // The reorder value is a wall-clock time in epoch milliseconds, used directly as the
            // RTC_WAKEUP trigger. When both values are positive, the order reminder wins over the
            // primary-user one.
            if (reorderReminder > 0) {
                Intent i = new Intent(context, NotificationService.class);
                i.putExtra("OrderNumber", orderNumber);
                // Intent matching ignores extras, so every order reminder shares this one 5021
                // slot. FLAG_UPDATE_CURRENT swaps in the latest order number; scheduling order B
                // after order A leaves only B's reminder.
                PendingIntent pi =
                        PendingIntent.getService(context, 5021, i, PendingIntent.FLAG_UPDATE_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                // The alarm and its pending intent are cancelled before a fresh one is made, so
                // the alarm set below is the only one under this code.
                alarmManager.cancel(pi);
                pi.cancel();
                pi = PendingIntent.getService(context, 5021, i, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
                // A one-shot alarm that does not repeat, so a later reminder needs another start
                // broadcast with a new time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, reorderReminder, pi);
            } else if (reorderForPrimaryUser > 0) {
                Intent i = new Intent(context, NotificationService.class);
                // Only a flag is sent. NotificationService sees it and shows the primary-user
                // reminder instead of building one from an order number.
                i.putExtra("ReorderForPrimaryUser", true);
                PendingIntent pi =
                        PendingIntent.getService(context, 5023, i, PendingIntent.FLAG_UPDATE_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                alarmManager.cancel(pi);
                pi.cancel();
                pi = PendingIntent.getService(context, 5023, i, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
                // The primary-user time, also in epoch milliseconds, is the trigger here.
                alarmManager.set(AlarmManager.RTC_WAKEUP, reorderForPrimaryUser, pi);
            } else {
                Intent i = new Intent(context, NotificationService.class);
                // This pending intent has no extras and no FLAG_UPDATE_CURRENT. The stop and
                // lensgauge branches build the identical one so they can cancel or replace this
                // alarm.
                PendingIntent pi = PendingIntent.getService(context, 5015, i,
                        PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                alarmManager.cancel(pi);
                pi.cancel();
                pi = PendingIntent.getService(context, 5015, i,
                        PendingIntent.FLAG_IMMUTABLE);
                // The first run is at the next saved hour and minute, and later runs follow about
                // a day apart. Being inexact, the system may shift each run.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, getNextNotificationTime(),
                        AlarmManager.INTERVAL_DAY, pi);
            }

        } else if (intentAction.equals(
                "com.google.apps.android.catalog.intent.action.NOTIFICATION_STOP_ALARM")) {

            // With no reorder time the stop cancels the daily lens alarm. With one, it cancels the
            // 5021 order reminder whatever order number is passed, since extras do not take part
            // in the match.
            if (reorderReminder == 0) {
                Intent notifyIntent = new Intent(context, NotificationService.class);
                PendingIntent pi = PendingIntent.getService(context, 5015, notifyIntent,
                        PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                alarmManager.cancel(pi);
                pi.cancel();
            } else {
                Intent notifyIntent = new Intent(context, NotificationService.class);
                notifyIntent.putExtra("OrderNumber", orderNumber);
                PendingIntent pi =
                        PendingIntent.getService(context, 5021, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pi);
                pi.cancel();
            }

        } else if (intentAction.equals(DELETE_NOTIFICATION)) {

            // A missing id reads as 0, and that 0 is passed on as is.
            int notificationId = intent.getIntExtra("NotificationId", 0);
            deleteNotificationOnWear(context, notificationId);

        } else if (intentAction.equals(REORDER_REMINDER_NOTIFICATION)) {
            // The number selects which app-level channel is checked: 3 here, 2 for an abandoned
            // cart, 1 for an order needing action. When that channel is not opted in, nothing is
            // shown or sent.
            boolean isChannelEnabled = NotificationUtil.checkAppLevelPushNotificationChannelOptedIn(
                    context, 3);
            if(!isChannelEnabled)return;

            // A missing notification extra skips the vibration, the display and the watch message
            // alike.
            Notification notification = intent.getParcelableExtra("Notification");
            if(notification != null) {
                Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
                NotificationUtil.displayNotification(context, notification,
                        NotificationService.NOTIFICATION_ID_REORDER);
                // The watch is told too: NotificationService sends it the order off the main thread.
                Intent i = new Intent(context, NotificationService.class);
                // With this action set, NotificationService skips building its own reminder, since
                // one is already shown here, and only sends the order details to the watch.
                i.setAction(REORDER_REMINDER_NOTIFICATION);
                i.putExtra("OrderNumber", orderNumber);
                context.startService(i);
            }

        } else if (intentAction.equals(CART_ABANDONED_NOTIFICATION)) {
            boolean isChannelEnabled = NotificationUtil.checkAppLevelPushNotificationChannelOptedIn(
                    context, 2);
            if(!isChannelEnabled)return;

            Notification notification = intent.getParcelableExtra("Notification");
            if(notification != null) {
                Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
                // Mode 0 is MODE_PRIVATE, the same store that getNextNotificationTime reads.
                SharedPreferences settings = App.context.getSharedPreferences(
                        "com.welmedex.1800Contacts_preferences", 0);

                // The current time in milliseconds is stored as the moment this notification was
                // last shown. apply writes it asynchronously.
                settings.edit().putLong("CartAbandoned_LastNotificationDate", Calendar.getInstance()
                        .getTimeInMillis()).apply();
                NotificationUtil.displayNotification(context, notification,
                        NotificationService.NOTIFICATION_ID_CART_ABANDONED);
            }

        } else if (intentAction.equals("lensgauge")) {
            // Reschedule the daily lens change reminder
            Intent i = new Intent(context, NotificationService.class);
            // Building the same 5015 pending intent as the boot path means this replaces the daily
            // alarm, so a changed hour or minute takes effect.
            PendingIntent pi = PendingIntent.getService(context, 5015, i,
                    PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pi);
            pi.cancel();
            pi = PendingIntent.getService(context, 5015, i,
                    PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, getNextNotificationTime(),
                    AlarmManager.INTERVAL_DAY, pi);

        }else if (intentAction.equals(ORDER_NEEDING_ACTION_NOTIFICATION)) {
            boolean isChannelEnabled = NotificationUtil.checkAppLevelPushNotificationChannelOptedIn(
                    context, 1);
            if(!isChannelEnabled)return;

            Notification notification = intent.getParcelableExtra("Notification");
            if(notification != null) {
                // Set flag to launch the Order Action Dialog on next launch
                App.orderActionLaunchRequired = true;

                Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
                SharedPreferences settings = App.context.getSharedPreferences(
                        "com.welmedex.1800Contacts_preferences", 0);

                // The same time is recorded as in the abandoned-cart branch, but under the
                // order-action key.
                settings.edit().putLong("OrderAction_LastNotificationDate", Calendar.getInstance().getTimeInMillis()).apply();

                NotificationUtil.displayNotification(context, notification,
                        NotificationService.NOTIFICATION_ID_CART_ABANDONED);
            }
        }else if (intentAction.equals(EXAM_STILL_IN_CART_NOTIFICATION)) {
            // Unlike the three notification branches above, this one shows without checking a
            // channel opt-in and records no time.
            Notification notification = intent.getParcelableExtra("Notification");
            if(notification != null) {
                Vibrator v = (Vibrator) App.context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);

                NotificationUtil.displayNotification(context, notification,
                        NotificationService.NOTIFICATION_ID_EXAM_STILL_IN_CART);
            }
        }
    }

    /**
     * Passes the removal to NotificationService as an intent with the DELETE_NOTIFICATION action;
     * it tells the watch to remove its notification of that id.
     */
    private void deleteNotificationOnWear(Context context, int notificationId) {
        Intent i = new Intent(context, NotificationService.class);
        i.setAction(NotificationReceiver.DELETE_NOTIFICATION);
        i.putExtra("NotificationId", notificationId);
        context.startService(i);
    }

    /**
     * Returns the next moment, in epoch milliseconds, at the saved hour and minute, defaulting to
     * 21:00. For example, at 20:59 it returns today at 21:00, but at exactly 21:00 it returns
     * tomorrow at 21:00.
     */
    private static long getNextNotificationTime() {
        SharedPreferences prefs = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", 0);
        int notificationHour =
                prefs.getInt("NOTIFICATION_TIME_HOUR_OF_DAY", 21);
        int notificationMinute =
                prefs.getInt("NOTIFICATION_TIME_MINUTE", 0);

        Calendar now = Calendar.getInstance();
        // A current time equal to the target counts as already passed, so the result always lies
        // in the future. With a saved 21:30, a check at 22:10 moves to tomorrow.
        if (now.get(Calendar.HOUR_OF_DAY) > notificationHour
                || (now.get(Calendar.HOUR_OF_DAY) == notificationHour
                && now.get(Calendar.MINUTE) >= notificationMinute)) {
            // Calendar.add rolls over month and year ends, so January 31 becomes February 1.
            now.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The hour and minute are set after any day shift, so the chosen day keeps the target
        // time.
        now.set(Calendar.HOUR_OF_DAY, notificationHour);
        now.set(Calendar.MINUTE, notificationMinute);
        // Zeroing seconds and milliseconds makes the trigger fall exactly on the minute, not
        // partway through it.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTimeInMillis();
    }
}
