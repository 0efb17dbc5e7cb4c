/*
 * Scans a contact-lens box barcode with the camera, looks the decoded text up through
 * RestSingleton, and places the returned Lens on the shared App.newPrescription for the left eye,
 * the right eye or both. It then sends the user to the next screen of the prescription flow.
 * Decoding starts in handleResult, and every reply (lens, brand validation, save, delete,
 * eligibility, errors, message dialogs) comes back as an Otto bus event to the @Subscribe methods,
 * which can only receive events between the register in onResume and the unregister in onPause.
 * The fragment arguments (AddOtherEye, EyePosition, NewEyePosition, the IsFrom flags and others)
 * decide which eye a scan fills and which branch continueToNextStep takes. State is shared through
 * App's static fields and through instance flags that hold a scan or a navigation step until the
 * user picks an eye or dismisses a message.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.ConversionTempRxSavedEvent;
import com.welmedex.ecomapp.events.ErrorDismissedEvent;
import com.welmedex.ecomapp.events.MessageDismissedEvent;
import com.welmedex.ecomapp.events.ValidateBrandResultEvent;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.EligibilityCheckResponse;
import com.welmedex.ecomapp.model.EligibilityCheckResults;
import com.welmedex.ecomapp.model.ExpressExamFailureReward;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.Message;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Serves as the scanner's result handler and as the save listener handed to PrescriptionUtils. In
 * AddOtherEye mode one box fills the eye the user picks and a second scan fills the other eye.
 */
public class ScanBarcodeFragment extends ProgressFragment implements ZXingScannerView.ResultHandler, AnimateBack, SavePrescriptionListener {

    /**
     * Created in code in onCreateView rather than inflated; the camera is started in onResume and
     * stopped in onPause.
     */
    private ZXingScannerView mScannerView;
    private View mContentView;
    /**
     * Tracking page name; onResume appends " Edit" to the current value whenever an EyePosition
     * argument is present, and the value is also sent as PreviousPage to the disqualification
     * screen.
     */
    private String mPageName = "Scan Box";
    private Button mSkipButton;
    private TextView mScanEyeBoxTextView;
    /**
     * Set by any Message event; while true, handleMessageDismissalAndContinue defers navigation
     * until a MessageDismissedEvent clears it.
     */
    private boolean waitForDismissMessage;

    private LinearLayout mEyeSelectionLayout;
    private Button mLeftEyeButton;
    private Button mRightEyeButton;
    private Button mBothEyesButton;

    /**
     * Lens from the first scan in AddOtherEye mode, held until the user taps one of the three eye
     * buttons.
     */
    private Lens mScannedLens;

    /**
     * Records that a continuation was deferred by a showing message, so
     * handleMessageDismissedEvent knows it must call continueToNextStep.
     */
    private boolean continueToNextStepAfterDismissed;
    /**
     * Number of valid brand replies in the current validation round; set to zero in
     * continueToNextStep before the requests go out and compared with the lens count in
     * brandResultReceived.
     */
    private int validBrands;

    /**
     * Private SharedPreferences file and key where a successful single-eye or both-eyes scan is
     * recorded as true.
     */
    private final String PREFERENCE_SCAN = "scan";
    private final String KEY_HAS_BOX_BEEN_SCANNED_SUCCESSFULLY = "has_box_scanned_successfully";

    /**
     * In AddOtherEye mode, true means the next scanned lens opens the eye selection panel, and
     * false means it fills whichever eye is still empty. It is set back to true on each resume and
     * after the second lens is placed.
     */
    private boolean shouldShowSelectionWindow = true;

