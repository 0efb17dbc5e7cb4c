/*
 * Clears the field's error whenever its text is edited. Every constructor attaches the same
 * watcher, which calls setError(null) after each change, so a message set by validation stays only
 * until the text changes.
 */
package com.welmedex.ecomapp.model;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An auto-complete field whose error goes away as soon as the user changes the text.
 */
public class CustomErrorAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private final TextWatcher customErrorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This also runs for text set from code, so an error set before a programmatic setText
            // is cleared by that setText.
            setError(null);
        }
    };

    public CustomErrorAutoCompleteTextView(Context context) {
        super(context);
        // Attached in each constructor, because inflation from a layout uses the two-argument form
        // rather than this one.
        addTextChangedListener(customErrorWatcher);
    }

    public CustomErrorAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(customErrorWatcher);
    }

    public CustomErrorAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(customErrorWatcher);
    }
}
