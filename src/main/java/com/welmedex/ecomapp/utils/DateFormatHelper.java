/*
 * Converts between wrapped date strings of the form "/Date(millis-0600)/", Calendar and Date
 * values, and display text. The build methods wrap epoch millis with a fixed offset suffix.
 * parseDateFromEpoch, getDate and isDateValid reverse this by stripping the wrapper and keeping
 * only the text before the first '-'. The other helpers normalize month and year input and measure
 * gaps between times. All formatting uses Locale.US.
 */
package com.welmedex.ecomapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.welmedex.ecomapp.model.DayMonthYear;

public class DateFormatHelper {

    /**
     * The patterns the screens show dates in.
     */
    public enum DateFormatString {
        DAY_MONTH_YEAR_WITH_SLASHES("MM/dd/yyyy"),
        DAY_MONTH_NO_SLASHES("MMM d"),
        DAY_MONTH_YEAR_NO_SLASHES("MMM d, yyyy"),
        DAY_OF_WEEK_NAME_MONTH_ABBREV_DAY_YEAR("EEEE, MMM d, yyyy");

        public final String pattern;

        DateFormatString(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * Appended to every built string regardless of the device zone; parsing drops it, since only
     * the part before '-' is kept.
     */
    private static final String DEFAULT_TIME_ZONE = "-0600";

    private static final String START_DATE_WRAPPER = "/Date(";
    private static final String END_DATE_WRAPPER = ")/";

    public static final String MONTH_DAY_YEAR_FORMAT = "MMM d, yyyy";
    public static final String MONTH_DAY_YEAR_NUMBERS_FORMAT = "MM/dd/yy";

    public static final String MONTH_YEAR_FORMAT = "MMM, yyyy";

    /**
     * Returns a two-digit month. For example "3" and "03" both give "03", while null, "13" or " 3"
     * fall back to "01".
     */
    public static String getMonthFormattedString(String month) {
        if (month == null) {
            return "01";
        } else if (month.equals("1") || month.equals("01")) {
            return "01";
        } else if (month.equals("2") || month.equals("02")) {
            return "02";
        } else if (month.equals("3") || month.equals("03")) {
            return "03";
        } else if (month.equals("4") || month.equals("04")) {
            return "04";
        } else if (month.equals("5") || month.equals("05")) {
            return "05";
        } else if (month.equals("6") || month.equals("06")) {
            return "06";
        } else if (month.equals("7") || month.equals("07")) {
            return "07";
        } else if (month.equals("8") || month.equals("08")) {
            return "08";
        } else if (month.equals("9") || month.equals("09")) {
            return "09";
        } else if (month.equals("10")) {
            return "10";
        } else if (month.equals("11")) {
            return "11";
        } else if (month.equals("12")) {
            return "12";
        } else {
            return "01"; //failsafe
        }
    }

    /**
     * Takes month as 1 to 12 and shifts it to Calendar's 0-based month. The Calendar is not
     * cleared, so the current time of day stays in the millis.
     */
    public static String buildEpochDateString(int month, int day, int year) {
        Calendar date = Calendar.getInstance();
        date.set(year, month - 1, day);
        String epoch = Long.toString(date.getTime().getTime()) + DEFAULT_TIME_ZONE;
        String dateReturnString = START_DATE_WRAPPER + epoch + END_DATE_WRAPPER;
        return dateReturnString;
    }

    /**
     * Only a string that splits into exactly two parts on '/' is converted; other shapes return
     * null. The month number goes to Calendar without subtracting 1, so "05/2024" gives June 1,
     * 2024. If parsing fails, month and year stay 0 and a string is still built from them.
     */
    public static String buildEpochExpirationString(String dateString) {
        String dateReturnString = null;
        int month = 0;
        int year = 0;

        String[] temp = dateString.split("/");

        if (temp.length == 2) {
            try {
                month = Integer.parseInt(temp[0]);
                year = Integer.parseInt(temp[1]);
            } catch (Exception e) {

            }
            Calendar date = Calendar.getInstance();
            date.set(year, month, 1);
            String epoch = Long.toString(date.getTime().getTime()) + DEFAULT_TIME_ZONE;
            dateReturnString = START_DATE_WRAPPER + epoch + END_DATE_WRAPPER;
        }

        return dateReturnString;
    }

    public static String parseDateFromEpoch(String dateString, String formatString) {
        final String formattedDate;
        if (dateString == null) {
            return null;
        }

        // Example: "/Date(1500000000000-0600)/" loses its 6-character prefix and 2-character
        // suffix, leaving "1500000000000-0600", and the split keeps "1500000000000".
        final String[] temp = dateString.substring(START_DATE_WRAPPER.length(), dateString.length()
                - END_DATE_WRAPPER.length()).split("-");

        final SimpleDateFormat formatter = new SimpleDateFormat(formatString, Locale.US);
        formattedDate = formatter.format(new Date(Long.valueOf(temp[0])));

        return formattedDate;
    }

    /**
     * Unwraps the same way as parseDateFromEpoch but has no null check, so dateString must be a
     * non-null wrapped value.
     */
    public static Date getDate(String dateString) {
        final String[] temp = dateString.substring(START_DATE_WRAPPER.length(), dateString.length()
                - END_DATE_WRAPPER.length()).split("-");
        return new Date(Long.valueOf(temp[0]));
    }

    /**
     * Month is 1-12; a day past the month's end rolls into the next month, so a date moved on by
     * a number of days still formats as a real day.
     */
    public static String getFormattedDateFromDayMonthYear(DayMonthYear date, DateFormatString format) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the hour, minute, second and millisecond, so the result does not depend
        // on when it is called.
        calendar.clear();
        calendar.set(date.year, date.month - 1, date.day);
        return new SimpleDateFormat(format.pattern, Locale.US).format(calendar.getTime());
    }

