/*
 * Uses the prescription row base class with the layout that includes parameter tables, and
 * forwards row clicks to the patient list's click listener.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.PatientListFragment;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;

public class PatientPrescriptionListItemView extends PrescriptionListItemView {

    private final PatientListFragment.PatientPrescriptionClickListener mPrescriptionClickListener;

    public PatientPrescriptionListItemView(Activity context, PatientListFragment.PatientPrescriptionClickListener listener) {
        super(context);
        this.mPrescriptionClickListener = listener;
    }

    @Override
    public void prescriptionClicked(Patient patient, Prescription prescription) {
        // No row view is passed, unlike the new list rows, which pass themselves.
        mPrescriptionClickListener.onPrescriptionRowClicked(patient, prescription, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.patient_prescription_list_item_with_params;
    }
}
