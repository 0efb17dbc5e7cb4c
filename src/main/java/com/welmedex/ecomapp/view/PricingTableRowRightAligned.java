/*
 * A PricingTableRow variant whose only difference is the right-aligned layout returned by
 * getViewId; the constructor passes all its arguments through unchanged.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import androidx.annotation.ColorRes;

import com.welmedex.ecomapp.R;

public class PricingTableRowRightAligned extends PricingTableRow {
    public PricingTableRowRightAligned(Context context, String labelText, String valueText, @ColorRes int textColor) {
        super(context, labelText, valueText, textColor);
    }

    @Override
    public int getViewId() {
        return R.layout.pricing_table_row_right_aligned;
    }
}
