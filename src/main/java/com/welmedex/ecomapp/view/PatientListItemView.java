/*
 * Patient list row showing the patient's name beside a checkbox. The selection state drives both
 * the checkbox and the row background, and updateView sets the displayed name from a Patient.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Patient;

public class PatientListItemView extends LinearLayout {
    private ViewGroup PatientListItemRL;
    private TextView mPatientListItemNameTextView;
    private CheckBox patientListItemCheckBox;

    public PatientListItemView(Context context) {
        super(context);
        View.inflate(context, R.layout.patient_list_item, this);
        PatientListItemRL = (ViewGroup) findViewById(R.id.patient_list_item_rl);
        mPatientListItemNameTextView = (TextView) findViewById(R.id.patientListItemNameTextView);
        patientListItemCheckBox = (CheckBox) findViewById(R.id.patientListItemCheckBox);

    }


    /**
     * The checkbox and the background always change together, using the same highlight and
     * transparent drawables as the custom-quantity row.
     */
    public void selectThisView(boolean selected) {
        if (selected) {
            patientListItemCheckBox.setChecked(true);
            PatientListItemRL.setBackgroundResource(R.drawable.list_state_secondary);
        } else {
            patientListItemCheckBox.setChecked(false);
            PatientListItemRL.setBackgroundResource(R.drawable.list_state_transparent);
        }
    }

    public void updateView(Patient modelData) {
        // String concatenation turns a null first or last name into the text "null".
        mPatientListItemNameTextView.setText(modelData.firstName + " " + modelData.lastName);
    }
}
