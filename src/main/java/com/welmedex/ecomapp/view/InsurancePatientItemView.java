/*
 * Shows a row inviting the user to add insurance for one cart patient. The patient's first and
 * last name, joined by a space, fill the "name" slot of the string template.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.CartPatient;
import com.squareup.phrase.Phrase;

public class InsurancePatientItemView extends RelativeLayout {
    private TextView insurancePatientName;
    private CartPatient patient;

    public InsurancePatientItemView(Context context) {
        super(context);
        inflate(context, R.layout.insurance_patient_item_view, this);
        insurancePatientName = (TextView) findViewById(R.id.insurance_patient_name);
    }
    public void updateView(CartPatient patient) {
        this.patient = patient;
        // The patient must carry a non-null inner patient, since both name parts are read from it.
        insurancePatientName.setText(Phrase.from(getContext(), R.string.add_insurance_for_patient)
                .put("name", patient.getPatient().firstName + " " + patient.getPatient().lastName).format());
    }
}
