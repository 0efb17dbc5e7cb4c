/*
 * Shows one patient's full name on a card and reports that patient to the listener when the card
 * is tapped. The name is used as both the text and the card's content description, so
 * accessibility services read the same name. Each cell's click lambda captures its own patient, so
 * every cell reports the patient it was built with.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welmedex.ecomapp.databinding.PatientNameCellBinding;
import com.welmedex.ecomapp.listener.PatientSelectClickListener;
import com.welmedex.ecomapp.model.Patient;

/**
 * A card with a patient's name; tapping it tells the listener which patient was picked.
 */
public class PatientNameCell extends FrameLayout {

    public PatientNameCell(Context context, final Patient patient, final PatientSelectClickListener listener) {
        super(context);
        PatientNameCellBinding binding = PatientNameCellBinding.inflate(LayoutInflater.from(context), this, true);
        String name = patient.fullName();
        binding.patientNameCellTextView.setText(name);
        binding.patientNameCardview.setContentDescription(name);
        binding.patientNameCardview.setOnClickListener(v -> listener.patientClicked(patient));
    }
}
