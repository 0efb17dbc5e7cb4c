package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * How long one box of a brand lasts, as a count of units ("Day", "Week", "Month" or "Year").
 */
public class Duration {

    @SerializedName("Value")
    public int value;
    @SerializedName("Unit")
    public String unit;

    /**
     * The days one box lasts, months taken as 30 days and years as 365: 3 "Month" gives 90.
     */
    public int getDurationInDaysPerQuantity() {
        if (unit == null) {
            return value;
        }
        // Case is ignored. A null or unknown unit, "Day" included, counts the value as days, and 2
        // "Week" gives 14.
        switch (unit.toLowerCase()) {
            case "week":
                return value * 7;
            case "month":
                return value * 30;
            case "year":
                return value * 365;
            default:
                return value;
        }
    }
}
