/*
 * Supplies the six pages of the days-remaining pager: days left for both eyes, days left for each
 * eye, the lens count for each eye, and a reset screen. Each page reads its values from
 * LensGaugeSettings when its stub inflates and hands button presses to the fragment's
 * ChangeDaysListener. Pages also record shared views in fields, namely the two small lens views
 * from the summary page and each eye's reorder-date text, so a change made on one page can refresh
 * the matching view on another. Those fields stay null until their page has inflated. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page with fresh
 * values.
 */
package com.welmedex.ecomapp.wear.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WatchViewStub;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.EyePosition;
import com.welmedex.ecomapp.wear.fragment.DaysRemainingPagerFragment;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.welmedex.ecomapp.wear.view.BigLensView;
import com.welmedex.ecomapp.wear.view.SmallLensView;
import com.squareup.phrase.Phrase;

import java.text.DateFormat;
import java.util.Date;

public class DaysRemainingPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate pages and read strings; settings values are read through
     * container.getContext() instead.
     */
    private final Context mContext;
    /**
     * Receives every button action; the adapter changes no settings itself.
     */
    private final DaysRemainingPagerFragment.ChangeDaysListener changeDaysListener;

    /**
     * Set when the both-eyes page inflates and passed along with a single-eye lens view, so a day
     * change can update the summary too; null before that page exists.
     */
    private SmallLensView leftSmallLensView;
    private SmallLensView rightSmallLensView;
    /**
     * Set when the matching lens-count page inflates. Each eye's buttons pass the other eye's
     * view, which is null until that page has inflated.
     */
    private TextView leftReorderDateTextView;
    private TextView rightReorderDateTextView;


    public DaysRemainingPagerAdapter(DaysRemainingPagerFragment.ChangeDaysListener changeDaysListener,
                                     Context context) {
        this.changeDaysListener = changeDaysListener;
        mContext = context;

    }

    @Override
    public int getCount() {
        return 6; //both eyes view, left view, right view, left lenses remaining, right lenses remaining, settings screen
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Maps the page index to its builder; for example, position 3 builds the left lens-count
        // page. Any index outside 0..5 returns null.
        return position == 0 ? instantiateItemForBothEyesDaysRemaining(container) :
                position == 1 ? instantiateItemForLeftEyeDaysRemaining(container) :
                        position == 2 ? instantiateItemForRightEyeDaysRemaining(container) :
                                position == 3 ? instantiateItemForLensesRemaining(container, EyePosition.LEFT) :
                                        position == 4 ? instantiateItemForLensesRemaining(container, EyePosition.RIGHT) :
                                                position == 5 ? instantiateItemForResetSettings(container) :
                                                        null;

    }

    /**
     * Builds a lens-count page for LEFT or RIGHT; any value other than LEFT is shown as the right
     * eye.
     */
    private Object instantiateItemForLensesRemaining(final ViewGroup container, final EyePosition eyePosition) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.lenses_remaining_one_eye, container, false);
        final WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                final TextView numberOfLensesRemainingTextView = (TextView) view.findViewById(R.id.number_of_lenses_remaining);
                final TextView eyePositionTextView = (TextView) view.findViewById(R.id.eye_position_textview);
                if (eyePosition == EyePosition.LEFT) {
                    numberOfLensesRemainingTextView.setText(String.valueOf(LensGaugeSettings.getInstance().getLeftNumberOfLensesRemaining(container.getContext())));
                    eyePositionTextView.setText(R.string.left_eye);
                } else {
                    numberOfLensesRemainingTextView.setText(String.valueOf(LensGaugeSettings.getInstance().getRightNumberOfLensesRemaining(container.getContext())));
                    eyePositionTextView.setText(R.string.right_eye);
                }

                final TextView reorderDateTextView = (TextView) view.findViewById(R.id.reorder_date);
                // Stored in the field for its eye so the other eye's buttons can refresh it.
                if (eyePosition == EyePosition.RIGHT ) {
                    rightReorderDateTextView = reorderDateTextView;
                } else {
                    leftReorderDateTextView = reorderDateTextView;
                }

                // A single expected reorder date is read for both eyes, so both lens-count pages
                // show the same date.
                Date mostRecentReorderDate = LensGaugeSettings.getInstance().getExpectedReorderDate(container.getContext());

                // A date already in the past shows the "now" string. Otherwise the date is
                // formatted in the default locale and style, and Phrase puts it into the date key
                // of the reorder_date template.
                if (mostRecentReorderDate.before(new Date())) {
                    reorderDateTextView.setText(Phrase.from(container.getContext(), R.string.reorder_date)
                        .put("date", mContext.getResources().getString(R.string.now)).format());
                } else {
                    reorderDateTextView.setText(Phrase.from(container.getContext(), R.string.reorder_date)
                        .put("date", DateFormat.getDateInstance().format(mostRecentReorderDate)).format());
                }

                // Each eye passes its own count and date views plus the other eye's date view. For
                // example, the right page passes leftReorderDateTextView, which may still be null.
                view.findViewById(R.id.decrement_lens_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eyePosition == EyePosition.RIGHT) {
                            changeDaysListener.decrementNumberOfLensesRemaining(eyePosition, numberOfLensesRemainingTextView, reorderDateTextView, leftReorderDateTextView);
                        } else {
                            changeDaysListener.decrementNumberOfLensesRemaining(eyePosition, numberOfLensesRemainingTextView, reorderDateTextView, rightReorderDateTextView);
                        }
                    }
                });

                // Passes the same views as the decrement button.
                view.findViewById(R.id.increment_lens_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eyePosition == EyePosition.RIGHT) {
                            changeDaysListener.incrementNumberOfLensesRemaining(eyePosition, numberOfLensesRemainingTextView, reorderDateTextView, leftReorderDateTextView);
                        } else {
                            changeDaysListener.incrementNumberOfLensesRemaining(eyePosition, numberOfLensesRemainingTextView, reorderDateTextView, rightReorderDateTextView);
                        }
                    }
                });
            }
        });

        container.addView(view);
        return view;
    }


    /**
     * Builds the right eye's days page. The setters run before init, which is the same order used
     * for every lens view in this adapter.
     */
    private Object instantiateItemForRightEyeDaysRemaining(final ViewGroup container) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.days_remaining_one_eye, container, false);
        final WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                final BigLensView lensView = (BigLensView) view.findViewById(R.id.lens_view);
                lensView.setEyePosition(EyePosition.RIGHT);
                lensView.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getRightDaysRemaining(container.getContext()), false);
                lensView.setWearLengthInDays(LensGaugeSettings.getInstance().getRightWearLengthInDays(container.getContext()));
                lensView.init();

                final Button addDayButton = (Button) view.findViewById(R.id.add_day_button);
                addDayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the big view and the summary's right small view so both can be
                        // refreshed; the small view is null if the summary page has not inflated.
                        changeDaysListener.addDayRemaining(EyePosition.RIGHT, lensView, rightSmallLensView);
                    }
                });

                final Button removeDayButton = (Button) view.findViewById(R.id.remove_day_button);
                removeDayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeDaysListener.removeDayRemaining(EyePosition.RIGHT, lensView, rightSmallLensView);
                    }
                });
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Same as the right-eye page but for LEFT, paired with leftSmallLensView.
     */
    private Object instantiateItemForLeftEyeDaysRemaining(final ViewGroup container) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.days_remaining_one_eye, container, false);
        final WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(final WatchViewStub stub) {

                final BigLensView lensView = (BigLensView) view.findViewById(R.id.lens_view);
                lensView.setEyePosition(EyePosition.LEFT);
                lensView.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getLeftDaysRemaining(container.getContext()), false);
                lensView.setWearLengthInDays(LensGaugeSettings.getInstance().getLeftWearLengthInDays(container.getContext()));
                lensView.init();

                final Button addDayButton = (Button) view.findViewById(R.id.add_day_button);
                addDayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeDaysListener.addDayRemaining(EyePosition.LEFT, lensView, leftSmallLensView);
                    }
                });

                final Button removeDayButton = (Button) view.findViewById(R.id.remove_day_button);
                removeDayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeDaysListener.removeDayRemaining(EyePosition.LEFT, lensView, leftSmallLensView);
                    }
                });
            }
        });
        container.addView(view);
        return view;
    }

    private Object instantiateItemForBothEyesDaysRemaining(final ViewGroup container) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.days_remaining_both_eyes, container, false);
        final WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                // Assigns the shared small-view fields that the single-eye pages pass to the
                // listener.
                leftSmallLensView = (SmallLensView) view.findViewById(R.id.left_lens_view);
                leftSmallLensView.setEyePosition(EyePosition.LEFT);
                leftSmallLensView.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getLeftDaysRemaining(container.getContext()), false);
                leftSmallLensView.setWearLengthInDays(LensGaugeSettings.getInstance().getLeftWearLengthInDays(container.getContext()));
                leftSmallLensView.init();

                rightSmallLensView = (SmallLensView) view.findViewById(R.id.right_lens_view);
                rightSmallLensView.setEyePosition(EyePosition.RIGHT);
                rightSmallLensView.setNumberOfDaysRemaining(LensGaugeSettings.getInstance().getRightDaysRemaining(container.getContext()), false);
                rightSmallLensView.setWearLengthInDays(LensGaugeSettings.getInstance().getRightWearLengthInDays(container.getContext()));
                rightSmallLensView.init();
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * The reset page has no stub, so its button is wired right after inflation.
     */
    private Object instantiateItemForResetSettings(ViewGroup container) {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.reset_settings, container, false);
        CircledImageView resetButton =   ((CircledImageView) view.findViewById(R.id.reset_button));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDaysListener.resetSettings();
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Removes the page view. instantiateItem returns the view itself, which is why this cast holds
     * and why isViewFromObject compares by identity.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object item) {
        // Tells the pager that no page keeps its position, so every page is destroyed and rebuilt
        // on notifyDataSetChanged and then shows the current settings.
        return PagerAdapter.POSITION_NONE;
    }

}
