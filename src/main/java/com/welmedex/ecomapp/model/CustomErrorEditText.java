/*
 * Clears the field's error whenever its text changes. Each constructor attaches one watcher, held
 * in a field, and disableCustomErrorWatcher removes that same instance. After that call, errors
 * stay until the screen itself clears them.
 */
package com.welmedex.ecomapp.model;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text whose error goes away as soon as the user changes the text, unless the screen
 * handles its errors itself and turns that off.
 */
public class CustomErrorEditText extends AppCompatEditText {

    private final TextWatcher customErrorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also fires on text set from code, so set an error only after any programmatic
            // setText, or it is wiped at once.
            setError(null);
        }
    };

    public CustomErrorEditText(Context context) {
        super(context);
        // Added in every constructor, since a view inflated from XML goes through the two-argument
        // form.
        addTextChangedListener(customErrorWatcher);
    }

    public CustomErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(customErrorWatcher);
    }

    public CustomErrorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(customErrorWatcher);
    }

    public void disableCustomErrorWatcher() {
        // This removal works only because it passes the same watcher instance that was added.
        // Nothing here adds it back.
        removeTextChangedListener(customErrorWatcher);
    }
}
