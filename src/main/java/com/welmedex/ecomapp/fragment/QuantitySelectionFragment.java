/*
 * Lets the user choose how many lenses to order for the prescription held in App.newPrescription,
 * either as a one-time order or as a recurring auto-reorder, and then saves that prescription and
 * moves on to the next screen. Building the view starts a promotions request, and both of its
 * callbacks call updatePromotions. That method works out per-eye quantities and supply durations
 * from each lens brand and adds the option views. Choices come back through the QuantityListener
 * callbacks into App.cartPatient, and the chosen option type and supply index are stored in shared
 * preferences so the same option is preselected on the next visit. Save, delete and error replies
 * are handled by @Subscribe methods, which only receive events while the fragment is registered
 * between onResume and onPause; static helpers rebuild the same lists from App state to map a
 * chosen quantity back to a supply or wheel index.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.DeletePatientResponse;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.ContactsService;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.AutoReorderQuantitySelectView;
import com.welmedex.ecomapp.view.OneTimeQuantitySelectView;
import com.welmedex.ecomapp.view.QuantityView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the option views in mSubviewContainer and acts as their QuantityListener, as a touch
 * listener and as the SavePrescriptionListener passed to PrescriptionUtils. The argument bundle
 * carries the flags Edit, FromRxWallet, EditFromCart, AddNewAutoReorder and UpdateAutoReorderRx,
 * which decide which options are built and where the fragment goes after saving.
 */
public class QuantitySelectionFragment extends ProgressFragment implements AnimateBack, QuantityListener, View.OnTouchListener, SavePrescriptionListener {
    /**
     * Option views in the order they were added, so a view's index here is the index that
     * deselectOtherViews skips. It is null until the first updatePromotions call and is replaced
     * by a new list on each call.
     */
    private ArrayList<QuantityView> mSubviews;

    private TextView mTitleTextView;
    /**
     * Option whose Continue handler runs. It stays null until setSelectedView picks a view, and
     * while it is null the Continue button does nothing.
     */
    private QuantityView mSelectedView;
    /**
     * Promotions from the last successful request. It is null until a request succeeds and is
     * handed as-is to DefaultQuantityDataHelper.
     */
    private ArrayList<Promotion> mPromotions;
    private Button mContinueButton;

    /**
     * Copies of the prescription, chosen quantity and reorder period, taken just before
     * savePrescription is called. In the update-auto-reorder flow, patientIsSaved reads these
     * copies instead of the live App values.
     */
    private NewPrescription mAppNewPrescription;
    private DefaultQuantity mAppCartPatientSelectedQuantity;
    private int mAppCartPatientReorderPeriod;

    /**
     * Screen position written by onTouch.
     */
    private float x;
    private float y;

    /**
     * Set through setPatientToDelete. The patient error dialog and handleDeletePatientResponse
     * both read its patientId, so it must be set before either of them runs.
     */
    private Patient patientToDelete;

    /**
     * Created empty each time the view is built. OrderHelper fills in its details before it is
     * passed to AddNameFragment or NewAutoReorderFragment.
     */
    private AutoReorderSummaryRequest mAutoReorderSummaryRequest;

    /**
     * Root of the inflated layout. It is also passed to the option views and used to dismiss the
     * keyboard.
     */
    protected View mContentView;

