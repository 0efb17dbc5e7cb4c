/*
 * Renders one order summary line: left and right eye products with their quantities, a US-dollar
 * price, and an optional auto-reorder note. The constructor inflates `order_summary_item` into
 * this `LinearLayout` and caches its child views. `updateView` then fills them from an
 * `OrderSummaryItem`, asking `OrderSummaryHelper` for the price and `ReorderHelper` for the
 * reorder period name.
 */
package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.OrderSummaryItem;
import com.welmedex.ecomapp.utils.OrderSummaryHelper;
import com.welmedex.ecomapp.utils.ReorderHelper;

import java.text.NumberFormat;
import java.util.Locale;

public class OrderSummaryItemView extends LinearLayout {

    private TextView mLeftPlaceOrderSummaryListQuantityTextView;
    private TextView mLeftPlaceOrderSummaryListProductNameTextView;
    private TextView mLeftPlaceOrderSummaryListEyeLabelTextView;
    private TextView mRightPlaceOrderSummaryListQuantityTextView;
    private TextView mRightPlaceOrderSummaryListProductNameTextView;
    private TextView mRightPlaceOrderSummaryListEyeLabelTextView;
    /**
     * The auto-reorder text and its container are looked up once and only changed when a reorder
     * period is set.
     */
    private final TextView mLineItemAutoReorder;
    private final View mLineItemAutoReorderLayout;
    private TextView mPlaceOrderSummaryListPriceTextView;

    public OrderSummaryItemView(Context context) {
        super(context);
        // Passing this as the root attaches the layout's children directly to this view, which is
        // why the lookups below call `findViewById` on this.
        View.inflate(context, R.layout.order_summary_item, this);
        mLeftPlaceOrderSummaryListQuantityTextView = (TextView) findViewById(R.id.left_placeOrderSummaryListQuantityTextView);
        mLeftPlaceOrderSummaryListProductNameTextView = (TextView) findViewById(R.id.left_placeOrderSummaryListProductNameTextView);
        mLeftPlaceOrderSummaryListEyeLabelTextView = (TextView) findViewById(R.id.left_placeOrderSummaryListEyeLabelTextView);
        mRightPlaceOrderSummaryListQuantityTextView = (TextView) findViewById(R.id.right_placeOrderSummaryListQuantityTextView);
        mRightPlaceOrderSummaryListProductNameTextView = (TextView) findViewById(R.id.right_placeOrderSummaryListProductNameTextView);
        mRightPlaceOrderSummaryListEyeLabelTextView  = (TextView) findViewById(R.id.right_placeOrderSummaryListEyeLabelTextView);
        mPlaceOrderSummaryListPriceTextView = (TextView) findViewById(R.id.placeOrderSummaryListPriceTextView);
        this.mLineItemAutoReorder = (TextView) findViewById(R.id.order_summary_line_item_auto_reorder);
        this.mLineItemAutoReorderLayout  = findViewById(R.id.order_summary_line_item_auto_reorder_layout);
    }

    /**
     * `modelData` must be non-null. Each eye's group of three text views is filled or hidden
     * independently, so an item can show the left eye, the right eye, or both.
     */
    public void updateView(OrderSummaryItem modelData) {
        // The left group is filled when `leftItemQuantity` is non-null. The quantity text shows
        // `leftQuantity` in parentheses, so 2 becomes "(2)".
        if (modelData.leftItemQuantity != null) {
            mLeftPlaceOrderSummaryListQuantityTextView.setText("("  + String.valueOf(modelData.leftQuantity) + ")");
            mLeftPlaceOrderSummaryListProductNameTextView.setText(modelData.leftBrandInfo);
            mLeftPlaceOrderSummaryListEyeLabelTextView.setText(App.context.getString(R.string.left_abbrev_with_paren));
        } else {
            // With no left quantity, all three left text views are hidden.
            mLeftPlaceOrderSummaryListQuantityTextView.setVisibility(View.GONE);
            mLeftPlaceOrderSummaryListProductNameTextView.setVisibility(View.GONE);
            mLeftPlaceOrderSummaryListEyeLabelTextView.setVisibility(View.GONE);
        }
        if (modelData.rightItemQuantity != null) {
            mRightPlaceOrderSummaryListQuantityTextView.setText("("  + String.valueOf(modelData.rightQuantity) + ")");
            mRightPlaceOrderSummaryListProductNameTextView.setText(modelData.rightBrandInfo);
            mRightPlaceOrderSummaryListEyeLabelTextView.setText(App.context.getString(R.string.right_abbrev_with_paren));
        } else {
            // The right eye follows the same rule: all three right views are hidden when
            // `rightItemQuantity` is null.
            mRightPlaceOrderSummaryListQuantityTextView.setVisibility(View.GONE);
            mRightPlaceOrderSummaryListProductNameTextView.setVisibility(View.GONE);
            mRightPlaceOrderSummaryListEyeLabelTextView.setVisibility(View.GONE);
        }
        double price = OrderSummaryHelper.calculateOrderItemPrice(modelData);
        // Always formats in the US locale regardless of device settings, so 12.5 is shown as
        // "$12.50".
        mPlaceOrderSummaryListPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(price));

        // The auto-reorder layout is made visible only for a positive period. At zero or below,
        // its visibility is left unchanged.
        if (modelData.reorderPeriodInDays > 0) {
            this.mLineItemAutoReorderLayout.setVisibility(View.VISIBLE);
            String reorderPeriod = ReorderHelper.getReorderOptionNameForValue(modelData.reorderPeriodInDays);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The text reads the `reorder_every` string, a space, then the option name
            // `ReorderHelper` returns for that day count.
            spannableStringBuilder.append(getResources().getString(R.string.reorder_every))
                    .append(" ")
                    .append(reorderPeriod);
            this.mLineItemAutoReorder.setText(spannableStringBuilder);
        }
    }
}
