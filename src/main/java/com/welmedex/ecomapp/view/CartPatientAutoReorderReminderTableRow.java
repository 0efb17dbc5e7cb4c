/*
 * Builds a cart table row that warns about a patient's scheduled auto-reorder, with a red-tinted
 * error icon at the start of the text.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DayMonthYear;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.squareup.phrase.Phrase;

public class CartPatientAutoReorderReminderTableRow extends TableRow {
    public CartPatientAutoReorderReminderTableRow(final CartPatient cartPatient, final Context context) {
        super(context);
        inflate(context, R.layout.cart_patient_auto_reorder_reminder_table_row, this);

        final TextView reminder = (TextView) findViewById(R.id.auto_reorder_reminder);
        // Only the first selected prescription's date is shown, so the list must hold at least one
        // entry.
        final DayMonthYear scheduledAutoReorderDate = cartPatient.selectedPrescriptionList.get(0).scheduledAutoReorderDate;

        reminder.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.getTintedDrawable(getResources(),
                R.drawable.ic_error_black_24dp, R.color.red), null, null, null);
        // The date's string form fills the "date" placeholder of the reminder text.
        reminder.setText(Phrase.from(context, R.string.auto_reorder_cart_reminder)
                .put("date", scheduledAutoReorderDate.toString()).format());
    }

}
