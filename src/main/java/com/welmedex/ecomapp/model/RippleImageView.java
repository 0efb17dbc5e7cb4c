/*
 * Puts the theme's selectable-item touch feedback in the foreground of an image view, so it draws
 * over the image.
 */
package com.welmedex.ecomapp.model;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * An image that shows the theme's touch ripple over itself when tapped (Android 6 and later).
 */
public class RippleImageView extends AppCompatImageView {

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setForeground on a plain View exists only from API 23 (M), so older devices keep the
        // image without the ripple.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, the theme attribute is followed to a drawable resource id,
        // which getDrawable then loads.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setForeground(ContextCompat.getDrawable(context, outValue.resourceId));
    }
}
