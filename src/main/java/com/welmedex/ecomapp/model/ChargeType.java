package com.welmedex.ecomapp.model;

/**
 * How a payment is made, with the number the back end uses for it (a payment's PaymentType) and
 * its display name. Unknown is 0; every real type is positive.
 */
public enum ChargeType {
    /**
     * These numbers are the back end's PaymentType. Keep each constant's number when adding or
     * reordering.
     */
    Unknown(0, "Unknown"),
    Visa(1, "Visa"),
    MasterCard(2, "MasterCard"),
    AmericanExpress(3, "American Express"),
    Discover(4, "Discover"),
    PayPal(5, "PayPal"),
    AndroidPay(6, "Android Pay"),
    Insurance(7, "Insurance"),
    Venmo(8, "Venmo"),
    GooglePay(9, "Google Pay"),
    Afterpay(10, "Afterpay");

    private final int asInt;
    private final String asString;

    ChargeType(int asInt, String asString) {
        this.asInt = asInt;
        this.asString = asString;
    }

    public int getAsInt() {
        return asInt;
    }

    public String getAsString() {
        return asString;
    }

    /** The type with this number; Unknown for a number no type has. */
    public static ChargeType getFromInt(int value) {
        // Unknown also covers 0 itself.
        for (ChargeType type : values()) {
            if (type.asInt == value) {
                return type;
            }
        }
        return Unknown;
    }

    /**
     * toString gives the display name, so concatenation shows "American Express"; name() still
     * gives the constant's name.
     */
    @Override
    public String toString() {
        return asString;
    }
}