    /**
     * Makes sure App.cartPatient exists, since handleMessageDismissalAndContinue writes its
     * selectedQuantity without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.cartPatient == null) {
            App.cartPatient = new CartPatient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before any request can start from this screen, so the replies reach the
        // @Subscribe methods; paired with the unregister in onPause.
        App.bus.register(this);
        // Returning to this screen always re-arms the eye selection panel for the next scan.
        shouldShowSelectionWindow = true;

        Toolbar myToolbar = mContentView.findViewById(R.id.scan_toolbar);
        ((MyActivity) getActivity()).enableHamburgerMenu(false);
        ((MyActivity) getActivity()).setNavigationAsset(myToolbar, R.drawable.ic_back, R.color.white);
        // The toolbar back arrow behaves exactly like the system back button.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ((MyActivity) getActivity()).alterHamburgerMenu(null);

        // The handler is registered before the camera starts, so decoded frames have somewhere to
        // go.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
        // " Edit" marks a scan that replaces the lens of an eye named by the EyePosition argument.
        mPageName = (getEyePosition() == null ? mPageName : mPageName + " Edit");
        TrackingHelper.Companion.trackPage(mPageName, "Rx Decision", null);

        // On an emulator a fixed Lens parsed from inline JSON is handed straight to getLens,
        // skipping both the scan and the lookup.
        if (AndroidUtils.INSTANCE.isEmulator()) {
            Lens lens = new Gson().fromJson("{'BrandId':'002736','Name':'Acuvue Oasys with Hydraclear Plus 24 Pack','Parameters':[{'Name':'POWER','Value':'-1.75'},{'Name':'BC','Value':'8.40'},{'Name':'DIA','Value':'14.00'}],'PhotoOnlyParams':false,'Upc':'73390582456'}", Lens.class);
            getLens(lens);
        }
    }

    /**
     * Builds the scanner view and sets the prompt, the skip button and the eye selection buttons
     * for the current mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        mContentView = inflater.inflate(R.layout.scan, null);

        mScannerView = new ZXingScannerView(getActivity());
        // Only UPC-A and Code 39 barcodes are decoded.
        List<BarcodeFormat> barcodeFormatList = new ArrayList<>();
        barcodeFormatList.add(BarcodeFormat.UPC_A);
        barcodeFormatList.add(BarcodeFormat.CODE_39);
        mScannerView.setFormats(barcodeFormatList);

        ViewGroup contentContainer = (ViewGroup) mContentView.findViewById(R.id.content_container);
        // Inserted at index 0 so the camera preview is the first child, and the other views in the
        // container are drawn over it.
        contentContainer.addView(mScannerView, 0);

        mScanEyeBoxTextView = mContentView.findViewById(R.id.scan_eye_box);
        // The prompt falls back from EyePosition to NewEyePosition; RIGHT gives the right-eye
        // text, and anything else, including null or BOTH, gives the left-eye text.
        EyePosition eyePosition = getEyePosition();
        if (eyePosition == null)
            eyePosition = getNewEyePosition();

        String scanText;

        mEyeSelectionLayout = mContentView.findViewById(R.id.eye_selection_layout);
        mSkipButton = mContentView.findViewById(R.id.skip_button);

        // Single-eye mode: the skip button is hidden when the arguments say the user came from
        // order details or the IsFromPorxThankYou screen.
        if (!shouldAddOtherEye()) {
            if (getArguments() != null && (getArguments().getBoolean("IsFromOrderDetails", false) || getArguments().getBoolean("IsFromPorxThankYou", false))) {
                mSkipButton.setVisibility(View.GONE);
            } else if (getNewEyePosition() == EyePosition.RIGHT && shouldAddOtherEye()) {
                mSkipButton.setVisibility(View.VISIBLE);
                mSkipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        App.newPrescription.rightEyeLens = null;
                        continueToNextStep();
                    }
                });
            } else if (getNewEyePosition() == EyePosition.LEFT && App.newPrescription != null && App.newPrescription.rightEyeLens != null) {
                // Skipping the left eye is offered only once a right lens exists; skip clears the
                // left lens and moves on, so the right lens is kept.
                mSkipButton.setVisibility(View.VISIBLE);
                mSkipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        App.newPrescription.leftEyeLens = null;
                        continueToNextStep();
                    }
                });
            }
            scanText = (eyePosition == EyePosition.RIGHT) ? getResources().getString(R.string.scan_right_eye) : getResources().getString(R.string.scan_left_eye);
        } else {
            // In AddOtherEye mode the eye isn't chosen until after the scan, through the selection
            // buttons, so a neutral prompt is shown.
            scanText = "Scan your box";
        }

        // AddOtherEye mode: skip continues with whatever lenses are already set, except for
        // IsPorxScan, where the button is hidden. The selection panel is made visible but starts
        // pushed below its resting place.
        if (shouldAddOtherEye()) {
            if (isPorxScan()) {
                mSkipButton.setVisibility(View.GONE);
            } else {
                mSkipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        continueToNextStep();
                    }
                });
            }

            mEyeSelectionLayout.setVisibility(View.VISIBLE);

            // A view's height is only known after layout, so the offset is applied in the first
            // pre-draw pass. Removing the listener first makes it run once, and returning true
            // lets that frame draw.
            ViewTreeObserver vto = mEyeSelectionLayout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mEyeSelectionLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    mEyeSelectionLayout.setTranslationY(mEyeSelectionLayout.getHeight());
                    return true;
                }
            });
        }

        mScanEyeBoxTextView.setText(scanText);

        mLeftEyeButton = mContentView.findViewById(R.id.left_eye_selection_button);
        // Puts the held lens on the left eye. When the right eye is still empty, scanning resumes
        // for the right box and the prompt changes. shouldShowSelectionWindow becomes false, so
        // the next lens goes to the empty eye instead of reopening the panel.
        mLeftEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.newPrescription.leftEyeLens = mScannedLens;

                if (App.newPrescription.rightEyeLens == null) {
                    // resumeCameraPreview restarts decoding, which the scanner halts after
                    // delivering a result.
                    mScannerView.resumeCameraPreview(ScanBarcodeFragment.this);
                    animateEyeSelectionClose();
                    mScanEyeBoxTextView.setText(getResources().getString(R.string.scan_right_eye_brand));
                    mSkipButton.setVisibility(isPorxScan() ? View.GONE : View.VISIBLE);
                }

                shouldShowSelectionWindow = false;
            }
        });

        mRightEyeButton = mContentView.findViewById(R.id.right_eye_selection_button);
        // Mirror of the left button: the held lens goes on the right eye, and when the left eye is
        // empty, scanning resumes for the left box.
        mRightEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.newPrescription.rightEyeLens = mScannedLens;

                if (App.newPrescription.leftEyeLens == null) {
                    mScannerView.resumeCameraPreview(ScanBarcodeFragment.this);
                    animateEyeSelectionClose();
                    mScanEyeBoxTextView.setText(getResources().getString(R.string.scan_left_eye_brand));
                    mSkipButton.setVisibility(isPorxScan() ? View.GONE : View.VISIBLE);
                }

                shouldShowSelectionWindow = false;
            }
        });

        mBothEyesButton = mContentView.findViewById(R.id.both_eyes_selection_button);
        // Both eyes get the same Lens instance and the flow continues at once, so
        // shouldShowSelectionWindow stays true.
        mBothEyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.newPrescription.rightEyeLens = mScannedLens;
                App.newPrescription.leftEyeLens = mScannedLens;

                handleMessageDismissalAndContinue();
            }
        });

        return mContentView;
    }

    /**
     * True only when the arguments carry IsPorxScan; in that case the skip button is kept hidden
     * in AddOtherEye mode.
     */
    private boolean isPorxScan() {
        return (getArguments() != null && getArguments().getBoolean("IsPorxScan", false));
    }

