/*
 * Hosts the lens-gauge setup wizard as a ViewPager. Its SetUpGridPagerAdapter reports each choice
 * through the inner SetUpListener, which buffers values per eye in this fragment's fields.
 * onComplete writes those values to LensGaugeSettings, tells MainActivity, and swaps in
 * DaysRemainingPagerFragment. The page indicator belongs to the activity layout, so this fragment
 * shows it when its view is created and hides it in onDestroyView. Like the question fragment, it
 * jumps to the days-remaining screen when a bus event arrives while the settings report enabled.
 */
package com.welmedex.ecomapp.wear.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.App;
import com.welmedex.ecomapp.wear.EyePosition;
import com.welmedex.ecomapp.wear.MainActivity;
import com.welmedex.ecomapp.wear.adapter.SetUpGridPagerAdapter;
import com.welmedex.ecomapp.wear.events.LensGaugeDataUpdatedEvent;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

public class SetUpPagerFragment extends Fragment {

    /**
     * The per-eye buffers start at 0 and are written to LensGaugeSettings unchanged. A value the
     * adapter never reports is therefore saved as 0.
     */
    private int leftNumberOfLensesRemaining;
    private int rightNumberOfLensesRemaining;

    private int leftWearLengthNumberOfDays;
    private int rightWearLengthNumberOfDays;

    private int leftLastChangeDateNumberOfDaysAgo;
    private int rightLastChangeDateNumberOfDaysAgo;

    /**
     * Stays null until the adapter reports a user; onComplete only stores it when non-null.
     */
    private String primaryUserId;

    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private SetUpGridPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.set_up_pager, null);


        pager = (ViewPager) view.findViewById(R.id.pager);
        // Reads the fragment arguments, so they must be set before the view is created, as
        // SameChangeDateQuestionFragment does.
        adapter = new SetUpGridPagerAdapter(getActivity(), new SetUpListener(), hasSameLengthInBothEye());
        pager.setAdapter(adapter);
        // The indicator is looked up in the activity, not in this fragment's view, so it outlives
        // this fragment's view.
        pageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.pager_indicator);
        pageIndicator.setViewPager(pager);
        pageIndicator.setVisibility(View.VISIBLE);
        // The cast means this fragment only works inside MainActivity. With a positive chinHeight,
        // the bottom padding rises from 5 to 38 pixels so the dots sit higher on screen.
        int chinHeight = ((MainActivity) getActivity()).chinHeight;
        if (chinHeight > 0) {
            pageIndicator.setPadding(5, 5, 5, 38);
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.busAnyThread.register(this);
        // Redraws the dots for the current page after returning to the screen.
        if (adapter != null) {
            pageIndicator.invalidate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.busAnyThread.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared indicator so it does not stay visible over the fragment that replaces
        // this one.
        if (pageIndicator != null) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the key is absent.
     */
    public boolean hasSameLengthInBothEye() {
        return getArguments().getBoolean("HasSameLengthInBothEyes", false);
    }

    @Subscribe
    public void handleLensGaugeDataUpdatedEvent(LensGaugeDataUpdatedEvent event) {
        if (LensGaugeSettings.getInstance().isEnabled(getActivity())) {

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    DaysRemainingPagerFragment fragment = new DaysRemainingPagerFragment();

                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                }
            });
        }
    }

    /**
     * Declared as an inner, non-static class so its callbacks write straight into the enclosing
     * fragment's fields.
     */
    public class SetUpListener {

        /**
         * Any position other than LEFT or RIGHT, null included, falls to the last branch and sets
         * both eyes. For example, onWearLengthChanged with a non-eye position and 14 stores 14 for
         * left and right.
         */
        public void onWearLengthChanged(EyePosition position, int numberOfDays) {
            if (position == EyePosition.LEFT) {
                leftWearLengthNumberOfDays = numberOfDays;
            } else if(position == EyePosition.RIGHT) {
                rightWearLengthNumberOfDays = numberOfDays;
            } else {
                leftWearLengthNumberOfDays = numberOfDays;
                rightWearLengthNumberOfDays = numberOfDays;
            }
        }

        /**
         * Same routing as onWearLengthChanged, for how many days ago each lens was last changed.
         */
        public void onLastChangeDateChanged(EyePosition position, int numberOfDaysAgo) {
            if (position == EyePosition.LEFT) {
                leftLastChangeDateNumberOfDaysAgo = numberOfDaysAgo;
            } else if(position == EyePosition.RIGHT) {
                rightLastChangeDateNumberOfDaysAgo = numberOfDaysAgo;
            } else {
                leftLastChangeDateNumberOfDaysAgo = numberOfDaysAgo;
                rightLastChangeDateNumberOfDaysAgo = numberOfDaysAgo;
            }
        }

        /**
         * Same routing again, for the count of lenses left per eye.
         */
        public void onQtyRemainingChanged(EyePosition position, int numberRemaining) {
            if (position == EyePosition.LEFT) {
                leftNumberOfLensesRemaining = numberRemaining;
            } else if(position == EyePosition.RIGHT) {
                rightNumberOfLensesRemaining = numberRemaining;
            } else {
                leftNumberOfLensesRemaining = numberRemaining;
                rightNumberOfLensesRemaining = numberRemaining;
            }
        }

        public void onPrimaryUserChanged(String id) {
            primaryUserId = id;
        }

        /**
         * Every buffered value is written before MainActivity.updateLensGaugeSettings is called,
         * so that call sees the full new configuration. The screen swap comes last.
         */
        public void onComplete() {
            LensGaugeSettings.getInstance().setEnabled(getActivity(), true);
            LensGaugeSettings.getInstance().setHasBeenUsed(getActivity());

            LensGaugeSettings.getInstance().setLeftWearLengthInDays(leftWearLengthNumberOfDays, getActivity());
            LensGaugeSettings.getInstance().setRightWearLengthInDays(rightWearLengthNumberOfDays, getActivity());

            LensGaugeSettings.getInstance().setLeftStartTimeDaysAgo(leftLastChangeDateNumberOfDaysAgo, getActivity());
            LensGaugeSettings.getInstance().setRightStartTimeDaysAgo(rightLastChangeDateNumberOfDaysAgo, getActivity());

            LensGaugeSettings.getInstance().setLeftNumberOfLensesRemaining(leftNumberOfLensesRemaining, getActivity());
            LensGaugeSettings.getInstance().setRightNumberOfLensesRemaining(rightNumberOfLensesRemaining, getActivity());

            // Skipping a null id keeps whatever primary user id LensGaugeSettings already holds.
            if (primaryUserId != null) {
                LensGaugeSettings.getInstance().setPrimaryUserId(primaryUserId, getActivity());
            }

            ((MainActivity) getActivity()).updateLensGaugeSettings();

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            DaysRemainingPagerFragment fragment = new DaysRemainingPagerFragment();

            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
    }
}
