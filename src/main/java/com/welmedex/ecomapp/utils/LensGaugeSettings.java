/*
 * Stores and computes a per-eye lens wear schedule in one private SharedPreferences file: wear
 * length in days, start and end timestamps, lens counts, an enabled flag and a daily notification
 * hour and minute. Each getter reads preferences on every call and each setter writes with commit,
 * so the singleton holds no state of its own. End times and rewritten start times are anchored to
 * the latest daily notification moment from getPreviousNotificationTime, while days remaining are
 * measured from the current clock. Reorder dates combine days remaining, wear length and lens
 * counts, and fall back to getNextNotificationTime once the computed date has passed.
 */
package com.welmedex.ecomapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LensGaugeSettings {
    /**
     * Lazily created by getInstance; the class has no instance fields, so every instance reads and
     * writes the same preferences file.
     */
    private static LensGaugeSettings instance;
    public static final String SHARED_PREFS = "com.welmedex.1800Contacts_preferences";
    public static final String LEFT_START_KEY = "LEFT_START_KEY";
    public static final String LEFT_END_KEY = "LEFT_END_KEY";
    public static final String WEAR_LENGTH_LEFT_KEY = "WEAR_LENGTH_LEFT_KEY";
    public static final String SELECTED_DELTA_KEY = "SELECTED_DELTA_KEY";
    public static final String WEAR_LENGTH_RIGHT_KEY = "WEAR_LENGTH_RIGHT_KEY";
    public static final String LEFT_NOTIFICATION_SHOWN = "LEFT_NOTIFICATION_SHOWN";
    public static final String RIGHT_NOTIFICATION_SHOWN = "RIGHT_NOTIFICATION_SHOWN";
    public static final String ENABLED_KEY = "ENABLED_KEY";
    public static final String BEEN_USED_KEY = "BEEN_USED_KEY";
    public static final String RIGHT_START_KEY = "RIGHT_START_KEY";
    public static final String RIGHT_END_KEY = "RIGHT_END_KEY";

    public static final String PRIMARY_USER_ID = "PRIMARY_USER_ID";

    public static final String NOTIFICATION_TIME_HOUR_OF_DAY = "NOTIFICATION_TIME_HOUR_OF_DAY";
    public static final String NOTIFICATION_TIME_MINUTE = "NOTIFICATION_TIME_MINUTE";
    /**
     * Evaluates in int arithmetic to 86,400,000 ms, which fits in an int; callers multiply it by
     * an int day count, which promotes the product to long.
     */
    public static final long ONE_DAY = //days    hrs  min   sec   millis
            1 * 24 * 60 * 60 * 1000;
    /**
     * 604,800,000 ms; used only as the default for the older selected-delta setting.
     */
    private static final long ONE_WEEK = ONE_DAY * 7;
    private static final String PATIENT_NAME_LIST = "PatientNameList";
    private static final String PATIENT_ID_LIST = "PatientIdList";


    // MARK LEFT
    private static final String LEFT_NUMBER_OF_LENSES_REMAINING_KEY = "LEFT_NUMBER_OF_LENSES_REMAINING";
    // MARK RIGHT
    private static final String RIGHT_NUMBER_OF_LENSES_REMAINING_KEY = "RIGHT_NUMBER_OF_LENSES_REMAINING";


    private LensGaugeSettings() {
    }

    public static LensGaugeSettings getInstance() {
        if (instance == null) {
            instance = new LensGaugeSettings();
        }

        return instance;
    }


    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * When no start has been stored, the current time is returned, so an unset schedule reads as
     * starting now.
     */
    public long getLeftStartTime(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getLong(LEFT_START_KEY, getCurrentTime());
    }

    public long getRightStartTime(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getLong(RIGHT_START_KEY, getCurrentTime());
    }

    public long getLeftEndTime(Context context) {
        // A wear length of 0 makes the end time 0, which getLeftDaysRemaining treats as "no
        // schedule". Otherwise an unset end defaults to now plus the wear length, e.g. 14 days
        // gives now + 1,209,600,000 ms.
        if (getLeftWearLengthInDays(context) == 0) return 0;
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getLong(LEFT_END_KEY, getCurrentTime() + getLeftWearLengthInDays(context) * ONE_DAY);
    }

    public long getRightEndTime(Context context) {
        if (getRightWearLengthInDays(context)  == 0) return 0;

        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getLong(RIGHT_END_KEY, getCurrentTime() + getRightWearLengthInDays(context) * ONE_DAY);
    }

    @SuppressWarnings("WeakerAccess")
    public int getLeftWearLengthInDays(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // If either per-eye key exists, the per-eye values win and a side that was never set reads
        // 0. For example, with only the right length stored, the left returns 0 and the older
        // delta is not consulted.
        if (prefs.contains(WEAR_LENGTH_LEFT_KEY) || prefs.contains(WEAR_LENGTH_RIGHT_KEY)) {
            return prefs.getInt(WEAR_LENGTH_LEFT_KEY, 0);
            // else, fall back to the older selected time delta setting
        } else if(prefs.contains(SELECTED_DELTA_KEY)) {
            try {
                // The long division already truncates to whole days, so a 7.5-day delta gives 7.
                // intValueExact throws only if the day count is outside int range, and that case
                // returns 0.
                BigDecimal days = new BigDecimal(getSelectedTimeDelta(context) / ONE_DAY);
                return days.intValueExact();
            } catch (ArithmeticException exc) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public int getRightWearLengthInDays(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // Same rule as the left getter: once any per-eye key exists, a missing right key yields 0
        // rather than the older delta.
        if (prefs.contains(WEAR_LENGTH_LEFT_KEY) || prefs.contains(WEAR_LENGTH_RIGHT_KEY)) {
            return prefs.getInt(WEAR_LENGTH_RIGHT_KEY, 0);
            // else, fall back to the older selected time delta setting
        } else if(prefs.contains(SELECTED_DELTA_KEY)) {
            try {
                BigDecimal days = new BigDecimal(getSelectedTimeDelta(context) / ONE_DAY);
                return days.intValueExact();
            } catch (ArithmeticException exc) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public long getSelectedTimeDelta(Context context) {
        // Defaults to one week, but the wear-length getters read it only after checking that the
        // key is present.
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getLong(SELECTED_DELTA_KEY, ONE_WEEK);
    }

    public boolean getLeftNotificationShown(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getBoolean(LEFT_NOTIFICATION_SHOWN, false);
    }

    public boolean getRightNotificationShown(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getBoolean(RIGHT_NOTIFICATION_SHOWN, false);
    }

    public boolean isEnabled(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getBoolean(ENABLED_KEY, false);
    }

    public boolean hasBeenUsed(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getBoolean(BEEN_USED_KEY, false);
    }

    public int getLeftDaysRemaining(Context context) {
        if (getLeftEndTime(context) == 0) {
            return 0;
        }

        // The difference is divided as a double and then rounded up. An end 2.3 days ahead gives
        // 3; an end 0.5 days past gives -0.5, which ceil turns into 0; an end 1.5 days past gives
        // -1.
        double daysRemaining = (((double) (getLeftEndTime(context) - getCurrentTime())) / ONE_DAY);
        // Overdue values are floored at -99, and a disabled gauge always reports 0 even when an
        // end time is stored.
        return isEnabled(context) ? Math.max((int) Math.ceil(daysRemaining), -99) : 0;
    }

    public int getRightDaysRemaining(Context context) {
        if (getRightEndTime(context) == 0) {
            return 0;
        }

        double daysRemaining = (((double) (getRightEndTime(context) - getCurrentTime())) / ONE_DAY);
        return isEnabled(context) ? Math.max((int) Math.ceil(daysRemaining), -99) : 0;
    }

    public int getLeftLastChangedDaysAgo(Context context) {
        // Counts calendar days from the stored start to the latest notification moment, with the
        // result capped at 40.
        final int MAX_DAYS = 40;
        return daysCoveredByDates(new Date(getLeftStartTime(context)), new Date(getPreviousNotificationTime(context)), MAX_DAYS);
    }

    public int getRightLastChangedDaysAgo(Context context) {
        final int MAX_DAYS = 40;
        return daysCoveredByDates(new Date(getRightStartTime(context)), new Date(getPreviousNotificationTime(context)), MAX_DAYS);
    }

    /**
     * Returns -1 if either date is null, otherwise the number of calendar-day boundaries between
     * the two dates, whatever their argument order. A negative max skips both the year loop and
     * the cap, so the raw day-of-year difference is returned.
     */
    public static int daysCoveredByDates(Date potentiallyStartDate, Date potentiallyEndDate, int maxGaugeDaysToDisplay) {
        if (potentiallyStartDate == null || potentiallyEndDate == null) {
            return -1;
        } else {
            // NOTE: Second number is more likely to be the current "today." Pass it as second param.
            // If the parameters are turned around by accident this should still work.
            Calendar potentiallyStartDateCal = Calendar.getInstance();
            Calendar potentiallyEndDateCal = Calendar.getInstance();
            // Puts the earlier date in the start calendar so the day-of-year subtraction below is
            // measured forward in time.
            if (potentiallyStartDate.before(potentiallyEndDate)) {
                potentiallyStartDateCal.setTime(potentiallyStartDate);
                potentiallyEndDateCal.setTime(potentiallyEndDate);
            } else {
                potentiallyStartDateCal.setTime(potentiallyEndDate);
                potentiallyEndDateCal.setTime(potentiallyStartDate);
            }
            int potentiallyStartDateYear = potentiallyStartDateCal.get(Calendar.YEAR);
            int potentiallyEndDateYear = potentiallyEndDateCal.get(Calendar.YEAR);
            int potentiallyStartDateDayOfYear = potentiallyStartDateCal.get(Calendar.DAY_OF_YEAR);
            int potentiallyEndDateDayOfYear = potentiallyEndDateCal.get(Calendar.DAY_OF_YEAR);
            // Spans a year change by adding the length of the start year to the end's day of year.
            // Example: start on day 364 of a 365-day year and end on day 2 of the next. The test
            // -361 < 40 passes, so the end becomes 367, the years match, and the result is 3. The
            // loop stops early once the span reaches the cap.
            while (potentiallyStartDateYear < potentiallyEndDateYear && maxGaugeDaysToDisplay >= 0 && (potentiallyEndDateDayOfYear - potentiallyStartDateDayOfYear) + 1 < maxGaugeDaysToDisplay) {
                // Carry the start date's year length into the end day-of-year and move to the next year
                potentiallyEndDateDayOfYear = potentiallyEndDateDayOfYear + potentiallyStartDateCal.getActualMaximum(Calendar.DAY_OF_YEAR);
                ++potentiallyStartDateYear;
                // Advancing the start calendar's year makes getActualMaximum on the next pass
                // return that year's length, 365 or 366.
                potentiallyStartDateCal.set(Calendar.YEAR, potentiallyStartDateYear);
            }
            int dayLength = potentiallyEndDateDayOfYear - potentiallyStartDateDayOfYear;
            // Because the result compares calendar dates, not elapsed time, 23:00 to 01:00 on the
            // next day counts as 1.
            if (maxGaugeDaysToDisplay >= 0) {
                return Math.min(dayLength, maxGaugeDaysToDisplay);
            } else {
                return dayLength;
            }
        }
    }

    public void setLeftWearLengthInDays(int numDays, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(WEAR_LENGTH_LEFT_KEY, numDays)
                .commit();
    }

    public void setRightWearLengthInDays(int numDays, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(WEAR_LENGTH_RIGHT_KEY, numDays)
                .commit();
    }

    public void setLeftStartTimeDaysAgo(int startTimeDaysAgo, Context context) {
        // We only want to change the number of days ago if it's something different than the current days ago that exists.
        if (startTimeDaysAgo != (getLeftWearLengthInDays(context) - getLeftDaysRemaining(context))) {
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            Calendar startTimeCal = Calendar.getInstance();
            startTimeCal.setTime(new Date(getPreviousNotificationTime(context)));
            // Steps back by calendar days from the latest notification moment, so the start lands
            // on that notification's hour and minute.
            startTimeCal.add(Calendar.DATE, startTimeDaysAgo * -1);
            long startTime = startTimeCal.getTimeInMillis();
            prefs.edit().putLong(LEFT_START_KEY, startTime).commit();
            // Keeps start and end consistent. With a wear length of 14 and 3 days ago, the start
            // is 3 days before the last notification and the end is 11 days after it.
            setLeftEndTime(getLeftWearLengthInDays(context) - startTimeDaysAgo, context);

        }
    }

    public void setLeftEndTime(int daysFromNow, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // The end is the last notification moment plus whole 24-hour periods, not the current
        // time, so a daysFromNow of 0 makes the end equal that notification moment.
        long endTime = getPreviousNotificationTime(context) + ((long) daysFromNow) * ONE_DAY;
        prefs.edit().putLong(LEFT_END_KEY, endTime).commit();
    }

    public void setRightStartTimeDaysAgo(int startTimeDaysAgo, Context context) {
        // We only want to change the number of days ago if it's something different than the current days ago that exists.
        if (startTimeDaysAgo != (getRightWearLengthInDays(context) - getRightDaysRemaining(context))) {
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            Calendar startTimeCal = Calendar.getInstance();
            startTimeCal.setTime(new Date(getPreviousNotificationTime(context)));
            startTimeCal.add(Calendar.DATE, startTimeDaysAgo * -1);
            long startTime = startTimeCal.getTimeInMillis();
            prefs.edit().putLong(RIGHT_START_KEY, startTime).commit();
            setRightEndTime(getRightWearLengthInDays(context) - startTimeDaysAgo, context);
        }
    }

    public void setRightEndTime(int daysFromNow, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        long endTime = getPreviousNotificationTime(context) + ((long) daysFromNow) * ONE_DAY;
        prefs.edit().putLong(RIGHT_END_KEY, endTime).commit();
    }

    public void setIsEnabled(Context context) {
        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ENABLED_KEY, true).commit();
    }

    public void setIsNotEnabled(Context context) {
        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ENABLED_KEY, false).commit();
    }

    public void setHasBeenUsed(Context context) {
        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(BEEN_USED_KEY, true).commit();
    }

    /**
     * Returns the most recent moment at the stored hour and minute, 21:00 by default, at or before
     * the current minute. At 20:30 it gives yesterday at 21:00; at exactly 21:00 it gives today at
     * 21:00, because the minute test is strict.
     */
    public static long getPreviousNotificationTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        int hour = prefs.getInt(NOTIFICATION_TIME_HOUR_OF_DAY, 21);
        int minutes = prefs.getInt(NOTIFICATION_TIME_MINUTE, 0);

        Calendar alarmTime = Calendar.getInstance();
        // The date is shifted back one day first, and then the hour and minute are set, so the
        // result never lies in the future.
        if (alarmTime.get(Calendar.HOUR_OF_DAY) < hour ||
                ((alarmTime.get(Calendar.HOUR_OF_DAY) == hour) && alarmTime.get(Calendar.MINUTE) < minutes)
        ) {
            alarmTime.add(Calendar.DATE, -1);
        }

        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minutes);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);

        return alarmTime.getTimeInMillis();
    }



    public boolean addDayToRightEndTime(Context context) {
        // Computed from the current days remaining, then written relative to the last notification
        // through setRightEndTime. Fails without writing when the result would exceed the wear
        // length.
        final int NEW_DAYS_REMAINING = getRightDaysRemaining(context) + 1;

        // Ensure that there IS space for adding this day to the right lens days remaining
        if (NEW_DAYS_REMAINING > getRightWearLengthInDays(context)) {
            return false;
        }

        setRightEndTime(NEW_DAYS_REMAINING, context);
        return true;
    }

    public boolean addDayToLeftEndTime(Context context) {
        final int NEW_DAYS_REMAINING = getLeftDaysRemaining(context) + 1;
        // Ensure that there IS space for adding this day to the left lens days remaining
        if (NEW_DAYS_REMAINING > getLeftWearLengthInDays(context)) {
            return false;
        }

        setLeftEndTime(NEW_DAYS_REMAINING, context);
        return true;
    }

    public boolean removeDayFromRightEndTime(Context context) {
        // Fails without writing if the count would drop below zero. This includes any overdue
        // negative value, e.g. -2 becomes -3 and is refused.
        final int NEW_DAYS_REMAINING = getRightDaysRemaining(context) - 1;
        // Ensure that the right lens days remaining don't go below zero
        if (NEW_DAYS_REMAINING < 0) {
            return false;
        }

        setRightEndTime(NEW_DAYS_REMAINING, context);
        return true;
    }

    public boolean removeDayFromLeftEndTime(Context context) {
        final int NEW_DAYS_REMAINING = getLeftDaysRemaining(context) - 1;
        // Ensure that the left lens days remaining don't go below zero
        if (NEW_DAYS_REMAINING < 0) {
            return false;
        }

        setLeftEndTime(NEW_DAYS_REMAINING, context);
        return true;
    }



    public void setLeftNumberOfLensesRemaining(int numberOfLensesRemaining, Context context) {
        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, numberOfLensesRemaining).commit();
    }

    public int getLeftNumberOfLensesRemaining(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, 0);
    }

    /**
     * Does nothing and returns false at zero, so the stored count never goes negative through this
     * method.
     */
    public boolean decreaseLeftNumberOfLensesRemaining(Context context) {
        int currentNumberOfLensesRemaining = getLeftNumberOfLensesRemaining(context);

        if (currentNumberOfLensesRemaining > 0) {
            setLeftNumberOfLensesRemaining(currentNumberOfLensesRemaining - 1, context);
            return true;
        }

        return false;
    }

    /**
     * Has no upper bound and writes even when the count was never set, starting from the default
     * 0.
     */
    public void increaseLeftNumberOfLensesRemaining(Context context) {
        int currentNumberOfLensesRemaining = getLeftNumberOfLensesRemaining(context);
        setLeftNumberOfLensesRemaining(currentNumberOfLensesRemaining + 1, context);
    }

    public void increaseRightNumberOfLensesRemaining(Context context) {
        int currentNumberOfLensesRemaining = getRightNumberOfLensesRemaining(context);
        setRightNumberOfLensesRemaining(currentNumberOfLensesRemaining + 1, context);
    }

    public void setRightNumberOfLensesRemaining(int numberOfLensesRemaining, Context context) {
        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, numberOfLensesRemaining).commit();
    }

    public int getRightNumberOfLensesRemaining(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, 0);
    }

    public boolean decreaseRightNumberOfLensesRemaining(Context context) {
        int currentNumberOfLensesRemaining = getRightNumberOfLensesRemaining(context);

        if (currentNumberOfLensesRemaining > 0) {
            setRightNumberOfLensesRemaining(currentNumberOfLensesRemaining - 1, context);
            return true;
        }

        return false;
    }

    public Date getLeftExpectedReorderDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        int hour = prefs.getInt(NOTIFICATION_TIME_HOUR_OF_DAY, 21);
        int minutes = prefs.getInt(NOTIFICATION_TIME_MINUTE, 0);

        // The stored lens count minus one, presumably excluding the lens now in use.
        final int EXTRA_LENSES_REMAINING = getLeftNumberOfLensesRemaining(context) - 1;

        // The lens count minus two further lenses are each worn for a full wear length. Example: 5
        // days remaining, wear length 14 and 4 lenses give an extra count of 3, so 5 + 14 × 2 = 33
        // days.
        final int DAYS_TILL_REORDER = getLeftDaysRemaining(context) + (getLeftWearLengthInDays(context) * (EXTRA_LENSES_REMAINING - 1));

        Calendar reorderCal = Calendar.getInstance();
        reorderCal.setTime(new Date());
        // A count of zero or less leaves the calendar at today. Subtracting 10 days then yields a
        // past date, which falls through to the next notification time.
        if (DAYS_TILL_REORDER > 0) {
            reorderCal.add(Calendar.DATE, DAYS_TILL_REORDER);
        }

        // Set the reorder to be 10 days before
        reorderCal.add(Calendar.DATE, -10);
        // Seconds and milliseconds stay at the current clock's values; only the hour and minute
        // are replaced. In the example above, the result is 23 days from today at the notification
        // time.
        reorderCal.set(Calendar.HOUR_OF_DAY, hour);
        reorderCal.set(Calendar.MINUTE, minutes);

        // If the new time is before now, use the next notification time,
        // if not, use the reorder date
        if (reorderCal.getTime().before(new Date())) {
            return new Date(getNextNotificationTime(context));
        } else {
            return reorderCal.getTime();
        }
    }

    /**
     * Returns the first moment at the stored hour and minute strictly after the current minute. At
     * exactly 21:00 it gives tomorrow's 21:00, so it is always one calendar day after
     * getPreviousNotificationTime.
     */
    public static long getNextNotificationTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        int hour = prefs.getInt(NOTIFICATION_TIME_HOUR_OF_DAY, 21);
        int minutes = prefs.getInt(NOTIFICATION_TIME_MINUTE, 0);

        Calendar alarmTime = Calendar.getInstance();
        if (alarmTime.get(Calendar.HOUR_OF_DAY) > hour ||
                ((alarmTime.get(Calendar.HOUR_OF_DAY) == hour) && alarmTime.get(Calendar.MINUTE) >= minutes)
        ) {
            alarmTime.add(Calendar.DATE, 1);
        }

        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minutes);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);

        return alarmTime.getTimeInMillis();
    }

    /**
     * Same calculation as the left reorder date, using the right-side count, days remaining and
     * wear length.
     */
    public Date getRightExpectedReorderDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        int hour = prefs.getInt(NOTIFICATION_TIME_HOUR_OF_DAY, 21);
        int minutes = prefs.getInt(NOTIFICATION_TIME_MINUTE, 0);

        final int EXTRA_LENSES_REMAINING = getRightNumberOfLensesRemaining(context) - 1;

        final int DAYS_TILL_REORDER = getRightDaysRemaining(context) + (getRightWearLengthInDays(context) * (EXTRA_LENSES_REMAINING - 1));

        Calendar reorderCal = Calendar.getInstance();
        reorderCal.setTime(new Date());
        if (DAYS_TILL_REORDER > 0) {
            reorderCal.add(Calendar.DATE, DAYS_TILL_REORDER);
        }

        // Set the reorder to be 10 days before
        reorderCal.add(Calendar.DATE, -10);
        reorderCal.set(Calendar.HOUR_OF_DAY, hour);
        reorderCal.set(Calendar.MINUTE, minutes);

        // If the new time is before now, use the next notification time,
        // if not, use the reorder date
        if (reorderCal.getTime().before(new Date())) {
            return new Date(getNextNotificationTime(context));
        } else {
            return reorderCal.getTime();
        }
    }

    public Date getExpectedReorderDate(Context context) {
        // Both dates are always computed, even for a side whose wear length is 0.
        final Date LEFT_REORDER_DATE = getLeftExpectedReorderDate(context);
        final Date RIGHT_REORDER_DATE = getRightExpectedReorderDate(context);

        // Return one that's soonest
        if (getRightWearLengthInDays(context) > 0 && getLeftWearLengthInDays(context) > 0) {
            // Uses a strict before, so equal dates return the right date. When both wear lengths
            // are 0, the final branch returns the left date.
            return LEFT_REORDER_DATE.before(RIGHT_REORDER_DATE) ? LEFT_REORDER_DATE : RIGHT_REORDER_DATE;
        } else if (getRightWearLengthInDays(context) > 0) {
            return RIGHT_REORDER_DATE;
        } else { // Only using left
            return LEFT_REORDER_DATE;
        }
    }

    /**
     * When the user hits the quick action to set the lenses being changed now,
     * we must:
     *
     * 1. set the lenses being changed start to the previous notification time (zero days ago).
     * 2. set the lenses being changed end to the previous notification time + [current wear length days].
     * 3. decrease the number of lenses remaining.
     *
     */
    public void setLeftLensChanged(Context context) {
        // The wear length is read before any writes. setLeftStartTimeDaysAgo skips all writes when
        // the days worn are already 0, so the explicit setLeftEndTime call is what guarantees the
        // end is refreshed. The count decrement is a no-op at zero.
        final int currentWearLengthDays = getLeftWearLengthInDays(context);

        setLeftStartTimeDaysAgo(0, context);
        setLeftEndTime(currentWearLengthDays, context);
        decreaseLeftNumberOfLensesRemaining(context);
    }

    /**
     * Same sequence as the left method: start reset to the last notification, end set to the wear
     * length after it, then the right count decremented if positive.
     */
    public void setRightLensChanged(Context context) {
        final int currentWearLengthDays = getRightWearLengthInDays(context);

        setRightStartTimeDaysAgo(0, context);
        setRightEndTime(currentWearLengthDays, context);
        decreaseRightNumberOfLensesRemaining(context);
    }

    public List<String> getPatientNameList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // The empty-string default makes Gson return null, so callers get null rather than an
        // empty list when nothing is stored. A malformed stored value makes fromJson throw
        // JsonSyntaxException.
        String json = prefs.getString(PATIENT_NAME_LIST, "");

        Gson gson = new GsonBuilder().create();
        Type itemsType = new TypeToken<List<String>>() {}.getType();
        List<String> patientNameList = gson.fromJson(json, itemsType);
        return patientNameList;
    }

    public List<String> getPatientIdList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // Same decoding as the name list, with the same null result when the key is absent.
        String json = prefs.getString(PATIENT_ID_LIST, "");

        Gson gson = new GsonBuilder().create();
        Type itemsType = new TypeToken<List<String>>() {}.getType();
        List<String> patientIdList = gson.fromJson(json, itemsType);
        return patientIdList;
    }

    public String getPrimaryUserId(Context context) {
        // The read goes through LensPieChartHelper instead of this class's PRIMARY_USER_ID key,
        // which setPrimaryUserId writes.
        return LensPieChartHelper.getPrimaryUserId(context);
    }

    public void setPrimaryUserId(String primaryUserId, Context context) {
        // commit writes synchronously before returning; its boolean result is not checked here or
        // in the other setters.
        context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(PRIMARY_USER_ID, primaryUserId)
                .commit();
    }
}
