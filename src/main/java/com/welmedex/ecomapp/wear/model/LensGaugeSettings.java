/*
 * Stores a contact-lens gauge's per-eye wear schedule, lens counts, notification time and patient
 * lists in one private SharedPreferences file, and exposes them through a lazily created
 * singleton. setLensGaugeSettingsFromDataMap copies a Wearable DataMap into those preferences, and
 * getUpdateLensGaugeSettingsRequest builds the reverse PutDataMapRequest, so both directions of
 * the sync use the same keys. Stored values are read from the preferences on each call rather than
 * cached in fields, and every write ends in commit(). When neither per-eye wear length is stored,
 * wear lengths fall back to the SELECTED_DELTA_KEY millisecond delta. Day arithmetic is anchored
 * to getPreviousNotificationTime, the latest daily notification moment at or before now, rather
 * than to the current instant.
 */
package com.welmedex.ecomapp.wear.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LensGaugeSettings {

    /**
     * Within this class it is used only doubled, as the 100-day cap that the last-changed getters
     * pass to daysCoveredByDates.
     */
    public static final int MAX_WEAR_LENGTH_IN_DAYS = 50;
    /**
     * Returned by a wear-length getter only when the other eye's length is stored but this eye's
     * is not.
     */
    private static final int DEFAULT_WEAR_LENGTH = 14;
    /**
     * Returned by the days-remaining getters when the gauge is disabled but an end time exists,
     * instead of a computed countdown.
     */
    private static final int DEFAULT_DAYS_REMAINING = 7;
    public static final int MAX_LENSES_REMAINING = 100;
    /**
     * These four keys are optional in both sync directions: they are only copied when present, so
     * a local value survives a DataMap that lacks them.
     */
    private static final String RIGHT_NUMBER_OF_LENSES_REMAINING_KEY = "RIGHT_NUMBER_OF_LENSES_REMAINING";
    private static final String LEFT_NUMBER_OF_LENSES_REMAINING_KEY = "LEFT_NUMBER_OF_LENSES_REMAINING";
    private static final String RIGHT_SUGGESTED_WEAR_LENGTH_IN_DAYS = "RIGHT_SUGGESTED_WEAR_LENGTH_IN_DAYS";
    private static final String LEFT_SUGGESTED_WEAR_LENGTH_IN_DAYS = "LEFT_SUGGESTED_WEAR_LENGTH_IN_DAYS";

    public static final String ENABLED_KEY = "ENABLED_KEY";
    public static final String BEEN_USED_KEY = "BEEN_USED_KEY";
    public static final String SHARED_PREFS = "LensGaugeSharedPrefs";
    public static final String LEFT_START_KEY = "LEFT_START_KEY";
    public static final String RIGHT_START_KEY = "RIGHT_START_KEY";
    public static final String LEFT_END_KEY = "LEFT_END_KEY";
    public static final String RIGHT_END_KEY = "RIGHT_END_KEY";
    public static final String SELECTED_DELTA_KEY = "SELECTED_DELTA_KEY";
    public static final String WEAR_LENGTH_LEFT_KEY = "WEAR_LENGTH_LEFT_KEY";
    public static final String WEAR_LENGTH_RIGHT_KEY = "WEAR_LENGTH_RIGHT_KEY";
    public static final String RIGHT_NOTIFICATION_SHOWN = "RIGHT_NOTIFICATION_SHOWN";
    public static final String LEFT_NOTIFICATION_SHOWN = "LEFT_NOTIFICATION_SHOWN";
    public static final String NOTIFICATION_TIME_HOUR_OF_DAY = "NOTIFICATION_TIME_HOUR_OF_DAY";
    public static final String NOTIFICATION_TIME_MINUTE = "NOTIFICATION_TIME_MINUTE";
    public static final String PRIMARY_USER_ID = "PRIMARY_USER_ID";
    /**
     * 86,400,000 ms, which still fits in an int, so the int multiplication cannot overflow before
     * widening to long.
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;
    /**
     * Default returned by getSelectedTimeDelta when no delta is stored.
     */
    private static final long ONE_WEEK = ONE_DAY * 7;

    /**
     * Both patient lists are stored as JSON strings, because SharedPreferences has no ordered
     * string-list type.
     */
    private static final String PATIENT_NAME_LIST = "PatientNameList";
    private static final String PATIENT_ID_LIST = "PatientIdList";

    /**
     * The object holds no per-instance data; all state lives in the preferences file, so the
     * singleton is only a shared access point.
     */
    private static LensGaugeSettings instance;

    private LensGaugeSettings() {}

    public static LensGaugeSettings getInstance() {
        if (instance == null) {
            instance = new LensGaugeSettings();
        }
        return instance;
    }

    /**
     * Core keys are written unconditionally, so a key missing from the DataMap is stored as the
     * DataMap default (0 or false). Because both wear-length keys are always written, after any
     * sync the wear-length getters stop using the SELECTED_DELTA_KEY fallback.
     */
    public void setLensGaugeSettingsFromDataMap(DataMap dataMap, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(LEFT_START_KEY, dataMap.getLong(LEFT_START_KEY));
        editor.putLong(RIGHT_START_KEY, dataMap.getLong(RIGHT_START_KEY));
        editor.putLong(LEFT_END_KEY, dataMap.getLong(LEFT_END_KEY));
        editor.putLong(RIGHT_END_KEY, dataMap.getLong(RIGHT_END_KEY));
        editor.putBoolean(LEFT_NOTIFICATION_SHOWN, dataMap.getBoolean(LEFT_NOTIFICATION_SHOWN));
        editor.putBoolean(RIGHT_NOTIFICATION_SHOWN, dataMap.getBoolean(RIGHT_NOTIFICATION_SHOWN));
        editor.putBoolean(ENABLED_KEY, dataMap.getBoolean(ENABLED_KEY));
        editor.putBoolean(BEEN_USED_KEY, dataMap.getBoolean(BEEN_USED_KEY));
        editor.putInt(WEAR_LENGTH_LEFT_KEY, dataMap.getInt(WEAR_LENGTH_LEFT_KEY));
        editor.putInt(WEAR_LENGTH_RIGHT_KEY, dataMap.getInt(WEAR_LENGTH_RIGHT_KEY));
        editor.putLong(SELECTED_DELTA_KEY, dataMap.getLong(SELECTED_DELTA_KEY));

        // Unlike the patient lists below, a missing user id leaves the stored one in place rather
        // than removing it.
        if (dataMap.containsKey(PRIMARY_USER_ID)) {
            editor.putString(PRIMARY_USER_ID, dataMap.getString(PRIMARY_USER_ID));
        }

        // The list is serialized with Gson; when the DataMap has no list, the local copy is
        // removed so an old list does not outlive the sender's.
        if (dataMap.containsKey(PATIENT_NAME_LIST)) {
            List<String> patientNameList = dataMap.getStringArrayList(PATIENT_NAME_LIST);
            Gson gson = new GsonBuilder().create();
            String patientNameListString = gson.toJson(patientNameList);
            editor.putString(PATIENT_NAME_LIST, patientNameListString);
        } else {
            editor.remove(PATIENT_NAME_LIST);
        }

        if (dataMap.containsKey(PATIENT_ID_LIST)) {
            List<String> patientIdList = dataMap.getStringArrayList(PATIENT_ID_LIST);
            Gson gson = new GsonBuilder().create();
            String patientIdListString = gson.toJson(patientIdList);
            editor.putString(PATIENT_ID_LIST, patientIdListString);
        } else {
            editor.remove(PATIENT_ID_LIST);
        }

        // Lens counts are only overwritten when sent, so local increments and decrements are kept
        // otherwise.
        if (dataMap.containsKey(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            editor.putInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, dataMap.getInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY));
        }
        if (dataMap.containsKey(LEFT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            editor.putInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, dataMap.getInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY));
        }

        if (dataMap.containsKey(RIGHT_SUGGESTED_WEAR_LENGTH_IN_DAYS)) {
            editor.putInt(RIGHT_SUGGESTED_WEAR_LENGTH_IN_DAYS, dataMap.getInt(RIGHT_SUGGESTED_WEAR_LENGTH_IN_DAYS));
        }

        if (dataMap.containsKey(LEFT_SUGGESTED_WEAR_LENGTH_IN_DAYS)) {
            editor.putInt(LEFT_SUGGESTED_WEAR_LENGTH_IN_DAYS, dataMap.getInt(LEFT_SUGGESTED_WEAR_LENGTH_IN_DAYS));
        }

        // Written even when absent: a DataMap without these keys stores 0 and 0, moving the
        // notification to 00:00 instead of the 21:00 default used by getPreviousNotificationTime.
        editor.putInt(NOTIFICATION_TIME_HOUR_OF_DAY, dataMap.getInt(NOTIFICATION_TIME_HOUR_OF_DAY));
        editor.putInt(NOTIFICATION_TIME_MINUTE, dataMap.getInt(NOTIFICATION_TIME_MINUTE));
        // commit() writes synchronously, so the new values are on disk before this method returns.
        editor.commit();
    }

    /**
     * This will read the local settings for Lens Gauge and create a PutDataMapRequest with the values
     * regardless of if we changed any setting.
     *
     * @param context your application context
     * @return {@link PutDataMapRequest} with the values set
     */
    public PutDataMapRequest getUpdateLensGaugeSettingsRequest(Context context) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/set_lens_gauge_settings");
        // Captured once so the default start and end times below share the same base instant.
        long currentTime = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);

        // If either per-eye key exists, both are sent, with 0 for the missing one; the local
        // getters would use 14 in that case instead.
        if (prefs.contains(WEAR_LENGTH_LEFT_KEY) || prefs.contains(WEAR_LENGTH_RIGHT_KEY)) {
            putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_LEFT_KEY, prefs.getInt(WEAR_LENGTH_LEFT_KEY, 0));
            putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_RIGHT_KEY, prefs.getInt(WEAR_LENGTH_RIGHT_KEY, 0));
        } else {
            // Fallback from the delta: 1,209,600,000 ms / ONE_DAY gives 14 days for both eyes.
            // Long division drops any partial day, and intValueExact throws for a result beyond
            // int range, which is caught and sent as 0. SELECTED_DELTA_KEY itself is only sent on
            // this branch.
            if (prefs.contains(SELECTED_DELTA_KEY)) {
                long mSelectedTimeDelta = prefs.getLong(SELECTED_DELTA_KEY, ONE_WEEK);
                putDataMapRequest.getDataMap().putLong(SELECTED_DELTA_KEY, mSelectedTimeDelta);
                try {
                    putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_LEFT_KEY, new BigDecimal(mSelectedTimeDelta/ONE_DAY).intValueExact());
                    putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_RIGHT_KEY, new BigDecimal(mSelectedTimeDelta/ONE_DAY).intValueExact());
                } catch (ArithmeticException e) {
                    putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_LEFT_KEY, 0);
                    putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_RIGHT_KEY, 0);
                }
            } else {
                // With no stored length of any kind, both eyes are sent as 0, which the end-time
                // getters treat as no schedule.
                putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_LEFT_KEY, 0);
                putDataMapRequest.getDataMap().putInt(WEAR_LENGTH_RIGHT_KEY, 0);
            }
        }

        // Read back from the request so the default end times use exactly the lengths chosen
        // above.
        int leftWearLength = putDataMapRequest.getDataMap().getInt(WEAR_LENGTH_LEFT_KEY);
        int rightWearLength = putDataMapRequest.getDataMap().getInt(WEAR_LENGTH_RIGHT_KEY);

        putDataMapRequest.getDataMap().putLong(LEFT_START_KEY, prefs.getLong(LEFT_START_KEY, currentTime));
        putDataMapRequest.getDataMap().putLong(RIGHT_START_KEY, prefs.getLong(RIGHT_START_KEY, currentTime));
        // An unstored end defaults to now plus the wear length; int times long widens to long,
        // e.g. 14 days adds 1,209,600,000 ms.
        putDataMapRequest.getDataMap().putLong(LEFT_END_KEY, prefs.getLong(LEFT_END_KEY, currentTime + (leftWearLength * ONE_DAY)));
        putDataMapRequest.getDataMap().putLong(RIGHT_END_KEY, prefs.getLong(RIGHT_END_KEY, currentTime + (rightWearLength * ONE_DAY)));
        putDataMapRequest.getDataMap().putBoolean(LEFT_NOTIFICATION_SHOWN, prefs.getBoolean(LEFT_NOTIFICATION_SHOWN, false));
        putDataMapRequest.getDataMap().putBoolean(RIGHT_NOTIFICATION_SHOWN, prefs.getBoolean(RIGHT_NOTIFICATION_SHOWN, false));
        putDataMapRequest.getDataMap().putBoolean(ENABLED_KEY, prefs.getBoolean(ENABLED_KEY, false));
        putDataMapRequest.getDataMap().putBoolean(BEEN_USED_KEY, prefs.getBoolean(BEEN_USED_KEY, false));;

        // The optional keys are only sent when stored, matching the receive side, which only
        // writes them when present.
        if (prefs.contains(PRIMARY_USER_ID)) {
            putDataMapRequest.getDataMap().putString(PRIMARY_USER_ID, prefs.getString(PRIMARY_USER_ID, null));
        }

        if (prefs.contains(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            putDataMapRequest.getDataMap().putInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, prefs.getInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, 0));
        }

        if (prefs.contains(LEFT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            putDataMapRequest.getDataMap().putInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, prefs.getInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, 0));
        }

        return putDataMapRequest;
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A start time that was never stored defaults to the current instant, so it is always positive
     * unless 0 came in through a sync.
     */
    public long getLeftStartTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getLong(LEFT_START_KEY, getCurrentTime());
    }

    public long getRightStartTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getLong(RIGHT_START_KEY, getCurrentTime());
    }

    /**
     * A wear length of 0 marks the eye as unscheduled, and 0 is returned as the sentinel that
     * getLeftDaysRemaining checks. Otherwise the stored end is used, or now plus the wear length
     * when none is stored.
     */
    public long getLeftEndTime(Context context) {
        if (getLeftWearLengthInDays(context) == 0) {
            return 0;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
            return prefs.getLong(LEFT_END_KEY, getCurrentTime() + (getLeftWearLengthInDays(context) * ONE_DAY));
        }
    }

    /**
     * Same rules as getLeftEndTime, using the right-eye keys.
     */
    public long getRightEndTime(Context context) {
        if (getRightWearLengthInDays(context) == 0) {
            return 0;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
            return prefs.getLong(RIGHT_END_KEY, getCurrentTime() + (getRightWearLengthInDays(context) * ONE_DAY));
        }
    }

    /**
     * Resolution order: if either per-eye key exists, the left value is used, or 14 when only the
     * right one is stored; otherwise the delta is converted to whole days (an 8.5-day delta gives
     * 8); with neither, 0.
     */
    public int getLeftWearLengthInDays(Context context) {
        int wearLength = 0;
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(WEAR_LENGTH_LEFT_KEY) || prefs.contains(WEAR_LENGTH_RIGHT_KEY)) {
            wearLength = prefs.getInt(WEAR_LENGTH_LEFT_KEY, DEFAULT_WEAR_LENGTH);
        } else {
            if (prefs.contains(SELECTED_DELTA_KEY)) {
                try {
                    wearLength = new BigDecimal(getSelectedTimeDelta(context)/ONE_DAY).intValueExact();
                } catch (ArithmeticException e) {
                    wearLength = 0;
                }
            }
        }
        return wearLength;
    }

    /**
     * Same resolution as getLeftWearLengthInDays, reading the right-eye key.
     */
    public int getRightWearLengthInDays(Context context) {
        int wearLength = 0;
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(WEAR_LENGTH_LEFT_KEY) || prefs.contains(WEAR_LENGTH_RIGHT_KEY)) {
            wearLength = prefs.getInt(WEAR_LENGTH_RIGHT_KEY, DEFAULT_WEAR_LENGTH);
        } else {
            if (prefs.contains(SELECTED_DELTA_KEY)) {
                try {
                    wearLength = new BigDecimal(getSelectedTimeDelta(context)/ONE_DAY).intValueExact();
                } catch (ArithmeticException e) {
                    wearLength = 0;
                }
            }
        }
        return wearLength;
    }

    /**
     * The wear-length getters call this only after checking that the key exists, so the one-week
     * default does not reach them.
     */
    public long getSelectedTimeDelta(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getLong(SELECTED_DELTA_KEY, ONE_WEEK);
    }

    /**
     * Within this class the notification-shown flags are written only by a sync from a DataMap.
     */
    public boolean getLeftNotificationShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(LEFT_NOTIFICATION_SHOWN, false);
    }

    public boolean getRightNotificationShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(RIGHT_NOTIFICATION_SHOWN, false);
    }

    /**
     * Checks if Lens Gauge has been turned on or not.
     * @param context Your desired Context
     * @return True if the Lens Gauge has been turned on.
     */
    public boolean isEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(ENABLED_KEY, false);
    }

    /**
     * Checks if Lens Gauge has been used.
     * @param context Your desired Context
     * @return True if the Lens Gauge has been used.
     */
    public boolean hasBeenUsed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(BEEN_USED_KEY, false);
    }

    /**
     * Computes the number of days remaining before a change will be required for the left contact lens
     * wearer.
     *
     * @param context Your desired Context
     * @return The number of days remaining before a change will be required for the left contact lens
     * wearer.
     */
    public int getLeftDaysRemaining(Context context) {
        // The 0 check comes before the enabled check, so an unscheduled eye returns 0 even when
        // the gauge is disabled.
        if (getLeftEndTime(context) == 0) {
            return 0;
        }
        // Fractional days until the end time, measured from the current instant.
        double daysRemaining = (getLeftEndTime(context) - getCurrentTime()) / (double) ONE_DAY;

        if (isEnabled(context)) {
            // Rounded up and floored at -99: 2.3 days ahead gives 3, 1.5 days overdue gives -1,
            // and 0.5 days overdue gives 0.
            return Math.max((int)Math.ceil(daysRemaining), -99);
        }
        return DEFAULT_DAYS_REMAINING;
    }

    /**
     * Computes the number of days remaining before a change will be required for the right contact lens
     * wearer.
     *
     * @param context Your desired Context
     * @return The number of days remaining before a change will be required for the right contact lens
     * wearer.
     */
    public int getRightDaysRemaining(Context context) {
        if (getRightEndTime(context) == 0) {
            return 0;
        }
        double daysRemaining = (getRightEndTime(context) - getCurrentTime()) / (double) ONE_DAY;

        if (isEnabled(context)) {
            return Math.max((int)Math.ceil(daysRemaining), -99);
        }
        return DEFAULT_DAYS_REMAINING;
    }

    /**
     * Counts calendar days from the start time to the last notification moment, capped at 100. A
     * stored start of 0, as written by a sync whose DataMap lacked the key, yields 0.
     */
    public int getLeftLastChangedDaysAgo(Context context) {
        long startTime = getLeftStartTime(context);
        if (startTime > 0) {
            return daysCoveredByDates(new Date(startTime), new Date(getPreviousNotificationTime(context)),
                    MAX_WEAR_LENGTH_IN_DAYS * 2);
        }

        return 0;
    }

    public int getRightLastChangedDaysAgo(Context context) {
        long startTime = getRightStartTime(context);
        if (startTime > 0) {
            return daysCoveredByDates(new Date(startTime), new Date(getPreviousNotificationTime(context)),
                    MAX_WEAR_LENGTH_IN_DAYS * 2);
        }

        return 0;
    }

    /**
     * Static method to find the number of days between two dates.
     *
     * @param thisDate Date 1
     * @param thatDate Date 2
     * @param maxDays  The maximum value this method returns.
     * @return The number of days between two dates.
     */
    public static int daysCoveredByDates(Date thisDate, Date thatDate, int maxDays) {

        // Stays -1 when either date is null.
        int result = -1;

        if (thisDate != null && thatDate != null) {

            Calendar thisMoment = Calendar.getInstance();
            Calendar thatMoment = Calendar.getInstance();

            // The dates are ordered first, so the result does not depend on argument order.
            if (thisDate.before(thatDate)) {
                thisMoment.setTime(thisDate);
                thatMoment.setTime(thatDate);
            } else {
                thisMoment.setTime(thatDate);
                thatMoment.setTime(thisDate);
            }

            // Days are counted by calendar boundaries using DAY_OF_YEAR, not as 24-hour spans:
            // 23:00 to 01:00 the next day counts as 1.
            int thisYear = thisMoment.get(Calendar.YEAR);
            int thatYear = thatMoment.get(Calendar.YEAR);
            int thisDay = thisMoment.get(Calendar.DAY_OF_YEAR);
            int thatDay = thatMoment.get(Calendar.DAY_OF_YEAR);

            // Each pass adds the length of the earlier date's current year, so day 364 of a
            // 365-day year to day 2 of the next becomes 367 - 364 = 3. The loop stops early once
            // the span reaches maxDays, because the clamp below would cut it anyway.
            while (thisYear < thatYear && maxDays >= 0 && (thatDay - thisDay + 1) < maxDays) {
                thatDay = thatDay + thisMoment.getActualMaximum(Calendar.DAY_OF_YEAR);
                thisYear++;
                thisMoment.set(Calendar.YEAR, thisYear);
            }

            result = thatDay - thisDay;

            // The span is clamped to maxDays, e.g. 100 for the last-changed getters.
            if (maxDays >= 0) {
                result = Math.min(result, maxDays);
            }
        }

        return result;
    }

    /**
     * Writing either eye's key switches both eyes off the delta fallback; the other eye then reads
     * 14 until it is set.
     */
    public void setLeftWearLengthInDays(int wearLengthInDays, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(LensGaugeSettings.WEAR_LENGTH_LEFT_KEY, wearLengthInDays).commit();
    }

    public void setRightWearLengthInDays(int wearLengthInDays, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(LensGaugeSettings.WEAR_LENGTH_RIGHT_KEY, wearLengthInDays).commit();
    }

    /**
     * Computes a new start date based off the number of days ago we want the lens to start being worn
     * by the left contact lens wearer.
     *
     * @param daysAgo The number of days ago we want the lens to start being worn.
     * @param context Your desired Context
     */
    public void setLeftStartTimeDaysAgo(int daysAgo, Context context) {
        // lastDaysAgo is derived from the current countdown; when it already equals daysAgo
        // nothing is written. While the gauge is disabled the countdown is 7, so for a 14-day lens
        // daysAgo 7 is skipped.
        int lastDaysAgo = getLeftWearLengthInDays(context) - getLeftDaysRemaining(context);
        if (daysAgo == lastDaysAgo) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        // The new start is daysAgo calendar days before the last notification moment, so DST
        // changes do not shift its wall-clock time.
        cal.setTime(new Date(getPreviousNotificationTime(context)));
        cal.add(Calendar.DATE, daysAgo * -1);

        long startTime = cal.getTimeInMillis();
        prefs.edit().putLong(LEFT_START_KEY, startTime).commit();
        // The end keeps the full wear length measured from the new start: length 14 and daysAgo 3
        // put the end 11 days after the last notification.
        int daysRemaining = getLeftWearLengthInDays(context) - daysAgo;

        setLeftEndTime(daysRemaining, context);
    }

    /**
     * The end is the last notification moment plus whole 24-hour days. For example, with the last
     * notification at 21:00 yesterday and daysRemaining 5, the end is 21:00 four days from today;
     * at 10:00 today getLeftDaysRemaining then reads ceil(4.46) = 5.
     */
    public void setLeftEndTime(int daysRemaining, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        long startTime = getPreviousNotificationTime(context) + (ONE_DAY * daysRemaining);
        prefs.edit().putLong(LEFT_END_KEY, startTime).commit();
    }

    /**
     * Computes a new start date based off the number of days ago we want the lens to start being worn
     * by the right contact lens wearer.
     *
     * @param daysAgo The number of days ago we want the lens to start being worn.
     * @param context Your desired Context
     */
    public void setRightStartTimeDaysAgo(int daysAgo, Context context) {
        // Same steps as setLeftStartTimeDaysAgo, using the right-eye getters and keys.
        int lastDaysAgo = getRightWearLengthInDays(context) - getRightDaysRemaining(context);
        if (daysAgo == lastDaysAgo) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(getPreviousNotificationTime(context)));
        cal.add(Calendar.DATE, daysAgo * -1);

        long startTime = cal.getTimeInMillis();
        prefs.edit().putLong(RIGHT_START_KEY, startTime).commit();
        int daysRemaining = getRightWearLengthInDays(context) - daysAgo;

        setRightEndTime(daysRemaining, context);
    }

    /**
     * Same anchoring as setLeftEndTime, writing the right-eye key.
     */
    public void setRightEndTime(int daysRemaining, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        long startTime = getPreviousNotificationTime(context) + (ONE_DAY * daysRemaining);
        prefs.edit().putLong(RIGHT_END_KEY, startTime).commit();
    }

    public void setEnabled(Context context, boolean isEnabled) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(LensGaugeSettings.ENABLED_KEY, isEnabled).commit();
    }

    public void setHasBeenUsed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(LensGaugeSettings.BEEN_USED_KEY, true).commit();
    }

    /**
     * Finds the most recent notification time at or before now, using the stored notification
     * hour and minute.
     *
     * @param  context Your desired Context
     * @return the most recent notification time in milliseconds
     */

    private static long getPreviousNotificationTime(Context context) {
        // The notification time defaults to 21:00 when not stored.
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int hour = preferences.getInt(NOTIFICATION_TIME_HOUR_OF_DAY, 21);
        int minute = preferences.getInt(NOTIFICATION_TIME_MINUTE, 0);
        Calendar cal = Calendar.getInstance();
        // With 21:00 stored, 20:15 yields yesterday at 21:00, while 21:00 or 21:30 yields today at
        // 21:00.
        if ((cal.get(Calendar.HOUR_OF_DAY) < hour) ||
                (cal.get(Calendar.HOUR_OF_DAY) == hour && cal.get(Calendar.MINUTE) < minute)) {
            cal.add(Calendar.DATE, -1);  // today's notification time has not been reached yet
        }

        // The date is moved back before the time fields are set, and seconds and milliseconds are
        // zeroed so the result is an exact minute.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Increments the specified time with one day if the max wear has not been reached.
     *
     * @param context Your desired Context
     * @return False if the max wear day count has been reached.
     */
    public boolean addDayToRightEndTime(Context context) {
        // The count is taken from the rounded-up countdown, and the end is rewritten from the last
        // notification moment, not shifted from the old end. With length 14 and 14 days remaining
        // it returns false and writes nothing.
        int daysRemaining = getRightDaysRemaining(context);
        if (daysRemaining + 1 > getRightWearLengthInDays(context)) {
            return false;
        }
        setRightEndTime(daysRemaining + 1, context);
        return true;
    }

    /**
     * Increments the specified time with one day if the max wear has not been reached.
     *
     * @param context Your desired Context
     * @return False if the max wear day count has been reached.
     */
    public boolean addDayToLeftEndTime(Context context) {
        // Mirrors addDayToRightEndTime for the left eye.
        int daysRemaining = getLeftDaysRemaining(context);
        if (daysRemaining + 1 > getLeftWearLengthInDays(context)) {
            return false;
        }
        setLeftEndTime(daysRemaining + 1, context);
        return true;
    }

    /**
     * Decrements the specified time with one day if the current days remaining has not reached zero.
     *
     * @param context Your desired Context
     * @return False if the current days remaining was zero.
     */
    public boolean removeDayFromRightEndTime(Context context) {
        // Rejects any count of 0 or less, including overdue negative values. From 1 remaining, the
        // end becomes the last notification moment, which is less than a day in the past, so the
        // countdown then reads 0.
        int daysRemaining = getRightDaysRemaining(context);
        if (daysRemaining - 1 < 0) {
            return false;
        }

        setRightEndTime(daysRemaining - 1, context);
        return true;
    }

    /**
     * Decrements the specified time with one day if the current days remaining has not reached zero.
     *
     * @param context Your desired Context
     * @return False if the current days remaining was zero.
     */
    public boolean removeDayFromLeftEndTime(Context context) {
        // Mirrors removeDayFromRightEndTime for the left eye.
        int daysRemaining = getLeftDaysRemaining(context);
        if (daysRemaining - 1 < 0) {
            return false;
        }

        setLeftEndTime(daysRemaining - 1, context);
        return true;
    }

    /**
     * The value is stored as given; the bounds are applied only in the increase and decrease
     * methods.
     */
    public void setLeftNumberOfLensesRemaining(int numberOfLensesRemaining, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(LensGaugeSettings.LEFT_NUMBER_OF_LENSES_REMAINING_KEY, numberOfLensesRemaining).commit();
    }

    /**
     * Reads 0 when no count has been stored or synced.
     */
    public int getLeftNumberOfLensesRemaining(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, 0);
    }

    /**
     * Stops at 0 and returns false, so the count never goes negative through this path.
     */
    public boolean decreaseLeftNumberOfLensesRemaining(Context context) {
        int numberOfLensesRemaining = getLeftNumberOfLensesRemaining(context);
        if (numberOfLensesRemaining <= 0) {
            return false;
        }
        setLeftNumberOfLensesRemaining(numberOfLensesRemaining - 1, context);
        return true;
    }

    /**
     * No upper limit is applied here.
     */
    public void increaseLeftNumberOfLensesRemaining(Context context) {
        int numberOfLensesRemaining = getLeftNumberOfLensesRemaining(context);
        setLeftNumberOfLensesRemaining(numberOfLensesRemaining + 1, context);
    }

    public void increaseRightNumberOfLensesRemaining(Context context) {
        int numberOfLensesRemaining = getRightNumberOfLensesRemaining(context);
        setRightNumberOfLensesRemaining(numberOfLensesRemaining + 1, context);
    }

    public void setRightNumberOfLensesRemaining(int numberOfLensesRemaining, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(LensGaugeSettings.RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, numberOfLensesRemaining).commit();
    }

    public int getRightNumberOfLensesRemaining(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, 0);
    }

    /**
     * Same floor at 0 as decreaseLeftNumberOfLensesRemaining.
     */
    public boolean decreaseRightNumberOfLensesRemaining(Context context) {
        int numberOfLensesRemaining = getRightNumberOfLensesRemaining(context);
        if (numberOfLensesRemaining <= 0) {
            return false;
        }
        setRightNumberOfLensesRemaining(numberOfLensesRemaining - 1, context);
        return true;
    }

    /**
     * Days until reorder = days remaining + (count - 2) × wear length, measured from now and then
     * moved back 10 days. For example, 5 lenses, 3 days left and a 14-day length give 3 + 3 × 14 =
     * 45, so the date is 35 days ahead. A total of 0 or less is not added, which gives 10 days
     * before today.
     */
    private Date getLeftExpectedReorderDate(Context context) {
        int numberOfLensesRemaining = getLeftNumberOfLensesRemaining(context) - 1;
        int daysRemaining = getLeftDaysRemaining(context);
        int wearLength = getLeftWearLengthInDays(context);
        int daysUntilReorder = daysRemaining + ((numberOfLensesRemaining - 1) * wearLength);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        if (daysUntilReorder > 0) {
            cal.add(Calendar.DATE, daysUntilReorder);
        }
        cal.add(Calendar.DATE, -10);
        return cal.getTime();
    }

    /**
     * Same calculation as getLeftExpectedReorderDate, using the right-eye values.
     */
    private Date getRightExpectedReorderDate(Context context) {
        int numberOfLensesRemaining = getRightNumberOfLensesRemaining(context) - 1;
        int daysRemaining = getRightDaysRemaining(context);
        int wearLength = getRightWearLengthInDays(context);
        int daysUntilReorder = daysRemaining + ((numberOfLensesRemaining - 1) * wearLength);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        if (daysUntilReorder > 0) {
            cal.add(Calendar.DATE, daysUntilReorder);
        }
        cal.add(Calendar.DATE, -10);
        return cal.getTime();
    }

    /**
     * Both dates are computed first; the earlier one wins when both eyes have a wear length.
     * Otherwise the date of the scheduled eye is used, and left when neither eye is scheduled.
     */
    public Date getExpectedReorderDate(Context context) {
        Date leftDate = getLeftExpectedReorderDate(context);
        Date rightDate = getRightExpectedReorderDate(context);

        if (getRightWearLengthInDays(context) > 0 && getLeftWearLengthInDays(context) > 0) {
            if (leftDate.before(rightDate)) {
                return leftDate;
            }
            return rightDate;
        } else if (getRightWearLengthInDays(context) > 0) {
            return rightDate;
        } else {
            return leftDate;
        }
    }

    /**
     * The wear length is read before any write. setLeftEndTime is repeated because
     * setLeftStartTimeDaysAgo returns early when the countdown already equals the full length, and
     * the end must still be reset to a full length from the last notification. The lens count then
     * drops by one, or stays at 0.
     */
    public void setLeftLensChanged(Context context) {
        int wearLength = getLeftWearLengthInDays(context);
        setLeftStartTimeDaysAgo(0, context);
        setLeftEndTime(wearLength, context);
        decreaseLeftNumberOfLensesRemaining(context);
    }

    /**
     * Same order of steps as setLeftLensChanged, for the right eye.
     */
    public void setRightLensChanged(Context context) {
        int wearLength = getRightWearLengthInDays(context);
        setRightStartTimeDaysAgo(0, context);
        setRightEndTime(wearLength, context);
        decreaseRightNumberOfLensesRemaining(context);
    }

    public List<String> getPatientNameList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        String patientListString = prefs.getString(PATIENT_NAME_LIST, "");
        List<String> patientList;

        Gson gson = new GsonBuilder().create();
        // The TypeToken gives Gson the generic List<String> type, reversing the JSON written
        // during a sync.
        patientList = gson.fromJson(patientListString, new TypeToken<List<String>>() {}.getType());
        return patientList;
    }

    public List<String> getPatientIdList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        String patientListString = prefs.getString(PATIENT_ID_LIST, "");
        List<String> patientList;

        Gson gson = new GsonBuilder().create();
        // Parsed the same way as getPatientNameList, from the ID list written during a sync.
        patientList = gson.fromJson(patientListString, new TypeToken<List<String>>() {}.getType());
        return patientList;
    }

    public String getPrimaryUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns null when no user id has been stored or synced.
        return prefs.getString(PRIMARY_USER_ID, null);
    }

    public void setPrimaryUserId(String userId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(PRIMARY_USER_ID, userId).commit();
    }

    /**
     * The suggested lengths are written only by a sync and read 0 when never sent.
     */
    public int getRightSuggestedWearLengthInDays(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(RIGHT_SUGGESTED_WEAR_LENGTH_IN_DAYS, 0);
    }

    public int getLeftSuggestedWearLengthInDays(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(LEFT_SUGGESTED_WEAR_LENGTH_IN_DAYS, 0);
    }

    public long getNextNotificationTime(Context context) {
        // Adds a fixed 24 hours in milliseconds, so across a DST change the result lands an hour
        // off the stored wall-clock time.
        return getPreviousNotificationTime(context) + (1000 * 60 * 60 * 24);
    }

    public void clearSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE);
        // Removes every key, so the getters fall back to their defaults: wear length 0, end time 0
        // and so 0 days remaining, and a disabled gauge.
        prefs.edit().clear().commit();
    }
}
