package com.welmedex.ecomapp.utils;

/**
 * Null-safe string checks and cuts used across the screens.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(CharSequence cs) {
        if (isEmpty(cs)) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Character.isWhitespace does not count the non-breaking space, so a string of those
            // is not blank.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /** True when every character is whitespace; null is false, empty is true. */
    public static boolean isWhitespace(CharSequence cs) {
        return cs != null && isBlank(cs);
    }

    /** True when non-empty and made of digits only. */
    public static boolean isNumeric(CharSequence cs) {
        if (isEmpty(cs)) {
            return false;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Signs and decimal points fail, so "-1" and "1.5" are false. Character.isDigit also
            // accepts non-ASCII digits.
            if (!Character.isDigit(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The part after the first separator; empty when the separator is absent. */
    public static String substringAfter(String str, String separator) {
        // Null stays null, and empty stays empty.
        if (isEmpty(str)) {
            return str;
        }
        // An empty separator matches at 0, so the whole string comes back.
        if (separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? "" : str.substring(pos + separator.length());
    }

    /** The part before the first separator; the whole string when the separator is absent. */
    public static String substringBefore(String str, String separator) {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        // An empty separator matches at 0, so nothing lies before it.
        if (separator.isEmpty()) {
            return "";
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? str : str.substring(0, pos);
    }

    /** Removes the last character (a trailing "\r\n" counts as one). */
    public static String chop(String str) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        // An empty or single-character string leaves nothing.
        if (len < 2) {
            return "";
        }
        // Example: "ab\r\n" and "ab\n" both give "ab".
        if (str.charAt(len - 1) == '\n' && str.charAt(len - 2) == '\r') {
            return str.substring(0, len - 2);
        }
        return str.substring(0, len - 1);
    }
}
