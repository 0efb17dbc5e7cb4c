/*
 * Lets the user search for doctors near their current location by clinic or doctor name. When the
 * keyboard's search action fires, the view hides the keyboard, clears previous results through the
 * handler, and calls searchByCurrentLocation with a radius, the trimmed URL-encoded name, and the
 * arguments 0 and 20.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.DoctorSearchTabFragment;
import com.welmedex.ecomapp.utils.InputUtils;

public class DoctorSearchCurrentLocationView extends LinearLayout {
	private final DoctorSearchTabFragment.DoctorSearchEventHandler mHandler;
	private TextView mDoctorSearchClinicName;
    private View.OnClickListener mRadiusButtonListener;

    /**
     * Public fields holding the name and radius from the most recent search, set just before the
     * handler call.
     */
    public String mName;
    public String mRadius;

	public DoctorSearchCurrentLocationView(Context context, DoctorSearchTabFragment.DoctorSearchEventHandler mHandler) {
		super(context);
		this.mHandler = mHandler;
        View.inflate(context, R.layout.doctor_search_current_location, this);
        setup();
	}
	
	private void setup() {
		
		mDoctorSearchClinicName = (TextView) findViewById(R.id.doctorSearchDoctorClinicNameEditText);
        mDoctorSearchClinicName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Other editor actions return false so the default handling still runs.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

                    // Results are reset before the new search is issued.
                    mHandler.resetVMDoctorList();
                    // The form has no radius field: the near-me tab's default radius of 25 is
                    // sent with the URL-encoded name.
                    mRadius = "25";
                    mName = InputUtils.urlEncode(mDoctorSearchClinicName.getText().toString().trim());
                    mHandler.searchByCurrentLocation(mRadius, mName, 0, 20);
                    return true;
                }
                return false;
            }
        });

	}

}
