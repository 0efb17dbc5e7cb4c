/*
 * Displays doctors in a list. A null entry in mDoctors becomes a blank row that cannot be
 * selected, and every other entry gets a DoctorListItemView. New results are appended through
 * updateDoctorList.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.view.DoctorListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the doctors list
 */
public class DoctorSearchListAdapter extends BaseAdapter {

    /**
     * List containing the doctors to display
     */
    public ArrayList<Doctor> mDoctors = new ArrayList<>();

    /**
     * Activity that this adapter is used in
     */
    private final Activity mActivity;

    /**
     * Default Constructor for the adapter
     * @param activity calling activity
     */
    public DoctorSearchListAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mDoctors.size();
    }

    @Override
    public Doctor getItem(int i) {
        return mDoctors.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Null entries get id 0; other rows use the doctor's id converted with Long.valueOf.
        return mDoctors.get(i) == null ? 0 : Long.valueOf(mDoctors.get(i).doctorId);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Doctor doctor = getItem(i);
        View returnView;

        if (doctor == null) {
            returnView = mActivity.getLayoutInflater().inflate(R.layout.empty_row, null);
        } else {
            // The list mixes blank rows and doctor rows, so a recycled view is reused only if it
            // is a DoctorListItemView.
            if (convertView == null || !(convertView instanceof DoctorListItemView)) {
                returnView = new DoctorListItemView(mActivity);
            } else {
                returnView = (DoctorListItemView) convertView;
            }
            ((DoctorListItemView) returnView).updateView(mDoctors.get(i));
        }
        return returnView;
    }

    /**
     * Appends the given doctors to the current ones rather than replacing them, then refreshes the
     * list.
     */
    public void updateDoctorList(List<Doctor> doctors) {
        if (mDoctors == null) {
            mDoctors = new ArrayList<>();
        }
        mDoctors.addAll(doctors);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Blank rows made for null entries cannot be selected.
        return getItem(position) != null;
    }
}
