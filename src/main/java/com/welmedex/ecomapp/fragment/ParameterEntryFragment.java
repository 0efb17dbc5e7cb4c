/*
 * Runs the per-eye lens parameter entry step for the prescription held in App.newPrescription,
 * validates it with the server, and then sends the user on in the cart, prescription wallet,
 * subscription, order or express exam flow. onCreateView builds one PrescriptionDetailsSubView per
 * eye, initializeInformation requests each present lens's brand attributes, and
 * handleBrandParametersEvent turns the replies into spinner adapters with saved values
 * preselected. Spinner changes come back through PatientProductEventHandler, which writes them
 * into App.newPrescription and mirrors values between eyes. Continuing sends one validation
 * request per non-photo-only lens, and brandResultReceived counts valid replies in validBrands
 * before saving or navigating. Every @Subscribe handler fires only between onResume and onPause,
 * while the fragment is registered on App.bus.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cocosw.bottomsheet.BottomSheet;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.BaseBrandAttributeValuesAdapter;
import com.welmedex.ecomapp.adapter.BrandAttributeValuesAdapter;
import com.welmedex.ecomapp.adapter.BrandAttributeValuesAdapterColor;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.databinding.ParameterEntryBinding;
import com.welmedex.ecomapp.events.BrandParametersEvent;
import com.welmedex.ecomapp.events.BrandsAvailable;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.events.ConversionTempRxSavedEvent;
import com.welmedex.ecomapp.events.ValidateBrandResultEvent;
import com.welmedex.ecomapp.handler.BaseHandler;
import com.welmedex.ecomapp.model.AdminMessage;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.BrandAttributeValues;
import com.welmedex.ecomapp.model.BrandResult;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.EligibilityCheckResponse;
import com.welmedex.ecomapp.model.EligibilityCheckResults;
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo;
import com.welmedex.ecomapp.model.ExpressExamFailureReward;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.AddPrescriptionToOrderResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActionQueuetils;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.CartUtils;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.DebugHelper;
import com.welmedex.ecomapp.utils.ExamUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.LensParameterSubView;
import com.welmedex.ecomapp.view.PrescriptionDetailsSubView;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParameterEntryFragment extends ProgressFragment implements AnimateBack, SavePrescriptionListener {

    /**
     * Holds the inflated layout from onCreateView until onDestroyView sets it to null;
     * toggleEyeEditable reads the eye headers through it, so it needs a live view.
     */
    private ParameterEntryBinding binding;
    private TextView mAddLeftEyeButton, mAddRightEyeButton;
    private TextView mLeftEyePositionEditButton, rightEyePositionEditButton;
    private ImageView mRightProductImageView, mLeftProductImageView;
    private LinearLayout mPatientProductPageLayout;
    private ScrollView mScrollView;
    private CheckBox mSameRxBothEyesCheckBox;
    private View mOverlay;
    /**
     * Handed to both PrescriptionDetailsSubView instances when they are built; editEyeClicked also
     * calls its changeBrand and deleteALens.
     */
    private PatientProductEventHandler mHandler;
    /**
     * Used as the tracking page name and as the PreviousPage argument given to
     * ExamDisqualifiedFragment.
     */
    private String mPageName = "Enter Parameters";
    /**
     * Set in onCreate when isMissingInfo is true; it stops onResume and handleBrandsAvailable from
     * calling initializeInformation, which dereferences the prescription's lenses.
     */
    boolean mAppNewPrescriptionIsMalformed;
    private String mTargetBrandId = App.privateLabelBrandId;
    private PrescriptionDetailsSubView rightEyePrescriptionDetailView, leftEyePrescriptionDetailView;
    /**
     * Count of positive ValidateBrandResultEvent replies since goToNextFragment last reset it;
     * when it equals App.newPrescription.getNumberOfLenses(), brandResultReceived moves on.
     * Example: with two validated lenses, the first reply makes it 1 and nothing happens, and the
     * second makes it 2 and routing runs.
     */
    int validBrands = 0;
    /**
     * Spinner adapters per eye, one per brand attribute. Each BrandParametersEvent for that eye
     * rebuilds them from scratch, and deleting that eye's lens sets them to null; they stay null
     * until the first event arrives.
     */
    private List<BaseBrandAttributeValuesAdapter> rightBrandAttributeAdapterList;
    private List<BaseBrandAttributeValuesAdapter> leftBrandAttributeAdapterList;
    private Button continueButton;
    private View rightEyeDetails;
    private View leftEyeDetails;
    /**
     * Mark that the attribute reply for each eye has been handled; reset in onCreateView, set in
     * handleBrandParametersEvent and read by doneFetchingContent to decide whether progress stays
     * on screen.
     */
    boolean fetchLeftParametersComplete = false;
    boolean fetchRightParametersComplete = false;

    private TextView termsAndConditionsLink;
    private TextView privacyPolicyLink;
    /**
     * Prescription id from the latest SavePrescriptionReply handled by this fragment.
     */
    private String replyPrescriptionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so the malformed flag is already set by the time onResume
        // checks it.
        if (isMissingInfo()) {
            mAppNewPrescriptionIsMalformed = true;
            // Read before the back stack is cleared below, because clearing it removes the express
            // exam entry this looks for.
            boolean showExamError = FragmentNavigationManager.backStackContainsExpressExam();
            RestSingleton.getInstance().sendAdminWarn(new AdminMessage("ParameterEntryFragment", "Prescription is null on param entry"));
            CartUtils.Companion.clearCart();
            FragmentNavigationManager.clearBackStack("ParameterEntryFrag.onCreate()");
            if (showExamError) {
                // Exam case: the home tabs go under the next screen without being shown, the error
                // is posted, eligibility info is reset to a fresh instance and the exam landing
                // flow starts again.
                FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, null, false);
                App.bus.post(new com.welmedex.ecomapp.model.Error("We're sorry, there was an issue trying to resume your exam. Please try again."));
                App.expressExamEligibilityInfo = new ExpressExamEligibilityInfo();
                ExamUtils.Companion.handleNavigationToExamLanding(requireActivity(), null, false, null);
            } else {
                // Non-exam case: jumps to the home tabs with a generic error and no transition
                // animation.
                FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                App.bus.post(new com.welmedex.ecomapp.model.Error("Uh oh, we ran into a problem! Please try again."));
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so bus events reach this fragment only while it
        // is resumed.
        App.bus.register(this);

        // Initialize only once brands are loaded and the prescription is valid
        if (App.brands != null && !mAppNewPrescriptionIsMalformed) {
            // When brands are not loaded yet this is skipped, and initialization happens in
            // handleBrandsAvailable once the catalog arrives.
            initializeInformation();
        }

        // Track screen view
        TrackingHelper.PageFlowType flowType = TrackingHelper.PageFlowType.NEW_RX;
        // Tracked as an Rx edit only when an eye was passed in the arguments and the screen was
        // reached from the cart or the prescription wallet; everything else tracks as a new Rx.
        if (getEyePosition() != null && (isEditFromCart() || isFromRxWallet())) {
            flowType = TrackingHelper.PageFlowType.EDIT_RX;
        }
        TrackingHelper.Companion.trackPageWithPageFlowData(mPageName, "Product",
                TrackingHelper.Companion.getTrackingProductList(App.newPrescription), flowType, null);
    }

    @Subscribe
    public void handleBrandsAvailable(BrandsAvailable event) {
        if (!mAppNewPrescriptionIsMalformed) {
            initializeInformation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed view hierarchy can be released.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reset so a recreated view waits for fresh attribute replies before doneFetchingContent
        // reports completion.
        fetchLeftParametersComplete = false;
        fetchRightParametersComplete = false;

        binding = ParameterEntryBinding.inflate(inflater, container, false);
        termsAndConditionsLink = binding.legalTermsLayout.termsAndConditionsTextView;
        termsAndConditionsLink.setOnClickListener((view) -> {
            // Both legal links open in the app's internal browser through ActionQueuetils with an
            // empty JSON payload.
            ActionQueuetils.Companion.mockInternalBrowserLink((MyActivity) getActivity(), "https://www.shop.example/terms/terms-and-conditions",
                    false, true, new JSONObject(), false);
        });
        privacyPolicyLink = binding.legalTermsLayout.privacyPracticesTextView;
        privacyPolicyLink.setOnClickListener((view) -> {
            ActionQueuetils.Companion.mockInternalBrowserLink((MyActivity) getActivity(), "https://www.shop.example/privacy/privacy-policy",
                    false, true, new JSONObject(), false);
        });

        // Do not initialize the fragment if the prescription is bad
        if (isMissingInfo()) {
            // Only the legal links are wired at this point; onCreate has already navigated away,
            // and the fields below stay unset.
            return binding.getRoot();
        }
        mPatientProductPageLayout = binding.patientProductPageLayout;
        mLeftEyePositionEditButton = binding.leftEyePositionTv;
        rightEyePositionEditButton = binding.rightEyePositionTv;

        // When reached from order details or the post-order thank-you screen, the eye headers lose
        // their edit drawable and get no click listener, so the lens choice cannot be edited here.
        if (isPorxParameterEntry()) {
            rightEyePositionEditButton.setCompoundDrawables(null, null, null, null);
            mLeftEyePositionEditButton.setCompoundDrawables(null, null, null, null);
        } else {
            rightEyePositionEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editEyeClicked(EyePosition.RIGHT);
                }
            });

            mLeftEyePositionEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editEyeClicked(EyePosition.LEFT);
                }
            });
        }

        mScrollView = binding.productPageScrollview;

        // Created before the subviews because each subview takes the handler in its constructor.
        mHandler = new PatientProductEventHandler();
        rightEyePrescriptionDetailView = new PrescriptionDetailsSubView(getActivity(), mHandler);
        rightEyePrescriptionDetailView.setEyePosition(EyePosition.RIGHT);

        leftEyePrescriptionDetailView = new PrescriptionDetailsSubView(getActivity(), mHandler);
        leftEyePrescriptionDetailView.setEyePosition(EyePosition.LEFT);

        continueButton = binding.patientProductContinueButton;
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButtonClicked();
            }
        });

        binding.getRoot().setContentDescription(getResources().getString(R.string.product_details));

        mLeftProductImageView = binding.leftProductImageview;
        mRightProductImageView = binding.rightProductImageview;

        mAddLeftEyeButton = binding.leftEyeAddTextView;
        mAddLeftEyeButton.setCompoundDrawablesWithIntrinsicBounds(null,
                AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_add_outline, R.color.primary_icon_color), null, null);
        mAddLeftEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewEyeProduct(EyePosition.LEFT);
            }
        });

        mAddRightEyeButton = binding.rightEyeAddTextView;
        mAddRightEyeButton.setCompoundDrawablesWithIntrinsicBounds(null,
                AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_add_outline, R.color.primary_icon_color), null, null);
        mAddRightEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewEyeProduct(EyePosition.RIGHT);
            }
        });

        mSameRxBothEyesCheckBox = binding.sameRxForBothEyesCheckbox;

        // The brand image is requested at a third of the screen width, with a placeholder while it
        // loads; isMissingInfo has already ensured that a present lens has a non-empty brand id.
        if (App.newPrescription.leftEyeLens != null) {
            String leftBrandId = App.newPrescription.leftEyeLens.brandId;
            Brand leftEyeBrand = BrandHelper.getBrandById(leftBrandId);

            Picasso.with(getActivity()).load(leftEyeBrand.getImageUrl(App.getScreenWidth() / 3))
                        .placeholder(R.drawable.brand_placeholder)
                        .into(mLeftProductImageView);
        }
        if (App.newPrescription.rightEyeLens != null) {
            String rightBrandId = App.newPrescription.rightEyeLens.brandId;
            Brand rightEyeBrand = BrandHelper.getBrandById(rightBrandId);

            Picasso.with(getActivity()).load(rightEyeBrand.getImageUrl(App.getScreenWidth() / 3))
                    .placeholder(R.drawable.brand_placeholder)
                    .into(mRightProductImageView);
        }

        // Each toggle leaves a breadcrumb and then syncs the two eyes through
        // sameRxCheckboxChanged; it also runs when the code itself calls setChecked.
        mSameRxBothEyesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String breadcrumbString = "Same Rx for both eyes: ";
                if (isChecked) {
                    breadcrumbString += "CHECKED";
                } else {
                    breadcrumbString += "UNCHECKED";
                }
                MMLogger.leaveBreadcrumb(breadcrumbString);
                sameRxCheckboxChanged(isChecked);
            }
        });

        mOverlay = binding.overlay;

        leftEyeDetails = binding.leftEyeDetails;
        rightEyeDetails = binding.rightEyeDetails;

        // Must follow the binding of the image views, add buttons and eye detail views above,
        // because removing an absent eye's subview touches all of them.
        addPrescriptionDetailToView();

        // Sets the same-Rx checkbox visibility from the current lenses.
        update();

        //Set toolbar on view
        Toolbar list = binding.productDetailsToolbar;

        ((MyActivity) getActivity()).setNavigationAsset(list, R.drawable.ic_back, R.color.white);
        list.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before handing the back press to the activity.
                InputUtils.dismissSoftKeyboard(getActivity(), binding.getRoot());
                getActivity().onBackPressed();
            }
        });

        ((MyActivity) getActivity()).alterHamburgerMenu(null);
        return binding.getRoot();
    }

    /**
     * True when there is no prescription, no lens on either eye, or a present lens without a brand
     * id. Example: a right lens alone with a brand id passes, but adding a left lens whose brand
     * id is empty makes this true through the third clause.
     */
    private boolean isMissingInfo() {
        return App.newPrescription == null
               || (App.newPrescription.leftEyeLens == null && App.newPrescription.rightEyeLens == null)
               || (App.newPrescription.leftEyeLens != null && StringUtils.isEmpty(App.newPrescription.leftEyeLens.brandId))
               || (App.newPrescription.rightEyeLens != null && StringUtils.isEmpty(App.newPrescription.rightEyeLens.brandId));
    }

    /**
     * Builds a bottom sheet for one eye. The change-brand item appears only in the cart edit,
     * wallet and subscription update flows, and the remove item only when both lenses exist, so
     * the last remaining lens cannot be removed from this sheet; the chosen item id goes to the
     * handler.
     */
    private void editEyeClicked(final EyePosition eyePosition) {

        BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(getActivity())
                .title(Phrase.from(getActivity(), R.string.edit_which_eye)
                        .put("which", eyePosition.getAsString().toLowerCase()).format())
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int type) {
                        if (type == R.id.change_brand) {
                            mHandler.changeBrand(eyePosition);
                        } else if (type == R.id.remove) {
                            mHandler.deleteALens(eyePosition);
                        }
                    }
                });
        if (isEditFromCart() || isFromRxWallet() || isSubscriptionUpdate()) {
            bottomSheetBuilder.sheet(R.id.change_brand,
                    AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_find_replace, R.color.primary_icon_color),
                    getString(R.string.change_brand));
        }

        if (App.newPrescription.leftEyeLens != null && App.newPrescription.rightEyeLens != null) {
            bottomSheetBuilder.sheet(R.id.remove,
                    AndroidUtils.INSTANCE.getTintedDrawable(R.drawable.ic_remove_outline, R.color.primary_icon_color), getString(R.string.remove));
        }
        bottomSheetBuilder.show();
    }

    /**
     * Forwards the flow flags from this fragment's arguments to the next screen and returns an
     * empty bundle when there are no arguments. Callers often overwrite EyePosition or add their
     * own keys afterwards.
     */
    public Bundle getBundleForNextFragment() {
        Bundle bundle = new Bundle();

        if (getArguments() != null) {
            if (getEyePosition() != null) bundle.putInt("EyePosition", getEyePosition().getAsInt());
            bundle.putBoolean("IsInExamFlow", isInExamFlow());
            bundle.putBoolean("EditFromCart", isEditFromCart());
            bundle.putBoolean("DidChangeBrand", getDidChangeBrand());
            bundle.putBoolean("FromRxWallet", isFromRxWallet());
            bundle.putString("EditingPrescriptionId", getEditingPrescriptionId());
            bundle.putBoolean("NewSubscription", isNewSubscription());
            bundle.putBoolean("UpdateSubscription", isSubscriptionUpdate());
            bundle.putBoolean("IsFromOrderDetails", getArguments().getBoolean("IsFromOrderDetails"));
            bundle.putBoolean("IsFromPorxThankYou", getArguments().getBoolean("IsFromPorxThankYou"));
            bundle.putString("OrderNumber", BundleUtils.Companion.getStringFromBundle(getArguments(), "OrderNumber", ""));
        }
        return bundle;
    }

    /**
     * True when the screen was reached from order details or the post-order thank-you screen.
     */
    public boolean isPorxParameterEntry() {
        return (getArguments() != null && (getArguments().getBoolean("IsFromOrderDetails", false)
                || getArguments().getBoolean("IsFromPorxThankYou", false)));
    }

    private boolean isNewSubscription() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "NewSubscription", false);
    }

    public boolean isSubscriptionUpdate() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "UpdateSubscription", false);
    }

    /**
     * When checked, scans the right eye for any real value (non-empty and not "Select") on a
     * parameter the left view has enabled. If one exists, the right eye's values are copied into
     * the left view; otherwise the left eye's values go into the right view. Relies on both lenses
     * existing, and the checkbox is shown only then. Example: right Power -2.00 with Power enabled
     * on the left sends every right value to the left view.
     */
    private void sameRxCheckboxChanged(boolean isChecked) {
        boolean leftEyeInitializedParams = false;
        if (isChecked) {
            for (Parameter p : App.newPrescription.rightEyeLens.parameters) {
                if (StringUtils.isNotEmpty(p.value)
                        && !p.value.equals("Select")
                        && leftEyePrescriptionDetailView.isParameterEnabled(p.name)) {
                    leftEyeInitializedParams = true;
                    break;
                }
            }
            if (leftEyeInitializedParams) {
                for (int i = 0; i < App.newPrescription.rightEyeLens.parameters.size(); i++) {
                    Parameter p = App.newPrescription.rightEyeLens.parameters.get(i);
                    leftEyePrescriptionDetailView.setParameterValue(p.name, p.value);
                }
            } else {
                for (int i = 0; i < App.newPrescription.leftEyeLens.parameters.size(); i++) {
                    Parameter p = App.newPrescription.leftEyeLens.parameters.get(i);
                    rightEyePrescriptionDetailView.setParameterValue(p.name, p.value);
                }
            }
        }
        // The left spinners stay disabled while synced, so the left eye changes only through
        // copies made from the right eye.
        leftEyePrescriptionDetailView.setSpinnersEnabled(!isChecked);
    }

    /**
     * Opens the product search for the given eye, overriding any forwarded EyePosition;
     * IsSubmitAndSkipEdit is set when the prescription is photo-only, and showPatientName is
     * cleared when editing from the cart.
     */
    private void addNewEyeProduct(EyePosition editPosition) {
        if (isEditFromCart()) {
            App.newPrescription.showPatientName = false;
        }
        Bundle bundle = getBundleForNextFragment();
        bundle.putInt("EyePosition", editPosition.getAsInt());
        bundle.putBoolean("IsSubmitAndSkipEdit", App.newPrescription.isPhotoOnlyParams());
        FragmentNavigationManager.navigateToFragment(getActivity(), ProductSearchListFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    public void continueButtonClicked() {
        // Passing true focuses the first missing parameter; when one is missing nothing else
        // happens here.
        if (areParametersSelected(true)) {
            /*
             * The prescription may not have been changed, skip saving if so.
             */
            if (App.newPrescription.isSameAsPrescriptionBeingEdited(App.prescriptionBeingEdited)) {
                // When nothing changed, a subscription update returns to the subscription details,
                // and any other flow goes straight to the cart with the forwarded flags.
                if (isSubscriptionUpdate()) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            } else {
                goToNextFragment();
            }
        }
    }

    private void goToNextFragment() {
        // Reset before the requests go out, so only replies from this attempt are counted.
        validBrands = 0;
        // Progress stays up until a validation reply, a save reply or navigation replaces this
        // screen.
        setContentShown(false);
        // Photo-only lenses are not sent for validation here, so brandResultReceived gets no reply
        // for them.
        if (App.newPrescription.leftEyeLens != null && !App.newPrescription.leftEyeLens.photoOnlyParams) {
            RestSingleton.getInstance().validateBrandParameters(App.newPrescription.leftEyeLens, EyePosition.LEFT);
        }

        if (App.newPrescription.rightEyeLens != null && !App.newPrescription.rightEyeLens.photoOnlyParams) {
            RestSingleton.getInstance().validateBrandParameters(App.newPrescription.rightEyeLens, EyePosition.RIGHT);
        }

        // With only photo-only lenses no validation request is sent at all, so the routing that
        // brandResultReceived would do happens here instead.
        if (areAllBrandsPhotoOnly()) {
            if (isEditFromCart()) {
                // A brand change during a cart edit is saved later from the quantity screen
                // through ShouldSaveEdit; an unchanged brand is saved at once under the editing
                // prescription id.
                if (getDidChangeBrand()) {
                    Bundle args = getBundleForNextFragment();
                    args.putBoolean("ShouldSaveEdit", true);
                    FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    savePrescription(App.newPrescription, App.newPrescription.doctor, "", false, getEditingPrescriptionId());
                }
            } else if (App.expressExamEligibilityInfo != null) {
                // A missing first name matters only when the patient name is shown, while a
                // missing last name always sends the user to AddNameFragment first.
                if ((App.newPrescription.showPatientName && StringUtils.isEmpty(App.newPrescription.firstName))
                        || StringUtils.isEmpty(App.newPrescription.lastName)) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), AddNameFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    setContentShown(false);
                    // Saves with this fragment's request id as the eligibility request id; the
                    // reply continues in handleSavePrescriptionReply.
                    savePrescription(App.newPrescription, App.newPrescription.doctor, getRequestId(), false, null);
                }
            } else {
                /* Photo-only lenses skip doctor entry and go straight to quantity selection
                 */
                Bundle bundle = getBundleForNextFragment();
                // Carries a temporary Rx id through to the quantity screen when one was passed in.
                if (getArguments() != null && getArguments().containsKey("TempRxId")) {
                    bundle.putString("TempRxId", getArguments().getString("TempRxId"));
                }
                FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        }
    }

    @Subscribe
    public void handleAddPrescriptionToOrderResult(AddPrescriptionToOrderResult result) {
        if (result.success) {
            FragmentNavigationManager.clearBackStack("ParameterEntryFrag.handleAddPrescriptionToOrderResult()");
            Bundle args = new Bundle();
            args.putBoolean("TrackFirstPageView", false);
            FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);

            // The order number comes from the arguments, defaulting to an empty string, and is
            // also kept globally in App.selectedOrderNumber.
            App.selectedOrderNumber = BundleUtils.Companion.getStringFromBundle(getArguments(), "OrderNumber", "");
            args.putString("OrderNumber", App.selectedOrderNumber);

            if (getArguments().getBoolean("IsFromOrderDetails", false)) {
                FragmentNavigationManager.navigateToFragment(getActivity(), OrderHistoryDetailsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else if (getArguments().getBoolean("IsFromPorxThankYou", false)) {
                FragmentNavigationManager.navigateToFragment(getActivity(), ThankYouFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        } else {
            setContentShown(true);
            App.bus.post(new com.welmedex.ecomapp.model.Error("There was a problem saving your prescription. Please try again."));
        }

    }

    /**
     * Passes straight through; the server reply arrives on the bus as SavePrescriptionReply and is
     * handled in handleSavePrescriptionReply.
     */
    private void savePrescription(NewPrescription NewPrescription, Doctor doctor, String eligibilityRequestId, boolean interpretParameters, String editingPrescriptionId) {
        RestSingleton.getInstance().savePrescription(NewPrescription, doctor, eligibilityRequestId, interpretParameters, editingPrescriptionId);
    }

    /**
     * False when the key is absent or there are no arguments.
     */
    private boolean getDidChangeBrand() {
        if (getArguments() != null && getArguments().containsKey("DidChangeBrand")) {
            return getArguments().getBoolean("DidChangeBrand", false);
        }
        return false;
    }

    /**
     * Checks the right eye first and the left eye only when the right eye passes, so one call
     * focuses a missing field on one eye at most. A missing lens counts as complete, and no lens
     * at all shows an error dialog. Example: right complete and left missing Power gives rightlane
     * true, leftlane false and a result of false.
     */
    public boolean areParametersSelected(boolean displayFixButton) {
        boolean rightlane = false;
        boolean leftlane = false;

        if (App.newPrescription.rightEyeLens == null && App.newPrescription.leftEyeLens == null) {
            ActivityUtils.getErrorDialog(getActivity(), getString(R.string.cannot_save_prescription), getString(R.string.cannot_save_prescription_body)).show();
            return false;
        } else if (App.newPrescription.rightEyeLens != null) {
            rightlane = (parametersAreSelected(App.newPrescription.rightEyeLens, EyePosition.RIGHT, displayFixButton));
        } else {
            rightlane = true;
        }

        // The left eye is only checked when the right eye passed
        if (rightlane && App.newPrescription.leftEyeLens != null) {
            leftlane = (parametersAreSelected(App.newPrescription.leftEyeLens, EyePosition.LEFT, displayFixButton));
        } else {
            leftlane = true;
        }

        return leftlane && rightlane;
    }

    /**
     * True when every present lens is photo-only; an absent lens counts as photo-only, so one
     * photo-only lens on its own is enough.
     */
    public boolean areAllBrandsPhotoOnly() {
        return (App.newPrescription.leftEyeLens == null
                || (App.newPrescription.leftEyeLens != null && App.newPrescription.leftEyeLens.photoOnlyParams))
                && (App.newPrescription.rightEyeLens == null
                || (App.newPrescription.rightEyeLens != null && App.newPrescription.rightEyeLens.photoOnlyParams));
    }

    /**
     * With no prescription or no lens there is nothing to fetch, so the checkbox state is
     * refreshed and true is returned. Otherwise this is true only when each present lens has had
     * its attribute reply. Example: a right lens alone with its reply handled gives true even
     * though the left flag is false.
     */
    public boolean doneFetchingContent() {

        if (App.newPrescription == null
                || (App.newPrescription.leftEyeLens == null && App.newPrescription.rightEyeLens == null)) {
            update();
            return true;
        }

        boolean done = true;
        if ((App.newPrescription.leftEyeLens != null && !fetchLeftParametersComplete)
                || (App.newPrescription.rightEyeLens != null && !fetchRightParametersComplete)) {
            done = false;
        }

        return done;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!doneFetchingContent()) {
            setContentShown(false);
        } else {
            setContentShown(true);
        }
    }

    /**
     * Requests the brand attributes of each present lens, tagged by eye; the replies arrive in
     * handleBrandParametersEvent. A photo-only lens puts its view into photo-only mode at once,
     * before the reply comes.
     */
    public void initializeInformation() {
        displaySamePrescriptionButton(shouldShowBothEyesCheckBox());
        String leftBrandId = null;
        String rightBrandId = null;

        // The branches pick a brand id for each present lens; an absent lens leaves its id null,
        // and no request is sent for it.
        if (App.newPrescription.leftEyeLens != null && App.newPrescription.rightEyeLens != null) {
            rightBrandId = App.newPrescription.rightEyeLens.brandId;
            leftBrandId = App.newPrescription.leftEyeLens.brandId;
        } else if (App.newPrescription.leftEyeLens != null) {
            leftBrandId = App.newPrescription.leftEyeLens.brandId;
        } else if (App.newPrescription.rightEyeLens != null) {
            rightBrandId = App.newPrescription.rightEyeLens.brandId;
        }

        if (leftBrandId != null) {
            RestSingleton.getInstance().getBrandParameters(leftBrandId, EyePosition.LEFT);

            if (App.newPrescription.leftEyeLens.photoOnlyParams) {
                leftEyePrescriptionDetailView.setPhotoOnlyParams();
            }
        }

        if (rightBrandId != null) {
            RestSingleton.getInstance().getBrandParameters(rightBrandId, EyePosition.RIGHT);

            if (App.newPrescription.rightEyeLens.photoOnlyParams) {
                rightEyePrescriptionDetailView.setPhotoOnlyParams();
            }
        }

        // Disable editing an eye when it holds the only lens
        toggleEyeEditable();
    }

    /**
     * In a brand-new prescription flow, the header of a lone lens loses its click listener and
     * drawable. Cart edit, wallet and subscription update flows keep it, because editEyeClicked
     * offers a brand change there.
     */
    private void toggleEyeEditable() {
        if (!isEditFromCart() && !isFromRxWallet() && !isSubscriptionUpdate()) {
            TextView rightEye = binding.rightEyePositionTv;
            TextView leftEye = binding.leftEyePositionTv;
            if (App.newPrescription.leftEyeLens == null && rightEye != null) {
                rightEye.setOnClickListener(null);
                rightEye.setCompoundDrawables(null, null, null, null);
            }
            if (App.newPrescription.rightEyeLens == null && leftEye != null) {
                leftEye.setOnClickListener(null);
                leftEye.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Subscribe
    public void handleBrandParametersEvent(BrandParametersEvent eventData) {
        ArrayList<BrandAttributeValues> values = eventData.brandAttributes;

        List<Parameter> leftParameters = null;
        List<Parameter> rightParameters = null;

        Brand brand;
        if (App.newPrescription.leftEyeLens != null) {
            leftParameters = App.newPrescription.leftEyeLens.parameters;
            brand = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId);
            if (brand.hasColorOptions && eventData.eyePosition == EyePosition.LEFT) {
                for (BrandAttributeValues value : values) {
                    if (value.attributeName.equalsIgnoreCase("color")) {
                        // A third of the screen width, for example 360 px on a 1080 px wide
                        // screen; zero or less means the width is not known yet.
                        int screenWidth = App.getScreenWidth() / 3;
                        if (screenWidth <= 0) {
                            screenWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.home_screen_box_image_width);
                        }
                        brand.putColorUrlsIntoAttribute(value, screenWidth);
                    }

                }
            }
        }
        if (App.newPrescription.rightEyeLens != null) {
            rightParameters = App.newPrescription.rightEyeLens.parameters;
            brand = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId);
            if (brand.hasColorOptions && eventData.eyePosition == EyePosition.RIGHT) {
                for (BrandAttributeValues value : values) {
                    if (value.attributeName.equalsIgnoreCase("color")) {
                        int screenWidth = App.getScreenWidth() / 3;

                        // Fall back to the default image width when the screen width is unknown
                        if (screenWidth <= 0) {
                            screenWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.home_screen_box_image_width);
                        }

                        brand.putColorUrlsIntoAttribute(value, screenWidth);
                    }

                }
            }
        }


        // Any position other than RIGHT is handled as the left eye.
        if (eventData.eyePosition == EyePosition.RIGHT) {
            fetchRightParametersComplete = true;
            populateRightEyeAdapters(values);
        } else {
            fetchLeftParametersComplete = true;
            populateLeftEyeAdapters(values);
        }

        // Runs only once both replies are in and both lenses exist, so the comparison sees both
        // parameter lists.
        if (fetchRightParametersComplete && fetchLeftParametersComplete
                && App.newPrescription.leftEyeLens != null && App.newPrescription.rightEyeLens != null) {
            // set auto sync checkbox for both eyes if parameters are the same
            if (App.useAutoFillFields()) {
                // Compares the values of same-named parameters across the eyes and stops at the
                // first mismatch. Example: both eyes with BC 8.6, but Power -2.00 against -2.50,
                // are marked different, and the checkbox is left as it is.
                boolean hasDifferentParameters = false;
                outerloop:
                for (Parameter rightParam : App.newPrescription.rightEyeLens.parameters) {
                    for (Parameter rightParam2 : App.newPrescription.leftEyeLens.parameters) {
                        if (rightParam != null && rightParam2 != null) {
                            if (rightParam2.name.equals(rightParam.name)) {
                                if (!(rightParam.value.equals(rightParam2.value))) {
                                    hasDifferentParameters = true;
                                    break outerloop;
                                }
                            }
                        }
                    }
                }

                boolean differentBrands = App.newPrescription.leftEyeLens != null && App.newPrescription.rightEyeLens != null &&
                        !App.newPrescription.rightEyeLens.brandId.equals(App.newPrescription.leftEyeLens.brandId);
                // Equal values, the same brand and no photo-only lens check the box, which runs
                // its listener and syncs the two eyes.
                if (!hasDifferentParameters && !differentBrands && !App.newPrescription.isPhotoOnlyParams()) {
                    mSameRxBothEyesCheckBox.setChecked(true);
                }
            }
        }

        // Preselects saved values in the adapters, then pushes both eyes' adapters to their views,
        // which also reapplies the other eye's existing adapters.
        setSelectedValuesForAdapters(leftParameters, rightParameters);
        updateLensParameters();

        // Repeats the sync after the views receive fresh adapters, so the mirrored values appear
        // on the new spinners.
        if (mSameRxBothEyesCheckBox.isChecked()) {
            sameRxCheckboxChanged(true);
        }

        // Content is shown only once every present lens has its reply and the view still exists.
        if (doneFetchingContent() && getView() != null) {
            setContentShown(true);
        }
    }

    /**
     * Returns early when there is no prescription; otherwise refreshes the same-Rx checkbox
     * visibility.
     */
    public void update() {
        if (App.newPrescription == null) {
            return;
        }
        displaySamePrescriptionButton(shouldShowBothEyesCheckBox());
    }

    /**
     * Syncing is offered only for two lenses of the same brand where neither is photo-only.
     */
    private boolean shouldShowBothEyesCheckBox() {
        return App.newPrescription.leftEyeLens != null && App.newPrescription.rightEyeLens != null
                && App.newPrescription.leftEyeLens.brandId.equals(App.newPrescription.rightEyeLens.brandId)
                && !App.newPrescription.rightEyeLens.photoOnlyParams
                && !App.newPrescription.leftEyeLens.photoOnlyParams;
    }

    @Override
    public void setContentShown(boolean shown) {
        super.setContentShown(shown);
        if (shown && getEyePosition() == EyePosition.LEFT) {
            new Handler().post(() -> {
                if (mScrollView != null && leftEyePrescriptionDetailView != null) {
                    mScrollView.smoothScrollTo(0, getRelativeTop(leftEyePrescriptionDetailView.binding.getRoot()));
                }
            });
        }
    }

    /**
     * Hiding the checkbox also gives both eye detail views a medium bottom margin; showing it
     * changes only the visibility.
     */
    public void displaySamePrescriptionButton(boolean shouldDisplay) {
        if (mSameRxBothEyesCheckBox != null) {
            if (shouldDisplay) {
                mSameRxBothEyesCheckBox.setVisibility(View.VISIBLE);
            } else {
                mSameRxBothEyesCheckBox.setVisibility(View.GONE);
                if (rightEyeDetails != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightEyeDetails.getLayoutParams();
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.space_medium);
                    rightEyeDetails.requestLayout();
                }
                if (leftEyeDetails != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftEyeDetails.getLayoutParams();
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.space_medium);
                    leftEyeDetails.requestLayout();
                }
            }
        }
    }

    public void addPrescriptionDetailToView() {
        // Right eye first, then a 1 dp vertical divider, then the left eye; each eye takes an
        // equal share of the width through zero width and weight 1, and one LayoutParams instance
        // serves both eye views.
        LinearLayout.LayoutParams paramsLensLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        mPatientProductPageLayout.addView(rightEyePrescriptionDetailView.binding.getRoot(), paramsLensLayout);
        LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(AndroidUtils.INSTANCE.convertDpToPixel(1.0f, getActivity()),
                LinearLayout.LayoutParams.MATCH_PARENT);
        View v = View.inflate(getActivity(), R.layout.vertical_card_divider_no_margin, null);
        v.setLayoutParams(paramsDivider);
        mPatientProductPageLayout.addView(v);
        mPatientProductPageLayout.addView(leftEyePrescriptionDetailView.binding.getRoot(), paramsLensLayout);

        // Both subviews are added first and the absent eye's is then emptied, so its column stays
        // in place but holds nothing.
        if (App.newPrescription.leftEyeLens == null) {
            removePrescriptionDetailsSubViewForEye(EyePosition.LEFT);
        }
        if (App.newPrescription.rightEyeLens == null) {
            removePrescriptionDetailsSubViewForEye(EyePosition.RIGHT);
        }
    }

    /**
     * Clears one eye both on screen and in state. The product image is hidden and the add button
     * shown, and the details become INVISIBLE, so they still take up layout space. The subview is
     * emptied, the lens is removed from App.newPrescription, and that eye's selected quantity,
     * brand name and price are zeroed on the cart patient.
     */
    public void removePrescriptionDetailsSubViewForEye(EyePosition typeOfEye) {
        if (typeOfEye == EyePosition.LEFT) {
            mLeftProductImageView.setVisibility(View.GONE);
            mAddLeftEyeButton.setVisibility(View.VISIBLE);
            leftEyeDetails.setVisibility(View.INVISIBLE);

            leftEyePrescriptionDetailView.binding.getRoot().removeAllViews();
            App.newPrescription.leftEyeLens = null;
            if (App.cartPatient != null) {
                if (App.cartPatient.selectedQuantity != null) {
                    App.cartPatient.selectedQuantity.leftQuantity = 0;
                    App.cartPatient.selectedQuantity.leftBrandName = null;
                    App.cartPatient.selectedQuantity.leftBrandPrice = 0d;
                }
            }
            // Re-evaluates the same-Rx checkbox now that this eye has no lens, which hides it.
            update();
        } else {
            mRightProductImageView.setVisibility(View.GONE);
            mAddRightEyeButton.setVisibility(View.VISIBLE);
            rightEyeDetails.setVisibility(View.INVISIBLE);

            rightEyePrescriptionDetailView.binding.getRoot().removeAllViews();
            App.newPrescription.rightEyeLens = null;
            if (App.cartPatient != null) {
                if (App.cartPatient.selectedQuantity != null) {
                    App.cartPatient.selectedQuantity.rightQuantity = 0;
                    App.cartPatient.selectedQuantity.rightBrandName = null;
                    App.cartPatient.selectedQuantity.rightBrandPrice = 0d;
                }
            }
            update();
        }
    }


    @Override
    public void setPatientToDelete(Patient patientToDelete) {
        // Unused
    }

    /*
     * Patient is saved.
     */
    @Override
    public void patientIsSaved(SavePrescriptionReply savePrescriptionReply) {
        if (isSubscriptionUpdate()) {
            FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        } else if (App.expressExamEligibilityInfo != null) {
            App.selectedPrescriptionId = savePrescriptionReply.prescriptionId;
            setEligibilityRequestData(App.selectedPrescriptionId);
            // The reply comes back as EligibilityCheckResponse in handleEligibilityCheckResponse.
            RestSingleton.getInstance().performEligibilityCheck(App.expressExamEligibilityInfo.getEligibilityCheckRequest(), "rxselected");
        } else {
            FragmentNavigationManager.clearBackStack("ParameterEntryFrag.patientIsSavedB()");
            Bundle args = getBundleForNextFragment();
            args.putBoolean("TrackFirstPageView", false);
            FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            setContentShown(true);
        }
    }

    @Subscribe
    public void handleEligibilityCheckResponse(EligibilityCheckResponse eligibilityCheckResponse) {
        restructureBackstackForExam();

        if (eligibilityCheckResponse.getSuccess()) {
            boolean eligible = false;
            String errorType = "Default";
            ExpressExamFailureReward expressExamFailureReward = null;

            if (eligibilityCheckResponse.getEligibilityCheckResults() != null
                    && eligibilityCheckResponse.getEligibilityCheckResults().size() > 0) {
                for (EligibilityCheckResults result : eligibilityCheckResponse.getEligibilityCheckResults()) {
                    // The first result decides eligibility, and its failure reward, if any,
                    // supplies the promo id used as the error type.
                    eligible = result.isEligible();
                    expressExamFailureReward = result.getFailureReward();
                    if (expressExamFailureReward != null)
                        errorType = expressExamFailureReward.getPromoId();
                    break;
                }
            }
            if (eligible) {
                restructureBackstackForExam();
                FragmentNavigationManager.navigateToFragment(getActivity(), ExamPatientInformation.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                //Disqualify
                if (expressExamFailureReward != null && StringUtils.isNotEmpty(errorType)) {
                    // The failure reward is kept globally under its promo id; for example, a
                    // reward with promo id P is stored at key P.
                    App.expressExamFailureRewardsV3.put(errorType, expressExamFailureReward);
                }
                // The patient is cleared from the request, so a later check starts without it.
                App.expressExamEligibilityInfo.getEligibilityCheckRequest().setPatient(null);
                handleEligibilityError(StringUtils.isNotEmpty(errorType) ? errorType : "Default", "Eligibility Check Failed: Parameter Entry");
            }
        } else {
            // A failed call is reported with the default error type.
            handleEligibilityError("Default", "Parameter Entry : Eligibility Call Failed");
        }
    }

    /**
     * Opens the disqualification screen with the error type, the description and this page's name
     * as the previous page, without animation.
     */
    private void handleEligibilityError(String errorType, String description) {
        Bundle args = new Bundle();
        args.putString("ErrorType", errorType);
        args.putString("ErrorDescription", description);
        args.putString("PreviousPage", mPageName);
        FragmentNavigationManager.navigateToFragment(getActivity(), ExamDisqualifiedFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Builds a Patient from the customer's patient that owns the saved prescription, trims its
     * prescription list to that one prescription, and places it on the eligibility request.
     */
    private void setEligibilityRequestData(String prescriptionIdToQuantity) {
        Patient selectedPatient = new Patient(App.customer.getPatientForPrescriptionId(prescriptionIdToQuantity));
        Prescription trimmedPrescription = new Prescription(selectedPatient.getPrescriptionForId(prescriptionIdToQuantity));
        selectedPatient.prescriptions.clear();
        selectedPatient.prescriptions.add(trimmedPrescription);
        App.expressExamEligibilityInfo.getEligibilityCheckRequest().setPatient(selectedPatient);
    }

    /**
     * Replaces the whole back stack with the home tabs, exam landing, get started and location
     * success screens, in that order, so back navigation walks through the exam screens. A landing
     * page override is forwarded when one is set.
     */
    private void restructureBackstackForExam() {
        FragmentNavigationManager.clearBackStack("ParameterEntryFrag.restructureBackstackForExam()");

        Bundle args = getBundleForNextFragment();
        args.putBoolean("TrackFirstPageView", false);
        if (App.expressExamEligibilityInfo != null && StringUtils.isNotBlank(App.expressExamEligibilityInfo.examLandingPageOverride)) {
            args.putString("ExamLandingAppLandingPage", App.expressExamEligibilityInfo.examLandingPageOverride);
        }
        FragmentNavigationManager.addFragmentsToBackstack(getActivity(), args, false, HomeTabsFragment.class,
                ExamDynamicLandingPageFragment.class, ExamGetStarted.class, ExamLocationCheckSuccessFragment.class);
    }

    @Subscribe
    public void handleConversionRxSaved(ConversionTempRxSavedEvent event) {
        patientIsSaved(event.savePrescriptionReply);
    }

    /**
     * Same destination and arguments as handleEligibilityError.
     */
    private void handleExpressExamError(String errorType, String description) {
        Bundle args = new Bundle();
        args.putString("ErrorType", errorType);
        args.putString("ErrorDescription", description);
        args.putString("PreviousPage", mPageName);
        FragmentNavigationManager.navigateToFragment(getActivity(), ExamDisqualifiedFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Hook called once every remaining parameter is selected, either after a parameter change or
     * after a lens is removed; this fragment leaves it empty.
     */
    protected void notifyParametersAreAllSelected() {
        // Do nothing on Parameter entry
    }

    /**
     * Both views receive the same count, the larger of the two adapter list sizes. Example: three
     * left adapters and five right adapters pass 5 to each view, and a missing list counts as 0.
     */
    public void updateLensParameters() {
        int leftParameterPosition = leftBrandAttributeAdapterList != null ? leftBrandAttributeAdapterList.size() : 0;
        int rightParameterPosition = rightBrandAttributeAdapterList != null ? rightBrandAttributeAdapterList.size() : 0;

        int maxParameterPosition = Math.max(leftParameterPosition, rightParameterPosition);

        if (App.newPrescription.leftEyeLens != null) {
            leftEyePrescriptionDetailView.updateBrandAttributeValues(leftBrandAttributeAdapterList, maxParameterPosition);
        }
        if (App.newPrescription.rightEyeLens != null) {
            rightEyePrescriptionDetailView.updateBrandAttributeValues(rightBrandAttributeAdapterList, maxParameterPosition);
        }

    }

    /**
     * Builds one adapter per attribute in reply order, using the color adapter for a "color"
     * attribute (any case) and the plain one otherwise. A null list yields an empty list, and
     * attributes are skipped while the fragment has no activity.
     */
    public void populateRightEyeAdapters(List<BrandAttributeValues> brandAttributeValues) {
        int updateValuesSize = brandAttributeValues != null ? brandAttributeValues.size() : 0;
        rightBrandAttributeAdapterList = new ArrayList<>();


        for (int i = 0; i < updateValuesSize; i++) {
            if (getActivity() != null) {
                BaseBrandAttributeValuesAdapter adapter;
                if (brandAttributeValues.get(i).attributeName.equalsIgnoreCase("color")) {
                    adapter = new BrandAttributeValuesAdapterColor(getActivity(), App.getScreenWidth());
                } else {
                    adapter = new BrandAttributeValuesAdapter(getActivity());
                }
                adapter.setSpinnerOptions(brandAttributeValues.get(i), EyePosition.RIGHT);
                rightBrandAttributeAdapterList.add(adapter);
            }
        }
    }

    /**
     * Left-eye twin of populateRightEyeAdapters, tagging its spinner options with
     * EyePosition.LEFT.
     */
    public void populateLeftEyeAdapters(List<BrandAttributeValues> brandAttributeValues) {
        int updateValuesSize = brandAttributeValues != null ? brandAttributeValues.size() : 0;

        leftBrandAttributeAdapterList = new ArrayList<>();
        for (int i = 0; i < updateValuesSize; i++) {
            if (getActivity() != null) {
                BaseBrandAttributeValuesAdapter adapter;
                if (brandAttributeValues.get(i).attributeName.equalsIgnoreCase("color")) {
                    adapter = new BrandAttributeValuesAdapterColor(getActivity(), App.getScreenWidth());
                } else {
                    adapter = new BrandAttributeValuesAdapter(getActivity());
                }
                adapter.setSpinnerOptions(brandAttributeValues.get(i), EyePosition.LEFT);
                leftBrandAttributeAdapterList.add(adapter);
            }
        }
    }


    /**
     * Each eye is filled only when both its saved parameters and its adapters exist, so an eye
     * whose reply has not arrived is left alone.
     */
    public void setSelectedValuesForAdapters(List<Parameter> leftParameters, List<Parameter> rightParameters) {
        if ((leftParameters != null && leftBrandAttributeAdapterList != null)) {
            setSelectedValue(leftParameters, leftBrandAttributeAdapterList);
        }

        if (rightParameters != null && rightBrandAttributeAdapterList != null) {
            setSelectedValue(rightParameters, rightBrandAttributeAdapterList);

        }
    }

    /*
     * get back the list of parameters and the adapters that should contain those parameters
     * and then check to see if the titles of each adapters match the title of the parameter
     * if they do then set the value on that adapter to show it as saved in the spinner
     */
    private void setSelectedValue(List<Parameter> parameters, List<BaseBrandAttributeValuesAdapter> adapters) {
        if (parameters == null || adapters == null) {
            return;
        }

        // Matches each saved parameter to the adapter whose header equals its name exactly, with
        // case counted. Unmatched parameters are ignored, and a repeated name sets the value
        // again.
        for (Parameter param : parameters) {
            for (BaseBrandAttributeValuesAdapter adapter : adapters) {
                if (param.name.equals(adapter.getHeader())) {
                    adapter.setPreviouslySelected(param.value);
                }
            }
        }
    }


    @Subscribe
    public void brandResultReceived(ValidateBrandResultEvent validateBrandResultEvent) {
        if ((validateBrandResultEvent.getValidateBrandResult() != null && validateBrandResultEvent.getValidateBrandResult().isValid) || DebugHelper.isOverrideEnabled(App.isOverridingDiscontinuedBrands)) {
            final BrandResult brandResult = validateBrandResultEvent.getValidateBrandResult();
            Prescription selectedPrescription = null;
            if (App.cartPatient != null && App.cartPatient.isSelectedPrescriptionInitialized()) {
                selectedPrescription = App.cartPatient.selectedPrescription;
            }

            /*
             * When editing, only the upc of the new prescription is updated
             */
            if (isEditFromCart() || isFromRxWallet() || CustomerUtils.isTempCustomer()) {
                //If we are editing then set upc here
                if (brandResult.eyePosition == EyePosition.LEFT) {
                    App.newPrescription.leftEyeLens.upc = brandResult.upc;
                } else {
                    App.newPrescription.rightEyeLens.upc = brandResult.upc;
                }
            } else {
                if (brandResult.eyePosition == EyePosition.RIGHT && selectedPrescription != null && selectedPrescription.rightLens != null) {
                    selectedPrescription.rightLens.upc = brandResult.upc;
                    selectedPrescription.rightLens.parameters = brandResult.lens.parameters;
                    selectedPrescription.rightLens.brandId = brandResult.lens.brandId;
                } else if (brandResult.eyePosition == EyePosition.LEFT && selectedPrescription != null && selectedPrescription.leftLens != null) {
                    selectedPrescription.leftLens.upc = brandResult.upc;
                    selectedPrescription.leftLens.parameters = brandResult.lens.parameters;
                    selectedPrescription.leftLens.brandId = brandResult.lens.brandId;
                }
            }

            validBrands++;
            // Routing waits until every validated lens has replied. The branches are tried in
            // order: order attachment, editing an existing prescription, missing name or session,
            // cart or wallet edit, exam flow, and finally the doctor search.
            if (validBrands == App.newPrescription.getNumberOfLenses()) {
                if (getArguments() != null && (getArguments().getBoolean("IsFromPorxThankYou", false)
                        || getArguments().getBoolean("IsFromOrderDetails", false))) {
                    continueToDoctor();
                } else if (StringUtils.isNotEmpty(getEditingPrescriptionId())) {
                    // A changed brand goes to the quantity screen, which saves later through
                    // ShouldSaveEdit; an unchanged brand is saved immediately.
                    if (getDidChangeBrand()) {
                        Bundle args = getBundleForNextFragment();
                        args.putBoolean("ShouldSaveEdit", true);
                        FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        savePrescription(App.newPrescription, App.newPrescription.doctor, "", false, getEditingPrescriptionId());
                    }
                } else if (App.newPrescription.firstName == null || App.newPrescription.lastName == null || App.account == null || StringUtils.isEmpty(App.account.sessionToken)) {
                    if (App.cartPatient != null) {
                        // Reset selected quantity
                        App.cartPatient.selectedQuantity = null;
                    }
                    if (App.expressExamEligibilityInfo != null) {
                        FragmentNavigationManager.navigateToFragment(getActivity(), AddNameFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        continueToDoctor();
                    }
                } else if (isEditFromCart() || (isFromRxWallet() && App.selectedPrescriptionId != null)) {
                    if (getDidChangeBrand()) {
                        Bundle args = getBundleForNextFragment();
                        args.putBoolean("ShouldSaveEdit", true);
                        FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        savePrescription(App.newPrescription, App.newPrescription.doctor, "", false, getEditingPrescriptionId());
                    }
                } else if (App.expressExamEligibilityInfo != null
                        && isInExamFlow()) {
                    // In the exam flow the prescription is saved right away; the reply arrives in
                    // handleSavePrescriptionReply.
                    savePrescription(App.newPrescription, App.newPrescription.doctor, "", false, getEditingPrescriptionId());
                } else {
                    continueToDoctor();
                }

            }
        } else {
            // Invalid reply: it is tracked, an error dialog names the eye ("left", "right", or
            // "null" when there is no result), and the content is restored so the values can be
            // corrected. validBrands is not reset here, only in the next goToNextFragment.
            TrackingHelper.Companion.trackEvent("Invalid parameters entered", mPageName, null);
            String eyePositionKeyword = "null";
            if (validateBrandResultEvent.getValidateBrandResult() != null) {
                eyePositionKeyword = validateBrandResultEvent.getValidateBrandResult().eyePosition == EyePosition.LEFT ? "left" : "right";
            }
            String invalidEyePositionMessage = Phrase.from(getActivity(), R.string.invalid_brand_parameters).put("eyeposition", eyePositionKeyword).format().toString();
            ActivityUtils.getErrorDialog(getActivity(), invalidEyePositionMessage).show();
            setContentShown(true);
        }
    }

    /**
     * In the exam flow the prescription is saved without a doctor; otherwise the doctor search
     * opens with the forwarded flags.
     */
    public void continueToDoctor() {
        if (App.expressExamEligibilityInfo != null) {
            savePrescription(App.newPrescription, null, "", false, getEditingPrescriptionId());
        } else {
            FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
        }

    }


    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        replyPrescriptionId = savePrescriptionReply.prescriptionId;
        PrescriptionUtils.handleSavePrescriptionReply(
                savePrescriptionReply, this, getEditingPrescriptionId(),
                isFromRxWallet(), isEditFromCart(), isSubscriptionUpdate()
        );
    }

    /**
     * For a photo-only lens, only a first parameter named color or D/N is checked, and it passes
     * unless its value equals the select-a-value text in any case; any other shape passes. Other
     * lenses fail on a null or empty list, focusing index 0, or on the first value that equals the
     * placeholder or contains "Please", focusing that parameter. Example: Power -1.00 followed by
     * BC "Please select" fails on BC.
     */
    public boolean parametersAreSelected(Lens lens, EyePosition lane, boolean shouldLabel) {

        if (lens.photoOnlyParams) {
            if (lens.parameters == null || lens.parameters.size() < 1 || (!lens.parameters.get(0).name.equalsIgnoreCase("color") &&
                    !lens.parameters.get(0).name.equalsIgnoreCase("D/N"))) {
                return true;
            }


            Parameter colorParam = lens.parameters.get(0);
            // Focus moves only when the caller asked for labels and the value is still the
            // placeholder.
            boolean beenSet = !colorParam.value.equalsIgnoreCase(getString(R.string.select_a_value));

            if (shouldLabel && !beenSet) {
                focusOnParameter(colorParam.name, lane);
            }
            return !getResources().getString(R.string.select_a_value).equalsIgnoreCase(lens.parameters.get(0).value);
        }
        if (lens.parameters == null) {
            if (shouldLabel) {
                focusOnParameter(0, lane);
            }

            return false;
        } else if (lens.parameters.size() < 1) {
            if (shouldLabel) {
                focusOnParameter(0, lane);
            }
            return false;
        } else {
            int i = 0;
            for (; i < lens.parameters.size(); i++) {
                if (getResources().getString(R.string.select_a_value).equalsIgnoreCase(lens.parameters.get(i).value) || lens.parameters.get(i).value.contains("Please")) {
                    if (shouldLabel) {
                        focusOnParameter(lens.parameters.get(i).name, lane);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Routes to the matching eye's view; anything other than RIGHT goes to the left view.
     */
    public void focusOnParameter(int parameterIndex, EyePosition eyePosition) {
        if (eyePosition == EyePosition.RIGHT) {
            rightEyePrescriptionDetailView.focusOnParameter(parameterIndex);
        } else {
            leftEyePrescriptionDetailView.focusOnParameter(parameterIndex);
        }
    }

    public void focusOnParameter(String parameterName, EyePosition eyePosition) {
        if (eyePosition == EyePosition.RIGHT) {
            rightEyePrescriptionDetailView.focusOnParameter(parameterName);
        } else {
            leftEyePrescriptionDetailView.focusOnParameter(parameterName);
        }
    }

    /**
     * A subscription update takes the id from the subscription's prescription and ignores the
     * arguments; otherwise the id comes from the arguments, or null.
     */
    public String getEditingPrescriptionId() {
        if (isSubscriptionUpdate()) {
            return App.subscriptionDetailsPatient.getSubscriptionRx().prescriptionId;
        }
        return BundleUtils.Companion.getStringFromBundle(getArguments(), "EditingPrescriptionId", null);
    }

    /**
     * False when there are no arguments or the key is absent.
     */
    public boolean isEditFromCart() {
        Bundle bundle = getArguments();
        return bundle != null && bundle.containsKey("EditFromCart") ? bundle.getBoolean("EditFromCart", false) : false;
    }

    public boolean isFromRxWallet() {
        Bundle bundle = getArguments();
        return bundle != null && bundle.containsKey("FromRxWallet") ? bundle.getBoolean("FromRxWallet", false) : false;
    }

    /**
     * -1 stands for no position, so a stored -1 returns null just like a missing key.
     */
    public EyePosition getEyePosition() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("EyePosition")) {
            int eyePositionInt = bundle.getInt("EyePosition", -1);
            if (eyePositionInt != -1) {
                return EyePosition.getFromInt(eyePositionInt);
            }
        }
        return null;
    }

    /**
     * Adds up the view's top offsets along its parent chain, stopping at the root view or at a
     * ScrollView, which contributes 0. Example: a view at 40 px inside a container at 200 px
     * inside the scroll view yields 240 px, its offset in the scroll content.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView()) {
            return myView.getTop();
        } else if (myView instanceof ScrollView) {
            // Stop at the enclosing ScrollView
            return 0;
        } else {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }

    }

    @Subscribe
    public void handleDeletePrescriptionReply(DeletePrescriptionReply deletePrescriptionReply) {
        if (deletePrescriptionReply.success) {
            PrescriptionUtils.removePrescriptionFromCache((MyActivity) getActivity(), deletePrescriptionReply.prescriptionId);
        } else {
            setContentShown(true);
        }

        FragmentNavigationManager.clearBackStack("ParameterEntryFrag.handleDeletePrescriptionReplyB()");
        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, null, false);

        if (deletePrescriptionReply.wasEdited) {
            if (isSubscriptionUpdate()) {
                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        }
    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        if (error.code != null && error.code.equals("11168")) {
            if (error.result != null && error.result.result != null && error.result.result instanceof DeletePrescriptionReply
                    && ((DeletePrescriptionReply) error.result.result).wasEdited) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.editing_rx_force_delete))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Progress shows while the forced delete is requested, and the
                                // dismiss listener below returns to the progress state whenever
                                // the dialog closes.
                                setContentShown(false);
                                RestSingleton.getInstance().deletePrescription(getEditingPrescriptionId(), true, null);
                                dialog.cancel();
                                setContentShown(true);
                            }
                        }).create();

                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setContentShown(false);
                    }
                });

                alertDialog.show();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setMessage(error.description)
                        .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setContentShown(false);
                                RestSingleton.getInstance().deletePrescription(App.selectedPrescriptionId, false, null);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                setContentShown(true);
                            }
                        })
                        .create().show();
            }

        }
    }

    @Subscribe
    public void handleCachedRxEvent(CachedRxEvent cachedRxEvent) {
        FragmentNavigationManager.clearBackStack("ParameterEntryFrag.handleCachedRxEvent()");

        Bundle args = getBundleForNextFragment();
        args.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);

        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * False when the flag is absent or there are no arguments.
     */
    public boolean isInExamFlow() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "IsInExamFlow", false);
    }

    /**
     * Constant sent as the eligibility request id when the photo-only exam path saves.
     */
    private String getRequestId() {
        return "ParameterEntryFragment";
    }


    /**
     * Inner class, so its callbacks read and change this fragment's views and lens state directly;
     * both detail subviews receive the same instance.
     */
    public class PatientProductEventHandler extends BaseHandler {

        /**
         * Shows the overlay behind a parameter popover; tapping the overlay dismisses the popover
         * and hides the overlay again.
         */
        public void showParameterPopup(LensParameterSubView lensParameterSubView) {
            mOverlay.setVisibility(View.VISIBLE);
            mOverlay.setOnClickListener(v -> {
                LensParameterSubView.dismissPopOver();
                mOverlay.setVisibility(View.GONE);
            });
        }

        @Override
        public void quantityChanged() {
            // Unused
        }

        /**
         * Writes one changed value into the lane's lens in App.newPrescription and mirrors it to
         * the other eye where needed. An existing entry with the same name is removed and the new
         * one is put back at its old index, which keeps the order; a new name is appended.
         * Example: in [Power, BC, Color], changing BC replaces index 1, while a new Axis goes to
         * index 3.
         */
        public void updateLensParameters(EyePosition lane, String parameterName, String value) {
            int position;
            switch (lane) {
                case LEFT:
                    position = App.newPrescription.leftEyeLens.parameters.size();
                    // A left color is copied to the right eye only while the right eye has no
                    // color chosen.
                    if (parameterName.equalsIgnoreCase("color") && rightEyePrescriptionDetailView != null) {
                        if (!rightEyePrescriptionDetailView.isColorSelected()) {
                            rightEyePrescriptionDetailView.setParameterValue(parameterName, value);
                        }
                    }
                    // When the eyes are not synced, still copy color and D/N to the other eye if it has no color yet
                    if (!mSameRxBothEyesCheckBox.isChecked() &&
                            (parameterName.equalsIgnoreCase("color") || parameterName.equalsIgnoreCase("D/N"))
                            && rightEyePrescriptionDetailView != null) {
                        if (!rightEyePrescriptionDetailView.isColorSelected()) {
                            rightEyePrescriptionDetailView.setParameterValue(parameterName, value);
                        }
                    }

                    for (int i = 0; i < App.newPrescription.leftEyeLens.parameters.size(); i++) {
                        Parameter parameter = App.newPrescription.leftEyeLens.parameters.get(i);
                        if (parameter.name.equals(parameterName)) {
                            App.newPrescription.leftEyeLens.parameters.remove(parameter);
                            position = i;
                            break;
                        }
                    }
                    Parameter param = new Parameter();
                    param.name = parameterName;
                    param.value = value;
                    // Photo-only lenses keep only color and D/N entries from this path, appended
                    // at the end.
                    if (!App.newPrescription.leftEyeLens.photoOnlyParams) {
                        App.newPrescription.leftEyeLens.parameters.add(position, param);
                    } else if (param.name.equalsIgnoreCase("color")
                            || param.name.equalsIgnoreCase("D/N")) {
                        App.newPrescription.leftEyeLens.parameters.add(param);
                    }
                    break;
                case RIGHT:
                    if (parameterName.equalsIgnoreCase("color") && leftEyePrescriptionDetailView != null) {
                        if (!leftEyePrescriptionDetailView.isColorSelected()) {
                            leftEyePrescriptionDetailView.setParameterValue(parameterName, value);
                        }
                    }
                    // While synced, every right-eye change is copied into the left view; the left
                    // lane makes no such copy because its spinners are disabled while synced.
                    if (mSameRxBothEyesCheckBox != null && mSameRxBothEyesCheckBox.isChecked()
                            && leftEyePrescriptionDetailView != null) {
                        leftEyePrescriptionDetailView.setParameterValue(parameterName, value);
                    }
                    // When the eyes are not synced, still copy color and D/N to the other eye if it has no color yet
                    if (!mSameRxBothEyesCheckBox.isChecked() &&
                            (parameterName.equalsIgnoreCase("color") || parameterName.equalsIgnoreCase("D/N"))
                            && leftEyePrescriptionDetailView != null) {
                        if (!leftEyePrescriptionDetailView.isColorSelected()) {
                            leftEyePrescriptionDetailView.setParameterValue(parameterName, value);
                        }
                    }

                    // Defaults to appending when no entry with this name exists.
                    position = App.newPrescription.rightEyeLens.parameters.size();
                    for (int i = 0; i < App.newPrescription.rightEyeLens.parameters.size(); i++) {
                        Parameter parameter = App.newPrescription.rightEyeLens.parameters.get(i);
                        if (parameter.name.equals(parameterName)) {
                            App.newPrescription.rightEyeLens.parameters.remove(parameter);
                            position = i;
                            break;
                        }
                    }
                    Parameter parameter = new Parameter();
                    parameter.name = parameterName;
                    parameter.value = value;
                    if (!App.newPrescription.rightEyeLens.photoOnlyParams) {
                        App.newPrescription.rightEyeLens.parameters.add(position, parameter);
                    } else if (parameter.name.equalsIgnoreCase("color")
                            || parameter.name.equalsIgnoreCase("D/N")) {
                        App.newPrescription.rightEyeLens.parameters.add(parameter);
                    }
                    break;
            }

            // Checks completeness after each change without focusing anything.
            if (areParametersSelected(false)) {
                notifyParametersAreAllSelected();
            }
        }

        /**
         * Removes one eye from view and state and unchecks the sync box, which re-enables the left
         * spinners through its listener. When no lens remains, matching cart entries are dropped
         * and the user returns to the home screen; otherwise the remaining lens is checked again
         * and the edit headers are updated.
         */
        private void deleteALens(EyePosition position) {
            // Remove the lens from the view and the cart
            removePrescriptionDetailsSubViewForEye(position);
            if (mSameRxBothEyesCheckBox != null) {
                mSameRxBothEyesCheckBox.setChecked(false);
            }

            switch (position) {
                case RIGHT:
                    // The deleted right lens is already null here, so this tests whether the left
                    // eye is also empty and no lens remains.
                    if (App.newPrescription.leftEyeLens == null) {
                        if (App.cartPatient != null && App.cartManager.cartPatientList != null) {
                            for (int i = 0; i < App.cartManager.cartPatientList.size(); i++) {
                                CartPatient cartPatient = App.cartManager.cartPatientList.get(i);
                                // Cart entries are matched by equality of their selected
                                // prescription with the current cart patient's.
                                if (cartPatient.selectedPrescription.equals(App.cartPatient.selectedPrescription)) {
                                    App.cartManager.cartPatientList.remove(cartPatient);
                                }
                            }
                        }
                        FragmentNavigationManager.navigateBackToFragment(((MyActivity) getActivity()), HomeFragment.class, HomeTabsFragment.class);
                    } else {
                        App.newPrescription.rightEyeLens = null;
                        rightBrandAttributeAdapterList = null;
                        if (parametersAreSelected(App.newPrescription.leftEyeLens, EyePosition.LEFT, false)) {
                            notifyParametersAreAllSelected();
                        }
                    }
                    MMLogger.leaveBreadcrumb("Right Eye Removed");
                    break;
                case LEFT:
                    if (App.newPrescription.rightEyeLens == null) {
                        if (App.cartPatient != null && App.cartManager.cartPatientList != null) {
                            for (int i = 0; i < App.cartManager.cartPatientList.size(); i++) {
                                CartPatient cartPatient = App.cartManager.cartPatientList.get(i);
                                if (cartPatient.selectedPrescription.equals(App.cartPatient.selectedPrescription)) {
                                    App.cartManager.cartPatientList.remove(cartPatient);
                                }
                            }
                        }
                        FragmentNavigationManager.navigateBackToFragment(((MyActivity) getActivity()), HomeFragment.class, HomeTabsFragment.class);
                    } else {
                        App.newPrescription.leftEyeLens = null;
                        leftBrandAttributeAdapterList = null;
                        if (parametersAreSelected(App.newPrescription.rightEyeLens, EyePosition.RIGHT, false)) {
                            notifyParametersAreAllSelected();
                        }
                    }
                    MMLogger.leaveBreadcrumb("Left Eye Removed");
                    break;
            }
            toggleEyeEditable();
        }

        /**
         * Opens the product search for the chosen eye. Cart and wallet edits clear
         * showPatientName, and a breadcrumb records the eye and the flow.
         */
        public void changeBrand(EyePosition position) {
            Bundle bundle = getBundleForNextFragment();
            bundle.putInt("EyePosition", position.getAsInt());
            String eyeString = "LEFT EYE";
            if (position == EyePosition.RIGHT) {
                eyeString = "RIGHT EYE";
            }
            bundle.putBoolean("IsSubmitAndSkipEdit", App.newPrescription.isPhotoOnlyParams());
            String breadcrumb = "Change Brand for ";
            if (isEditFromCart()) {
                breadcrumb += eyeString + " from Cart";
                App.newPrescription.showPatientName = false;
            } else if (isFromRxWallet()) {
                breadcrumb += eyeString + " from RxWallet";
                App.newPrescription.showPatientName = false;
            } else {
                breadcrumb += eyeString;
            }
            MMLogger.leaveBreadcrumb(breadcrumb);
            FragmentNavigationManager.navigateToFragment(getActivity(), ProductSearchListFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }


        /**
         * Checks for null because the overlay is bound only after onCreateView passes the
         * missing-info check.
         */
        public void setOverlayVisibility(int visible) {
            if (mOverlay != null) {
                mOverlay.setVisibility(visible);
            }
        }
    }

}
