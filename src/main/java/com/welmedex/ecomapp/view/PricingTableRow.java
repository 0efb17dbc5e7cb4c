package com.welmedex.ecomapp.view;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.welmedex.ecomapp.R;

/**
 * One row of a price table: a label on the left and its price on the right, both in one colour.
 * Subclasses change only the layout (getViewId).
 */
public class PricingTableRow extends TableRow {

    protected final TextView mLabelTextView;
    protected final TextView mValueTextView;

    public PricingTableRow(Context context, String labelText, String valueText, @ColorRes int textColor) {
        super(context);
        // getViewId runs from this constructor before a subclass is built, so overrides must
        // return a constant. Every layout it names needs both text view ids.
        inflate(context, getViewId(), this);
        mLabelTextView = findViewById(R.id.pricing_table_label_text_view);
        mValueTextView = findViewById(R.id.pricing_table_value_text_view);
        // textColor is a resource id, resolved once for both texts.
        int color = ContextCompat.getColor(context, textColor);
        mLabelTextView.setTextColor(color);
        mValueTextView.setTextColor(color);
        mLabelTextView.setText(labelText);
        mValueTextView.setText(valueText);
    }

    public int getViewId() {
        return R.layout.pricing_table_row;
    }
}
