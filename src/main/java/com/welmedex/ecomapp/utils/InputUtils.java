package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Soft keyboard handling and input formatting for the form screens.
 */
public class InputUtils {

    public static void dismissSoftKeyboard(Activity activity, View view) {
        // A null activity or view does nothing.
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus comes first because showSoftInput opens the keyboard only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Focuses the field, puts the cursor at its end and opens the keyboard on it. */
    public static void requestFocusOnEditText(Activity activity, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setSelection(editText.getText().length());
        showSoftKeyboard(activity, editText);
    }

    /** True when the keyboard covers more than a quarter of the root view's screen. */
    public static boolean isKeyboardVisible(View view) {
        if (view == null) {
            return false;
        }
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getHeight();
        // On a 2000 px root, a visible bottom of 1400 hides 600 > 500, which counts as visible. A
        // bottom of 1600 hides 400, which does not.
        return screenHeight - visible.bottom > screenHeight / 4;
    }

    /**
     * The error text for EditText.setError, drawn dark so it reads on the light error popup. Null
     * stays null, so it still clears the error.
     */
    public static CharSequence formatError(CharSequence error) {
        if (error == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(error);
        // The span covers the whole text.
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Encodes typed text for use in a URL query (UTF-8, spaces as '+'). */
    public static String urlEncode(String text) {
        if (text == null) {
            // Null becomes "", never null.
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the raw text is returned unencoded.
            return text;
        }
    }
}
