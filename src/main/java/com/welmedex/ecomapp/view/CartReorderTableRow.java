/*
 * Inflates the patient-name row layout into a TableRow and fills it once in the constructor;
 * nothing updates it later. The patient's name and any brand names are joined into a single
 * multi-line text.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.Patient;

public class CartReorderTableRow extends TableRow {
    /**
     * One row for a cart patient to reorder: the patient's name, followed by the brands of the
     * selected prescription when showBrands is set. The edit button shows only with a listener.
     */
    public CartReorderTableRow(final CartPatient cartPatient, final Context context, final boolean showBrands, final View.OnClickListener editClickListener) {
        super(context);
        inflate(context, R.layout.cart_patient_name_table_row, this);

        final TextView patientName = (TextView) findViewById(R.id.cart_list_item_patient_name);
        final Button editButton = (Button) findViewById(R.id.cart_list_item_edit_button);

        Patient patient = cartPatient.getPatient();
        // A missing patient leaves the name empty, so the text can then start with a line break.
        StringBuilder text = new StringBuilder(patient == null ? "" : patient.fullName());
        if (showBrands) {
            Brand right = cartPatient.getRightBrand();
            Brand left = cartPatient.getLeftBrand();
            if (right != null) {
                text.append('\n').append(right.brandName);
            }
            // The left brand is added only when its brandId differs from the right one's. For
            // example, right A with left A gives one brand line, right A with left B gives two,
            // and only a left brand gives one.
            if (left != null && (right == null || !left.brandId.equals(right.brandId))) {
                text.append('\n').append(left.brandName);
            }
        }
        patientName.setText(text);

        if (editClickListener == null) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setOnClickListener(editClickListener);
        }
    }
}
