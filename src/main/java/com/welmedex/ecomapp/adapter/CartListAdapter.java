/*
 * Feeds the cart's list view one CartListItem per CartPatient, passing each item the cart event
 * handler so rows can report back to the cart fragment. Rows are styled from their neighbours: a
 * row whose patient name matches the row above hides its header. The per-patient subtotal is
 * hidden when the cart holds exactly one entry.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.fragment.CartFragment;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.view.CartListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list inside the cart fragment
 */
public class CartListAdapter extends BaseAdapter {
    /**
     * List of cart patient details to display
     */
    public List<CartPatient> mCartPatients;

    /**
     * List of boolean items that keep track of each view being selected or not
     */
    public List<Boolean> mViewsSelected;

    /**
     * Activity
     */
    private Activity mActivity;

    /**
     * Event handler used to communicate with list item views
     */
    private final CartFragment.CartEventHandler mHandler;

    public CartListAdapter(Activity activity, CartFragment.CartEventHandler eventHandler) {
        mActivity = activity;
        mCartPatients = new ArrayList<>();
        mViewsSelected = new ArrayList<>();
        mHandler = eventHandler;
    }

    @Override
    public int getCount() {
        return mCartPatients == null ? 0 : mCartPatients.size();
    }

    @Override
    public CartPatient getItem(int position) {
        return mCartPatients == null ? null : mCartPatients.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an entry's id changes when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartListItem returnView;
        if (convertView == null) {
            returnView = new CartListItem(mActivity, mHandler);
        } else {
            returnView = (CartListItem) convertView;
        }

        if (mCartPatients.size() > 0) {
            CartPatient patient = mCartPatients.get(position);

            // Both branches set the header state explicitly, because a recycled row may still
            // carry the header state of the row it showed before.
            if (isDuplicateName(position, mCartPatients)) {
                returnView.hideHeaderInformation(true);
            } else {
                returnView.hideHeaderInformation(false);
            }

            if (patient != null) {
                returnView.setSelectedPatientDetail(patient);
                returnView.updateView(patient);
                if (patient.selectedQuantity != null) {
                    // Custom quantity mode drives both the custom quantity view and the checkbox;
                    // the custom values are copied in only when that mode is on.
                    returnView.enableCustomQuantityView(patient.selectedQuantity.isCustomQuantityMode);
                    returnView.enableCheckBox(patient.selectedQuantity.isCustomQuantityMode);
                    if (patient.selectedQuantity.isCustomQuantityMode) {
                        returnView.updateCustomQuantity(patient.selectedQuantity);
                    }
                }
            }
        }

        if (mCartPatients.size() == 1){
            returnView.showPatientSubtotalTextView(false);
        }
        return returnView;
    }

    /**
     * Compares the first and last name of the patient at position with the patient just above it,
     * ignoring case; position 0 has no row above and is never a duplicate. For example, "Ann Lee"
     * followed by "ann lee" makes the second row a duplicate, so consecutive rows for one patient
     * share a single header.
     */
    private boolean isDuplicateName(int position, List<CartPatient> patientDetails) {
        boolean isDuplicate;

        if(position-1 < 0) {
            isDuplicate = false;
        } else {
            String currentPatientDetail = patientDetails.get(position).getPatient().firstName+" "+patientDetails.get(position).getPatient().lastName;
            String previousPatientDetail = patientDetails.get(position-1).getPatient().firstName+" "+patientDetails.get(position-1).getPatient().lastName;
            isDuplicate = currentPatientDetail.equalsIgnoreCase(previousPatientDetail);
        }

        return isDuplicate;
    }
}
