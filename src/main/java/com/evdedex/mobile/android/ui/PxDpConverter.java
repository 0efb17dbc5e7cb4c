/*
 * Captures the activity's display metrics once and scales by their density in both directions: at
 * density 2.0, dpToPx(5.3) gives 11 and pxToDp(45) gives 22.5.
 */
package com.evdedex.mobile.android.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Converts between pixels and density-independent pixels for the activity's display, and sets
 * paddings and margins given in dp.
 */
public class PxDpConverter {

    private final DisplayMetrics metrics;

    public PxDpConverter(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    public DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    public float pxToDp(float px) {
        return px / metrics.density;
    }

    public int dpToPx(float dp) {
        // The product is rounded to the nearest pixel: at density 0.75, dpToPx(45) is
        // round(33.75), which is 34.
        return Math.round(dp * metrics.density);
    }

    public void setPaddingDp(View view, float left, float top, float right, float bottom) {
        view.setPadding(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
    }

    public void setMarginsDp(ViewGroup.MarginLayoutParams params, float left, float top, float right, float bottom) {
        params.setMargins(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
    }
}
