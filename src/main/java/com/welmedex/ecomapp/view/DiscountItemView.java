package com.welmedex.ecomapp.view;

import android.content.Context;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Promotion;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A price table row for a promotion: its description and the amount taken off, in green.
 */
public class DiscountItemView extends PricingTableRow {

    public DiscountItemView(Context context) {
        // Label and value start empty and are filled by updateView.
        super(context, "", "", R.color.success_green);
    }

    public void updateView(Promotion promotion) {
        mLabelTextView.setText(promotion.description + ":");
        // Same sign rule as credits: stored 5.0 or -5.0 both show as a negative amount.
        mValueTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(promotion.discountAmount) * -1.0));
    }
}
