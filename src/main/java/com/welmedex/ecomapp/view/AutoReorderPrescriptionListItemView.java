/*
 * Prescription list row for the auto-reorder flow. The campaign flag picks one of two row layouts,
 * and clicks go to the listener passed to the constructor.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.listener.OnPrescriptionClickListener;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.CampaignHelper;

public class AutoReorderPrescriptionListItemView extends PrescriptionListItemView {

    private final OnPrescriptionClickListener mPrescriptionClickListener;

    public AutoReorderPrescriptionListItemView(Activity activity, OnPrescriptionClickListener prescriptionClickListener) {
        super(activity);
        mPrescriptionClickListener = prescriptionClickListener;
    }

    @Override
    public int getLayoutId() {
        // Each call reads the flag again, so the layout follows the flag's value at the moment the
        // id is requested.
        return CampaignHelper.isShowingParamsOnRxList()
                ? R.layout.patient_prescription_list_item_with_params
                : R.layout.patient_prescription_list_item_no_params;
    }

    @Override
    public void prescriptionClicked(Patient patient, Prescription prescription) {
        // Passes the patient and prescription through unchanged.
        mPrescriptionClickListener.onPrescriptionClicked(patient, prescription);
    }
}
