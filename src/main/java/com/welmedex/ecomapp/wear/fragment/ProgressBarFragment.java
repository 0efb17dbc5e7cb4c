/*
 * Shows a progress screen with an optional caption taken from the "Description" argument;
 * ReorderDetailsFragment, for one, passes its placing-order text this way.
 */
package com.welmedex.ecomapp.wear.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmedex.ecomapp.R;

public class ProgressBarFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.progress_bar_layout, null);

        TextView descriptionTextView = (TextView)view.findViewById(R.id.description);
        String description = null;
        // A missing argument bundle and a missing key both leave description null.
        if (getArguments() != null) {
            description = getArguments().getString("Description", null);
        }
        if (description != null) {
            descriptionTextView.setText(description);
        } else {
            // GONE rather than INVISIBLE, so an absent caption takes no space in the layout.
            descriptionTextView.setVisibility(View.GONE);
        }

        return view;
    }
}
