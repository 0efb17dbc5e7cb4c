/*
 * Callbacks from a doctor list: a click gives the doctor, a touch the raw event.
 */
package com.welmedex.ecomapp.listener;

import android.view.MotionEvent;
import android.view.View;

import com.welmedex.ecomapp.model.Doctor;

public interface DoctorClickListener {

    void onDoctorClicked(Doctor doctor);

    void onDoctorTouched(View v, MotionEvent event);
}
