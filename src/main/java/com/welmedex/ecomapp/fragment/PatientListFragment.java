/*
 * Shows the signed-in customer's patients and prescriptions as a selectable list, moves chosen
 * prescriptions into the shared App.cartPatientList, and shows a lens-wear countdown panel with
 * opt-in and decline controls. The list stays behind a progress state until
 * checkIfReadyToShowContent finds a customer, brands, a non-empty CMS cache and a created view.
 * Customer, brand, prefetch and promo-banner paths each re-run that check as their data arrives.
 * The adapter is created by whichever of handleCustomerReceived or handleViewConfigurationReceived
 * runs first, and both of them and the promo-banner callback write into it. Selection lives both
 * on Prescription.isSelected and in the cart list, and alignCartAndSelectedPrescriptions
 * reconciles the two before content is shown.
 */
package com.welmedex.ecomapp.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.NewPatientListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.BrandsAvailable;
import com.welmedex.ecomapp.events.LensGaugeSettingsUpdatedEvent;
import com.welmedex.ecomapp.events.PrefetchedContentAvailableEvent;
import com.welmedex.ecomapp.events.RiDashboardTrackingPageAnalyticsEvent;
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent;
import com.welmedex.ecomapp.model.AdminMessage;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.EligibilityCheckRequest;
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.Message;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.ViewConfiguration;
import com.welmedex.ecomapp.model.ViewConfigurationsResponse;
import com.welmedex.ecomapp.model.rest.CustomCallback;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActionQueuetils;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.ExpressExamHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.LensGaugeSettings;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.PatientPickerView;
import com.welmedex.ecomapp.utils.PromoUtils;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.welmedex.ecomapp.view.BigLensView;
import com.welmedex.ecomapp.view.NewPatientListRxItemView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * View references are set in onCreateView and nulled in onDestroyView. The adapter and the promo
 * and configuration state outlive the view. Bus subscriptions last only from onResume to onPause.
 */
public class PatientListFragment extends ProgressFragment implements AnimateBack {

    /**
     * Shared-preferences key for the decline tap, which stores true under it. refreshLensGauge
     * reads it with a default of false, so the opt-in row keeps showing until the user declines.
     */
    private static final String IS_LENS_GAUGE_DECLINED = "Lens_Gauge_Declined";
    // Val is boolean
    private NewPatientListAdapter mPatientListAdapter;
    /**
     * Looked up again in onViewCreated and reconfigured in handleCustomerReceived. A null value
     * after onDestroyView is why handleCustomerReceived checks it before use.
     */
    private RecyclerView mRecyclerView;
    private boolean isFirstPageView = true;
    private View mContentView;
    /**
     * Compact countdown panel, shown only while lens-gauge tracking is enabled.
     */
    private View mLensGaugeMiniView;
    /**
     * Opt-in row, shown while tracking is disabled and not yet declined.
     */
    private View mLensGaugeOptInLinearLayout;
    private View mLensGaugeDivider;

    // used for RI promo banner
    private boolean mPromosRetrieved = false;
    /**
     * Last view-configuration response. onPause clears it, so the next setUpCDPSlots requests a
     * fresh one instead of replaying this one.
     */
    private ViewConfigurationsResponse mViewConfigurationsResponse;

    /**
     * Promo message chosen for the banner. handleFailedAppBannerLoad compares it with what the
     * adapter holds to detect a banner that never reached the list.
     */
    private Message mRIPromoBannerMessage;
    /**
     * Part of the readiness check, so content is never revealed before onViewCreated has run.
     */
    private boolean mViewCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = inflater.inflate(R.layout.patient_list, null, false);

        // Runs before the adapter is attached below. When it handles a cached response at once, it
        // can create the adapter set at 134. Otherwise the adapter may still be null here and is
        // attached later by handleCustomerReceived.
        setUpCDPSlots();

