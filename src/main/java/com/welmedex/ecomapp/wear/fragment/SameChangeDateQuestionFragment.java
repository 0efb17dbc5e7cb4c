/*
 * Asks on the watch whether both eyes share a wear length, then replaces itself in
 * fragment_container with SetUpPagerFragment, passing the answer as the "HasSameLengthInBothEyes"
 * argument. While resumed it also listens on App.busAnyThread for LensGaugeDataUpdatedEvent. If
 * LensGaugeSettings then reports the gauge as enabled, it skips the question and goes straight to
 * DaysRemainingPagerFragment.
 */
package com.welmedex.ecomapp.wear.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.App;
import com.welmedex.ecomapp.wear.events.LensGaugeDataUpdatedEvent;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.squareup.otto.Subscribe;

public class SameChangeDateQuestionFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent; the framework attaches the returned view to the container.
        final View view = inflater.inflate(R.layout.same_change_date_question, null);
		WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
		// The buttons live in the layout that WatchViewStub inflates for the round or square
		// screen, so they can only be found once this callback runs. A lookup straight after
		// inflate would return null.
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub watchViewStub) {

                Button noButton = (Button) view.findViewById(R.id.same_change_date_question_no);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChangeDateQuestion(false);
                    }
                });
                Button yesButton = (Button) view.findViewById(R.id.same_change_date_question_yes);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChangeDateQuestion(true);
                    }
                });
			}
		});

		return view;
	}

    /**
     * Despite its name, this opens the setup pager rather than another question. The answer is
     * stored under a key that must match the one SetUpPagerFragment.hasSameLengthInBothEye reads;
     * a mismatch silently yields false there.
     */
    private void showChangeDateQuestion(boolean hasSameLengthInBothEyes) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        SetUpPagerFragment fragment = new SetUpPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HasSameLengthInBothEyes", hasSameLengthInBothEyes);
        fragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with onPause, so events reach this fragment only between onResume
		// and onPause.
		App.busAnyThread.register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		App.busAnyThread.unregister(this);
	}

	/**
	 * Fragment transactions must run on the UI thread, so the replacement is posted there instead
	 * of being done in the bus callback itself.
	 */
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

}
