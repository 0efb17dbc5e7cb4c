package com.evdedex.mobile.android.ui.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.BrandingHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drawing and text helpers of the chat screens.
 */
public class UIHelper {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /**
     * An optional sign and at most one decimal part after a dot or comma: "-3,5" passes, "1.2.3"
     * does not.
     */
    private static final Pattern NUMERIC = Pattern.compile("^[-+]?\\d+([.,]\\d+)?$");
    /** 13 to 19 digits, possibly grouped by spaces or dashes. */
    private static final Pattern CARD = Pattern.compile("\\b\\d(?:[ -]?\\d){12,18}\\b");

    /** A rounded button background of one colour, a little lighter at the top. */
    public static Drawable getGradientBackground(int color) {
        // Each channel is raised by 30 and capped at 255, and alpha is kept. Example: 0xFF336699
        // becomes 0xFF5184B7 at the top.
        int lighter = Color.argb(Color.alpha(color), Math.min(255, Color.red(color) + 30),
                Math.min(255, Color.green(color) + 30), Math.min(255, Color.blue(color) + 30));
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{lighter, color});
        // The radius is 18 px, not dp, so corners look smaller on denser screens.
        gd.setCornerRadius(18);
        return gd;
    }

    /** The chat screens' background from the branding (its colour, or white). */
    public static GradientDrawable getChatBackground() {
        GradientDrawable gd = new GradientDrawable();
        String color = BrandingHandler.getEngagementBrandingFieldStr("chat_window.background.color");
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse.
        gd.setColor(ServiceHelper.isEmpty(color) ? Color.WHITE : Color.parseColor(color));
        return gd;
    }

    /** Replaces every digit of a card number but the last four with '*'. */
    public static String maskCreditCard(String text) {
        Matcher m = CARD.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String card = m.group();
            int digits = card.replaceAll("\\D", "").length();
            StringBuilder masked = new StringBuilder();
            int seen = 0;
            for (char c : card.toCharArray()) {
                // Only digits are counted, so spaces and dashes stay: "1234 5678 9012 3456"
                // becomes "**** **** **** 3456".
                if (Character.isDigit(c) && ++seen <= digits - 4) {
                    masked.append('*');
                } else {
                    masked.append(c);
                }
            }
            // The replacement holds only digits, '*', spaces and dashes, so no '$' or '\' can
            // reach appendReplacement.
            m.appendReplacement(sb, masked.toString());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static boolean validateEmailAddress(String text) {
        // Leading and trailing spaces are ignored.
        return EMAIL.matcher(text.trim()).matches();
    }

    public static boolean validateNumeric(String text) {
        return NUMERIC.matcher(text.trim()).matches();
    }
}