        mLensGaugeMiniView = mContentView.findViewById(R.id.lens_gauge_mini_view);
        mLensGaugeOptInLinearLayout = mContentView.findViewById(R.id.lens_gauge_opt_in_layout);
        // Tapping the opt-in row opens the lens-gauge setup screen.
        mLensGaugeOptInLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigationManager.navigateToFragment(getActivity(), LensGaugeSetUpFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        });

        mLensGaugeDivider = mContentView.findViewById(R.id.lens_gauge_divider);
        ImageView declineImageView = mContentView.findViewById(R.id.decline_lens_gauge_image_view);
        declineImageView.setImageDrawable(AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_close, R.color.white));
        // Decline records the choice and then fades the row out. Because the flag is stored, later
        // refreshLensGauge calls keep the row and its divider hidden.
        declineImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TealiumHelper.Companion.trackEvent("Lens Gauge Decline", "Account Hub Rx Wallet", null);
                MMLogger.leaveBreadcrumb("Lens Gauge Decline");
                // Same preferences file that refreshLensGauge reads. apply() updates the in-memory
                // value at once and writes to disk in the background.
                SharedPreferences sPref = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sPref.edit();
                editor.putBoolean(IS_LENS_GAUGE_DECLINED, true);
                editor.apply();
                animateLensGaugeHidden(mLensGaugeOptInLinearLayout, mLensGaugeDivider);
            }
        });

        // The detail link passes HomeTabsFragment's class in the bundle under "NavigationFragment"
        // for the dashboard screen.
        mContentView.findViewById(R.id.lens_gauge_detail_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("NavigationFragment", HomeTabsFragment.class);
                FragmentNavigationManager.navigateToFragment(getActivity(), LensGaugeDashboardFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        });

        // Set the adapter
        mRecyclerView = (RecyclerView) mContentView.findViewById(android.R.id.list);
        // A layout manager is set here and again in handleCustomerReceived, whenever the adapter
        // is (re)attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(mPatientListAdapter);
        mContentView.setContentDescription(this.getResources().getString(R.string.home_view));
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;

        // Shows the progress state. Only checkIfReadyToShowContent switches back to content, once
        // all its inputs are present.
        setContentShown(false);

        // Re-reads the list from the attached view so the field matches the hierarchy now
        // attached.
        mRecyclerView = (RecyclerView) getView().findViewById(android.R.id.list);

        // Fetches the promo banner only once per fragment and only when in-app messages already
        // exist. Both branches end in the readiness check, handleRIPromoBanner doing so directly
        // or from its content callback.
        if (!mPromosRetrieved && App.inAppMessages != null && App.inAppMessages.messages != null
                && App.inAppMessages.messages.size() > 0) {
            handleRIPromoBanner();
        } else {
            // no RI promos need to be displayed, can plot content right away
            checkIfReadyToShowContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration comes before any customer request below, so the Customer event delivered to
        // handleCustomerReceived is not missed.
        App.bus.register(this);
        App.busAnyThread.register(this);
        getActivity().setTitle(getString(R.string.home));

        // Four outcomes. No customer but a session token: refetch behind the progress state. No
        // customer and no token: post an error and sign out. Customer present but stale, and no
        // deep link being handled: refetch. Otherwise the cached customer feeds the list directly.
        if (App.customer == null) {
            if (App.account != null && StringUtils.isNotBlank(App.account.sessionToken)) {
                setContentShown(false);
                RestSingleton.getInstance().getCustomer(false, true);
            } else {
                com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
                error.description = "We were unable to look up your information, please sign in again.";
                App.bus.post(error);
                ((MyActivity) getActivity()).handleSignOut(SignInFragment.class, false);
            }
        } else if (App.shouldRefreshCustomer() && !App.isHandlingDeepLinkLaunch) {
            setContentShown(false);
            RestSingleton.getInstance().getCustomer(false, true);
        } else {
            handleCustomerReceived(App.customer);
        }

        // Retries the banner if an earlier content reply never reached the adapter.
        handleFailedAppBannerLoad();

        // Re-reads settings on every resume, since they may have changed on another screen.
        refreshLensGauge();
        // Keeps the cart badge in step with App.cartPatientList, which other screens may have
        // changed.
        App.bus.post(new UpdateCartBadgeEvent());
    }

    /**
     * Covers the case where the banner content arrived while mPatientListAdapter was null, since
     * the callback in handleRIPromoBanner drops it then. The banner is fetched again when a
     * message is known but the adapter lacks either the message or the content.
     */
    private void handleFailedAppBannerLoad() {
        // Check if the banner should be shown but is not
        if ((mRIPromoBannerMessage != null) && (mPatientListAdapter != null)) {
            if ((mPatientListAdapter.riPromoBannerMessage == null)
                || (StringUtils.isBlank(mPatientListAdapter.riPromoBannerSvgCode))) {
                handleRIPromoBanner();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the cached configuration so a later setUpCDPSlots fetches again instead of reusing
        // it.
        mViewConfigurationsResponse = null;
        App.bus.unregister(this);
        App.busAnyThread.unregister(this);
    }

    /**
     * Receives row and button callbacks from NewPatientListAdapter. It is an inner class so it can
     * reach the fragment's activity, adapter and cart helpers.
     */
    public class PatientPrescriptionClickListener {

        /**
         * The click toggles selection: selectedTagClicked is the state the row moves to. Selecting
         * has three outcomes. A lens not sold in the app shows an alert and reverts the row. A
         * prescription flagged notPrescribedWhenOrdered shows the exam alert and stays out of the
         * cart. Any other prescription is added to the cart. Deselecting removes it.
         */
        public void onPrescriptionRowClicked(Patient patientClicked, Prescription prescriptionClicked, NewPatientListRxItemView view) {
            boolean selectedTagClicked = !prescriptionClicked.isSelected;
            if (view != null) {
                view.setSelected(selectedTagClicked);
            }
            if (selectedTagClicked) {
                if (prescriptionClicked.notAvailableForSaleInApp) {
                    showUnavailableLensAlert();
                    prescriptionClicked.isSelected = false;
                    if (view != null) {
                        view.setSelected(false);
                    }
                } else if (prescriptionClicked.notPrescribedWhenOrdered) {
                    // The view was already marked selected at 211, so after removal the adapter is
                    // refreshed to redraw the row unselected. removeSelectedPrescriptionFromCart
                    // also clears isSelected.
                    ExpressExamHelper.showConversionExamNeededAlert(getActivity(), prescriptionClicked, false, false);
                    removeSelectedPrescriptionFromCart(patientClicked, prescriptionClicked);
                    mPatientListAdapter.notifyDataSetChanged();
                } else {
                    addSelectedPrescriptionToCart(patientClicked, prescriptionClicked);
                }
            } else {
                removeSelectedPrescriptionFromCart(patientClicked, prescriptionClicked);
            }
            // Runs after every toggle, whatever the outcome, so the badge and the continue-button
            // count both reflect the current cart list.
            App.bus.post(new UpdateCartBadgeEvent());
            if (mPatientListAdapter != null) {
                mPatientListAdapter.setCartPatientCountOnContinueButton(getActivity(), CartHelper.getNumItemsInCart());
            }
        }

        /**
         * Starts a new prescription for a patient who already exists, reusing that patient's name
         * and id.
         */
        public void onAddNewPrescriptionButtonClicked(Patient patientClicked) {
            handlePatientSelected(patientClicked);

            MMLogger.leaveBreadcrumb("Add new Rx for empty existing Patient: " + patientClicked.firstName + " " + patientClicked.lastName);
        }

        /**
         * Reuses a cart entry whose patient equals this one and whose first prescription equals
         * this one, so edits act on what is in the cart. Otherwise it builds a new entry that is
         * passed to the edit screen but not added to the cart.
         */
        public void onPrescriptionInfoClicked(Patient patient, Prescription prescription) {

            CartPatient cartPatient = null;
            for (CartPatient patientItem : App.cartPatientList) {
                if (patientItem.getPatient().equals(patient) && patientItem.selectedPrescriptionList.get(0).equals(prescription)) {
                    cartPatient = patientItem;
                    break;
                }
            }
            if (cartPatient == null) {
                cartPatient = createCartPatientForPrescription(patient, prescription);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("CartPatient", cartPatient);
            FragmentNavigationManager.navigateToFragment(getActivity(), NewEditPrescriptionFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }

        /**
         * The auto-add path applies only when CartHelper allows it and the first patient's first
         * prescription is not flagged notPrescribedWhenOrdered. That prescription is added and the
         * cart opens, unless it cannot be sold in the app, in which case the empty-cart alert
         * appears. Otherwise the cart opens only if it holds items.
         */
        public void onContinueToCartButtonClicked() {
            //If there are any Prescriptions in room that just need an optics fix, you can not autoAdd
            if (CartHelper.shouldAutoAddToCart() && !autoAddRxIsPorxLens()) {
                Patient patient = App.customer.patients.get(0);
                if (patient != null && patient.prescriptions != null && patient.prescriptions.size() > 0 && patient.prescriptions.get(0) != null) {
                    if (patient.prescriptions.get(0).notAvailableForSaleInApp) {
                        showEmptyCartAlert();
                    } else {
                        addSelectedPatientToCart(patient);
                        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                    }
                }
            } else {
                if (CartHelper.cartContainsDiscontinuedLens()) {
                    // Any discontinued lens empties the entire cart list, not just the matching
                    // entries, so the count check below then shows the empty-cart alert.
                    App.cartPatientList.clear();
                }

                if (CartHelper.getNumItemsInCart() > 0) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    showEmptyCartAlert();
                }
            }
        }

        /**
         * A customer without patients goes straight to the new-patient flow. Otherwise a picker
         * offers either an existing patient or a new one.
         */
        public void onAddNewPatientButtonClicked(boolean customerHasNoPatients) {
            if (customerHasNoPatients) {
                MMLogger.leaveBreadcrumb("No Patients: Add New Patient");
                handleNewPatientClicked();

            } else {
                PatientPickerView picker = new PatientPickerView(getActivity(), getString(R.string.add_rx_for), true, true, false) {
                    @Override
                    public void onPatientSelected(Patient patient) {
                        MMLogger.leaveBreadcrumb("Add new Rx for existing Patient: " + patient.firstName + " " + patient.lastName);
                        handlePatientSelected(patient);
                    }

                    @Override
                    public void onNewPatientSelected() {
                        MMLogger.leaveBreadcrumb("Add new patient");
                        handleNewPatientClicked();
                    }
                };
                picker.show();


            }

        }

        public void onPrescriptionPromotionClicked(Patient patient, Prescription prescription) {
            FragmentNavigationManager.navigateToFragment(getActivity(), PrivateLabelLandingFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }

        /**
         * Resets the shared eligibility info and cart patient, then builds a single-prescription
         * copy of the patient for the eligibility request. Each eye targets its suggested
         * alternate brand when one is set and its current brand otherwise. If both eyes have
         * suggestions, TargetPromoBrandId ends up as the right eye's value, because it is written
         * second. For example, left suggests "A" and right suggests "B", so the bundle carries
         * "B".
         */
        public void handleBrandChoiceAlternateFlow(Patient patient, Prescription prescription) {
            App.expressExamEligibilityInfo = new ExpressExamEligibilityInfo();
            App.cartPatient = new CartPatient();

            App.cartPatient.isTramplePatient = false;
            App.cartPatient.patientId = patient.patientId;
            App.cartPatient.isAwaitingPrescriptionSubmission = false;
            // Copies the patient so that replacing prescriptions with just this one leaves the
            // customer's own patient untouched.
            Patient p = new Patient(patient);
            p.prescriptions = new ArrayList<>();
            p.prescriptions.add(prescription);

            EligibilityCheckRequest request = App.expressExamEligibilityInfo.getEligibilityCheckRequest();
            request.setPatient(p);

            Bundle bundle = new Bundle();

            Lens leftLens = p.prescriptions.get(0).leftLens;
            if (leftLens != null) {
                String leftBrandId = leftLens.brandId;
                if (StringUtils.isNotEmpty(leftLens.brandChoiceAlternateSuggestedBrandId)) {
                    leftBrandId = leftLens.brandChoiceAlternateSuggestedBrandId;
                    bundle.putString("TargetPromoBrandId", leftBrandId);
                }
                request.setTargetLeftBrandId(leftBrandId);
            }

            Lens rightLens = p.prescriptions.get(0).rightLens;
            if (rightLens != null) {
                String rightBrandId = rightLens.brandId;
                if (StringUtils.isNotEmpty(rightLens.brandChoiceAlternateSuggestedBrandId)) {
                    rightBrandId = rightLens.brandChoiceAlternateSuggestedBrandId;
                    bundle.putString("TargetPromoBrandId", rightBrandId);
                }
                request.setTargetRightBrandId(rightBrandId);
            }

            FragmentNavigationManager.navigateToFragment(getActivity(), PrivateLabelLandingFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }

        /**
         * Ignores messages with no destination. Otherwise it shows progress and replays the
         * destination URL through the deep-link handler as if the app had been opened from it.
         */
        public void onRiPromoBannerClicked(Message message) {
            if (message != null && StringUtils.isNotEmpty(message.destinationURL)) {
                setContentShown(false);

                JSONObject deeplinkJSON = ActionQueuetils.Companion.buildJSONPayloadFromUrl(message.destinationURL);
                ActionQueuetils.Companion.mockDeepLink((MyActivity) getActivity(), deeplinkJSON);
            }
        }
    }

    /**
     * @return true if the first Prescription of the AutoAdded Patient is a PorxLens
     */
    private boolean autoAddRxIsPorxLens() {
        // Returns false as soon as any link in the chain is missing: no customer, no patients,
        // empty lists or a null prescription.
        if (App.customer != null && App.customer.patients != null &&
                App.customer.patients.size() > 0) {
            Patient autoAddPatient = App.customer.patients.get(0);
            if (autoAddPatient != null && autoAddPatient.prescriptions != null &&
                    autoAddPatient.prescriptions.size() > 0) {
                Prescription firstRx = autoAddPatient.prescriptions.get(0);
                if (firstRx != null) {
                    return firstRx.notPrescribedWhenOrdered;
                }
            }
        }
        return false;
    }

    /**
     * Requests the RxWallet configuration only when both campaign flags are on and nothing is
     * cached. In every other case it handles the cached response directly. When that response is
     * null it is just stored, since the handler returns early or skips its loop for null.
     */
    private void setUpCDPSlots() {

        if (CampaignHelper.isCDPSlotsEnabled() && CampaignHelper.isRIDashboardPrimaryStateCDPSlotEnabled()) {
            if (mViewConfigurationsResponse == null) {
                // The reply reaches handleViewConfigurationReceived through its bus subscription.
                RestSingleton.getInstance().getViewConfiguration("App_RxWallet");
            } else {
                handleViewConfigurationReceived(mViewConfigurationsResponse);
            }
        } else {
            handleViewConfigurationReceived(mViewConfigurationsResponse);
        }
    }

    /**
     * True when either eye has a suggested alternate brand id, the same condition that
     * handleBrandChoiceAlternateFlow reads.
     */
    private boolean isBrandChoiceAlternateFlow(Prescription prescription) {
        if (prescription.leftLens != null && StringUtils.isNotEmpty(prescription.leftLens.brandChoiceAlternateSuggestedBrandId)) {
            return true;
        }
        if (prescription.rightLens != null && StringUtils.isNotEmpty(prescription.rightLens.brandChoiceAlternateSuggestedBrandId)) {
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh NewPrescription prefilled with the chosen patient. showPatientName is false
     * because the patient is already known, and the empty bundle carries no extra options.
     */
    public void handlePatientSelected(Patient patient) {
        App.newPrescription = new NewPrescription();
        App.newPrescription.firstName = patient.firstName;
        App.newPrescription.lastName = patient.lastName;
        App.newPrescription.patientId = patient.patientId;
        App.newPrescription.showPatientName = false;
        Bundle bundle = new Bundle();
        FragmentNavigationManager.navigateToFragment(getActivity(), FindLensDecisionFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * Appends without looking for an existing entry. onPrescriptionRowClicked only calls it when
     * the row was previously unselected.
     */
    private void addSelectedPrescriptionToCart(Patient patient, Prescription prescription) {
        CartPatient cartPatient = createCartPatientForPrescription(patient, prescription);
        prescription.isSelected = true;
        App.cartPatientList.add(cartPatient);
    }

    /**
     * Builds a one-prescription cart entry whose quantity defaults to whatever the last order of
     * that prescription used.
     */
    private CartPatient createCartPatientForPrescription(Patient patient, Prescription prescription) {
        CartPatient cartPatient = new CartPatient();
        cartPatient.patientId = patient.patientId;
        cartPatient.selectedPrescriptionList = new ArrayList<>();
        cartPatient.selectedPrescriptionList.add(prescription);
        DefaultQuantity selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(prescription);
        cartPatient.selectedQuantity = selectedQuantity;
        return cartPatient;
    }

    /**
     * Clears the selection flag even when no cart entry matches. Matching needs the same patient
     * id and a first prescription id equal ignoring case. Only the first match is removed, and the
     * break right after the removal stops the for-each before it touches the modified list.
     */
    private void removeSelectedPrescriptionFromCart(Patient patient, Prescription prescription) {
        prescription.isSelected = false;
        for (CartPatient patientCart : App.cartPatientList) {
            if (patient.patientId.equals(patientCart.getPatient().patientId) && patientCart.selectedPrescriptionList.get(0).prescriptionId.equalsIgnoreCase(prescription.prescriptionId)) {
                App.cartPatientList.remove(patientCart);
                CartHelper.clearEnterpriseCartIfNeeded(false);
                break;
            }
        }
    }

    /**
     * The null guard covers settings events that arrive after onDestroyView. Large screens hide
     * the whole panel. Otherwise: enabled shows the mini view and divider; disabled and not
     * declined shows the opt-in row and divider; disabled and declined hides all three. Only the
     * enabled case goes on to set up the lens views.
     */
    private void refreshLensGauge() {

        if (mLensGaugeOptInLinearLayout == null || mLensGaugeMiniView == null || mLensGaugeDivider == null || mContentView == null) {
            return;
        }

        if (ScreenUtils.isLargeScreen(getActivity())) {
            mLensGaugeOptInLinearLayout.setVisibility(View.GONE);
            mLensGaugeMiniView.setVisibility(View.GONE);
            mLensGaugeDivider.setVisibility(View.GONE);
            return;
        }

        final LensGaugeSettings settings = LensGaugeSettings.getInstance();
        boolean isEnabled = settings.isEnabled(getActivity());
        SharedPreferences sharedPreferences = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);

        mLensGaugeOptInLinearLayout.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        mLensGaugeMiniView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        mLensGaugeDivider.setVisibility(View.VISIBLE);

        if (!isEnabled && sharedPreferences.getBoolean(IS_LENS_GAUGE_DECLINED, false)) {
            mLensGaugeDivider.setVisibility(View.GONE);
            mLensGaugeOptInLinearLayout.setVisibility(View.GONE);
        }

        if (!isEnabled) {
            return;
        }

        // Each eye's view is configured with its position, remaining days and wear length, then
        // initialised and redrawn.
        final BigLensView leftLensView = (BigLensView) mContentView.findViewById(R.id.left_lens_view);
        leftLensView.setEyePosition(EyePosition.LEFT);
        leftLensView.setEmptyArcColor(R.color.arc_empty_color_home);
        leftLensView.setNumberOfDaysRemaining(settings.getLeftDaysRemaining(getActivity()), false);
        leftLensView.setWearLengthInDays(settings.getLeftWearLengthInDays(getActivity()));
        leftLensView.init();
        leftLensView.invalidate();

        final BigLensView rightLensView = (BigLensView) mContentView.findViewById(R.id.right_lens_view);
        rightLensView.setEyePosition(EyePosition.RIGHT);
        rightLensView.setEmptyArcColor(R.color.arc_empty_color_home);
        rightLensView.setNumberOfDaysRemaining(settings.getRightDaysRemaining(getActivity()), false);
        rightLensView.setWearLengthInDays(settings.getRightWearLengthInDays(getActivity()));
        rightLensView.init();
        rightLensView.invalidate();

        // A wear length of zero or less hides that eye's buttons. Otherwise fresh click listeners
        // replace any from an earlier refresh.
        if (settings.getLeftWearLengthInDays(getContext()) <= 0) {
            mContentView.findViewById(R.id.left_minus).setVisibility(View.GONE);
            mContentView.findViewById(R.id.left_plus).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.left_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One day fewer, floored at zero. With 3 days left the saved value becomes 2.
                    // With 0 left the result would be -1, so the number shakes and nothing is
                    // saved.
                    int leftDaysRemaining = settings.getLeftDaysRemaining(getContext()) - 1;
                    if (leftDaysRemaining >= 0) {
                        settings.setLeftEndTime(leftDaysRemaining, getContext());
                        leftLensView.setNumberOfDaysRemaining(leftDaysRemaining, true);
                    } else {
                        leftLensView.shakeNumberOfDaysRemaining();
                    }
                }
            });
            mContentView.findViewById(R.id.left_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One day more, capped at the wear length. With a wear length of 14 and 14
                    // days left, 15 exceeds the cap, so the number shakes and nothing is saved.
                    int leftDaysRemaining = settings.getLeftDaysRemaining(getContext()) + 1;
                    if (leftDaysRemaining <= settings.getLeftWearLengthInDays(getContext())) {
                        settings.setLeftEndTime(leftDaysRemaining, getContext());
                        leftLensView.setNumberOfDaysRemaining(leftDaysRemaining, true);
                    } else {
                        leftLensView.shakeNumberOfDaysRemaining();
                    }
                }
            });
        }

        if (settings.getRightWearLengthInDays(getContext()) <= 0) {
            mContentView.findViewById(R.id.right_minus).setVisibility(View.GONE);
            mContentView.findViewById(R.id.right_plus).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.right_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same floor at zero as the left-eye minus button.
                    int rightDaysRemaining = settings.getRightDaysRemaining(getContext()) - 1;
                    if (rightDaysRemaining >= 0) {
                        settings.setRightEndTime(rightDaysRemaining, getContext());
                        rightLensView.setNumberOfDaysRemaining(rightDaysRemaining, true);
                    } else {
                        rightLensView.shakeNumberOfDaysRemaining();
                    }
                }
            });
            mContentView.findViewById(R.id.right_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same cap at the wear length as the left-eye plus button.
                    int rightDaysRemaining = settings.getRightDaysRemaining(getContext()) + 1;
                    if (rightDaysRemaining <= settings.getRightWearLengthInDays(getContext())) {
                        settings.setRightEndTime(rightDaysRemaining, getContext());
                        rightLensView.setNumberOfDaysRemaining(rightDaysRemaining, true);
                    } else {
                        rightLensView.shakeNumberOfDaysRemaining();
                    }
                }
            });
        }
    }

    /**
     * Fades the row and the optional divider over 150 ms, then sets them GONE. Alpha 0 alone would
     * still leave their space in the layout.
     */
    private void animateLensGaugeHidden(final View viewToAnimate, final View divider) {
        viewToAnimate.animate().alpha(0f).setDuration(150).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewToAnimate.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
        if (divider != null) {
            divider.animate().alpha(0f).setDuration(150).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    divider.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    /**
     * Resets the new prescription, cart patient and selected prescription id, but leaves
     * App.cartPatientList as it is. The back stack is then rebuilt with only the home tabs, added
     * with TrackFirstPageView false, so going back from the lens-decision screen lands there. The
     * same args are passed forward.
     */
    private void handleNewPatientClicked() {
        App.newPrescription = new NewPrescription();

        // clear almost all cart-related info
        App.cartPatient = null;
        App.selectedPrescriptionId = null;

        // frag back stack is cleared, home tabs frag is re-added
        FragmentNavigationManager.clearBackStack("PatientListFrag.handleNewPatientClicked()");
        Bundle args = new Bundle();
        args.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);

        FragmentNavigationManager.navigateToFragment(getActivity(),
                FindLensDecisionFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * Static so it can be used without a fragment instance. It does nothing if any cart entry
     * already has this patient. A new entry selects the first prescription only when that
     * prescription is not notPrescribedWhenOrdered; otherwise the entry is added with an empty
     * list and no quantity.
     */
    public static void addSelectedPatientToCart(Patient patient) {
        boolean shouldAddCartPatient = true;
        for (CartPatient patientCart : App.cartPatientList) {
            if (patientCart.getPatient().equals(patient)) {
                shouldAddCartPatient = false;
                break;
            }
        }
        if (shouldAddCartPatient) {
            CartPatient cartPatient = new CartPatient();
            cartPatient.patientId = patient.patientId;
            cartPatient.selectedPrescriptionList = new ArrayList<>();
            if (patient.prescriptions != null && patient.prescriptions.size() > 0) {
                Prescription prescription = patient.prescriptions.get(0);
                if (!prescription.notPrescribedWhenOrdered) {
                    cartPatient.selectedPrescriptionList.clear();
                    cartPatient.selectedPrescriptionList.add(prescription);
                    prescription.isSelected = true;
                    DefaultQuantity selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(prescription);
                    cartPatient.selectedQuantity = selectedQuantity;
                }
            }
            App.cartPatientList.add(cartPatient);
        }
    }

    /**
     * Called from many event handlers. Each call that finds every input present re-aligns the
     * selection and shows content without animation. When any input is missing, the progress state
     * stays.
     */
    public void checkIfReadyToShowContent() {
        if (App.customer != null && App.brands != null &&
                App.cmsCache != null && App.cmsCache.size() > 0 && mViewCreated) {
            alignCartAndSelectedPrescriptions();
            setContentShownNoAnimation(true);
        }
    }

    /**
     * Matches by id, not object identity, so cart copies and the customer's own prescriptions stay
     * in step. For example, a cart holding id "rx1" against customer prescriptions "RX1" and "rx2"
     * leaves "RX1" selected and "rx2" cleared. Prescriptions in the cart are also flagged
     * selected.
     */
    private void alignCartAndSelectedPrescriptions() {
        ArrayList<String> selectedIds = new ArrayList<>();
        if (App.customer != null && App.customer.patients != null) {
            if (App.cartPatientList != null) {
                for (CartPatient cartPatient : App.cartPatientList) {
                    if (cartPatient.selectedPrescriptionList != null) {
                        for (Prescription cartPrescription : cartPatient.selectedPrescriptionList) {
                            cartPrescription.isSelected = true;
                            selectedIds.add(cartPrescription.prescriptionId);
                        }
                    }
                }
            }
            for (Patient patient : App.customer.patients) {
                for (Prescription prescription : patient.prescriptions) {
                    prescription.isSelected = false;
                    for (String selectedId : selectedIds) {
                        if (prescription.prescriptionId.equalsIgnoreCase(selectedId)) {
                            prescription.isSelected = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the response and posts its analytics if the primary-slot flag is on. With slots
     * enabled, it then walks the configurations: it gathers analytics data, skips entries with
     * empty content or no experience, and copies the RxWallet banner slot into the adapter,
     * creating the adapter if needed.
     */
    @Subscribe
    public void handleViewConfigurationReceived(ViewConfigurationsResponse viewConfigurationsResponse) {

        // Prepare the adapter data
        mViewConfigurationsResponse = viewConfigurationsResponse;

        if (CampaignHelper.isRIDashboardPrimaryStateCDPSlotEnabled() && mViewConfigurationsResponse != null)
            App.bus.post(new RiDashboardTrackingPageAnalyticsEvent(mViewConfigurationsResponse.getTrackingPageAnalytics()));

        if (CampaignHelper.isCDPSlotsEnabled()) {
            if (viewConfigurationsResponse == null || viewConfigurationsResponse.getViewConfigurations() == null ||
                    viewConfigurationsResponse.getViewConfigurations().isEmpty()) {
                return;
            }

            for (ViewConfiguration viewConfiguration : viewConfigurationsResponse.getViewConfigurations()) {
                if (viewConfiguration.getAnalyticsData() != null) {
                    App.cdpViewConfigurationGroups.add(viewConfiguration.getAnalyticsData());
                }

                if (viewConfiguration.getJsonContent() == null) {
                    RestSingleton.getInstance().sendAdminWarn(new AdminMessage("ViewConfigurationError", "RI Dash: Butter JsonContent is null for slot: " + viewConfiguration.getCmsLabel()));
                    // Returning here also stops processing of every slot that follows the one with
                    // null content, not just this one.
                    return;
                }

                if (viewConfiguration.getJsonContent().isEmpty()) {
                    continue;
                }

                if (viewConfiguration.getExperience() == null) {
                    continue;
                }

                // Lower-cased so the match ignores how the experience name is capitalised.
                switch (viewConfiguration.getExperience().toLowerCase()) {
                    case "app_rxwalletbanner":
                        if (CampaignHelper.isRIDashboardPrimaryStateCDPSlotEnabled()) {
                            if (mPatientListAdapter == null) {
                                // Created here when the configuration arrives before the customer.
                                // handleCustomerReceived then reuses it.
                                mPatientListAdapter = new NewPatientListAdapter(new PatientPrescriptionClickListener(), getActivity());
                            }
                            mPatientListAdapter.mPrimaryStateCDPJson = viewConfiguration.getJsonContent();
                            mPatientListAdapter.mPrimaryStateCDPExperience = viewConfiguration.getExperience();
                            mPatientListAdapter.mPrimaryStateCDPContentId = viewConfiguration.getCmsLabel();
                            mPatientListAdapter.mPrimaryStateCDPIdentifiers = viewConfiguration.getIdentifiers();
                            mPatientListAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shown when the cart would be empty, either after clearing discontinued lenses or when the
     * auto-added prescription cannot be sold in the app.
     */
    private void showEmptyCartAlert() {
        ActivityUtils.getErrorDialog(getActivity(), getResources().getString(R.string.empty_cart), getResources().getString(R.string.empty_cart_body)).show();
    }

    /**
     * Offers a path to the contact screen. The dialog can be dismissed by the button, by back, or
     * by touching outside it.
     */
    private void showUnavailableLensAlert() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle("Sorry!")
                .setMessage("Unfortunately, this product is currently unavailable in the mobile app. Please contact us and we can help you place your order!")
                .setPositiveButton("Contact Us", (di, i) -> {
                    FragmentNavigationManager.navigateToFragment(getActivity(), ContactUsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                })
                .setNegativeButton("Dismiss", (di, i) -> di.dismiss())
                .setCancelable(true).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A null customer is ignored. The patient list is copied, so the adapter's list is separate
     * from the customer's. A null list is replaced with an empty one on the customer itself. The
     * recycler is reconfigured and the adapter re-attached each time, so a view rebuilt after
     * onCreateView still gets the current adapter.
     */
    @Subscribe
    public void handleCustomerReceived(Customer customer) {
        if (customer != null) {
            // Runs before the adapter is filled below. Content may be revealed first, then
            // refreshed by notifyDataSetChanged.
            checkIfReadyToShowContent();

            ArrayList<Patient> patients = new ArrayList<>();

            if (customer.patients == null) {
                customer.patients = new ArrayList<>();
            } else {
                patients = new ArrayList<>(customer.patients);
            }

            if (mPatientListAdapter == null) {
                mPatientListAdapter = new NewPatientListAdapter(new PatientPrescriptionClickListener(), getActivity());
            }

            mPatientListAdapter.setPatients(patients);

            mPatientListAdapter.notifyDataSetChanged();

            if (mRecyclerView != null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setHasFixedSize(false);
                mRecyclerView.setAdapter(mPatientListAdapter);
            }
        }
    }

    /**
     * Brands are one of the readiness inputs, so their arrival may be what unblocks content.
     */
    @Subscribe
    public void handleBrandsAvailable(BrandsAvailable brandsEvent) {
        checkIfReadyToShowContent();
    }

    /**
     * Only messages whose display type is EmbeddedWebViewUrl are kept as the banner message. The
     * body is parsed as a URL query, and every parameter named "key" (ignoring case) starts a
     * content request.
     */
    @Subscribe
    public void handleMessage(Message msg) {
        if (msg.displayType.equalsIgnoreCase("EmbeddedWebViewUrl")) {
            mRIPromoBannerMessage = msg;
            UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(msg.body);
            List<UrlQuerySanitizer.ParameterValuePair> params = urlQuerySanitizer.getParameterList();
            String contentKey = "";
            for (UrlQuerySanitizer.ParameterValuePair param : params) {
                if (param.mParameter.equalsIgnoreCase("key")) {
                    contentKey = param.mValue;
                    RestSingleton.getInstance().getContent(contentKey);
                }
            }
        }
    }

    /**
     * Picks the page's promo message and marks promos as retrieved, so onViewCreated and
     * handleCmsPrefetchEvent will not fetch again. The reply is applied only if the adapter
     * already exists; otherwise handleFailedAppBannerLoad retries on the next resume. Whether or
     * not the reply has content, the callback ends with the readiness check.
     */
    private void handleRIPromoBanner() {

        mRIPromoBannerMessage = getRIPromoBannerMessageData();
        if (mRIPromoBannerMessage != null) {

            mPromosRetrieved = true;
            RestSingleton.getInstance().getService().getContent(getPromoMessageKey(mRIPromoBannerMessage),
                    new CustomCallback<DataResult<ContentReply>>() {
                        @Override
                        public void callbackResult(DataResult<ContentReply> result) {
                            if (result != null && result.result != null && StringUtils.isNotEmpty(result.result.content)) {
                                String promoBannerSvgCode = result.result.content;
                                if (mPatientListAdapter != null) {
                                    // notify the adapter the promo banner has arrived
                                    mPatientListAdapter.riPromoBannerSvgCode = promoBannerSvgCode;
                                    mPatientListAdapter.riPromoBannerMessage = mRIPromoBannerMessage;
                                    mPatientListAdapter.notifyDataSetChanged();

                                }
                            }
                            checkIfReadyToShowContent();
                        }
                    });
        } else {
            // there was no relevant prom message, home tabs can be plotted now
            checkIfReadyToShowContent();
        }

    }


    /**
     * Returns the first promo message that PromoUtils finds for this page with the embedded web
     * view type, or null when there is none.
     */
    private Message getRIPromoBannerMessageData() {
        Message promoToDisplay = null;

        promoToDisplay = PromoUtils.getFirstPromoMessageForPage(
                "Account Hub Rx Wallet", "EmbeddedWebViewUrl");
        if (promoToDisplay != null) {
            return promoToDisplay;
        }

        return null;
    }

    /**
     * Returns the value of the first query parameter named "key", ignoring case, from the message
     * body. Returns null when no such parameter exists.
     */
    private String getPromoMessageKey(Message promoToDisplay) {
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(promoToDisplay.body);
        List<UrlQuerySanitizer.ParameterValuePair> params = urlQuerySanitizer.getParameterList();
        String contentKey = "";
        for (UrlQuerySanitizer.ParameterValuePair param : params) {
            if (param.mParameter.equalsIgnoreCase("key")) {
                contentKey = param.mValue;
                return contentKey;
            }
        }
        return null;

    }

    /**
     * Prefetched content can be the moment in-app messages become available. The guard keeps the
     * banner fetch to a single run, even if this event repeats.
     */
    @Subscribe
    public void handleCmsPrefetchEvent(PrefetchedContentAvailableEvent cmsPrefetchEvent) {
        // make sure the promos have not been processed yet
        if (!mPromosRetrieved) {
            if (App.inAppMessages != null && App.inAppMessages.messages != null && App.inAppMessages.messages.size() > 0) {
                handleRIPromoBanner();
            } else {
                // there were no promo messages, home tabs can be plotted now
                checkIfReadyToShowContent();
            }
        }
    }

    /**
     * This object is also registered on busAnyThread, so the event may arrive off the main thread.
     * The refresh is posted to the UI thread because it touches views.
     */
    @Subscribe
    public void handleLensGaugeSettingsUpdatedEvent(LensGaugeSettingsUpdatedEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLensGauge();
            }
        });
    }

    /**
     * Dropping the view references makes refreshLensGauge return early for late events. The
     * adapter and promo state are kept for when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
        mRecyclerView = null;
        mLensGaugeDivider = null;
        mLensGaugeOptInLinearLayout = null;
        mLensGaugeMiniView = null;
    }
}
