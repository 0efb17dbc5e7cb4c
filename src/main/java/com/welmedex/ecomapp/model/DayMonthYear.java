package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A calendar date with a 1-based month, as the back end sends reorder and birth dates.
 */
public class DayMonthYear implements Parcelable, Serializable {

    @SerializedName("Day")
    public int day;
    @SerializedName("Month")
    public int month;
    @SerializedName("Year")
    public int year;

    public DayMonthYear() {
    }

    public DayMonthYear(Calendar calendar) {
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar counts months from 0, so March comes back as 2 and is stored as 3.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
    }

    /**
     * Reads in the order writeToParcel writes: day, month, year.
     */
    protected DayMonthYear(Parcel in) {
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
    }

    /** Midnight of this date in the device's time zone; a day past the month's end rolls over. */
    public long getTimeInMillis() {
        return toCalendar(year, month, day).getTimeInMillis();
    }

    /**
     * Days from this date to the given one (1-based month); negative when the given date is
     * earlier. From 3/30/2024 to 4/2/2024 is 3.
     */
    public int daysDifference(int year, int month, int day) {
        long millis = toCalendar(year, month, day).getTimeInMillis() - getTimeInMillis();
        // Rounds rather than truncates, so a 23- or 25-hour day at a daylight-saving change still
        // counts as one. Three days across the spring change are 71 hours, or 2.96 days, which
        // rounds to 3.
        return (int) Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Without clear(), the current time of day and milliseconds would stay in the result.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /** The date as "MM/dd/yyyy". */
    @Override
    public String toString() {
        return String.format(Locale.US, "%02d/%02d/%04d", month, day, year);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeInt(day);
        dest.writeInt(month);
        dest.writeInt(year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DayMonthYear> CREATOR = new Creator<DayMonthYear>() {
        @Override
        public DayMonthYear createFromParcel(Parcel in) {
            return new DayMonthYear(in);
        }

        @Override
        public DayMonthYear[] newArray(int size) {
            return new DayMonthYear[size];
        }
    };
}