    private LinearLayout mSubviewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Later steps write selectedQuantity and reorderPeriodInDays into App.cartPatient, so an
        // empty one is created here if none exists yet.
        if (App.cartPatient == null) {
            MMLogger.leaveBreadcrumb("Creating new CartPatient on AddQuantityFragment");
            App.cartPatient = new CartPatient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the @Subscribe handlers below only
        // get bus events while the fragment is resumed.
        App.bus.register(this);

        if (isEdit()) {
            TrackingHelper.Companion.trackPage("Quantity or Auto-Reorder Selection Edit", null, null);
        } else {
            TrackingHelper.Companion.trackPage("Quantity or Auto-Reorder Selection", null, null);
        }

        // Ensures a prescription object exists for the handlers and static helpers that read
        // App.newPrescription.
        if (App.newPrescription == null) {
            App.newPrescription = new NewPrescription();
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass view is discarded. The fragment returns its own layout, inflated by
        // initQuantitySelectView.
        super.onCreateView(inflater, container, savedInstanceState);
        initQuantitySelectView(container);

        return mContentView;
    }
    /**
     * Initialize the Auto-Reorder/One-Time Quantity Select View
     */
    private void initQuantitySelectView(ViewGroup container) {
        // Builds only the fixed parts of the screen. The option views are added later by
        // updatePromotions, once the promotions request returns.
        mContentView = getActivity().getLayoutInflater().inflate(R.layout.quantity_select_fragment, container, false);

        mTitleTextView = (TextView) mContentView.findViewById(R.id.quantity_header_title);
        mTitleTextView.setText(getResources().getString(R.string.how_would_you_like_to_order));

        // Initialize the mAutoReorderSummaryRequest
        mAutoReorderSummaryRequest = new AutoReorderSummaryRequest();
        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.patient_add_name_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
        // The back arrow defers to the activity's normal back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        mSubviewContainer = (LinearLayout) mContentView.findViewById(R.id.quantity_containers_layout);

        // A brand ID stays null when its lens is missing, and it is sent to the promotions request
        // as null.
        String leftEyeLensBrand = null;
        if (App.newPrescription.leftEyeLens != null) {
            leftEyeLensBrand = App.newPrescription.leftEyeLens.brandId;
        }
        String rightEyeLensBrand = null;
        if (App.newPrescription.rightEyeLens != null) {
            rightEyeLensBrand = App.newPrescription.rightEyeLens.brandId;
        }

        mContinueButton = (Button) mContentView.findViewById(R.id.quantity_select_continue_button);

        // Continue is passed on to the selected option view's own handler. If nothing is selected,
        // or the view is of any other type, the click is ignored.
        mContinueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mSelectedView instanceof OneTimeQuantitySelectView) {
                    ((OneTimeQuantitySelectView) mSelectedView).handleContinueClicked();
                } else if (mSelectedView instanceof AutoReorderQuantitySelectView) {
                    ((AutoReorderQuantitySelectView) mSelectedView).handleContinueClicked();
                }

            }

        });

        // Starts the asynchronous request whose callback builds the options. onViewCreated hides
        // the content until that happens.
        getPrescriptionPromotions(leftEyeLensBrand, rightEyeLensBrand);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For a new prescription whose name does not match an existing patient, the name is
        // cleared so the name screen asks for it again. The edit, cart-edit and Rx-wallet flows
        // keep the name.
        if (!isEdit() && !isEditFromCart() && !isFromRxWallet() && !patientAlreadyExists()) {
            App.newPrescription.firstName = null;
            App.newPrescription.lastName = null;
        }

        // The content stays hidden until updatePromotions calls setContentShown(true).
        setContentShown(false);
    }

    /**
     * Returns true only when both names are non-empty and a patient on App.customer matches both,
     * ignoring case. It returns false when the customer or its patient list is null.
     */
    private boolean patientAlreadyExists() {
        if (StringUtils.isNotEmpty(App.newPrescription.firstName) && StringUtils.isNotEmpty(App.newPrescription.lastName) && App.customer != null && App.customer.patients != null) {
           for (Patient patient : App.customer.patients) {
               if (patient.firstName.equalsIgnoreCase(App.newPrescription.firstName) && patient.lastName.equalsIgnoreCase(App.newPrescription.lastName)) {
                   return true;
               }
           }
        }
        return false;
    }

    /**
     * Deselects each option except the one at selectedIndex and hides that option's savings view.
     * An index of -1, from a view not in mSubviews, deselects all of them.
     */
    public void deselectOtherViews(int selectedIndex) {
        for (int i = 0; i < mSubviews.size(); i++) {
            if (i != selectedIndex) {
                mSubviews.get(i).setSelectedAndAnimate(false);
                mSubviews.get(i).findViewById(R.id.auto_reorder_quantity_select_savings_view).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Validates the form, then either sends the user on to supply a missing name or saves the
     * prescription. The save reply comes back through handleSavePrescriptionReply on the bus.
     */
    private void continueButtonClicked() {
        if (isFormComplete()) {
            ((MyActivity) (getActivity())).dismissKeyboard(mContentView);
            if (!isEditFromCart()) {
                // Because of how the conditions are grouped, an empty last name always leads to
                // AddNameFragment, while an empty first name does so only when showPatientName is
                // set. Otherwise an empty first name falls through to CreateCustomerFragment
                // below.
                if ((App.newPrescription.showPatientName && StringUtils.isEmpty(App.newPrescription.firstName)) || (StringUtils.isEmpty(App.newPrescription.lastName))) {
                    Bundle args = new Bundle();
                    if (this.getEditingPrescriptionId() != null) {
                        args.putString("EditingPrescriptionId", getEditingPrescriptionId());
                    }
                    args.putBoolean("Edit", isEdit());
                    args.putBoolean("FromRxWallet", isFromRxWallet());
                    // For auto-reorder, the filled summary request, the chosen quantity and the
                    // period in days go along, so the name screen can continue the enrolment.
                    if (mSelectedView instanceof AutoReorderQuantitySelectView) {
                        args.putBoolean("AddNewAutoReorder", getIsAddNewAutoReorder());
                        OrderHelper.setAutoReorderSummaryRequestDetails(mAutoReorderSummaryRequest);
                        args.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
                        args.putParcelable("AutoReorderSelectedQuantity", ((AutoReorderQuantitySelectView) mSelectedView).selectedQuantity);
                        args.putInt("AutoReorderPeriodInDays", ((AutoReorderQuantitySelectView) mSelectedView).getSelectedDurationInDays());
                    }
                    FragmentNavigationManager.navigateToFragment(getActivity(), AddNameFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    return;
                } else if (StringUtils.isEmpty(App.newPrescription.firstName)) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), CreateCustomerFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    return;
                }

                setContentShown(false);
                // A snapshot is taken before the save so patientIsSaved can build the updated
                // auto-reorder from these values.
                mAppNewPrescription = new NewPrescription(App.newPrescription);
                mAppCartPatientSelectedQuantity = App.cartPatient.selectedQuantity;
                mAppCartPatientReorderPeriod = App.cartPatient.reorderPeriodInDays;
                RestSingleton.getInstance().savePrescription(App.newPrescription, App.newPrescription.doctor, false);
            } else {
                setContentShown(false);
                mAppNewPrescription = new NewPrescription(App.newPrescription);
                mAppCartPatientSelectedQuantity = App.cartPatient.selectedQuantity;
                mAppCartPatientReorderPeriod = App.cartPatient.reorderPeriodInDays;
                // Editing from the cart reuses the doctor of the first prescription already
                // selected for the cart patient, so that list must hold at least one entry.
                RestSingleton.getInstance().savePrescription(App.newPrescription, App.cartPatient.selectedPrescriptionList.get(0).doctor, false);
            }
        }
    }

    /**
     * Checks only that a quantity has been chosen. If not, it shows an OK-only dialog and returns
     * false, which stops continueButtonClicked.
     */
    protected boolean isFormComplete() {
        boolean isValid = true;
        boolean shouldFocusField = false;
        if (App.cartPatient.selectedQuantity == null && !shouldFocusField) {
            shouldFocusField = true;
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.select_a_quantity)
                    .setMessage(R.string.select_a_quantity_to_continue)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Option views report each change here. The values are kept on App.cartPatient, which
     * isFormComplete checks and continueButtonClicked copies.
     */
    @Override
    public void onQuantityChanged(DefaultQuantity selectedQuantity, int selectedReorderPeriodInDays) {
        InputUtils.dismissSoftKeyboard(getActivity(), getView());
        App.cartPatient.selectedQuantity = selectedQuantity;
        App.cartPatient.reorderPeriodInDays = selectedReorderPeriodInDays;
    }

    @Override
    public void onContinueClicked() {
        continueButtonClicked();
    }

    public void getPrescriptionPromotions(String leftBrandId, String rightBrandId) {
        ContactsService service = RestSingleton.getInstance().getService();
        // Retrofit calls one of the two methods below for this request. Each ends in
        // updatePromotions, the only place where the option views are created.
        service.getPrescriptionPromotions(leftBrandId, rightBrandId, new Callback<DataResult<ArrayList<Promotion>>>() {

            @SuppressWarnings("Convert2streamapi")
            public void success(com.welmedex.ecomapp.model.DataResult<java.util.ArrayList<Promotion>> result, Response response) {
                // Views are built only while the fragment is attached and its view hierarchy
                // exists. If the request fails, the options are built without promotions.
                mPromotions = result.result;
                if (mSubviewContainer != null && isAdded()) {
                    updatePromotions();
                }
            }

            @Override
            public void failure(RetrofitError exception) {
                // The error is only printed; no message is shown to the user.
                exception.printStackTrace();
                if (mSubviewContainer != null && isAdded()) {
                    updatePromotions();
                }
            }
        });
    }

    /**
     * Returns the first of 35, 95 or 185 days that both durations divide with a remainder of at most 10 days, otherwise 365.
     */
    private static int getCommonMinimumDuration(long left, long right) {
        // Both arguments must be nonzero, since % by zero throws ArithmeticException. With 30-day
        // lenses on both eyes, 35%30=5, so the result is 35. A 30-day and a 90-day lens fail at 35
        // (35%90=35) but pass at 95 (95%30=5, 95%90=5), giving 95. Durations of 1, 7 or 14 days
        // all pass at 35.
        if (((35%left <= 10) && (35%right <= 10))
                ) {
            return 35;
        } else if (((95%left <= 10) && (95%right <= 10))
                ) {
            return 95;
        } else if (((185%left <= 10) && (185%right <= 10))
                ) {
            return 185;
        } else {
            return 365;
        }
    }

    /**
     * Steps through the supply tiers 35 → 95 → 185 → 365. Any other value, including 365, gives
     * 730.
     */
    private static int getNextDuration(int current) {
        if (current == 35) {
            return 95;
        } else if (current == 95) {
            return 185;
        } else if (current == 185) {
            return 365;
        } else {
            return 730;
        }
    }

    public void updatePromotions() {
        // Builds both option lists from the lens brands and the fetched promotions, adds the
        // option views, then shows the content.
        mSubviews = new ArrayList<QuantityView>();
        Brand leftBrand = null;
        Brand rightBrand = null;
        if (App.newPrescription.leftEyeLens != null) {
            leftBrand = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId);
        }
        if (App.newPrescription.rightEyeLens != null) {
            rightBrand = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId);
        }

        DefaultQuantityDataHelper helper = new DefaultQuantityDataHelper(leftBrand, rightBrand, mPromotions);
        // The argument is true when no quantity has been chosen yet. The result replaces
        // App.cartPatient.defaultQuantityDataList.
        App.cartPatient.defaultQuantityDataList = helper.getDefaultQuantityDataList(App.cartPatient.selectedQuantity == null);

        // Each option view gets separate DefaultQuantity objects made with the copy constructor.
        ArrayList<DefaultQuantity> oneTimeQuantities = new ArrayList<>();
        ArrayList<DefaultQuantity> firstAutoReorderQuantities = new ArrayList<>();
        for (DefaultQuantity quantity : App.cartPatient.defaultQuantityDataList) {
            oneTimeQuantities.add(new DefaultQuantity(quantity));
            firstAutoReorderQuantities.add(new DefaultQuantity(quantity));
        }

        // Days that one unit of each eye's lens lasts. The value stays 0 when the lens, its brand
        // ID or its brand is missing.
        int leftDurationInDays = 0, rightDurationInDays = 0;
        if ((App.newPrescription.leftEyeLens != null) && (App.newPrescription.leftEyeLens.brandId != null) &&
                (BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId)) != null) {
            leftDurationInDays = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId).duration.getDurationInDaysPerQuantity();
        }

        if ((App.newPrescription.rightEyeLens != null) && (App.newPrescription.rightEyeLens.brandId != null) &&
                (BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId)) != null) {
            rightDurationInDays = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId).duration.getDurationInDaysPerQuantity();
        }

        int duration;
        // When only one eye has a duration, that duration is passed twice. A 30-day left and
        // 90-day right lens give 95; a 30-day left lens with no right lens gives 35.
        if (leftDurationInDays > 0 && rightDurationInDays > 0) {
            duration = getCommonMinimumDuration(leftDurationInDays, rightDurationInDays);
        } else if (leftDurationInDays > 0) {
            duration = getCommonMinimumDuration(leftDurationInDays, leftDurationInDays);
        } else {
            duration = getCommonMinimumDuration(rightDurationInDays, rightDurationInDays);
        }

        // Whole units per eye covering the common duration, or 0 for an eye without a duration. At
        // 95 days, a 30-day left lens gives 95/30=3 and a 90-day right lens gives 95/90=1.
        int leftQuantityAtLowestCommonDays = 0, rightQuantityAtLowestCommonDays = 0;
        if (leftDurationInDays > 0) {
            leftQuantityAtLowestCommonDays = duration / leftDurationInDays;
        }

        if (rightDurationInDays > 0) {
            rightQuantityAtLowestCommonDays = duration / rightDurationInDays;
        }

        // The add and update auto-reorder flows show only the auto-reorder option, under a
        // different title. Other flows add the one-time option first, so it sits above the
        // auto-reorder option.
        if (getIsAddNewAutoReorder() || getIsUpdateAutoReorderRx()) {
            mTitleTextView.setText(R.string.how_often);
        } else {
            setupOneTimeOrderView(oneTimeQuantities);
        }

        setupAutoReorderView(firstAutoReorderQuantities, leftDurationInDays, rightDurationInDays, duration, leftQuantityAtLowestCommonDays, rightQuantityAtLowestCommonDays);

        setContentShown(true);
    }

    /**
     * Builds the auto-reorder option from a list of tier quantities paired by index with a list of
     * tier durations, starting at the common duration. firstAutoReorderQuantities must not be
     * empty, because each tier copies its first entry and replaces only the per-eye quantities.
     */
    private void setupAutoReorderView(ArrayList<DefaultQuantity> firstAutoReorderQuantities, int leftDurationInDays, int rightDurationInDays, int duration, int leftQuantityAtLowestCommonDays, int rightQuantityAtLowestCommonDays) {
        ArrayList<DefaultQuantity> autoReorderQuantities = new ArrayList<>();
        ArrayList<Integer> autoReorderDurations = new ArrayList<>();

        DefaultQuantity defaultQuantity0 = new DefaultQuantity(firstAutoReorderQuantities.get(0));
        defaultQuantity0.leftQuantity = leftQuantityAtLowestCommonDays;
        defaultQuantity0.rightQuantity = rightQuantityAtLowestCommonDays;
        autoReorderQuantities.add(defaultQuantity0);
        autoReorderDurations.add(duration);

        // mSubviews holds at most the one-time view here and does not change inside the loop, so
        // only the duration ends it, once duration/30 reaches 6. Starting at 35 gives tiers 35, 95
        // and 185 (185/30=6); starting at 95 gives 95 and 185; starting at 185 or 365 gives one
        // tier. Two 30-day lenses give 1, 3 and 6 units per eye.
        while (duration/30 < 6 && mSubviews.size() < 3) {
            duration = getNextDuration(duration);
            if (leftDurationInDays > 0) {
                leftQuantityAtLowestCommonDays = duration / leftDurationInDays;
            }

            if (rightDurationInDays > 0) {
                rightQuantityAtLowestCommonDays = duration / rightDurationInDays;
            }
            DefaultQuantity defaultQuantity = new DefaultQuantity(firstAutoReorderQuantities.get(0));
            defaultQuantity.leftQuantity = leftQuantityAtLowestCommonDays;
            defaultQuantity.rightQuantity = rightQuantityAtLowestCommonDays;
            autoReorderQuantities.add(defaultQuantity);
            autoReorderDurations.add(duration);
        }

        EyePosition eyesAvailable = OrderHelper.getEyePostitionFromNewPrescription(App.newPrescription);
        AutoReorderQuantitySelectView autoReorderQuantitySelectView = new AutoReorderQuantitySelectView(getActivity(), this, this.getString(R.string.auto_reorder), firstAutoReorderQuantities, autoReorderQuantities, autoReorderDurations, mContentView, eyesAvailable, getIsAddNewAutoReorder());
        mSubviewContainer.addView(autoReorderQuantitySelectView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSubviews.add(autoReorderQuantitySelectView);

        // The stored option type and supply index, written by setSelectedView, are read back to
        // preselect an option. setupOneTimeOrderView reads the same keys.
        SharedPreferences preferences = getActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        boolean containsKey = preferences.contains("hasSelectedAutoReorder");
        boolean autoReorderIsSelected = preferences.getBoolean("hasSelectedAutoReorder", false);
        int selectedIndex = preferences.getInt("selectedSupplyIndex", 0);
        // Auto-reorder is preselected when it was the last stored choice, when no choice is stored
        // and the campaign default is auto-reorder, or always in the add and update auto-reorder
        // flows. The stored supply index is restored and only the matching one of the three titles
        // is highlighted; an index outside 0 to 2 highlights none.
        if (autoReorderIsSelected || (!containsKey && CampaignHelper.isNoAutoReorderDecisionAutoReorderDefault()) || getIsAddNewAutoReorder() || getIsUpdateAutoReorderRx()) {
            autoReorderQuantitySelectView.setSelectedSupply(selectedIndex);
            setSelectedView(autoReorderQuantitySelectView, true);
            autoReorderQuantitySelectView.firstSupplyTitle.setSelected(selectedIndex == 0);
            autoReorderQuantitySelectView.secondSupplyTitle.setSelected(selectedIndex == 1);
            autoReorderQuantitySelectView.thirdSupplyTitle.setSelected(selectedIndex == 2);
        }
    }

    /**
     * Builds the one-time option from the default quantity list. Because it is built first, it
     * goes into the container and into mSubviews at index 0.
     */
    private void setupOneTimeOrderView(ArrayList<DefaultQuantity> oneTimeQuantities) {
        EyePosition eyesAvailable = OrderHelper.getEyePostitionFromNewPrescription(App.newPrescription);
        OneTimeQuantitySelectView oneTimeQuantitySelectView = new OneTimeQuantitySelectView(getActivity(), this, this.getString(R.string.one_time_order), oneTimeQuantities, mContentView, eyesAvailable);
        mSubviewContainer.addView(oneTimeQuantitySelectView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSubviews.add(oneTimeQuantitySelectView);

        SharedPreferences preferences = getActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        boolean containsKey = preferences.contains("hasSelectedAutoReorder");
        boolean autoReorderIsSelected = preferences.getBoolean("hasSelectedAutoReorder", false);
        int selectedIndex = preferences.getInt("selectedSupplyIndex", 0);
        // Preselected when the stored choice was one-time, or when nothing is stored and the
        // campaign default is one-time. The stored supply index is restored the same way as for
        // the auto-reorder option.
        if ((containsKey && !autoReorderIsSelected) || (!containsKey && CampaignHelper.isNoAutoReorderDecisionOneTimeDefault())) {
            oneTimeQuantitySelectView.setSelectedSupply(selectedIndex);
            setSelectedView(oneTimeQuantitySelectView, true);
            oneTimeQuantitySelectView.firstSupplyTitle.setSelected(selectedIndex == 0);
            oneTimeQuantitySelectView.secondSupplyTitle.setSelected(selectedIndex == 1);
            oneTimeQuantitySelectView.thirdSupplyTitle.setSelected(selectedIndex == 2);
        }
    }

    /**
     * Does nothing if the view is already selected. Otherwise it selects the view, deselects the
     * others by its index in mSubviews and records it as mSelectedView. It then stores the option
     * type and that view's selectedIndex in shared preferences and relabels the Continue button
     * for enrolling or adding to cart.
     */
    @Override
    public void setSelectedView(QuantityView view, boolean animated) {
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
        if (!view.isSelected()) {
            view.setSelectedAndAnimate(true);
            int selectedIndex = mSubviews.indexOf(view);
            deselectOtherViews(selectedIndex);
            SharedPreferences preferences = getActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
            mSelectedView = view;

            if ((view instanceof AutoReorderQuantitySelectView)) {
                AutoReorderQuantitySelectView autoReorderQuantitySelectView = (AutoReorderQuantitySelectView) view;
                preferences.edit().putBoolean("hasSelectedAutoReorder", true).apply();
                preferences.edit().putInt("selectedSupplyIndex", autoReorderQuantitySelectView.selectedIndex).apply();
                mContinueButton.setText(R.string.enroll_in_auto_reorder);
            } else {
                // Any view that is not the auto-reorder type is cast to the one-time type; only
                // these two types are added to mSubviews.
                OneTimeQuantitySelectView oneTimeQuantitySelectView = (OneTimeQuantitySelectView) view;
                preferences.edit().putBoolean("hasSelectedAutoReorder", false).apply();
                preferences.edit().putInt("selectedSupplyIndex", oneTimeQuantitySelectView.selectedIndex).apply();
                mContinueButton.setText(R.string.add_to_cart);
            }
        }
    }

    /**
     * Returns if the fragment is editing from the cart. If a SaveState string is present, it checks its json object for the EditFromCart key
     * @return whether editing from the cart
     */
    public boolean isEditFromCart() {
        boolean isEdit = false;
        Bundle args = getArguments();
        // An explicit EditFromCart argument takes precedence over the SaveState JSON. Unparseable
        // JSON or a missing key leaves the result false.
        if (args != null && args.containsKey("EditFromCart")) {
            isEdit = args.getBoolean("EditFromCart", false);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String stateString = getArguments().getString("SaveState");
            if (stateString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(stateString);
                    if (jsonObject.has("EditFromCart")) {
                        isEdit = jsonObject.getBoolean("EditFromCart");
                    }
                } catch (JSONException e) {
                }
            }
        }
        return isEdit;
    }

    /**
     * Get the PrescriptionId if currently editing a Prescription. If a SaveState string is present, it checks its json object for the EditingPrescriptionId key
     */
    public String getEditingPrescriptionId() {
        String editingPrescriptionId = null;
        Bundle args = getArguments();
        // Uses the same lookup order as isEditFromCart. Returns null when neither source has the
        // ID or the JSON cannot be parsed.
        if (args != null && args.containsKey("EditingPrescriptionId")) {
            editingPrescriptionId = args.getString("EditingPrescriptionId", null);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String stateString = getArguments().getString("SaveState");
            if (stateString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(stateString);
                    if (jsonObject.has("EditingPrescriptionId")) {
                        editingPrescriptionId = jsonObject.getString("EditingPrescriptionId");
                    }
                } catch (JSONException e) {
                }
            }
        }

        return editingPrescriptionId;
    }

    /**
     * Handles the event when the SavePrescription is done
     */
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        // Passes this fragment, which implements SavePrescriptionListener, along with the editing
        // ID and the flow flags read from its arguments.
        PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, QuantitySelectionFragment.this, getEditingPrescriptionId(), isFromRxWallet(), isEditFromCart());
    }

    /**
     * Handles the event when the DeletePrescription is done
     */
    @Subscribe
    public void handleDeletePrescriptionReply(DeletePrescriptionReply deletePrescriptionReply) {
        // On success the prescription is removed from the cache, and for a plain delete the back
        // stack is cleared and the home tabs open. On failure the content is shown again.
        if (deletePrescriptionReply.success) {
            PrescriptionUtils.removePrescriptionFromCache((MyActivity) getActivity(), deletePrescriptionReply.prescriptionId);

            if (!deletePrescriptionReply.wasEdited) {
                App.backStack.clear();
                FragmentNavigationManager.navigateToFragment(getActivity(),
                        HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            setContentShown(true);
        }
        // For an edited prescription this runs whether or not the delete succeeded. It clears the
        // back stack, opens the home tabs, then pushes the cart on top with IsPrescriptionUpdated
        // set.
        if (deletePrescriptionReply.wasEdited) {
            App.backStack.clear();
            FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            Bundle args = new Bundle();
            args.putBoolean("IsPrescriptionUpdated", true);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Handles the event when the DeletePatient is done
     */
    @Subscribe
    public void handleDeletePatientResponse(DeletePatientResponse deletePatientResponse) {
        // Only a successful reply changes anything. patientToDelete must already be set, since it
        // is compared by patientId and removed from App.customer.patients.
        if (deletePatientResponse.success) {
            if (App.cartPatientList != null) {
                // Removing entries inside the for-each loop would break the iteration, so matches
                // are collected first and removed afterwards.
                List<CartPatient> patientsToRemove = new ArrayList<>();
                for (CartPatient p : App.cartPatientList) {
                    if (p.getPatient().patientId.equals(patientToDelete.patientId)) {
                        patientsToRemove.add(p);
                    }
                }
                App.cartPatientList.removeAll(patientsToRemove);
            }

            // Clears the current patient if it equals the deleted one, so it no longer points at a
            // removed patient.
            if (App.currentPatient != null && App.currentPatient.equals(patientToDelete)) {
                App.currentPatient = null;
            }
            App.customer.patients.remove(patientToDelete);

            App.backStack.clear();
            FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            Bundle args = new Bundle();
            args.putBoolean("IsPrescriptionUpdated", true);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }


    /**
     * Handles errors that ask the user to delete a prescription or a patient.
     */
    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        // Only two error codes are handled here; this screen ignores any other code. For the first
        // code, a reply for an edited prescription shows an OK dialog that force-deletes the
        // prescription being edited.
        if (error.code != null && error.code.equals("11168")) {
            if (error.result != null && error.result.result != null && error.result.result instanceof DeletePrescriptionReply && ((DeletePrescriptionReply) error.result.result).wasEdited) {
               AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.editing_rx_force_delete))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setContentShown(false);
                                RestSingleton.getInstance().deletePrescription(getEditingPrescriptionId(), true, true, null);
                                dialog.dismiss();
                            }
                        }).create();
                // OK keeps the progress state while the delete reply is awaited; cancelling the
                // dialog (back or an outside tap) sends nothing and shows the screen again.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setContentShown(true);
                    }
                });
                alertDialog.show();
            } else {
               // Otherwise the server's description is shown with two buttons. Remove deletes
               // App.selectedPrescriptionId and keeps the progress state; Cancel shows the content
               // again.
               new AlertDialog.Builder(getActivity())
                        .setMessage(error.description)
                        .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setContentShown(false);
                                RestSingleton.getInstance().deletePrescription(App.selectedPrescriptionId, true, false, null);
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        setContentShown(true);
                    }
                }).create().show();
            }
        } else if (error.code != null && error.code.equals("11169")) {
            // For the second code, Remove deletes patientToDelete and waits for
            // handleDeletePatientResponse. Cancel leaves the flow: it clears the back stack and
            // opens the home tabs with the cart on top.
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(error.description)
                    .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setContentShown(false);
                            RestSingleton.getInstance().deletePatient(patientToDelete.patientId, true);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    App.backStack.clear();
                    FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    Bundle args = new Bundle();
                    args.putBoolean("IsPrescriptionUpdated", true);
                    FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }).create().show();
        }
    }


    /**
     * Saves the screen position of the touch: x at the touch point, y at the top of the touched view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        x = location[0] + motionEvent.getX();
        y = location[1];
        // Returning false does not consume the touch, so the view's own handlers still receive it.
        return false;
    }

    /**
     * Returns false when there are no arguments or no Edit flag.
     */
    public boolean isEdit() {
        boolean isEdit = false;
        Bundle args = getArguments();
        if (args != null) {
            isEdit = args.getBoolean("Edit", false);
        }
        return isEdit;
    }

    /**
     * Returns false when there are no arguments or no FromRxWallet flag.
     */
    public boolean isFromRxWallet() {
        boolean isFromRxWallet = false;
        Bundle args = getArguments();
        if (args != null) {
            isFromRxWallet = args.getBoolean("FromRxWallet", false);
        }
        return isFromRxWallet;
    }

    /**
     * Static version of the tier logic in updatePromotions and setupAutoReorderView, reading
     * App.newPrescription directly. It returns the tier quantities and appends each tier's
     * duration to autoReorderDurations, which serves as an output list. oneTimeQuantities must not
     * be empty.
     */
    private static ArrayList<DefaultQuantity> generateAutoReorderQuantities(ArrayList<DefaultQuantity> oneTimeQuantities, ArrayList<Integer> autoReorderDurations) {
        ArrayList<DefaultQuantity> autoReorderQuantities = new ArrayList<>();
        int leftDurationInDays = 0, rightDurationInDays = 0;
        if ((App.newPrescription.leftEyeLens != null) && (App.newPrescription.leftEyeLens.brandId != null) &&
                (BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId)) != null) {
            leftDurationInDays = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId).duration.getDurationInDaysPerQuantity();
        }

        if ((App.newPrescription.rightEyeLens != null) && (App.newPrescription.rightEyeLens.brandId != null) &&
                (BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId)) != null) {
            rightDurationInDays = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId).duration.getDurationInDaysPerQuantity();
        }

        int duration;
        if (leftDurationInDays > 0 && rightDurationInDays > 0) {
            duration = getCommonMinimumDuration(leftDurationInDays, rightDurationInDays);
        } else if (leftDurationInDays > 0) {
            duration = getCommonMinimumDuration(leftDurationInDays, leftDurationInDays);
        } else {
            duration = getCommonMinimumDuration(rightDurationInDays, rightDurationInDays);
        }

        int leftQuantityAtLowestCommonDays = 0, rightQuantityAtLowestCommonDays = 0;
        if (leftDurationInDays > 0) {
            leftQuantityAtLowestCommonDays = duration / leftDurationInDays;
        }

        if (rightDurationInDays > 0) {
            rightQuantityAtLowestCommonDays = duration / rightDurationInDays;
        }

        DefaultQuantity defaultQuantity0 = new DefaultQuantity(oneTimeQuantities.get(0));
        defaultQuantity0.leftQuantity = leftQuantityAtLowestCommonDays;
        defaultQuantity0.rightQuantity = rightQuantityAtLowestCommonDays;
        autoReorderQuantities.add(defaultQuantity0);
        autoReorderDurations.add(duration);

        // This loop also stops at three entries in its own list, but the duration rule alone
        // already ends it within three tiers, such as 35, 95 and 185.
        while (duration / 30 < 6 && autoReorderQuantities.size() < 3) {
            duration = getNextDuration(duration);
            if (leftDurationInDays > 0) {
                leftQuantityAtLowestCommonDays = duration / leftDurationInDays;
            }

            if (rightDurationInDays > 0) {
                rightQuantityAtLowestCommonDays = duration / rightDurationInDays;
            }
            DefaultQuantity defaultQuantity = new DefaultQuantity(oneTimeQuantities.get(0));
            defaultQuantity.leftQuantity = leftQuantityAtLowestCommonDays;
            defaultQuantity.rightQuantity = rightQuantityAtLowestCommonDays;
            autoReorderQuantities.add(defaultQuantity);
            autoReorderDurations.add(duration);
        }
        return autoReorderQuantities;
    }

    /**
     * returns the index of the selected supply if the selectedQuantity is present in the generated list, else returns the last index (2)
     */
    public static int getSelectedSupplyIndex(DefaultQuantity selectedQuantity, boolean autoReorderIsSelected) {
        ArrayList<DefaultQuantity> defaultQuantityArrayList = generateDefaultQuantities();
        ArrayList<DefaultQuantity> autoReorderQuantities = new ArrayList<>();
        // When auto-reorder is not the chosen type, the candidates are copies of the default
        // one-time quantities; otherwise they are the auto-reorder tiers. In both cases
        // generateDefaultQuantities has already overwritten
        // App.cartPatient.defaultQuantityDataList.
        if (!autoReorderIsSelected) {
            for (DefaultQuantity quantity : defaultQuantityArrayList) {
                autoReorderQuantities.add(new DefaultQuantity(quantity));
            }
        } else {
            autoReorderQuantities = generateAutoReorderQuantities(defaultQuantityArrayList, new ArrayList<Integer>());
        }

        int selectedIndex = 2;
        // The loop does not break, so when several entries match on both eyes the last one wins.
        // With no match the index stays 2, even when there are fewer than three entries. For tiers
        // 1/1, 3/3 and 6/6, a selection of 3/3 gives 1.
        for (int i = 0; i < autoReorderQuantities.size(); i++) {
            if (autoReorderQuantities.get(i).leftQuantity == selectedQuantity.leftQuantity && autoReorderQuantities.get(i).rightQuantity == selectedQuantity.rightQuantity) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    /**
     * When one eye's quantity is 0, the other eye's index is its quantity minus one and the zero
     * eye's index is 0. When both quantities are nonzero, each index equals the quantity.
     */
    public static int getSpinnerWheelIndexForQuantityValue(DefaultQuantity selectedQuantity, EyePosition eyePosition) {
        int leftIndex;
        int rightIndex;
        if (selectedQuantity.leftQuantity == 0) {
            leftIndex = selectedQuantity.leftQuantity;
            rightIndex = selectedQuantity.rightQuantity - 1;
        } else if (selectedQuantity.rightQuantity == 0) {
            leftIndex = selectedQuantity.leftQuantity - 1;
            rightIndex = selectedQuantity.rightQuantity;
        } else {
            leftIndex = selectedQuantity.leftQuantity;
            rightIndex = selectedQuantity.rightQuantity;
        }

        // The left index is returned only for EyePosition.LEFT; any other position returns the
        // right index. Left 0 and right 3 with RIGHT gives 2; left 2 and right 4 with LEFT gives
        // 2.
        if (eyePosition != EyePosition.LEFT) {
            leftIndex = rightIndex;
        }
        return leftIndex;
    }

    /**
     * Whether this fragment was opened to add a new auto-reorder
     * @return isAddNewAutoReorder
     */
    private boolean getIsAddNewAutoReorder() {
        // Returns false when there are no arguments or the flag is absent or false.
        return (getArguments() != null && getArguments().containsKey("AddNewAutoReorder")) && getArguments().getBoolean("AddNewAutoReorder", false);
    }

    /**
     * Whether this fragment was opened to update the prescription of an auto-reorder
     * @return isUpdateAutoReorder
     */
    private boolean getIsUpdateAutoReorderRx() {
        return (getArguments() != null && getArguments().containsKey("UpdateAutoReorderRx")) && getArguments().getBoolean("UpdateAutoReorderRx", false);
    }

    /**
     * Stores the patient that the patient error dialog and handleDeletePatientResponse act on.
     */
    @Override
    public void setPatientToDelete(Patient patient) {
        patientToDelete = patient;
    }

    /**
     * Runs after a successful save. It replaces the back stack with an empty one, opens the home
     * tabs without tracking the first page view, and then the flow flags pick the screen pushed on
     * top.
     */
    @Override
    public void patientIsSaved(SavePrescriptionReply reply) {
        App.backStack = new TreeMap<>();

        Bundle args = new Bundle();
        args.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
        // In the add-new-auto-reorder flow only the auto-reorder option is built, and
        // setupAutoReorderView passes it to setSelectedView, which is why mSelectedView is cast to
        // that type below. The saved patient and prescription are looked up by the IDs in the
        // reply.
        if (getIsAddNewAutoReorder()) {
            // Fill in the details of the autoReorderSummaryRequest
            OrderHelper.setAutoReorderSummaryRequestDetails(mAutoReorderSummaryRequest);

            Patient patient = App.customer.getPatientWithId(reply.patientId);
            Prescription prescription = patient.getPrescriptionForId(reply.prescriptionId);

            mAutoReorderSummaryRequest.patients = new ArrayList<>();
            NewOrderPatient newOrderPatient = OrderHelper.createNewOrderPatientFromPrescription(patient, prescription, reply.prescriptionId);

            // Each eye's quantity on the new order comes from the chosen auto-reorder tier, but
            // only for eyes that have an item on the first prescription.
            if (newOrderPatient.newOrderPrescriptions.get(0).rightItem != null) {
                newOrderPatient.newOrderPrescriptions.get(0).rightItem.quantity = ((AutoReorderQuantitySelectView) mSelectedView).selectedQuantity.rightQuantity;
            }
            if (newOrderPatient.newOrderPrescriptions.get(0).leftItem != null) {
                newOrderPatient.newOrderPrescriptions.get(0).leftItem.quantity = ((AutoReorderQuantitySelectView) mSelectedView).selectedQuantity.leftQuantity;
            }
            mAutoReorderSummaryRequest.patients.add(newOrderPatient);

            args = new Bundle();
            args.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
            FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
        } else if (getIsUpdateAutoReorderRx()) {
            AutoReorderDetails autoReorderDetails = getArguments().getParcelable("AutoReorderDetails");
            if (autoReorderDetails != null) {
                NewOrderPrescription updatedNewOrderPrescription = new NewOrderPrescription();
                OrderHelper.copyNewPrescriptionToNewOrderPrescription(updatedNewOrderPrescription, mAppNewPrescription, reply.prescriptionId);
                if (updatedNewOrderPrescription.leftItem != null) {
                    updatedNewOrderPrescription.leftItem.quantity = mAppCartPatientSelectedQuantity.leftQuantity;
                }
                if (updatedNewOrderPrescription.rightItem != null) {
                    updatedNewOrderPrescription.rightItem.quantity = mAppCartPatientSelectedQuantity.rightQuantity;
                }
                updatedNewOrderPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod;
                updatedNewOrderPrescription.reorderDate = autoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate;

                autoReorderDetails.patients.get(0).newOrderPrescriptions.set(0, updatedNewOrderPrescription);

                args.putParcelable("AutoReorderDetails", autoReorderDetails);
            }

            // When no AutoReorderDetails argument was passed, the detail screen opens without one.
            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            // All other flows end on the cart.
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * A cached-prescription event resets navigation the same way as the plain cart flow in
     * patientIsSaved: empty back stack, home tabs without first-page tracking, then the cart.
     */
    @Subscribe
    public void handleCachedRxEvent(CachedRxEvent event) {
        App.backStack = new TreeMap<>();

        Bundle args = new Bundle();
        args.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Builds the default quantity list without promotions, for static helpers that have no
     * fragment state. Like updatePromotions, it replaces App.cartPatient.defaultQuantityDataList,
     * so App.newPrescription and App.cartPatient must both be set; the returned list holds copies.
     */
    @NonNull
    private static ArrayList<DefaultQuantity> generateDefaultQuantities() {
        Brand leftBrand = null;
        Brand rightBrand = null;
        if (App.newPrescription.leftEyeLens != null) {
            leftBrand = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId);
        }
        if (App.newPrescription.rightEyeLens != null) {
            rightBrand = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId);
        }

        DefaultQuantityDataHelper helper = new DefaultQuantityDataHelper(leftBrand, rightBrand, null);
        App.cartPatient.defaultQuantityDataList = helper.getDefaultQuantityDataList(App.cartPatient.selectedQuantity == null);

        ArrayList<DefaultQuantity> oneTimeQuantities = new ArrayList<>();
        for (DefaultQuantity quantity : App.cartPatient.defaultQuantityDataList) {
            oneTimeQuantities.add(new DefaultQuantity(quantity));
        }
        return oneTimeQuantities;
    }
}
