package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text is always drawn struck through, for a price before savings.
 */
public class StrikeThroughTextView extends AppCompatTextView {

    public StrikeThroughTextView(Context context) {
        this(context, null);
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        // Defaults to the text view style, so it looks like a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // OR keeps whatever paint flags are already set.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