    /**
     * Whole days from the second time to the first (both in millis); positive when the first is
     * later.
     */
    public static int getDaysBetween(long firstMillis, long secondMillis) {
        // Truncates toward zero: a gap of 36 hours gives 1 and one of -36 hours gives -1.
        return (int) TimeUnit.MILLISECONDS.toDays(firstMillis - secondMillis);
    }

    public static boolean isDateValid(String dateString) {
        // Null or empty input is invalid, and so are negative millis such as
        // "/Date(-86400000-0600)/". The parsers split on '-' and would read an empty first part.
        return !StringUtils.isEmpty(dateString) && dateString.replace(START_DATE_WRAPPER, "").charAt(0) != '-';
    }

    /**
     * Matches exact, case-sensitive English abbreviations; any other text, including "jan" or
     * "January", gives 1.
     */
    public static int convertMonthTextToDigit(String month) {
        int monthDigit = 1;
        if (!month.equals("Jan")) { //default is Jan
            if (month.equals("Feb")) {
                monthDigit = 2;
            } else if (month.equals("Mar")) {
                monthDigit = 3;
            } else if (month.equals("Apr")) {
                monthDigit = 4;
            } else if (month.equals("May")) {
                monthDigit = 5;
            } else if (month.equals("Jun")) {
                monthDigit = 6;
            } else if (month.equals("Jul")) {
                monthDigit = 7;
            } else if (month.equals("Aug")) {
                monthDigit = 8;
            } else if (month.equals("Sep")) {
                monthDigit = 9;
            } else if (month.equals("Oct")) {
                monthDigit = 10;
            } else if (month.equals("Nov")) {
                monthDigit = 11;
            } else if (month.equals("Dec")) {
                monthDigit = 12;
            }
        }
        return monthDigit;
    }

    /**
     * Measures from date1 to date2, so a later date2 gives a positive result; TimeUnit.convert
     * truncates toward zero.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    /**
     * Holds one entry per year from the current year through 2098; in 2024 that is 75 values, 2024
     * to 2098.
     */
    public static Integer[] getYearsArray() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int totalYears = 2099 - thisYear;
        Integer[] years = new Integer[totalYears];
        for (int i = 0; i < totalYears; i++) {
            years[i] = thisYear + i;
        }
        return years;
    }

    /**
     * Values above 999 pass through unchanged, values from 100 to 999 and negatives throw, and 0
     * to 99 join the current century. In 2024, 7 gives 2007 and 31 gives 2031.
     */
    public static int convertToFourDigitYear(int twoDigitYear) {
        if (twoDigitYear > 999) {
            return twoDigitYear;
        }

        if (twoDigitYear < 0 || twoDigitYear > 99) {
            throw new IllegalArgumentException("Invalid two-digit year.");
        }

        int currentCentury = Calendar.getInstance().get(Calendar.YEAR) / 100 * 100;
        return twoDigitYear + currentCentury;
    }
}
