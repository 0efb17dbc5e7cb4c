/*
 * Shows previous Rx Wallet prescriptions, one RxWalletPreviousRxListItemView per Prescription.
 * previousPrescriptions is assigned from outside and treated as empty while null.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.view.RxWalletPreviousRxListItemView;

import java.util.List;

/**
 * Adapter for the list of previous prescriptions in the Rx Wallet
 */
public class RxWalletPreviousRxListAdapter extends BaseAdapter {
    /**
     * List of previous prescriptions for the Rx Wallet
     */
    public List<Prescription> previousPrescriptions;

    /**
     * Activity
     */
    private final Activity activity;

    /**
     * Default constructor for this adapter
     * @param activity calling activity
     */
    public RxWalletPreviousRxListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Until previousPrescriptions is assigned the count is zero, so the list view asks for no
        // items.
        return previousPrescriptions == null ? 0 : previousPrescriptions.size();
    }

    @Override
    public Prescription getItem(int position) {
        return this.previousPrescriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an item's id changes if entries before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RxWalletPreviousRxListItemView returnView;
        if (convertView == null) {
            returnView = new RxWalletPreviousRxListItemView(activity);
        } else {
            // A recycled row is cast back to the item view type, the only view this adapter
            // creates, and is refilled from the prescription at this position.
            returnView = (RxWalletPreviousRxListItemView) convertView;
        }
        returnView.updateView(getItem(position));
        return returnView;

    }
}
