/*
 * Shows one doctor as a list row. updateView puts the doctor's name on the first line and the
 * doctor's toString() text on the address line.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Doctor;

public class DoctorListItemView extends LinearLayout {

    private TextView mDoctorListNameTextView;
    private TextView mDoctorListAddressTextView;


    public DoctorListItemView(Context context) {
        super(context);
        inflate(context, R.layout.doctor_list_item, this);
        mDoctorListNameTextView = (TextView) findViewById(R.id.doctorListNameTextView);
        mDoctorListAddressTextView = (TextView) findViewById(R.id.doctorListAddressTextView);
    }

    public void updateView(Doctor modelData) {
        mDoctorListNameTextView.setText(modelData.getName());
        // The address line is whatever Doctor.toString() returns.
        mDoctorListAddressTextView.setText(modelData.toString());
    }


}
