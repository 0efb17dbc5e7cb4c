/*
 * Schedules the lens-change alarm and clears notifications on this device and on connected nodes.
 * scheduleNotification picks the earliest positive lens end time from LensGaugeSettings and falls
 * back to its next notification time when that moment has passed. It then arms a wake-up alarm
 * that broadcasts time_to_change_lenses to NotificationReceiver. clearNotification cancels
 * locally, then starts NotificationService to forward the id.
 */
package com.welmedex.ecomapp.wear.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.welmedex.ecomapp.wear.receiver.NotificationReceiver;
import com.welmedex.ecomapp.wear.service.NotificationService;

public class NotificationHelper {

    public static void setChangeLensNotification(Context context, long timeInMilis) {
        final Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("time_to_change_lenses");
        // The intent and request code 100 are the same on every call, so AlarmManager replaces any
        // earlier alarm and only one lens-change alarm is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMilis, pendingIntent);
    }

    public static void scheduleNotification(Context context) {
        long notificationTime;
        long leftEndMs = LensGaugeSettings.getInstance().getLeftEndTime(context);
        long rightEndMs = LensGaugeSettings.getInstance().getRightEndTime(context);
        // Non-positive end times count as unset. For example, left 900 and right 400 give 400,
        // left 0 and right 400 give 400, and both 0 give 0, which is in the past and so falls
        // through to getNextNotificationTime.
        if(leftEndMs > 0 && rightEndMs > 0) {
            notificationTime = Math.min(leftEndMs, rightEndMs);
        } else if (leftEndMs > 0) {
            notificationTime = leftEndMs;
        } else {
            notificationTime = rightEndMs;
        }
        if(System.currentTimeMillis() > notificationTime) { //notification is in the past
            notificationTime = LensGaugeSettings.getInstance().getNextNotificationTime(context);
        }
        NotificationHelper.setChangeLensNotification(context, notificationTime);
    }

    public static void clearNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
        deleteNotificationOnPhone(context, id);
    }

    public static void deleteNotificationOnPhone(Context context, int id) {
        Intent service = new Intent(context, NotificationService.class);
        service.putExtra("NotificationId",id);
        context.startService(service);
    }
}
