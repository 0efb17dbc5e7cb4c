package com.welmedex.ecomapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.utils.InputUtils;

/**
 * EditText that keeps the error icon as the right compound drawable while an error is set.
 */
public class EditTextFixed extends EditText {

    public EditTextFixed(Context context, AttributeSet attrs) {
        super(context, attrs);

        // re-add the error icon whenever focus changes while an error is set
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (getError() != null) {
                    addErrorIcon();
                }

            }
        });
    }

    /**
     * Sets the formatted error message and shows the icon as the right compound drawable.
     *
     * @param error the error string
     * @param icon  the icon of error
     */
    @Override
    public void setError(CharSequence error, Drawable icon) {
        // The message is formatted before it reaches the platform. A null error also clears every
        // compound drawable, including any left or top icons.
        super.setError(InputUtils.formatError(error), icon);

        // CLEAR COMPOUND DRAWABLES
        if (error != null) {
            this.setCompoundDrawables(null, null, icon, null);
        } else {
            this.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    public void setError(CharSequence error) {

        Resources res = getResources();
        // Bounds must be set, because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        Drawable icon = res.getDrawable(R.drawable.indicator_input_error);

        icon.setBounds(new Rect(0, 0, icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight()));
        setError(error, icon);
    }

    public void addErrorIcon() {
        Resources res = getResources();
        Drawable icon = res.getDrawable(R.drawable.indicator_input_error);
        icon.setBounds(new Rect(0, 0, icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight()));
        this.setCompoundDrawables(null, null, icon, null);
    }


    @Override
    public void clearFocus() {
        super.clearFocus();
    }
}
