/*
 * Wraps the enter-location search layout; its constructor only inflates that layout into this view
 * and attaches no listeners.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.DoctorSearchTabFragment;

public class DoctorSearchEnterLocationView extends LinearLayout {

	public DoctorSearchEnterLocationView(Context context, DoctorSearchTabFragment.DoctorSearchEventHandler mHandler) {
		super(context);
        View.inflate(context, R.layout.doctor_search_enter_location, this);
	}

}
