/*
 * Builds one table row for an auto-reorder: the person's first name with last initial, the reorder
 * period in whole months, and the next shipment date as text.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.AutoReorder;

public class AutoReorderTableRow extends TableRow {

    public AutoReorderTableRow(final Context context, final AutoReorder autoReorder) {
        super(context);
        inflate(getContext(), R.layout.auto_reorder_table_row, this);

        final TextView orderHistoryDateTextView = (TextView) findViewById(R.id.auto_reorder_person);
        orderHistoryDateTextView.setText(autoReorder.firstName + " " + autoReorder.lastName.charAt(0) + ".");

        final TextView orderHistoryStatusTextView = (TextView) findViewById(R.id.auto_reorder_frequency);
        // Days become months by integer division, so 30 to 59 days read as "1 month" and 90 days
        // as "3 months".
        if (autoReorder.reorderPeriod / 30 == 1) {
            orderHistoryStatusTextView.setText(String.valueOf(autoReorder.reorderPeriod / 30) + " month");
        } else {
            orderHistoryStatusTextView.setText(String.valueOf(autoReorder.reorderPeriod / 30) + " months");
        }

        final TextView orderHistoryPriceTextView = (TextView) findViewById(R.id.auto_reorder_next_shipment);
        orderHistoryPriceTextView.setText(autoReorder.reorderDate.toString());
    }
}
