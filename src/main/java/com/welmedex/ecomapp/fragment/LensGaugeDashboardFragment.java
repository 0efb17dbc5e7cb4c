/*
 * Shows the lens gauge dashboard: per-eye days remaining on each lens, unused lens counts and one
 * shared recommended reorder date, all read from and written to the LensGaugeSettings singleton.
 * Button handlers change the settings, then redraw the affected lens view and both reorder-date
 * labels. refreshLensGauge rebuilds the whole screen from settings; it runs in onResume and
 * whenever a LensGaugeSettingsUpdatedEvent arrives on the bus, which the fragment registers with
 * only between onResume and onPause. When only one eye has a wear length, the other eye's controls
 * are hidden. Close, disable and an unexpectedly disabled gauge all navigate back to a root
 * fragment, which callers can choose through the "NavigationFragment" argument.
 */
package com.welmedex.ecomapp.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.databinding.LensGaugeDashboardBinding;
import com.welmedex.ecomapp.events.LensGaugeSettingsUpdatedEvent;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Subscription;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.LensGaugeSettings;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.BigLensView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class LensGaugeDashboardFragment extends Fragment {
    private static final int LEFT_EYE = 0;
    private static final int RIGHT_EYE = 1;
    private TextView mLeftEyeUnusedLensesCountTextview;
    private TextView mRightEyeUnusedLensesCountTextView;
    private TextView mSupplyEndDateLeftTextView;
    private TextView mSupplyEndDateRightTextView;
    private Snackbar mSnackBar;
    /**
     * Passed to createCustomSnackBarNotification as the duration of the "set up complete" snack
     * bar.
     */
    private final int SNACK_BAR_DURATION = 5000;
    private BigLensView leftLensView;
    private BigLensView rightLensView;
    /**
     * Used as the page name in every tracking call on this screen.
     */
    private String mPageName = "Lens Gauge Details";

    private LensGaugeDashboardBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = LensGaugeDashboardBinding.inflate(inflater, container, false);

        // The handlers below capture this one instance, so they read and write the same settings
        // that refreshLensGauge and the other methods use.
        final LensGaugeSettings lensGaugeSettings = LensGaugeSettings.getInstance();
        Toolbar toolbar = binding.lensGaugeDashboardToolbar;
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_close, R.color.white);
        toolbar.setNavigationOnClickListener(v -> {
            MMLogger.leaveBreadcrumb("Lens Gauge (x) Close Button");
            NotificationUtil.dismissSnackBarIfShown();
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), getRootFragmentForBackNavigation(), HomeFragment.class);
        });

        // The lens gauge item id is handed to alterHamburgerMenu in the list of menu items to
        // hide.
        ArrayList<Integer> hideMenuItems = new ArrayList<>();
        hideMenuItems.add(R.id.menu_item_lens_gauge);
        ((MyActivity) getActivity()).alterHamburgerMenu(hideMenuItems);

        mLeftEyeUnusedLensesCountTextview = binding.lensGaugeLeftEyeUnusedLensesCount;
        mRightEyeUnusedLensesCountTextView = binding.lensGaugeRightEyeUnusedLensesCount;
        mSupplyEndDateLeftTextView = binding.supplyEndDateLeft;
        mSupplyEndDateRightTextView = binding.supplyEndDateRight;
        leftLensView = binding.lensViewLeft;
        leftLensView.setEyePosition(EyePosition.LEFT);
        rightLensView = binding.lensViewRight;
        rightLensView.setEyePosition(EyePosition.RIGHT);

        // Starting a new left lens uses one unused lens and restarts that lens's wear period from
        // today. The tracked DaysRemaining is read before the reset, so it records how many days
        // the old lens still had left.
        binding.startNewLensLeft.setOnClickListener(v -> {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("DaysRemaining", String.valueOf(lensGaugeSettings.getLeftDaysRemaining(getContext())));
            TrackingHelper.Companion.trackEvent("Start New Lens", mPageName, null, params);

            MMLogger.leaveBreadcrumb("Lens Gauge Start New Lens: LEFT");
            NotificationUtil.dismissSnackBarIfShown();

            /* decrease number of remaining lenses */
            lensGaugeSettings.decreaseLeftNumberOfLensesRemaining(getContext());

            /* set days remaining */
            lensGaugeSettings.setLeftStartTimeDaysAgo(0, getContext());

            /* refresh the layout */
            leftLensView.setNumberOfDaysRemaining(lensGaugeSettings.getLeftDaysRemaining(getActivity()), true);
            // The lens count and both reorder labels are refreshed here because the reorder date
            // is the earlier of the two eyes' dates, so a change to either eye can change both
            // labels.
            mLeftEyeUnusedLensesCountTextview.setText(String.valueOf(lensGaugeSettings.getLeftNumberOfLensesRemaining(getActivity())));
            mSupplyEndDateLeftTextView.setText(getRecommendedReorderDate(lensGaugeSettings));
            mSupplyEndDateRightTextView.setText(getRecommendedReorderDate(lensGaugeSettings));
        });

        // Same flow as the left button, for the right eye.
        binding.startNewLensRight.setOnClickListener(v -> {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("DaysRemaining", String.valueOf(lensGaugeSettings.getRightDaysRemaining(getContext())));
            TrackingHelper.Companion.trackEvent("Start New Lens", mPageName, null, params);

            NotificationUtil.dismissSnackBarIfShown();

            lensGaugeSettings.decreaseRightNumberOfLensesRemaining(getContext());

            /* reset days remaining */
            lensGaugeSettings.setRightStartTimeDaysAgo(0, getContext());

            /* refresh the layout */
            rightLensView.setNumberOfDaysRemaining(lensGaugeSettings.getRightDaysRemaining(getActivity()), true);
            mRightEyeUnusedLensesCountTextView.setText(String.valueOf(lensGaugeSettings.getRightNumberOfLensesRemaining(getActivity())));
            mSupplyEndDateLeftTextView.setText(getRecommendedReorderDate(lensGaugeSettings));
            mSupplyEndDateRightTextView.setText(getRecommendedReorderDate(lensGaugeSettings));
        });

        // The update screen is told which eye or eyes to offer through the int form of
        // getEyePosition.
        binding.updateSupplyButton.setOnClickListener(view -> {
            /* new layout for updating lens supply for the new box */

            MMLogger.leaveBreadcrumb("Lens Gauge Update Supply");
            NotificationUtil.dismissSnackBarIfShown();

            Bundle bundle = new Bundle();
            bundle.putInt("EyePosition", getEyePosition().getAsInt());
            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    LensGaugeUpdateUnusedLensesFragment.class,
                    true,
                    bundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD);
        });

        binding.resetSettingsButton.setOnClickListener(view -> {
            /* reset setup about remaining days/before reorder */
            TrackingHelper.Companion.trackEvent("Lens Gauge Reset", mPageName, null);
            // Old values are read before setIsNotEnabled runs so the setup screen receives the
            // days remaining as they were before the reset.
            int oldLeftDaysRemaining = lensGaugeSettings.getLeftDaysRemaining(getActivity());
            int oldRightDaysRemaining = lensGaugeSettings.getRightDaysRemaining(getActivity());
            NotificationUtil.dismissSnackBarIfShown();

            lensGaugeSettings.setIsNotEnabled(getActivity());

            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromLensGaugeReset", true);
            bundle.putInt("oldLeftDaysRemaining", oldLeftDaysRemaining);
            bundle.putInt("oldRightDaysRemaining", oldRightDaysRemaining);
            FragmentNavigationManager.navigateToFragment(getActivity(), LensGaugeSetUpFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        });

        // Days remaining may move only within 0 up to the eye's wear length. At 0, minus gives -1,
        // so nothing is saved and the number shakes instead.
        binding.leftMinus.setOnClickListener(view -> {
            NotificationUtil.dismissSnackBarIfShown();
            int daysRemaining = lensGaugeSettings.getLeftDaysRemaining(getContext()) - 1;
            if (daysRemaining >= 0) {
                lensGaugeSettings.setLeftEndTime(daysRemaining, getContext());
                leftLensView.setNumberOfDaysRemaining(daysRemaining, true);
            } else {
                leftLensView.shakeNumberOfDaysRemaining();
            }

            // Reorder labels are refreshed in both branches, so even a rejected press redraws them
            // with the current date.
            String reorderDate = getRecommendedReorderDate(lensGaugeSettings);
            mSupplyEndDateLeftTextView.setText(reorderDate);
            mSupplyEndDateRightTextView.setText(reorderDate);
        });

        // Upper bound is the wear length: with a 14-day lens already at 14 days, plus gives 15 >
        // 14, so the value is not saved and the view shakes.
        binding.leftPlus.setOnClickListener(view -> {
            NotificationUtil.dismissSnackBarIfShown();
            int daysRemaining = lensGaugeSettings.getLeftDaysRemaining(getContext()) + 1;
            if (daysRemaining <= lensGaugeSettings.getLeftWearLengthInDays(getContext())) {
                lensGaugeSettings.setLeftEndTime(daysRemaining, getContext());
                leftLensView.setNumberOfDaysRemaining(daysRemaining, true);
            } else {
                leftLensView.shakeNumberOfDaysRemaining();
            }

            String reorderDate = getRecommendedReorderDate(lensGaugeSettings);
            mSupplyEndDateLeftTextView.setText(reorderDate);
            mSupplyEndDateRightTextView.setText(reorderDate);
        });

        // Mirror of the left minus handler: values below 0 are rejected with a shake.
        binding.rightMinus.setOnClickListener(view -> {
            NotificationUtil.dismissSnackBarIfShown();
            int daysRemaining = lensGaugeSettings.getRightDaysRemaining(getContext()) - 1;
            if (daysRemaining >= 0) {
                lensGaugeSettings.setRightEndTime(daysRemaining, getContext());
                rightLensView.setNumberOfDaysRemaining(daysRemaining, true);
            } else {
                rightLensView.shakeNumberOfDaysRemaining();
            }

            String reorderDate = getRecommendedReorderDate(lensGaugeSettings);
            mSupplyEndDateLeftTextView.setText(reorderDate);
            mSupplyEndDateRightTextView.setText(reorderDate);
        });

        // Mirror of the left plus handler, bounded by the right eye's wear length.
        binding.rightPlus.setOnClickListener(view -> {
            NotificationUtil.dismissSnackBarIfShown();
            int daysRemaining = lensGaugeSettings.getRightDaysRemaining(getContext()) + 1;
            if (daysRemaining <= lensGaugeSettings.getRightWearLengthInDays(getContext())) {
                lensGaugeSettings.setRightEndTime(daysRemaining, getContext());
                rightLensView.setNumberOfDaysRemaining(daysRemaining, true);
            } else {
                rightLensView.shakeNumberOfDaysRemaining();
            }

            String reorderDate = getRecommendedReorderDate(lensGaugeSettings);
            mSupplyEndDateLeftTextView.setText(reorderDate);
            mSupplyEndDateRightTextView.setText(reorderDate);
        });

        binding.disableLensGaugeButton.setOnClickListener(view -> {
            /* disable dialog */
            disableLensGaugeButtonClicked();
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The snack bar appears only when the caller passed "SetupComplete" as true, that is, on
        // the first visit after finishing setup.
        if (isFirstTimeToDetails()) {
            mSnackBar = NotificationUtil.createCustomSnackBarNotification(
                    binding.getRoot(),
                    getString(R.string.lens_gauge_set_up_complete),
                    SNACK_BAR_DURATION,
                    R.color.color_primary,
                    R.color.white);
            mSnackBar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen is refreshed first so it shows current settings before bus events begin
        // arriving.
        refreshLensGauge();
        App.busAnyThread.register(this);

        TrackingHelper.Companion.trackPage(mPageName, "Lens Gauge", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so settings events are handled
        // only while the fragment is resumed.
        App.busAnyThread.unregister(this);
    }

    /**
     * Picks the earlier of the two eyes' expected reorder dates. For example, if the left date is
     * five days away and the right date two days away, the right date is used. It shows "Today"
     * when that date matches today's year and day of year, and otherwise formats it as MM/dd/yy.
     * The subscription check runs last, and when it holds the subscription string replaces any
     * date.
     */
    private String getRecommendedReorderDate(LensGaugeSettings lensGaugeSettings) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        Date currentDate = new Date();
        Date leftReorderDate = lensGaugeSettings.getLeftExpectedReorderDate(getContext());
        Date rightReorderDate = lensGaugeSettings.getRightExpectedReorderDate(getContext());
        // When the two dates are equal, before() is false, so the right date is used.
        Date reorderDate = leftReorderDate.before(rightReorderDate) ? leftReorderDate : rightReorderDate;

        Calendar calendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        calendar.setTime(reorderDate);
        currentCalendar.setTime(currentDate);

        // Comparing year plus day of year ignores the time of day, so a reorder time later today
        // still counts as today.
        boolean isSameDay = calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR);

        if (isPrimaryUserPrescriptionSubscription(lensGaugeSettings)) {
            return getResources().getString(R.string.subscription);
        } else {
            return isSameDay ? "Today" : simpleDateFormat.format(reorderDate);
        }
    }

    /**
     * True only when the primary patient's first prescription has a matching entry in
     * App.subscriptions. Any missing customer, patients, prescriptions or subscription list gives
     * false.
     */
    private boolean isPrimaryUserPrescriptionSubscription(LensGaugeSettings lensGaugeSettings) {
        Patient primaryPatient = null;
        if (App.customer == null || App.customer.patients == null || App.customer.patients.size() == 0) {
            return false;
        }
        // With no stored primary user id, the first patient in the customer's list is taken as the
        // primary one. With a stored id that matches no patient, primaryPatient stays null and the
        // method returns false.
        String primaryUserId = lensGaugeSettings.getPrimaryUserId(getContext());
        if (primaryUserId != null) {
            for (Patient patient : App.customer.patients) {
                if (patient.patientId.equals(primaryUserId)) {
                    primaryPatient = patient;
                }
            }
        } else {
            primaryPatient = App.customer.patients.get(0);
        }

        if (primaryPatient != null && primaryPatient.prescriptions != null && primaryPatient.prescriptions.size() > 0
                && App.subscriptions != null && App.subscriptions.subscriptionList != null) {
            // Only the first prescription of the primary patient is matched against subscriptions.
            String primaryRx = primaryPatient.prescriptions.get(0).prescriptionId;
            for (Subscription subscription : App.subscriptions.subscriptionList) {
                if (subscription.prescriptionId.equals(primaryRx)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An eye with a wear length of 0 or less counts as not tracked. The left eye is checked first,
     * so when both wear lengths are 0 or less the result is RIGHT.
     */
    public EyePosition getEyePosition() {
        LensGaugeSettings lensGaugeSettings = LensGaugeSettings.getInstance();
        int wearLengthLeft = lensGaugeSettings.getLeftWearLengthInDays(getContext());
        int wearLengthRight = lensGaugeSettings.getRightWearLengthInDays(getContext());

        if (wearLengthLeft <= 0) {
            return EyePosition.RIGHT;
        } else if (wearLengthRight <= 0) {
            return EyePosition.LEFT;
        } else {
            return EyePosition.BOTH;
        }
    }

    /**
     * Events arrive on the bus that accepts posts from any thread, so the refresh is moved to the
     * UI thread before it touches views.
     */
    @Subscribe
    public void handleLensGaugeSettingsUpdatedEvent(LensGaugeSettingsUpdatedEvent lensGaugeSettingsUpdatedEvent) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLensGauge();
            }
        });
    }

    /**
     * Rebuilds every visible value from the settings. A disabled gauge triggers navigation back to
     * the root, and the rest of the method still runs afterwards.
     */
    private void refreshLensGauge() {
        LensGaugeSettings lensGaugeSettings = LensGaugeSettings.getInstance();
        if (!lensGaugeSettings.isEnabled(getContext())) {
            NotificationUtil.dismissSnackBarIfShown();
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), getRootFragmentForBackNavigation(), HomeFragment.class);
        }

        if (binding.getRoot() != null) {
            // Only the single-eye cases hide controls. BOTH leaves every control as it is, and
            // this method never sets hidden controls back to visible.
            if (getEyePosition() == EyePosition.LEFT) {
                /* only left eye */
                binding.startNewLensRight.setVisibility(View.GONE);
                binding.lensGaugeUnusedLensesLabelRight.setVisibility(View.GONE);
                binding.lensGaugeRightEyeUnusedLensesCount.setVisibility(View.GONE);
                binding.lensGaugeRightReorderDateLabel.setVisibility(View.GONE);
                binding.supplyEndDateRight.setVisibility(View.GONE);
                binding.rightPlus.setVisibility(View.GONE);
                binding.rightMinus.setVisibility(View.GONE);
            } else if (getEyePosition() == EyePosition.RIGHT) {
                /* only right eye */
                binding.startNewLensLeft.setVisibility(View.GONE);
                binding.lensGaugeUnusedLensesLabelLeft.setVisibility(View.GONE);
                binding.lensGaugeLeftEyeUnusedLensesCount.setVisibility(View.GONE);
                binding.lensGaugeLeftReorderDateLabel.setVisibility(View.GONE);
                binding.supplyEndDateLeft.setVisibility(View.GONE);
                binding.leftPlus.setVisibility(View.GONE);
                binding.leftMinus.setVisibility(View.GONE);
            }
        }

        // These references are nulled in onDestroyView, and this check skips the text updates when
        // they are gone.
        if (mLeftEyeUnusedLensesCountTextview != null &&
                mRightEyeUnusedLensesCountTextView != null &&
                mSupplyEndDateLeftTextView != null &&
                mSupplyEndDateRightTextView != null) {
            mLeftEyeUnusedLensesCountTextview.setText(String.valueOf(lensGaugeSettings.getLeftNumberOfLensesRemaining(getActivity())));
            mRightEyeUnusedLensesCountTextView.setText(String.valueOf(lensGaugeSettings.getRightNumberOfLensesRemaining(getActivity())));
            mSupplyEndDateLeftTextView.setText(getRecommendedReorderDate(lensGaugeSettings));
            mSupplyEndDateRightTextView.setText(getRecommendedReorderDate(lensGaugeSettings));
        }

        if (leftLensView != null) {
            // Values are set without animation here, unlike the button handlers, which pass true.
            // init is called after the new values are set, and invalidate then redraws the view.
            leftLensView.setNumberOfDaysRemaining(lensGaugeSettings.getLeftDaysRemaining(getActivity()), false);
            leftLensView.setWearLengthInDays(lensGaugeSettings.getLeftWearLengthInDays(getActivity()));
            leftLensView.init();
            leftLensView.invalidate();
        }

        if (rightLensView != null) {
            rightLensView.setNumberOfDaysRemaining(lensGaugeSettings.getRightDaysRemaining(getActivity()), false);
            rightLensView.setWearLengthInDays(lensGaugeSettings.getRightWearLengthInDays(getActivity()));
            rightLensView.init();
            rightLensView.invalidate();
        }
    }

    /**
     * Shows a confirmation dialog. Only DISABLE turns the gauge off and navigates back, while
     * CANCEL, the back key and a touch outside just close the dialog.
     */
    public void disableLensGaugeButtonClicked() {
        Dialog disableDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle("Disable Lens Gauge?")
                .setMessage("This will erase all lens tracking information and cancel your reminders")
                .setPositiveButton("DISABLE", (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.cancel();
                        NotificationUtil.dismissSnackBarIfShown();
                        MMLogger.leaveBreadcrumb("Lens Gauge Disable");
                        LensGaugeSettings.getInstance().setIsNotEnabled(getActivity());
                        FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), getRootFragmentForBackNavigation(), HomeFragment.class);
                })
                .setNegativeButton("CANCEL", (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.cancel();
                })
                .setCancelable(true)
                .create();
        disableDialog.setCanceledOnTouchOutside(true);
        disableDialog.show();
    }

    /**
     * Defaults to HomeTabsFragment unless the arguments hold a class under "NavigationFragment".
     * The chosen class is logged as a breadcrumb on each call.
     */
    private Class getRootFragmentForBackNavigation() {
        Class navigationFragment = HomeTabsFragment.class;
        if (getArguments() != null && getArguments().containsKey("NavigationFragment")) {
            navigationFragment = (Class)getArguments().getSerializable("NavigationFragment");
        }

        MMLogger.leaveBreadcrumb("Navigating Back to root: " + navigationFragment.getSimpleName());
        return navigationFragment;
    }

    /**
     * False when there are no arguments or the "SetupComplete" key is absent.
     */
    public boolean isFirstTimeToDetails() {
        if (getArguments() != null && getArguments().containsKey("SetupComplete")) {
            return getArguments().getBoolean("SetupComplete", false);
        }

        return false;
    }

    /**
     * Dropping the view and binding references lets the view hierarchy be released while the
     * fragment instance lives on, for example on the back stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLeftEyeUnusedLensesCountTextview = null;
        mRightEyeUnusedLensesCountTextView = null;
        mSupplyEndDateLeftTextView = null;
        mSupplyEndDateRightTextView = null;
        leftLensView = null;
        rightLensView = null;
        binding = null;
    }
}
