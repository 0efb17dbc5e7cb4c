package com.welmedex.ecomapp.constants;

/**
 * Which eye a lens, parameter or question applies to; BOTH covers the combined two-eye case. The
 * int form is what travels in Bundles and JSON under "EyePosition" (-1 there means none).
 */
public enum EyePosition {
    BOTH,
    LEFT,
    RIGHT;

    /**
     * The int is the ordinal, so reordering the constants changes what stored Bundles and JSON
     * mean.
     */
    public int getAsInt() {
        return ordinal();
    }

    /** The eye's name as words show it: "Both", "Left", "Right". */
    public String getAsString() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }

    public static EyePosition getFromInt(int value) {
        // Only 0 to 2 are accepted. -1 or 3 throw ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
