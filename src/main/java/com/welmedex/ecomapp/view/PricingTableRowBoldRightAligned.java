/*
 * A PricingTableRow variant that supplies its own bold, right-aligned layout through getViewId. It
 * can optionally fill its background, and it adds a small bottom margin once it is attached to a
 * table.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import androidx.annotation.ColorRes;
import android.widget.TableLayout;

import com.welmedex.ecomapp.R;

public class PricingTableRowBoldRightAligned extends PricingTableRow {
    public PricingTableRowBoldRightAligned(Context context, String labelText, String valueText, boolean shouldHighlight, @ColorRes int textColor) {
        super(context, labelText, valueText, textColor);
        // The highlight replaces the row background with the background color resource.
        if (shouldHighlight) {
            setBackgroundColor(getResources().getColor(R.color.background));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout params exist only after the view is attached, and the cast requires the parent to
        // be a TableLayout. requestLayout makes the new margin take effect.
        TableLayout.LayoutParams layoutParams = (TableLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.space_xsmall);
        requestLayout();
    }

    @Override
    public int getViewId() {
        return R.layout.pricing_table_row_bold_right_aligned;
    }
}
