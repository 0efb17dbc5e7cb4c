/*
 * An auto-complete text field that can carry an extra error drawable state, so state-list
 * drawables can restyle it while setErrorState(true) is in effect.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.welmedex.ecomapp.R;

public class ErrorAutoCompleteTextView extends AutoCompleteTextView {
    private static final int[] STATE_ERROR = {R.attr.state_error};
    private boolean isError;

    public ErrorAutoCompleteTextView(Context context) {
        super(context);
    }

    public ErrorAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (isError) {
            // One extra slot is reserved so that mergeDrawableStates has room to add the error
            // state to the array the superclass builds.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_ERROR);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public void setErrorState(boolean isError) {
        // Drawable state is rebuilt only when the flag actually changes.
        if (this.isError != isError) {
            this.isError = isError;
            refreshDrawableState();
        }
    }
}
