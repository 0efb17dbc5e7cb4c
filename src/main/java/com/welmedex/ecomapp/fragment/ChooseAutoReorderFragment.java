/*
 * Asks whether the order should repeat automatically or be placed once, then moves forward to the
 * matching quantity screen. Both buttons clear the shared cart patient's selected quantity and
 * pass this fragment's own arguments on unchanged. The auto-reorder button picks between two
 * quantity screens based on campaign flags. The fragment is registered on the app bus only between
 * onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.TrackingHelper;

public class ChooseAutoReorderFragment extends Fragment implements AnimateBack {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.choose_auto_reorder, null, false);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.choose_auto_reorder_toolbar);
        // The back arrow is tinted white before being set as the navigation icon.
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation defers to the activity's own back handling instead of popping the
                // fragment directly.
                getActivity().onBackPressed();
            }
        });

        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        v.findViewById(R.id.recurring_order_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Appsee.addEvent("Auto-Reorder Decision: Auto-Reorder");

                // Clearing the quantity means no earlier choice is carried into the quantity
                // screen that opens next.
                App.cartPatient.selectedQuantity = null;
                // The same arguments bundle, which may be null, is forwarded, so the next screen
                // receives exactly the keys this one was given.
                Bundle bundle = getArguments();
                // If either campaign flag is set, the general quantity selection screen opens;
                // only when both are off does the auto-reorder quantity screen open.
                if (CampaignHelper.isNoAutoReorderDecisionOneTimeDefault() || CampaignHelper.isNoAutoReorderDecisionAutoReorderDefault()) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectionFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderQuantityFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }
        });

        v.findViewById(R.id.one_time_order_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Appsee.addEvent("Auto-Reorder Decision: One-Time");

                App.cartPatient.selectedQuantity = null;
                Bundle bundle = getArguments();
                FragmentNavigationManager.navigateToFragment(getActivity(), AddQuantityFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onPause are paired, so the bus reaches this
        // fragment only while it is resumed.
        App.bus.register(this);

        TrackingHelper.trackPage("Auto-Reorder Decision");
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }
}
