/*
 * Works like PricingTableRow but with a bold layout. The base constructor calls getViewId while
 * inside super(), so this override picks the layout before any field of this class is set.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;

import androidx.annotation.ColorRes;

import com.welmedex.ecomapp.R;

/**
 * A pricing row in bold type, for totals.
 */
public class PricingTableRowBold extends PricingTableRow {

    public PricingTableRowBold(Context context, String labelText, String valueText, @ColorRes int textColor) {
        super(context, labelText, valueText, textColor);
    }

    @Override
    public int getViewId() {
        return R.layout.pricing_table_row_bold;
    }
}
