/*
 * Shows the lens gauge as swipeable pages on the watch and turns taps on those pages into changes
 * of the stored gauge settings. The adapter builds the pages and is given a ChangeDaysListener.
 * Each listener method changes the shared LensGaugeSettings singleton, tells MainActivity through
 * updateLensGaugeSettings, and then writes the new value into the views the page passed in, or
 * shakes a view when the change is refused. While started, the fragment listens on the bus for
 * LensGaugeDataUpdatedEvent and either refreshes the pages or, if the gauge has been switched off,
 * falls back to SameChangeDateQuestionFragment. The page indicator belongs to the activity; it is
 * shown here and hidden again when this view is destroyed.
 */
package com.welmedex.ecomapp.wear.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.App;
import com.welmedex.ecomapp.wear.EyePosition;
import com.welmedex.ecomapp.wear.MainActivity;
import com.welmedex.ecomapp.wear.adapter.DaysRemainingPagerAdapter;
import com.welmedex.ecomapp.wear.events.LensGaugeDataUpdatedEvent;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.welmedex.ecomapp.wear.view.BigLensView;
import com.welmedex.ecomapp.wear.view.SmallLensView;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DateFormat;
import java.util.Date;

public class DaysRemainingPagerFragment extends Fragment {
    private ViewPager pager;
    private DaysRemainingPagerAdapter adapter;
    private Point currentItem;
    /**
     * Dot indicator found in the activity's layout rather than in this fragment's view, so it
     * outlives the view and has to be hidden again in onDestroyView.
     */
    private CirclePageIndicator pageIndicator;

    /**
     * Length in ms of one sweep of the shake; shakeView plays five sweeps of the main animation
     * plus one return sweep, about 6 x 40 = 240 ms in all.
     */
    private static final long SHAKE_DURATION = 40; //ms

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent the inflated root is returned unattached, so its XML layout params
        // are not applied and the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.set_up_pager, null);

        pager = (ViewPager) view.findViewById(R.id.pager);
        // ChangeDaysListener is an inner class, so the adapter's pages reach this fragment and its
        // activity through it whenever the user edits a value.
        adapter = new DaysRemainingPagerAdapter(new ChangeDaysListener(), getActivity());
        pager.setAdapter(adapter);

