/*
 * Tracks how long each contact lens, left and right, has been worn, keeping start and end times,
 * wear lengths, lens counts and alert flags in one private SharedPreferences file. An instance
 * loads those values when built. Its private methods turn a click into new start and end times,
 * save them, and map elapsed time onto a pie sweep angle and a days-remaining label. The static
 * methods work on the file directly: they schedule or clear an end time relative to the latest
 * daily notification moment, broadcast intents that start or stop the checks, work out which
 * lenses have expired, and show a dialog offering to track a new lens. The static flags mEnabled
 * and mHasBeenUsed are written by instance code, so shouldAlert and alert see the values held by
 * the last instance that loaded or was clicked, and both are false before that.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.LensGaugeSettingsUpdatedEvent;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.view.LensPieChartLayer;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class LensPieChartHelper {
    private static final String KEY_LEFT_NOTIFICATION_TIME_LONG = "LEFT_NOTIFICATION_TIME";
    private static final String KEY_RIGHT_NOTIFICATION_TIME_LONG = "RIGHT_NOTIFICATION_TIME";
    /**
     * Sentinel stored in place of an end time to mean the eye is not being tracked; getSavedTime
     * also returns it when the key is absent.
     */
    private static final long ERROR_OR_NULL = -1L;

    /******** Shared Preference Constants *********/
    public static final String SHARED_PREFS = "com.welmedex.1800Contacts_preferences";
    public static final String RIGHT_START_KEY = "RIGHT_START_KEY";
    public static final String LEFT_START_KEY = "LEFT_START_KEY";
    public static final String RIGHT_END_KEY = "RIGHT_END_KEY";
    public static final String LEFT_END_KEY = "LEFT_END_KEY";
    public static final String RIGHT_NUMBER_OF_LENSES_REMAINING_KEY = "RIGHT_NUMBER_OF_LENSES_REMAINING";
    public static final String LEFT_NUMBER_OF_LENSES_REMAINING_KEY = "LEFT_NUMBER_OF_LENSES_REMAINING";
    public static final String PRIMARY_USER_ID = "PRIMARY_USER_ID";
    public static final String LEFT_NOTIFICATION_SHOWN = "LEFT_NOTIFICATION_SHOWN";
    public static final String RIGHT_NOTIFICATION_SHOWN = "RIGHT_NOTIFICATION_SHOWN";
    /**
     * Durations in milliseconds; ONE_DAY is 86,400,000, which fits in an int, so the int products
     * do not overflow before being widened to long.
     */
    public static final long ONE_MINUTE = 1000 * 60;
    public static final long TWO_MINUTES = 2 * ONE_MINUTE;
    public static final String NOTIFICATION_TIME_HOUR_OF_DAY = "NOTIFICATION_TIME_HOUR_OF_DAY";
    public static final String NOTIFICATION_TIME_MINUTE = "NOTIFICATION_TIME_MINUTE";
    public static final String CHANGE_LENS_REMINDERS = "CHANGE_LENS_REMINDERS";
    public static final String WEAR_LENGTH_LEFT_KEY = "WEAR_LENGTH_LEFT_KEY";
    public static final String WEAR_LENGTH_RIGHT_KEY = "WEAR_LENGTH_RIGHT_KEY";
    public static final String ENABLED_KEY = "ENABLED_KEY";
    private static final String SELECTED_BUTTON_KEY = "SELECTED_BUTTON_KEY";
    public static final String BEEN_USED_KEY = "BEEN_USED_KEY";
    public static final String SELECTED_DELTA_KEY = "SELECTED_DELTA_KEY";
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;
    public static final long TWO_WEEKS = 14 * ONE_DAY;
    public static final long ONE_WEEK = 7 * ONE_DAY;
    public static final long ONE_MONTH = 30 * ONE_DAY;

    private boolean isLongPress;
    private Timer timer;
    private boolean mLeftNotificationShown;
    /**
     * Wear lengths in days, shared by every instance and overwritten each time an instance loads
     * its preferences.
     */
    public static int wearLengthLeft;
    public static int wearLengthRight;
    private static boolean mEnabled;
    private Drawable mSegmentedSelectedBackground;
    private static boolean mHasBeenUsed;
    private Long mLeftStart;
    private Long mRightStart;
    private Long mLeftEnd;
    private Long mRightEnd;
    private Long mCurrTime;
    private SharedPreferences.Editor mPrefsEditor;
    private SharedPreferences mSettings;
    private boolean mRightNotificationShown;

    public LensPieChartHelper(Activity activity) {
        loadPrefs(activity);
    }

    /**
     * Wear lengths are resolved in order of precedence: the explicit per-eye keys, then a stored
     * delta in milliseconds converted to days, then 0. The legacy migration at the end can still
     * override all of these.
     */
    private void loadPrefs(Activity activity) {
        long currentTime = System.currentTimeMillis();
        getPreviousNotificationTime();

        mSettings = activity.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        mPrefsEditor = mSettings.edit();

        // If only one of the two keys exists, the other eye still reads it with a default of 0.
        if (mSettings.contains(WEAR_LENGTH_LEFT_KEY) || mSettings.contains(WEAR_LENGTH_RIGHT_KEY)) {
            wearLengthLeft = mSettings.getInt(WEAR_LENGTH_LEFT_KEY, 0);
            wearLengthRight = mSettings.getInt(WEAR_LENGTH_RIGHT_KEY, 0);
        } else if (mSettings.contains(SELECTED_DELTA_KEY)) {
            long selectedDelta = mSettings.getLong(SELECTED_DELTA_KEY, LensPieChartHelper.ONE_WEEK);
            try {
                // The long division truncates to whole days, so ONE_WEEK gives 7; intValueExact
                // throws if the day count is outside the int range, and the catch then falls back
                // to 0.
                wearLengthLeft = new BigDecimal(selectedDelta / ONE_DAY).intValueExact();
                wearLengthRight = new BigDecimal(selectedDelta / ONE_DAY).intValueExact();
            } catch (ArithmeticException ex) {
                wearLengthLeft = 0;
                wearLengthRight = 0;
            }
        } else {
            wearLengthLeft = 0;
            wearLengthRight = 0;
        }
        mLeftStart = mSettings.getLong(LEFT_START_KEY, currentTime);
        mRightStart = mSettings.getLong(RIGHT_START_KEY, currentTime);
        // The default end is now plus the wear length, for example 14 days gives now +
        // 1,209,600,000 ms; the int times long product is computed in long.
        mLeftEnd = mSettings.getLong(LEFT_END_KEY, currentTime + wearLengthLeft * ONE_DAY);
        mRightEnd = mSettings.getLong(RIGHT_END_KEY, currentTime + wearLengthRight * ONE_DAY);
        mLeftNotificationShown = mSettings.getBoolean(LEFT_NOTIFICATION_SHOWN, false);
        mRightNotificationShown = mSettings.getBoolean(RIGHT_NOTIFICATION_SHOWN, false);
        mEnabled = mSettings.getBoolean(ENABLED_KEY, false);
        mHasBeenUsed = mSettings.getBoolean(BEEN_USED_KEY, false);
        // Runs last so that a stored legacy button index wins over the wear lengths read above.
        migrateWearLengthFromOldVersion(mPrefsEditor);
    }

    //User used a version of the app before wearLength key/values were implemented
    //1 week, 2 weeks, 1 month --> selectedButton 1, 2, 3 --> hasSettingsStored
    private void migrateWearLengthFromOldVersion(SharedPreferences.Editor editor) {
        // An index of 0 means no legacy value is stored. A nonzero index other than 1, 2 or 3
        // keeps the wear lengths already loaded, but they are still written and the legacy key is
        // still removed.
        int selectedDurationIndex = mSettings.getInt(SELECTED_BUTTON_KEY, 0);
        if (selectedDurationIndex != 0) {
            if (selectedDurationIndex == 1) {
                wearLengthLeft = 7;
                wearLengthRight = 7;
            } else if (selectedDurationIndex == 2) {
                wearLengthLeft = 14;
                wearLengthRight = 14;
            } else if (selectedDurationIndex == 3) {
                wearLengthLeft = 30;
                wearLengthRight = 30;
            }

            editor.putInt(WEAR_LENGTH_LEFT_KEY, wearLengthLeft);
            editor.putInt(WEAR_LENGTH_RIGHT_KEY, wearLengthRight);
            editor.remove(SELECTED_BUTTON_KEY);
            // commit writes synchronously, so the migrated values are on disk before the
            // constructor returns.
            editor.commit();
        }
    }

    /**
     * Before the stored end times are overwritten, a side whose saved end has already passed and
     * differs from the new in-memory end counts as a finished lens, and its remaining count is
     * decremented. This happens only when both the end key and the count key exist.
     */
    private void savePrefs(Activity activity) {
        mSettings = activity.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        mPrefsEditor = mSettings.edit();
        long currentTime = (new Date()).getTime();
        long rightend;

        if (mSettings.contains(RIGHT_END_KEY) && mSettings.contains(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            rightend = mSettings.getLong(RIGHT_END_KEY, 0);
            if (rightend < currentTime) {
                // mRightEnd is a Long compared with a primitive long, so it is unboxed and
                // compared by value, not by reference.
                if (mRightEnd != rightend) {
                    decreaseRightNumberOfLensesRemaining(activity);
                }
            }
        }

        long leftend;
        if (mSettings.contains(LEFT_END_KEY) && mSettings.contains(LEFT_NUMBER_OF_LENSES_REMAINING_KEY)) {

            leftend = mSettings.getLong(LEFT_END_KEY, 0);
            if (leftend < currentTime) {
                if (mLeftEnd != leftend) {
                    decreaseLeftNumberOfLensesRemaining(activity);
                }
            }
        }

        mPrefsEditor.putLong(LEFT_START_KEY, mLeftStart);
        mPrefsEditor.putLong(RIGHT_START_KEY, mRightStart);
        mPrefsEditor.putLong(LEFT_END_KEY, mLeftEnd);
        mPrefsEditor.putLong(RIGHT_END_KEY, mRightEnd);
        mPrefsEditor.putInt(WEAR_LENGTH_LEFT_KEY, wearLengthLeft);
        mPrefsEditor.putInt(WEAR_LENGTH_RIGHT_KEY, wearLengthRight);
        mPrefsEditor.putBoolean(ENABLED_KEY, mEnabled);
        mPrefsEditor.putBoolean(BEEN_USED_KEY, mHasBeenUsed);
        // Both shown flags are cleared so that an expiry alert can appear again for the new wear
        // period.
        mPrefsEditor.putBoolean(RIGHT_NOTIFICATION_SHOWN, false);
        mPrefsEditor.putBoolean(LEFT_NOTIFICATION_SHOWN, false);
        mPrefsEditor.commit();
    }

    /**
     * Starts tracking from the most recent daily notification moment rather than the current
     * instant; millis and stopTime are the left and right durations in milliseconds.
     */
    private void handleClick(Activity activity, long millis, long stopTime, boolean isLeft, boolean isRight) {
        mEnabled = true;
        long currentTime = getPreviousNotificationTime();
        setStartAndEndTimes(currentTime, millis, stopTime, isLeft, isRight);
        savePrefs(activity);
    }

    /**
     * A side whose flag is false keeps its previous start and end.
     */
    private void setStartAndEndTimes(long startTime, long leftDuration, long rightDuration, boolean isLeft, boolean isRight) {
        if (isLeft) {
            mLeftStart = startTime;
            mLeftEnd = startTime + leftDuration;
        }
        if (isRight) {
            mRightStart = startTime;
            mRightEnd = startTime + rightDuration;
        }
    }

    /**
     * The sweep is -1 when tracking is disabled or savedTime is the sentinel, 0 for any other
     * negative time, and otherwise proportional. For example, with start at 0 and end at 7 days, a
     * savedTime of 3.5 days maps to 180 degrees. Times past the end give angles above 360.
     */
    private void updateLens(long savedTime, LensPieChartLayer lens, long start, long end, TextView textView, int wearLength) {
        float sweepAngle = -1;

        if (mEnabled) {
            if (savedTime < 0) {
                sweepAngle = 0;
            } else {
                sweepAngle = (float) mapTimeToAngle(savedTime, start, end, 0, 360);
            }

            // Must follow the negative check, because the sentinel -1 is also negative and would
            // otherwise be left at 0.
            if (savedTime == ERROR_OR_NULL) {
                sweepAngle = -1;
            }

            lens.setSweepAngle(sweepAngle);
        } else {
            lens.setSweepAngle(sweepAngle);
        }

        // Fractional days are rounded up, so 2.1 days shows 3 and -1.5 days shows -1. The value is
        // floored at -99 and forced to 0 when tracking is disabled.
        double daysLeft = (end - savedTime) / 86400000.0; // 1000 * 60 * 60 * 24 = 1 day
        updateDaysRemaining(textView, mEnabled ? Math.max((int) Math.ceil(daysLeft), -99) : 0, wearLength);
        lens.invalidate();
    }

    private void updateDaysRemaining(TextView daysRemainingTextView, int daysUntilExpired, int wearLength) {
        // A wear length of zero or less means no period is configured, so a placeholder is shown
        // instead of a count.
        if (!mEnabled || wearLength <= 0) {
            daysRemainingTextView.setText("--");
            daysRemainingTextView.setTextColor(Color.WHITE);
        } else {
            daysRemainingTextView.setText(Integer.toString(daysUntilExpired));
            // A negative count means the lens is overdue and is shown in red.
            daysRemainingTextView.setTextColor(daysUntilExpired < 0 ? Color.RED : Color.WHITE);
        }
    }

    /**
     * Saves the end time for the given eye position in the shared preferences.
     * If the duration passed in is -1, the saved end time is cleared and the notification checks are stopped.
     *
     * @param context the desired Context for you the write to a file
     * @param eye     the eyePosition we are dealing with
     * @param numDays the duration in milliseconds, added to the previous notification time
     */
    public static void setNotificationTime(Context context, EyePosition eye, long numDays) {
        // The end time is the latest notification moment plus the duration. For example, with a
        // 21:00 setting and the current time at 20:00, the base is yesterday at 21:00.
        boolean isError = numDays == ERROR_OR_NULL;
        String key = (eye == EyePosition.LEFT) ? LEFT_END_KEY : RIGHT_END_KEY;
        long scheduledNotificationDate = isError ? ERROR_OR_NULL : getPreviousNotificationTime() + numDays;
        saveToLensGaugeSharedPref(context, key, scheduledNotificationDate);

        if (!isError) {
            startNotificationChecks(context); //turn on the receiver
        } else {
            stopNotificationChecks(context); //turn off the receiver
        }
    }


    /**
     * Reads the long field key from the shared preferences. Returns the
     * notification time for the option requested. If its not there, ERROR_OR_NULL is used as the default value.
     *
     * @param context
     * @param key the unique key in the shared preferences (eyePos)
     * @return the date in digits for the option
     */
    private static long getSavedTime(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getLong(key, ERROR_OR_NULL);
    }

    /**
     * Opens the shared preferences and edits them to contain the given parameters.
     *
     * @param context the context to open the file with.
     * @param key     the unique key to identify the data at that option.
     * @param value   the long to save to the file at the given option.
     */
    private static void saveToLensGaugeSharedPref(Context context, String key, long value) {
        final SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Checks to see if either or both of the lenses (left and right) have expired.
     *
     * @param context the requested Context
     * @return 0 if neither lens has expired, 1 if the left lens has expired, 2 if the right lens has expired, and 3 if both have expired.
     */
    public static int lensExpired(Context context) {
        // Expiry is judged against the latest notification moment, not the current instant. So a
        // lens ending today at 21:00 counts as expired only once today's 21:00 has passed.
        long curr_date = getPreviousNotificationTime();
        long left_send_date = getSavedTime(context, LEFT_END_KEY);
        long right_send_date = getSavedTime(context, RIGHT_END_KEY);

        int result = 0;
        int isLeftExpired = (left_send_date != ERROR_OR_NULL && curr_date >= left_send_date) ? 1 : 0;
        int isRightExpired = (right_send_date != ERROR_OR_NULL && curr_date >= right_send_date) ? 1 : 0;
        // Bit 0 is the left eye and bit 1 the right; for example, only the right expired gives (1
        // << 1) | 0 = 2, and both give 3.
        result = (isRightExpired << 1) | isLeftExpired;

        return result;
    }

    public static void startNotificationChecks(Context context) {
        // start the daily receiver (the left lens could expire today and the right lens on another day)
        Intent intent = new Intent("com.google.apps.android.catalog.intent.action.NOTIFICATION_START_ALARM");
        context.sendBroadcast(intent);
    }

    private static void stopNotificationChecks(Context context) {
        // stop the daily receiver, i.e., they are not tracking lenses
        Intent intent = new Intent("com.google.apps.android.catalog.intent.action.NOTIFICATION_STOP_ALARM");
        context.sendBroadcast(intent);
    }

    /**
     * Returns 0 unless tracking has both been used and been enabled, going by the static flags
     * loaded by an instance.
     */
    public static int shouldAlert(Context context) {
        return (mHasBeenUsed && mEnabled) ? lensExpired(context) : 0;
    }

    /**
     * Shows a dialog if at least one (and possibly two) lens has expired.
     * In order to show a notification, lens_expired must be greater than 0  meaning that the
     * date the lens expired on is less than or equal to the current date. In that case, we create
     * the desired notification to the user with the correct specifications.
     *
     * @param context the requested context
     */
    public static void alert(final Context context) {
        // The shown flags are written as soon as the case is chosen, before the user picks a
        // button, so snoozing leaves them set.
        int lens_expired = shouldAlert(context);

        if (lens_expired == 0) {
            return;
        }

        String message;
        String description;
        final EyePosition eye;

        // One lens has expired, specify which one.
        if (lens_expired == 1) {
            message = context.getString(R.string.time_to_change_your_lens);
            description = context.getString(R.string.change_left_lens);
            eye = EyePosition.LEFT;
            saveToLensGaugeSharedPref(context, LEFT_NOTIFICATION_SHOWN, true);
        } else if (lens_expired == 2) {
            message = context.getString(R.string.time_to_change_your_lens);
            description = context.getString(R.string.change_right_lens);
            eye = EyePosition.RIGHT;
            saveToLensGaugeSharedPref(context, RIGHT_NOTIFICATION_SHOWN, true);
        } else {
            message = context.getString(R.string.time_to_change_your_lenses);
            description = context.getString(R.string.reset_lens_gauge);
            eye = EyePosition.BOTH;
            saveToLensGaugeSharedPref(context, LEFT_NOTIFICATION_SHOWN, true);
            saveToLensGaugeSharedPref(context, RIGHT_NOTIFICATION_SHOWN, true);
        }

        // set up a dialog as the notification
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(message)
                .setMessage(description)
                .setCancelable(true)

                //On positive click, it tracks a new lens for the expired eye position(s):
                //decreases the lens count, resets the start time and posts an update event
                .setPositiveButton(context.getString(R.string.track_new_lens), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // eye is final so the anonymous listener can capture it; for BOTH, both
                        // branches run.
                        LensGaugeSettings settings = LensGaugeSettings.getInstance();
                        if (eye == EyePosition.LEFT || eye == EyePosition.BOTH) {
                            settings.decreaseLeftNumberOfLensesRemaining(context);
                            settings.setLeftStartTimeDaysAgo(0, context);
                        }

                        if (eye == EyePosition.RIGHT || eye == EyePosition.BOTH) {
                            settings.decreaseRightNumberOfLensesRemaining(context);
                            settings.setRightStartTimeDaysAgo(0, context);
                        }

                        // Posted after both sides are updated, so listeners see the new counts and
                        // start times together.
                        App.busAnyThread.post(new LensGaugeSettingsUpdatedEvent());
                    }
                })
                .setNegativeButton(context.getString(R.string.snooze), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing
                    }
                });

        //Create dialog and show it
        AlertDialog notif = builder.create();
        notif.setCanceledOnTouchOutside(true);
        notif.show();
    }

    public static boolean getLeftNotificationShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(LEFT_NOTIFICATION_SHOWN, false);
    }

    public static boolean getRightNotificationShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(RIGHT_NOTIFICATION_SHOWN, false);
    }

    /**
     * Boolean counterpart of the long overload above; commit blocks until the value is written.
     */
    public static void saveToLensGaugeSharedPref(Context context, String key, boolean isShown) {
        final SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, isShown);
        editor.commit();
    }

    /**
     * Returns the most recent occurrence of the daily notification time, at or before now, in the
     * default time zone; the default is 21:00. With a 21:00 setting, 20:30 rolls back to yesterday
     * at 21:00, while 22:10 or exactly 21:00 gives today at 21:00. It reads through App.context,
     * so it needs no caller context.
     */
    private static long getPreviousNotificationTime() {
        SharedPreferences prefs = App.context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int notificationTimeHour = prefs.getInt(NOTIFICATION_TIME_HOUR_OF_DAY, 21);
        int notificationTimeMinute = prefs.getInt(NOTIFICATION_TIME_MINUTE, 0);

        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.HOUR_OF_DAY) < notificationTimeHour || (c.get(Calendar.HOUR_OF_DAY) == notificationTimeHour && c.get(Calendar.MINUTE) < notificationTimeMinute)) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }

        c.set(Calendar.HOUR_OF_DAY, notificationTimeHour);
        c.set(Calendar.MINUTE, notificationTimeMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long time = c.getTimeInMillis();
        return time;
    }

    //Convert the logged in user to the primary user if it wasn't already.
    public static String getPrimaryUserId(Context context) {
        // With a single patient, that patient is chosen; otherwise the first patient whose first
        // and last names match the customer's, ignoring case. An id is stored only if none is
        // stored yet and it is not blank, so the first stored id is returned from then on.
        // Otherwise the computed id is returned, which may be null.
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        String userId = null;

        if (App.customer != null && App.customer.patients != null && !App.customer.patients.isEmpty()) {
            if (App.customer.patients.size() == 1) {
                userId = App.customer.patients.get(0).patientId;
            } else {
                String firstName = App.customer.firstName;
                String lastName = App.customer.lastName;

                for (Patient patient : App.customer.patients) {
                    if (patient.firstName.equalsIgnoreCase(firstName) && patient.lastName.equalsIgnoreCase(lastName)) {
                        userId = patient.patientId;
                        break;
                    }
                }
            }

            if (!prefs.contains(PRIMARY_USER_ID) && StringUtils.isNotBlank(userId)) {
                prefs.edit().putString(PRIMARY_USER_ID, userId).apply();
            }
        }

        return prefs.getString(PRIMARY_USER_ID, userId);
    }


    public static void increaseRightLensCount(Context context, int size) {

        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // Does nothing until a count has been stored, so counts only change once count tracking
        // has started.
        if (!prefs.contains(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            return;
        }

        int lensCount = prefs.getInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, 0);
        lensCount += size;
        // apply writes asynchronously, unlike the commit used for the end times.
        prefs.edit().putInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, lensCount).apply();
    }

    public static void increaseLeftLensCount(Context context, int size) {

        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        if (!prefs.contains(LEFT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            return;
        }

        int lensCount = prefs.getInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, 0);
        lensCount += size;
        prefs.edit().putInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, lensCount).apply();
    }

    /**
     * Returns true when no count is stored, since there is nothing to track. Returns false,
     * leaving the value unchanged, when the count is already zero or below. Otherwise it stores
     * the count minus one and returns true.
     */
    public static boolean decreaseRightNumberOfLensesRemaining(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        if (!prefs.contains(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            return true;
        }

        int lensesLeftForRight = prefs.getInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, 0);

        if (lensesLeftForRight <= 0) {
            return false;
        }
        lensesLeftForRight = lensesLeftForRight - 1;
        prefs.edit().putInt(RIGHT_NUMBER_OF_LENSES_REMAINING_KEY, lensesLeftForRight).apply();

        return true;
    }

    /**
     * Same rules as the right-eye version, applied to the left count.
     */
    public static boolean decreaseLeftNumberOfLensesRemaining(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        if (!prefs.contains(LEFT_NUMBER_OF_LENSES_REMAINING_KEY)) {
            return true;
        }

        int lensesLeftForLeft = prefs.getInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, 0);

        if (lensesLeftForLeft <= 0) {
            return false;
        }
        lensesLeftForLeft = lensesLeftForLeft - 1;
        prefs.edit().putInt(LEFT_NUMBER_OF_LENSES_REMAINING_KEY, lensesLeftForLeft).apply();

        return true;
    }

    /**
     * Linearly maps savedSelectedTime from the range [from, to] onto [a, b]. The division is done
     * in double, so equal from and to give an infinite angle, or NaN when savedSelectedTime also
     * equals from, rather than throwing.
     */
    private double mapTimeToAngle(long savedSelectedTime, long from, long to, float a, float b) {
        // ((b - a)(n - x))/(y - x)
        double mappedValue = ((double) (b - a) * (savedSelectedTime - from)) / (to - from) + a;
        return mappedValue;
    }
}
