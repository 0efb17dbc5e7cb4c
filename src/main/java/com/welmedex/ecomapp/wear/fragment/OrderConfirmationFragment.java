/*
 * Shows a fixed screen inflated from the order_confirmation layout; the fragment keeps no state.
 */
package com.welmedex.ecomapp.wear.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.ecomapp.R;

/**
 * The phone placed the order.
 */
public class OrderConfirmationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False leaves adding the returned view to the container to the fragment manager.
        return inflater.inflate(R.layout.order_confirmation, container, false);
    }
}