        // The indicator must already be in the activity's layout when this runs; binding it to the
        // pager makes its dots follow page changes.
        pageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.pager_indicator);
        pageIndicator.setViewPager(pager);
        pageIndicator.setVisibility(View.VISIBLE);

        // Only whether chinHeight is positive matters here; any chin gets the same fixed bottom
        // padding of 38 so the dots sit higher.
        int chinHeight = ((MainActivity)getActivity()).chinHeight;
        if (chinHeight > 0) {
            pageIndicator.setPadding(5, 5, 5, 38);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so bus events reach this fragment only while
        // it is started; the register and unregister calls must stay paired.
        App.busAnyThread.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.busAnyThread.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hiding the activity's indicator here keeps its dots off whatever fragment replaces this
        // one, such as the question screen that reset swaps in.
        if (pageIndicator != null) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void handleLensGaugeDataUpdatedEvent(final LensGaugeDataUpdatedEvent event) {
        // Events come through busAnyThread and may be delivered off the main thread, so the
        // adapter and fragment changes are moved onto the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The enabled flag is read again when the event is handled: if it is still on, the
                // pages redraw from the current settings; if it is off, the fragment resets to
                // setup.
                if (LensGaugeSettings.getInstance().isEnabled(getActivity())) {
                    adapter.notifyDataSetChanged();
                } else {
                    reset();
                }
            }
        });
    }

    /**
     * Order matters here. The gauge is disabled before MainActivity is told, so its update sees
     * the off state. Then the container is replaced, which destroys this view and hides the
     * indicator through onDestroyView.
     */
    private void reset() {
        LensGaugeSettings.getInstance().setEnabled(getActivity(), false);
        ((MainActivity)getActivity()).updateLensGaugeSettings();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment lensGaugeFragment = new SameChangeDateQuestionFragment();
        fragmentTransaction.replace(R.id.fragment_container, lensGaugeFragment);
        fragmentTransaction.commit();
    }

    /**
     * Callback handed to the adapter; every method works on the LensGaugeSettings singleton with
     * the current activity, then mirrors the stored value into the page's own views.
     */
    public class ChangeDaysListener {
        /**
         * RIGHT changes the right eye's end time, and any other value, including LEFT, changes the
         * left's. On success the big lens and the small count both get the new days remaining,
         * read back from the settings. When the settings refuse the change, only the big lens
         * shakes. The lens is invalidated in both cases so it redraws.
         */
        public void addDayRemaining(EyePosition eyePosition, BigLensView lens, SmallLensView daysRemaining) {
            if (eyePosition == EyePosition.RIGHT) {
                boolean success = LensGaugeSettings.getInstance().addDayToRightEndTime(getActivity());
                if (success) {
                    ((MainActivity)getActivity()).updateLensGaugeSettings();
                    lens.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getRightDaysRemaining(getActivity()), true);
                    daysRemaining.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getRightDaysRemaining(getActivity()), true);
                } else {
                    lens.shakeNumberOfDaysRemaining();
                }
            } else {
                boolean success = LensGaugeSettings.getInstance().addDayToLeftEndTime(getActivity());
                if (success) {
                    ((MainActivity)getActivity()).updateLensGaugeSettings();
                    lens.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getLeftDaysRemaining(getActivity()), true);
                    daysRemaining.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getLeftDaysRemaining(getActivity()), true);
                } else {
                    lens.shakeNumberOfDaysRemaining();
                }
            }
            lens.invalidate();
        }

        /**
         * Mirror of addDayRemaining that takes a day away. It uses the same RIGHT versus any-other
         * split, the same read-back into both views on success and the same shake of the big lens
         * when the settings refuse.
         */
        public void removeDayRemaining(EyePosition eyePosition, BigLensView lens, SmallLensView daysRemaining) {
            if (eyePosition == EyePosition.RIGHT) {
                boolean success = LensGaugeSettings.getInstance().removeDayFromRightEndTime(getActivity());
                if (success) {
                    ((MainActivity)getActivity()).updateLensGaugeSettings();
                    lens.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getRightDaysRemaining(getActivity()), true);
                    daysRemaining.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getRightDaysRemaining(getActivity()), true);
                } else {
                    lens.shakeNumberOfDaysRemaining();
                }
            } else {
                boolean success = LensGaugeSettings.getInstance().removeDayFromLeftEndTime(getActivity());
                if (success) {
                    ((MainActivity)getActivity()).updateLensGaugeSettings();
                    lens.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getLeftDaysRemaining(getActivity()), true);
                    daysRemaining.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getLeftDaysRemaining(getActivity()), true);
                } else {
                    lens.shakeNumberOfDaysRemaining();
                }
            }
            lens.invalidate();
        }

        /**
         * Lets the adapter's pages trigger the same reset that a disabled-gauge event causes.
         */
        public void resetSettings() {
            reset();
        }

        /**
         * Only LEFT and RIGHT are handled; any other eye position changes nothing. On success the
         * count is read back into textView, and the one reorder date read from the settings is
         * written into both date labels. If the settings refuse, the count view shakes and the
         * dates stay as they were.
         */
        public void decrementNumberOfLensesRemaining(EyePosition eyePosition, TextView textView, TextView reorderDate, TextView otherReorderDate) {
            if (eyePosition == EyePosition.LEFT) {
                boolean success = LensGaugeSettings.getInstance().decreaseLeftNumberOfLensesRemaining(getActivity());
                if (success) {
                    ((MainActivity) getActivity()).updateLensGaugeSettings();
                    textView.setText(String.valueOf(LensGaugeSettings.getInstance().getLeftNumberOfLensesRemaining(getActivity())));

                    // Read after the decrease is stored, so the labels show the date the settings
                    // compute from the new count.
                    Date expectedDate = LensGaugeSettings.getInstance().getExpectedReorderDate(getActivity());

                    // A date already past is shown as the R.string.now text; for example,
                    // yesterday's date becomes the now text, while a future date is formatted with
                    // the device's default date format.
                    if (expectedDate.before(new Date())) {
                        reorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", getResources().getString(R.string.now)).format());
                        otherReorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", getResources().getString(R.string.now)).format());
                    } else {
                        reorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", DateFormat.getDateInstance().format(expectedDate)).format());
                        otherReorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", DateFormat.getDateInstance().format(expectedDate)).format());
                    }
                } else {
                    shakeView(textView);
                }
            } else if (eyePosition == EyePosition.RIGHT) {
                boolean success = LensGaugeSettings.getInstance().decreaseRightNumberOfLensesRemaining(getActivity());
                if (success) {
                    ((MainActivity) getActivity()).updateLensGaugeSettings();
                    textView.setText(String.valueOf(LensGaugeSettings.getInstance().getRightNumberOfLensesRemaining(getActivity())));

                    Date expectedDate = LensGaugeSettings.getInstance().getExpectedReorderDate(getActivity());

                    if (expectedDate.before(new Date())) {
                        reorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", getResources().getString(R.string.now)).format());
                        otherReorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", getResources().getString(R.string.now)).format());
                    } else {
                        reorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", DateFormat.getDateInstance().format(expectedDate)).format());
                        otherReorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", DateFormat.getDateInstance().format(expectedDate)).format());
                    }
                } else {
                    shakeView(textView);
                }
            }
        }

        /**
         * Unlike decrementing, no success flag is checked here: the increase is always stored and
         * read back. The reorder date labels are refreshed after the branch, so they are updated
         * even when the eye position is neither LEFT nor RIGHT.
         */
        public void incrementNumberOfLensesRemaining(EyePosition eyePosition, TextView textView, TextView reorderDate, TextView otherReorderDate) {
            if (eyePosition == EyePosition.LEFT) {
                LensGaugeSettings.getInstance().increaseLeftNumberOfLensesRemaining(getActivity());
                ((MainActivity)getActivity()).updateLensGaugeSettings();
                textView.setText(String.valueOf(LensGaugeSettings.getInstance().getLeftNumberOfLensesRemaining(getActivity())));
            } else if (eyePosition == EyePosition.RIGHT) {
                LensGaugeSettings.getInstance().increaseRightNumberOfLensesRemaining(getActivity());
                ((MainActivity)getActivity()).updateLensGaugeSettings();
                textView.setText(String.valueOf(LensGaugeSettings.getInstance().getRightNumberOfLensesRemaining(getActivity())));
            }

            Date expectedDate = LensGaugeSettings.getInstance().getExpectedReorderDate(getActivity());

            if (expectedDate.before(new Date())) {
                reorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", getResources().getString(R.string.now)).format());
                otherReorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", getResources().getString(R.string.now)).format());
            } else {
                reorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", DateFormat.getDateInstance().format(expectedDate)).format());
                otherReorderDate.setText(Phrase.from(getActivity(), R.string.reorder_date).put("date", DateFormat.getDateInstance().format(expectedDate)).format());
            }
        }

        /**
         * Moves the view sideways by up to 10 pixels each way through setTranslationX, then a
         * short return animation brings it to translation 0 so it does not stay offset.
         */
        public void shakeView(final View view) {
            // Build an animator that goes from -10 to 10
            ValueAnimator va = ValueAnimator.ofInt(-10, 10);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int)animation.getAnimatedValue();
                    view.setTranslationX(value);
                }
            });

            // Repeat 4 times, reversing each time to
            // move back and forth
            va.setRepeatCount(4);
            // With REVERSE and a repeat count of 4, the animator plays five sweeps of
            // SHAKE_DURATION each, every sweep running the opposite way from the one before.
            va.setRepeatMode(ValueAnimator.REVERSE);

            // Length of each shake
            va.setDuration(SHAKE_DURATION);

            // Only the end callback does work; onAnimationEnd also fires when the animation is
            // cancelled, so the return sweep runs in that case too.
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The return sweep lasts one SHAKE_DURATION and ends at 0, leaving the view at
                    // its laid-out position.
                    ValueAnimator returnAnimator = ValueAnimator.ofInt(-10, 0);
                    returnAnimator.setDuration(SHAKE_DURATION);
                    returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            view.setTranslationX(value);
                        }
                    });
                    returnAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Start the animation
            va.start();
        }
    }
}
