/*
 * Fills a list row with one order's number, status, placed date and total. The layout is inflated
 * once in the constructor, and updateView can then be called repeatedly to rebind the row to
 * different orders.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * OrderHistoryListItemView.java
 *
 *         Custom view class implementing OrderHistoryListItemView.
 */
public class OrderHistoryListItemView extends RelativeLayout {

    private TextView mOrderNumberTextView;
    private TextView mOrderStatusTextView;
    private TextView mOrderDateTextView;
    private TextView mOrderPriceTextView;

    public OrderHistoryListItemView(final Context context) {
        super(context);
        inflate(context, R.layout.order_history_list_item, this);
        mOrderNumberTextView = (TextView) findViewById(R.id.order_history_list_item_order_number_text_view);
        mOrderStatusTextView = (TextView) findViewById(R.id.order_history_list_item_order_status_text_view);
        mOrderDateTextView = (TextView) findViewById(R.id.order_history_list_item_order_date_text_view);
        mOrderPriceTextView = (TextView) findViewById(R.id.order_history_list_item_order_total_text_view);
    }

    /**
     * Update the current order associated with this view.
     *
     * @param modelData Data to update.
     */
    public void updateView(Order modelData) {
        // The locale is fixed, so the total always uses US dollar formatting whatever the device
        // locale is; for example, 1234.5 becomes "$1,234.50".
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);
        mOrderPriceTextView.setText(currencyInstance.format(modelData.orderTotal));
        // Phrase substitutes the order number into the recent_order_number string, so the key must
        // match that string's placeholder name.
        mOrderNumberTextView.setText(Phrase.from(this, R.string.recent_order_number)
                .put("order_number", modelData.orderNumber)
                .format());
        mOrderStatusTextView.setText(modelData.orderStatus);
        // orderDate is an epoch value; the pattern gives an abbreviated month, an unpadded day and
        // a four-digit year.
        mOrderDateTextView.setText(DateFormatHelper.parseDateFromEpoch(modelData.orderDate, "MMM d, yyyy"));
    }
}
