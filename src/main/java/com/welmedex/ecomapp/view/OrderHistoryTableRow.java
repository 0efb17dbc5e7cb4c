/*
 * Builds one table row for an order. The date, status and total are written once in the
 * constructor and are not refreshed afterwards. setRowBold switches all three cells between bold
 * and normal together.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.utils.DateFormatHelper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderHistoryTableRow extends TableRow {

    private final TextView mOrderHistoryDateTextView;
    private final TextView mOrderHistoryStatusTextView;
    private final TextView mOrderHistoryPriceTextView;

    public OrderHistoryTableRow(final Context context, final Order order) {
        super(context);
        inflate(getContext(), R.layout.order_history_table_row, this);

        mOrderHistoryDateTextView = (TextView) findViewById(R.id.order_history_date);
        // If the date is invalid, the date cell keeps whatever text the layout gives it.
        if (DateFormatHelper.isDateValid(order.orderDate)) {
            // This gives two-digit month, day and year fields, formatted in the device's default
            // locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
            mOrderHistoryDateTextView.setText(dateFormat.format(DateFormatHelper.getDate(order.orderDate)));
        }

        mOrderHistoryStatusTextView = (TextView) findViewById(R.id.order_history_status);
        mOrderHistoryStatusTextView.setText(order.orderStatus);

        mOrderHistoryPriceTextView = (TextView) findViewById(R.id.order_history_price);
        // Fixed US currency format, matching the list-item view.
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US);
        mOrderHistoryPriceTextView.setText(currencyFormatter.format(order.orderTotal));
    }

    /**
     * A null typeface with a style uses the default font family in that style.
     */
    public void setRowBold(boolean isBold) {
        mOrderHistoryDateTextView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
        mOrderHistoryStatusTextView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
        mOrderHistoryPriceTextView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
