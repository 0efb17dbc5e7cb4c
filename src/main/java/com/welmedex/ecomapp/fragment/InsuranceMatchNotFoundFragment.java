/*
 * Shows that no insurance match was found for the cart patient and offers two ways on. Continue
 * clears the app's back stack, opens the home tabs and then the cart on top, with the patient's
 * matchId still null. Search again returns to the birth-date screen so a different date can be
 * tried. Each button also reports a tracking event.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.TrackingHelper;

import java.util.TreeMap;

public class InsuranceMatchNotFoundFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.vision_insurance);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so no layout params come from the container.
        View mContentView = inflater.inflate(R.layout.insurance_match_not_found, null, false);

        View mContinueButton = mContentView.findViewById(R.id.button_continue);
        View mSearchAgainButton = mContentView.findViewById(R.id.button_search_again);

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContinue();
            }
        });

        mSearchAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSearchAgain();
            }
        });

        TextView message = (TextView) mContentView.findViewById(R.id.textview_not_found_message);
        // The message is a format string filled with the cart patient's first name.
        message.setText(String.format(getActivity().getString(R.string.insuranceMatchNotFoundMessage), App.cartPatient.getPatient().firstName));

        return mContentView;
    }

    /**
     * App.backStack is replaced with an empty map before navigating, so earlier insurance screens
     * are no longer on the app's own stack. Home is opened before the cart so the cart ends up on
     * top of it. The bundle flag is passed only to the home tabs.
     */
    public void handleContinue() {
        TrackingHelper.trackNoFundsContinue();
        App.backStack = new TreeMap<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(),
                HomeTabsFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, false, null,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * The birth-date screen's onResume clears the patient's matchId, so the new search starts
     * without a result.
     */
    public void handleSearchAgain() {
        FragmentNavigationManager.navigateToFragment(getActivity(),
                InsuranceEnterBirthDateFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        TrackingHelper.trackNoFundsSearchAgain();
    }
}