    /**
     * Animate the selection window for eyes
     */
    public void animateEyeSelectionOpen() {
        // Animate it open...
        mEyeSelectionLayout.animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    /**
     * Animate the selection window for eyes
     */
    public void animateEyeSelectionClose() {
        // Waits for the next pre-draw pass before sliding the panel down by its own height, so the
        // height is read after any pending layout. The accelerate interpolator makes the panel
        // speed up as it leaves, while opening uses ease in and out.
        ViewTreeObserver vto = mEyeSelectionLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mEyeSelectionLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                mEyeSelectionLayout.animate()
                        .translationY(mEyeSelectionLayout.getHeight())
                        .setDuration(250)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();

                return true;
            }
        });

    }


    /**
     * Shows the content at once; continueToNextStep and the request paths hide it, and the failure
     * paths show it again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(true);
    }

    @Override
    public void onPause() {
        // Unregisters from the bus so no reply is handled while paused, restores the hamburger
        // menu disabled in onResume, and releases the camera.
        super.onPause();
        App.bus.unregister(this);
        ((MyActivity) getActivity()).enableHamburgerMenu(true);
        mScannerView.stopCamera();
    }

    /**
     * Passes only the decoded text to the lens lookup; getLens subscribes to Lens events and is
     * where a looked-up lens is handled.
     */
    @Override
    public void handleResult(Result rawResult) {
        String barcode = rawResult.getText();

        RestSingleton.getInstance().getLens(barcode);
    }

    /**
     * Places a looked-up Lens on App.newPrescription. AddOtherEye mode works in two passes: the
     * first lens clears both eyes and opens the selection panel, and after the user picks an eye,
     * the second lens fills the eye still empty. In other modes the arguments pick the eye, the
     * successful scan is recorded, and the flow continues.
     */
    @Subscribe
    public void getLens(Lens scannedLens) {

        if (shouldAddOtherEye()) {
            if (shouldShowSelectionWindow) {
                App.newPrescription.rightEyeLens = null;
                App.newPrescription.leftEyeLens = null;
                animateEyeSelectionOpen();
                this.mScannedLens = scannedLens;
            } else {
                // Only the empty side is filled, and only when exactly one eye is set. If both or
                // neither are set, the lens is dropped but the flow still continues.
                if (App.newPrescription.rightEyeLens == null && App.newPrescription.leftEyeLens != null) {
                    App.newPrescription.rightEyeLens = scannedLens;
                } else if (App.newPrescription.leftEyeLens == null && App.newPrescription.rightEyeLens != null) {
                    App.newPrescription.leftEyeLens = scannedLens;
                }

                shouldShowSelectionWindow = true;
                handleMessageDismissalAndContinue();
            }
        } else {
            // Stored through commit on the shared preferences before any lens is assigned.
            setBoxHasBeenScannedSuccessfully(getActivity());
            EyePosition eyePosition = getEyePosition();
            EyePosition newEyePosition = getNewEyePosition();
            // && binds tighter than ||, so both eyes are filled when neither argument is given or
            // either one is BOTH. Example: EyePosition absent and NewEyePosition RIGHT gives false
            // here and falls to the next branch, which fills the right eye only.
            if (eyePosition == null && newEyePosition == null || eyePosition == EyePosition.BOTH || newEyePosition == EyePosition.BOTH) {
                // Set up both right and left eye
                App.newPrescription.leftEyeLens = scannedLens;
                // The right eye gets a Lens built by the Lens(Lens) constructor, while the left
                // eye keeps the scanned instance.
                App.newPrescription.rightEyeLens = new Lens(scannedLens);
            } else if (eyePosition == EyePosition.RIGHT || newEyePosition == EyePosition.RIGHT) {
                // RIGHT is tested before LEFT, so EyePosition LEFT together with NewEyePosition
                // RIGHT fills the right eye.
                App.newPrescription.rightEyeLens = scannedLens;
            } else if (eyePosition == EyePosition.LEFT || newEyePosition == EyePosition.LEFT) {
                App.newPrescription.leftEyeLens = scannedLens;
            }

            handleMessageDismissalAndContinue();
        }
    }

    /**
     * Picks the next screen from the prescription and the arguments. It first pushes the home
     * tabs, customer decision and find-lens decision onto a cleared back stack. It then takes, in
     * order, the express exam path, the order-details edit path, the find-lens screen when no lens
     * is set, doctor search for a guest, the cart when nothing changed, or server brand
     * validation.
     */
    public void continueToNextStep() {
        setContentShown(false);
        FragmentNavigationManager.clearBackStack("ScanBarcodeFrag.continueToNextStepA()");
        FragmentNavigationManager.addFragmentsToBackstack(getActivity(), getBundleForNextFragment(), false, HomeTabsFragment.class, CustomerDecisionFragment.class, FindLensDecisionFragment.class);

        if (App.expressExamEligibilityInfo != null) {
            // Saving needs a session token and both names. The save uses forceUpdate true and its
            // reply reaches handleSavePrescriptionReply; without those values the user first goes
            // to AddNameFragment.
            if (App.account != null && !StringUtils.isEmpty(App.account.sessionToken) && !StringUtils.isEmpty(App.newPrescription.firstName) && !StringUtils.isEmpty(App.newPrescription.lastName)) {
                savePrescription(App.newPrescription, App.newPrescription.doctor, "", true, getEditingPrescriptionId());
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), AddNameFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        } else if (getArguments() != null && (getArguments().getBoolean("IsFromOrderDetails", false) || getArguments().getBoolean("IsFromPorxThankYou", false))) {
            // Editing from order details or the IsFromPorxThankYou screen goes to doctor search
            // with App.selectedPrescriptionId and the originating flags, not the usual
            // next-fragment bundle.
            Bundle bundle = new Bundle();
            bundle.putString("EditingPrescriptionId", App.selectedPrescriptionId);
            bundle.putBoolean("IsFromOrderDetails", getArguments().getBoolean("IsFromOrderDetails", false));
            bundle.putBoolean("IsFromPorxThankYou", getArguments().getBoolean("IsFromPorxThankYou", false));
            bundle.putString("OrderNumber", BundleUtils.Companion.getStringFromBundle(getArguments(), "OrderNumber", ""));
            FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        } else if (App.newPrescription.rightEyeLens == null && App.newPrescription.leftEyeLens == null) {
            // Both eyes skipped: the back stack is cleared again and holds only the home tabs,
            // below the find-lens screen.
            FragmentNavigationManager.clearBackStack("ScanBarcodeFrag.continueToNextStepB()");
            FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, getBundleForNextFragment(), false);
            FragmentNavigationManager.navigateToFragment(getActivity(), FindLensDecisionFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
        } else {
            if (App.customer == null) {
                if (App.cartPatient != null) {
                    // A guest heading to doctor search has any stored cart quantity cleared first.
                    App.cartPatient.selectedQuantity = null;
                }
                Bundle args = getBundleForNextFragment();

                FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else if (App.newPrescription.isSameAsPrescriptionBeingEdited(App.prescriptionBeingEdited)) {
                // An unchanged prescription goes straight back to the cart with no arguments.
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            } else {
                // Resets the counter, then sends one validation request per lens that isn't
                // photo-only; brandResultReceived counts the valid replies.
                validBrands = 0;
                setContentShown(false);
                if (App.newPrescription.leftEyeLens != null && !App.newPrescription.leftEyeLens.photoOnlyParams) {
                    RestSingleton.getInstance().validateBrandParameters(App.newPrescription.leftEyeLens, EyePosition.LEFT);
                }
                if (App.newPrescription.rightEyeLens != null && !App.newPrescription.rightEyeLens.photoOnlyParams) {
                    RestSingleton.getInstance().validateBrandParameters(App.newPrescription.rightEyeLens, EyePosition.RIGHT);
                }
            }
        }
    }

    /**
     * Builds a fresh bundle on each call with the arguments later screens read. EditFromCart wins
     * over FromRxWallet, so at most one of them is set. EditingPrescriptionId is always written,
     * as null when absent.
     */
    @NonNull
    public Bundle getBundleForNextFragment() {
        Bundle args = new Bundle();

        if (isEditFromCart()) {
            args.putBoolean("EditFromCart", true);
        } else if (isFromRxWallet()) {
            args.putBoolean("FromRxWallet", true);
        }

        String editingPrescriptionId = getEditingPrescriptionId();
        args.putString("EditingPrescriptionId", editingPrescriptionId);
        args.putBoolean("ReturningCustomer", getIsReturningCustomer());
        args.putBoolean("NewSubscription", isNewSubscription());
        args.putBoolean("UpdateSubscription", isSubscriptionUpdate());
        return args;
    }

    private boolean isNewSubscription() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "NewSubscription", false);
    }

    private boolean isSubscriptionUpdate() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "UpdateSubscription", false);
    }

    /**
     * False when there are no arguments or the ReturningCustomer key is missing.
     */
    private boolean getIsReturningCustomer() {
        if (getArguments() != null && getArguments().containsKey("ReturningCustomer")) {
            return getArguments().getBoolean("ReturningCustomer", false);
        }

        return false;
    }

    /**
     * Null unless the arguments contain EditingPrescriptionId.
     */
    @Nullable
    public String getEditingPrescriptionId() {
        String editingPrescriptionId = null;
        Bundle args = getArguments();
        if (args != null && args.containsKey("EditingPrescriptionId")) {
            editingPrescriptionId = args.getString("EditingPrescriptionId", null);
        }
        return editingPrescriptionId;
    }

    /**
     * Listener callback left empty, so nothing happens here when it is called.
     */
    @Override
    public void setPatientToDelete(Patient patient) {

    }

    public boolean isEditFromCart() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getBoolean("EditFromCart", false) : false;
    }

    public boolean isFromRxWallet() {
        Bundle bundle = getArguments();

        return bundle != null ? bundle.getBoolean("FromRxWallet", false) : false;
    }

    /**
     * An int of -1 marks the argument as absent and gives null; any other int is mapped by
     * EyePosition.getFromInt.
     */
    public EyePosition getEyePosition() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            int position = bundle.getInt("EyePosition", -1);
            if (position != -1) {
                return EyePosition.getFromInt(position);
            }
        }
        return null;
    }

    /**
     * Same rule as getEyePosition, applied to the NewEyePosition argument.
     */
    public EyePosition getNewEyePosition() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            int position = bundle.getInt("NewEyePosition", -1);
            if (position != -1) {
                return EyePosition.getFromInt(position);
            }
        }
        return null;
    }

    /**
     * Any error dialog dismissed while this fragment is registered backs out of the scan screen.
     */
    @Subscribe
    public void handleErrorDismissedEvent(ErrorDismissedEvent event) {
        getActivity().onBackPressed();
    }

    public void setBoxHasBeenScannedSuccessfully(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SCAN, Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the lens is assigned and the
        // flow continues.
        preferences.edit().putBoolean(KEY_HAS_BOX_BEEN_SCANNED_SUCCESSFULLY, true).commit();
    }

    /**
     * False when there are no arguments; true switches getLens and onCreateView to the two-pass
     * eye selection mode.
     */
    public boolean shouldAddOtherEye() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getBoolean("AddOtherEye", false) : false;
    }

    /**
     * Handles one eye's validation reply to the requests sent from continueToNextStep. An invalid
     * or missing result shows an error that names the eye and gives the screen back to the user.
     */
    @Subscribe
    public void brandResultReceived(ValidateBrandResultEvent validateBrandResultEvent) {
        if (validateBrandResultEvent.getValidateBrandResult() != null && validateBrandResultEvent.getValidateBrandResult().isValid) {
            validateBrandResultEvent.getValidateBrandResult();

            TrackingHelper.Companion.trackEvent("Scan Success", mPageName, null);

            validBrands++;

            // Each eye that was sent for validation raises a valid-brand event, so navigation
            // waits until the count matches the number of lenses on the prescription; a photo-only
            // lens is never sent in continueToNextStep, and getNumberOfLenses leaves it out of the
            // total.
            if (validBrands == App.newPrescription.getNumberOfLenses()) {
                Bundle args = getBundleForNextFragment();

                // Route once every lens is valid: quantity select when there is no customer or no
                // first name, doctor search when no prescription is selected and no doctor is
                // known, quantity select with the stored quantity cleared when a doctor is known,
                // and otherwise a save of the selected prescription.
                if (App.customer == null || StringUtils.isEmpty(App.customer.firstName)) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else if (App.selectedPrescriptionId == null) {
                    if (App.newPrescription.doctor == null) {
                        FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        if (App.cartPatient != null) {
                            App.cartPatient.selectedQuantity = null;
                        }
                        FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                    }
                } else {
                    if (App.getSelectedPrescription() != null) {
                        // Editing an existing prescription is saved with forceUpdate false,
                        // reusing the doctor of the selected prescription when one is found, or
                        // null otherwise.
                        savePrescription(App.newPrescription, App.getSelectedPrescription().doctor, "", false, getEditingPrescriptionId());
                    } else {
                        savePrescription(App.newPrescription, null, "", false, getEditingPrescriptionId());
                    }
                }
            }
        } else {
            // Eye label: "left" for a LEFT result, "right" for any other position, and "null" when
            // the reply carries no result.
            String eye = (validateBrandResultEvent.getValidateBrandResult() != null) ? ((validateBrandResultEvent.getValidateBrandResult().eyePosition == EyePosition.LEFT) ? "left" : "right") : "null";

            String message = Phrase.from(getActivity(), R.string.invalid_brand_parameters)
                    .put("eyeposition", eye)
                    .format()
                    .toString();
            ActivityUtils.getErrorDialog(getActivity(), message).show();
            // validBrands isn't reset here; the next continueToNextStep starts a fresh count.
            setContentShown(true);
        }
    }

    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        // The save reply is interpreted by PrescriptionUtils with this fragment passed as the
        // SavePrescriptionListener, along with the edit, Rx wallet and cart flags.
        PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, this, getEditingPrescriptionId(), isFromRxWallet(), isEditFromCart(), false);
    }

    @Subscribe
    public void handleMessage(Message message) {
        // Any Message event marks a message as showing, so the next continuation waits for it to
        // be dismissed.
        waitForDismissMessage = true;
    }

    @Subscribe
    public void handleMessageDismissedEvent(MessageDismissedEvent messageDismissedEvent) {
        // When a continuation was deferred, clears both flags and runs it now; otherwise it only
        // clears the waiting flag.
        if (continueToNextStepAfterDismissed) {
            waitForDismissMessage = false;
            continueToNextStepAfterDismissed = false;
            continueToNextStep();
        } else {
            waitForDismissMessage = false;
        }
    }

    /**
     * Common step after a lens is placed: clears the cart quantity, then continues now, or waits
     * until the showing message is dismissed.
     */
    public void handleMessageDismissalAndContinue() {
        App.cartPatient.selectedQuantity = null;
        if (!waitForDismissMessage) {
            continueToNextStep();
        } else {
            continueToNextStepAfterDismissed = true;
        }
    }

    /**
     * Reply to the delete started by the Remove button in handleError. On success the prescription
     * is dropped from the cache and doctor search starts with the deleted id as
     * EditingPrescriptionId; on failure the content is shown again.
     */
    @Subscribe
    public void handleDeletePrescriptionReply(DeletePrescriptionReply deletePrescriptionReply) {
        if (deletePrescriptionReply.success) {
            PrescriptionUtils.removePrescriptionFromCache((MyActivity) getActivity(), deletePrescriptionReply.prescriptionId);
            final Bundle args = new Bundle();
            args.putString("EditingPrescriptionId", deletePrescriptionReply.prescriptionId);
            FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            setContentShown(true);
        }
    }

    @Subscribe
    public void handleError(final com.welmedex.ecomapp.model.Error error) {
        // Only error code "11168" is acted on, and all other errors are ignored here. The dialog
        // offers to remove App.selectedPrescriptionId, whose reply goes to
        // handleDeletePrescriptionReply, or to cancel back to the cart marked as updated.
        if (error.code != null && error.code.equals("11168")) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(error.description)
                    .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setContentShown(false);
                            RestSingleton.getInstance().deletePrescription(App.selectedPrescriptionId, false, null);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            setContentShown(true);
                            Bundle b = getBundleForNextFragment();
                            b.putBoolean("IsPrescriptionUpdated", true);
                            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, b, FragmentNavigationManager.NavAnimDirection.FORWARD);
                        }
                    });
            final AlertDialog alert = dialog.create();
            alert.show();
        }
    }

    /**
     * Called with a save reply. In the express exam flow the saved id becomes
     * App.selectedPrescriptionId and is put into the eligibility request, whose reply reaches
     * handleEligibilityCheck. Otherwise the cart opens with the new id and IsPrescriptionUpdated
     * set.
     */
    @Override
    public void patientIsSaved(SavePrescriptionReply savePrescriptionReply) {
        if (App.expressExamEligibilityInfo != null) {
            App.selectedPrescriptionId = savePrescriptionReply.prescriptionId;
            setEligibilityRequestData(App.selectedPrescriptionId);
            RestSingleton.getInstance().performEligibilityCheck(App.expressExamEligibilityInfo.getEligibilityCheckRequest(), "rxselected");
        } else {
            Bundle bundle = getBundleForNextFragment();
            bundle.putString("UpdatedPrescriptionId", savePrescriptionReply.prescriptionId);
            bundle.putBoolean("IsPrescriptionUpdated", true);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Routes on the eligibility reply: eligible patients go to the exam screens, and everyone else
     * goes to the disqualification screen with a promo code as the error type.
     */
    @Subscribe
    public void handleEligibilityCheck(EligibilityCheckResponse eligibilityCheckResponse) {
        boolean eligibilityCheckWasSuccessful = eligibilityCheckResponse.getSuccess();

        // Defaults used when no result is available
        String promoCode = "Default";
        boolean isEligible = false;
        boolean hadFailedResult = false;

        if (eligibilityCheckWasSuccessful) {

            if (eligibilityCheckResponse.getEligibilityCheckResults() != null && eligibilityCheckResponse.getEligibilityCheckResults().size() > 0) {

                // Only the first result is considered
                for (EligibilityCheckResults results : eligibilityCheckResponse.getEligibilityCheckResults()) {
                    isEligible = results.isEligible();

                    // A failure reward replaces the Default promo code with its promo id and marks
                    // the result as failed.
                    ExpressExamFailureReward failureReward = results.getFailureReward();
                    if (failureReward != null) {
                        promoCode = failureReward.getPromoId();
                        hadFailedResult = true;
                    }

                    break;
                }
            }

            // When eligible, the exam screens are stacked on a cleared back stack before the
            // patient information screen opens.
            if (isEligible) {
                restructureBackstackForExam();
                FragmentNavigationManager.navigateToFragment(getActivity(), ExamPatientInformation.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                // Example: the first result is not eligible and has a reward with promo id P. The
                // reward is stored under P in expressExamFailureRewardsV3, and the
                // disqualification screen receives ErrorType P. With an empty promo id nothing is
                // stored and Default is sent.
                if (hadFailedResult && StringUtils.isNotEmpty(promoCode)) {
                    App.expressExamFailureRewardsV3.put(promoCode, eligibilityCheckResponse.getEligibilityCheckResults().get(0).getFailureReward());
                }
                handleExpressExamError(StringUtils.isNotEmpty(promoCode) ? promoCode : "Default", "Eligibility Check Failed: Patient Information");
            }

        } else {
            // A failed eligibility call always reports the Default type.
            handleExpressExamError("Default", "Failed to check eligibility: Parameter Entry");
        }
    }


    @Subscribe
    public void handleConversionLensSaved(ConversionTempRxSavedEvent event) {
        // The save of a converted temporary prescription is handled exactly like any other saved
        // prescription.
        patientIsSaved(event.savePrescriptionReply);
    }


    /**
     * Opens the disqualification screen with the promo code as ErrorType, the tracking message as
     * ErrorDescription, and this page's name as PreviousPage.
     */
    private void handleExpressExamError(String promoCode, String WebTrendsErrorMessage) {
        Bundle b = new Bundle();
        b.putString("ErrorType", promoCode);
        b.putString("ErrorDescription", WebTrendsErrorMessage);
        b.putString("PreviousPage", mPageName);
        FragmentNavigationManager.navigateToFragment(getActivity(), ExamDisqualifiedFragment.class, true, b, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * The reply arrives on the bus as a SavePrescriptionReply and is handled in
     * handleSavePrescriptionReply.
     */
    private void savePrescription(NewPrescription newPrescription, Doctor doctor, String promoList, boolean forceUpdate, String editingPrescriptionId) {
        RestSingleton.getInstance().savePrescription(newPrescription, doctor, promoList, forceUpdate, editingPrescriptionId);
    }

    /**
     * Rebuilds the back stack as home tabs, dynamic landing page, get started and location check
     * success, with first-page tracking off and the landing page override passed on when it isn't
     * blank.
     */
    private void restructureBackstackForExam() {
        FragmentNavigationManager.clearBackStack("ScanBarcodeFrag.restructureBackstackForExam()");
        Bundle bundle = getBundleForNextFragment();
        bundle.putBoolean("TrackFirstPageView", false);
        if (App.expressExamEligibilityInfo != null && StringUtils.isNotBlank(App.expressExamEligibilityInfo.examLandingPageOverride)) {
            bundle.putString("ExamLandingAppLandingPage", App.expressExamEligibilityInfo.examLandingPageOverride);
        }

        FragmentNavigationManager.addFragmentsToBackstack(getActivity(), bundle, false, HomeTabsFragment.class, ExamDynamicLandingPageFragment.class, ExamGetStarted.class, ExamLocationCheckSuccessFragment.class);
    }

    /**
     * Needs App.customer to hold the patient and the prescription for the id. The Patient's
     * prescription list is cleared and given only that prescription before it is set on the
     * eligibility request.
     */
    private void setEligibilityRequestData(String prescriptionId) {
        Patient patient = new Patient(App.customer.getPatientForPrescriptionId(prescriptionId));
        Prescription prescription = new Prescription(App.customer.getPrescriptionForId(prescriptionId));

        patient.prescriptions.clear();
        patient.prescriptions.add(prescription);

        App.expressExamEligibilityInfo.getEligibilityCheckRequest().setPatient(patient);
    }
}
