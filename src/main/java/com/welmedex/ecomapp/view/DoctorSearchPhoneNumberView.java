/*
 * Wraps the phone-number search layout; its constructor only inflates that layout into this view
 * and attaches no listeners.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.DoctorSearchTabFragment;

public class DoctorSearchPhoneNumberView extends LinearLayout {
	
	public DoctorSearchPhoneNumberView(Activity context, DoctorSearchTabFragment.DoctorSearchEventHandler mHandler) {
		super(context);
        View.inflate(context, R.layout.doctor_search_phone_number, this);
	}

}
