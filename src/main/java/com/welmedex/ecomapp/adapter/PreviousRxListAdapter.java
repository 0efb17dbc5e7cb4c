/*
 * Feeds a list view with the prescriptions in the public previousPrescriptions list, one
 * PreviousRxListItemView per row. Callers assign that list directly; while it is null, getCount
 * reports zero rows, so getItem and getView are not asked for any position.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.view.PreviousRxListItemView;

import java.util.List;

public class PreviousRxListAdapter extends BaseAdapter {
    /**
     * Set from outside the adapter; null means an empty list.
     */
    public List<Prescription> previousPrescriptions;
    private final Activity activity;

    public PreviousRxListAdapter(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return previousPrescriptions == null ? 0 : previousPrescriptions.size();
    }

    @Override
    public Prescription getItem(final int position) {
        return previousPrescriptions.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as the id, so ids follow position rather than the prescription
        // itself.
        return Long.valueOf(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        PreviousRxListItemView returnView;
        // Recycled views are cast without a type check, so every view passed back here must be one
        // this adapter created.
        if (convertView == null) {
            returnView = new PreviousRxListItemView(activity);
        } else {
            returnView = (PreviousRxListItemView) convertView;
        }

        returnView.updateView(getItem(position));

        return returnView;
    }
}
