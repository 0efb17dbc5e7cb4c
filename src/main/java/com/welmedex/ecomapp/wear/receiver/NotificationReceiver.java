/*
 * Handles every action of the change-lenses reminder. The time-to-change action posts a watch-only
 * notification whose Done, snooze and delete intents all point back to this receiver with the
 * other action strings. Done resets the eyes whose wear period has ended, reschedules the
 * reminder, pushes the settings to the Wearable data layer on a background thread and logs
 * analytics. Each snooze clears the reminder and books it again one hour or one day ahead. Delete
 * asks NotificationHelper to remove the matching notification on the phone. The class keeps no
 * state of its own: settings live in LensGaugeSettings and timing lives in NotificationHelper.
 */
package com.welmedex.ecomapp.wear.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.adobe.mobile.Analytics;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.welmedex.ecomapp.wear.utils.NotificationHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The action strings must match the ones set on the intents built below; onReceive dispatches
     * on them.
     */
    public static final String TIME_TO_CHANGE_LENSES_NOTIFICATION = "time_to_change_lenses";
    private static final String SNOOZE_ONE_HOUR = "snooze_one_hour";
    private static final String SNOOZE_ONE_DAY = "snooze_one_day";
    private static final String DONE = "done";
    public static final String DELETE = "delete";

    /**
     * Separate request codes keep each action's PendingIntent distinct, so FLAG_UPDATE_CURRENT on
     * one never rewrites another.
     */
    public static final int TIME_TO_CHANGE_LENSES_REQUEST_CODE = 100;
    private static final int SNOOZE_ONE_HOUR_REQUEST_CODE = 101;
    private static final int SNOOZE_ONE_DAY_REQUEST_CODE = 102;
    private static final int DONE_REQUEST_CODE = 103;
    public static final int DELETE_REQUEST_CODE = 104;

    public static final int NOTIFICATION_ID_TIME_TO_CHANGE_LENSES = 1;
    public static final int NOTIFICATION_ID_REORDER = 2;
    public static final int NOTIFICATION_ID_REORDER_PRIMARY_USER = 3;

    /**
     * 60000 ms means the background sync waits up to one minute to connect.
     */
    private static final int CONNECTION_TIME_OUT_MS = 60000;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An action matching none of the five strings is ignored.
        String action = intent.getAction();

        if (action.equals(TIME_TO_CHANGE_LENSES_NOTIFICATION)) {
            createTimeToChangeLensesNotification(context);
        } else if (action.equals(SNOOZE_ONE_HOUR)) {
            snoozeOneHour(context);
        } else if (action.equals(SNOOZE_ONE_DAY)) {
            snoozeOneDay(context);
        } else if (action.equals(DONE)) {
            resetNotificationWhenDone(context);
        } else if (action.equals(DELETE)) {
            // Falls back to id 0 if the extra is missing; the delete intent built below always
            // supplies NOTIFICATION_ID_TIME_TO_CHANGE_LENSES.
            NotificationHelper.deleteNotificationOnPhone(context, intent.getIntExtra("NotificationId", 0));
        }
    }

    /**
     * Only an eye whose end time has already passed is marked changed. If the left eye ended
     * yesterday and the right ends in three days, only the left eye is reset. Rescheduling
     * follows, so it works from the updated end times.
     */
    private void resetNotificationWhenDone(Context context) {
        NotificationHelper.clearNotification(context, NOTIFICATION_ID_TIME_TO_CHANGE_LENSES);
        if (LensGaugeSettings.getInstance().getLeftEndTime(context) < System.currentTimeMillis()) {
            LensGaugeSettings.getInstance().setLeftLensChanged(context);
        }
        if (LensGaugeSettings.getInstance().getRightEndTime(context) < System.currentTimeMillis()) {
            LensGaugeSettings.getInstance().setRightLensChanged(context);
        }

        NotificationHelper.scheduleNotification(context);

        // blockingConnect must not run on the main thread, where onReceive runs, so the sync moves
        // to its own thread.
        new Thread(new Runnable() {
            public void run() {
                GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
                googleApiClient.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);

                PutDataMapRequest request = LensGaugeSettings.getInstance().getUpdateLensGaugeSettingsRequest(context);
                // The fresh timestamp makes each put differ from the last, so the data layer
                // reports a change even if the settings themselves are unchanged. from_wear marks
                // the item as sent from the watch.
                request.getDataMap().putLong("timestamp", new Date().getTime());
                request.getDataMap().putBoolean("from_wear", true);
                Wearable.DataApi.putDataItem(googleApiClient, request.asPutDataRequest())
                        .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                            public void onResult(DataApi.DataItemResult result) {

                                // Nothing to do
                            }
                        });

                googleApiClient.disconnect();
            }
        }).start();

        // These figures are read after the reset above. Days worn is total minus remaining: with a
        // 14-day length and 3 days remaining, 11 are reported.
        Hashtable<String, Object> contextData = new Hashtable<>();
        contextData.put("IsAndroidWear", true);
        contextData.put("RightDaysWorn", LensGaugeSettings.getInstance().getRightWearLengthInDays(context) - LensGaugeSettings.getInstance().getRightDaysRemaining(context));
        contextData.put("RightDaysTotal", LensGaugeSettings.getInstance().getRightWearLengthInDays(context));
        contextData.put("LeftDaysWorn", LensGaugeSettings.getInstance().getLeftWearLengthInDays(context) - LensGaugeSettings.getInstance().getLeftDaysRemaining(context));
        contextData.put("LeftDaysTotal", LensGaugeSettings.getInstance().getLeftWearLengthInDays(context));

        // A suggested length is only sent when positive, so 0 or a negative value leaves the key
        // out.
        int rightSuggestedWearLengthInDays = LensGaugeSettings.getInstance().getRightSuggestedWearLengthInDays(context);
        if (rightSuggestedWearLengthInDays > 0) {
            contextData.put("RightSuggestedWearDays", rightSuggestedWearLengthInDays);
        }

        int leftSuggestedWearLengthInDays = LensGaugeSettings.getInstance().getLeftSuggestedWearLengthInDays(context);
        if (leftSuggestedWearLengthInDays > 0) {
            contextData.put("LeftSuggestedWearDays", leftSuggestedWearLengthInDays);
        }
        Analytics.trackAction("Lens Reset", contextData);
    }


    /**
     * Adding one DAY_OF_MONTH rolls over month ends, turning Jan 31 10:00 into Feb 1 10:00. It
     * also keeps the same local clock time across a daylight-saving change.
     */
    private void snoozeOneDay(Context context) {
        NotificationHelper.clearNotification(context, NOTIFICATION_ID_TIME_TO_CHANGE_LENSES);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.DAY_OF_MONTH, 1);

        NotificationHelper.setChangeLensNotification(context, cal.getTimeInMillis());
        Hashtable<String, Object> contextData = new Hashtable<>();
        contextData.put("IsAndroidWear", true);
        contextData.put("SnoozePeriod", "1 day");
        Analytics.trackAction("Snooze Reorder", contextData);
    }

    /**
     * Both snoozes log the same "Snooze Reorder" action and differ only in SnoozePeriod.
     */
    private void snoozeOneHour(Context context) {
        NotificationHelper.clearNotification(context, NOTIFICATION_ID_TIME_TO_CHANGE_LENSES);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.HOUR_OF_DAY, 1);

        NotificationHelper.setChangeLensNotification(context, cal.getTimeInMillis());
        Hashtable<String, Object> contextData = new Hashtable<>();
        contextData.put("IsAndroidWear", true);
        contextData.put("SnoozePeriod", "1 hour");
        Analytics.trackAction("Snooze Reorder", contextData);
    }

    /**
     * The default text covers both eyes. Only the left eye is named when left has ended and right
     * has not; only the right when the reverse holds. Both ended, both still running, or equal
     * times keep the both-eyes text.
     */
    private void createTimeToChangeLensesNotification(Context context) {
        String message = context.getString(R.string.change_lenses_both_eyes);
        if (LensGaugeSettings.getInstance().getLeftEndTime(context) < System.currentTimeMillis() &&
                LensGaugeSettings.getInstance().getRightEndTime(context) > System.currentTimeMillis()) {
            message = context.getString(R.string.change_lens_left_eye);
        } else if (LensGaugeSettings.getInstance().getLeftEndTime(context) > System.currentTimeMillis() &&
                LensGaugeSettings.getInstance().getRightEndTime(context) < System.currentTimeMillis()) {
            message = context.getString(R.string.change_lens_right_eye);
        }

        // Each action targets this receiver explicitly, so tapping it comes back into onReceive
        // with the matching action string.
        Intent oneHourSnoozeIntent = new Intent(context, NotificationReceiver.class);
        oneHourSnoozeIntent.setAction(SNOOZE_ONE_HOUR);
        PendingIntent pendingIntentOneHourSnooze = PendingIntent.getBroadcast(context, NotificationReceiver.SNOOZE_ONE_HOUR_REQUEST_CODE, oneHourSnoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent oneDaySnoozeIntent = new Intent(context, NotificationReceiver.class);
        oneDaySnoozeIntent.setAction(SNOOZE_ONE_DAY);
        PendingIntent pendingIntentOneDaySnooze = PendingIntent.getBroadcast(context, NotificationReceiver.SNOOZE_ONE_DAY_REQUEST_CODE, oneDaySnoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent doneIntent = new Intent(context, NotificationReceiver.class);
        doneIntent.setAction(DONE);
        PendingIntent pendingIntentDone = PendingIntent.getBroadcast(context, NotificationReceiver.DONE_REQUEST_CODE, doneIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction(DELETE);
        // This id travels with the delete intent and is read back in onReceive to name the phone
        // notification to remove.
        deleteIntent.putExtra("NotificationId", NOTIFICATION_ID_TIME_TO_CHANGE_LENSES);
        PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(context, NotificationReceiver.DELETE_REQUEST_CODE, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // setLocalOnly keeps the notification on this device instead of bridging it. The
        // WearableExtender only adds the background image.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.replace_contacts))
                        .setContentText(message)
                        .addAction(R.drawable.ic_done_white_48dp, context.getString(R.string.done), pendingIntentDone)
                        .addAction(R.drawable.ic_snooze_white_48dp, context.getString(R.string.snooze_one_hour), pendingIntentOneHourSnooze)
                        .addAction(R.drawable.ic_snooze_white_48dp, context.getString(R.string.snooze_one_day), pendingIntentOneDaySnooze)
                        .setDeleteIntent(pendingIntentDelete)
                        .extend(new NotificationCompat.WearableExtender()
                                .setBackground(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_background)))
                        .setLocalOnly(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting under the same id that Done and snooze clear means a new reminder replaces any
        // earlier one.
        notificationManager.notify(NOTIFICATION_ID_TIME_TO_CHANGE_LENSES, notificationBuilder.build());

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms to draw attention to the new reminder.
        vibrator.vibrate(500);
    }
}
