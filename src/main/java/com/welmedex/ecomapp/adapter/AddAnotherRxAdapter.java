/*
 * Builds a dialog list from the customer's patients, copied into the adapter's own list once when
 * it is constructed, and optionally adds a null entry after them. Each row shows the patient's
 * full name, or "New person" for the null entry.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * The people on the account to add a prescription for, then (unless hidden) a "New person" row,
 * whose item is null.
 */
public class AddAnotherRxAdapter extends BaseAdapter {

    private final Activity mActivity;
    /**
     * The list is filled only in the constructor, so patients added to App.customer later do not
     * appear until a new adapter is built.
     */
    private final List<Patient> mItems = new ArrayList<>();

    public AddAnotherRxAdapter(Activity activity, boolean hideNewPatient) {
        mActivity = activity;
        if (App.customer != null && App.customer.patients != null) {
            mItems.addAll(App.customer.patients);
        }
        // The null entry is added after every patient, so it is always the last row, and callers
        // can tell it apart because getItem returns null for it.
        if (!hideNewPatient) {
            mItems.add(null);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id, and the ids are stable because the list never changes
        // after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when there is no recycled row, and a recycled row gets its
            // text replaced below.
            convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.select_dialog_item, parent, false);
        }
        Patient patient = mItems.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(patient == null ? "New person" : patient.fullName());
        return convertView;
    }
}
