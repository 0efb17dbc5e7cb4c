/*
 * Lets the user choose how often an automatic lens reorder repeats by offering a few fixed
 * quantity options built from the lenses chosen for each eye, and then saves the prescription.
 * Most of its data lives in shared state on App: newPrescription holds the lenses and names,
 * cartPatient holds the chosen quantity and reorder period, and cartPatientList and backStack
 * drive navigation. onCreateView wires up the two eye panels and asks the server for promotions,
 * and that reply calls updatePromotions, which builds the option views and selects one. Choosing
 * an option reaches onQuantityChanged through QuantityListener. Continue checks that an option is
 * chosen, copies the current state and starts the save; the reply and any errors arrive as Otto
 * bus events, which this fragment receives only between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.DeletePatientResponse;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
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
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.AutoReorderFixedQuantityView;
import com.welmedex.ecomapp.view.QuantityView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutoReorderQuantityFragment extends ProgressFragment implements AnimateBack, QuantityListener, View.OnTouchListener, SavePrescriptionListener {
    /**
     * Root of the inflated layout. It is nulled in onDestroyView, and the keyboard-dismiss and
     * tablet-details code both rely on it.
     */
    protected View mContentView;
    private Button mContinueButton;

    private ImageView leftEyeImageView;
    private TextView leftEyeProductNameTextView;
    private TextView leftEyeAddTextView;
    private ImageView rightEyeImageView;
    private TextView rightEyeProductNameTextView;
    private TextView rightEyeAddTextView;
    private View leftEyeLayout;
    private View addLeftEyeLayout;
    private View rightEyeLayout;
    private View addRightEyeLayout;
    private View editLeftEyeButton;
    private View editRightEyeButton;
    private LinearLayout mQuantitiesLayout;
    private FrameLayout mQuantityDetailsLayout;

    /**
     * Screen position of the last touch on the continue button, recorded by onTouch.
     */
    private float x;
    private float y;

    // Copies of the prescription and selection taken when saving, used once the save reply arrives
    private NewPrescription mAppNewPrescription;
    /**
     * Quantity chosen when the save started. isFormComplete lets a save start only when a quantity
     * is chosen, so patientIsSaved can read its per-eye counts.
     */
    private DefaultQuantity mAppCartPatientSelectedQuantity;
    private int mAppCartPatientReorderPeriod;

    /**
     * A list of all of the recommended quantity options.
     * Used for unselecting other views when one is selected
     */
    private ArrayList<QuantityView> recommendedQuantityViews;
    /**
     * Promotions for the current brands, filled by the promotions callback before it calls
     * updatePromotions. On a failed request this is an empty list, never null.
     */
    private ArrayList<Promotion> brandPromotions;
    /**
     * Patient removed by the delete-patient flow. It is set through setPatientToDelete and read
     * both by the 11169 error dialog and by handleDeletePatientResponse.
     */
    private Patient patientToDelete;

    /**
     * Makes sure App.cartPatient exists before anything else runs, because the quantity and save
     * code dereferences it without checking it for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.cartPatient == null) {
            MMLogger.leaveBreadcrumb("Creating new CartPatient on AddQuantityFragment");
            App.cartPatient = new CartPatient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
        TrackingHelper.Companion.trackPage("Auto-Reorder Frequency Selection", null, null);
        if (App.newPrescription == null) {
            App.newPrescription = new NewPrescription();
        }
        setHasOptionsMenu(true);
    }

    /**
     * Unregisters from the bus to match onResume, so replies posted while the fragment is paused
     * are not delivered here.
     */
    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with the activity's inflater and attached to no parent; the
        // caller adds it to the container.
        mContentView = getActivity().getLayoutInflater().inflate(R.layout.add_quantity, container, false);

        TextView titleTextView = (TextView) mContentView.findViewById(R.id.title);
        titleTextView.setText(getResources().getString(R.string.how_often));

        mContinueButton = (Button) mContentView.findViewById(R.id.customer_continue_button);
        mContinueButton.setOnTouchListener(this);
        // The touch listener set just above runs before this click listener and returns false, so
        // taps still reach continueButtonClicked.
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButtonClicked();
            }
        });

        rightEyeLayout = mContentView.findViewById(R.id.patientDetailsListItemRightEyeLayout);

        editRightEyeButton = mContentView.findViewById(R.id.edit_right_eye);
        editRightEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheet.Builder builder = new BottomSheet.Builder(getActivity())
                        .title(getString(R.string.edit_right_eye));
                // The swap entry is offered only when one eye has no lens or the two brand ids
                // differ. Because || short-circuits, brandId is compared only when both lenses
                // exist.
                if ( App.newPrescription.leftEyeLens == null ||
                        App.newPrescription.rightEyeLens == null ||
                        !App.newPrescription.leftEyeLens.brandId.equals(App.newPrescription.rightEyeLens.brandId)) {
                    builder.sheet(R.id.swap_eye, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_shuffle_black_24dp, R.color.bottom_sheet_icon_color),
                            getString(R.string.swap_with_left_eye));
                }
                builder.sheet(R.id.change_brand, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_find_replace_black_24dp, R.color.bottom_sheet_icon_color),
                            getString(R.string.change_brand))
                        .sheet(R.id.remove, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp, R.color.bottom_sheet_icon_color),
                                getString(R.string.remove))
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // `which` is the id of the chosen sheet entry, so each case
                                // matches one of the ids given to builder.sheet above.
                                switch (which) {
                                    case R.id.swap_eye:
                                        swapEyes();
                                        break;
                                    case R.id.change_brand:
                                        changeBrand(EyePosition.RIGHT);
                                        break;
                                    case R.id.remove:
                                        removeEye(EyePosition.RIGHT);
                                        break;
                                }
                            }
                        }).show();
            }
        });

        addRightEyeLayout = mContentView.findViewById(R.id.add_right_eye_layout);
        addRightEyeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product search for the right eye. The EyePosition integer tells that
                // screen which eye the chosen lens goes to.
                ChooseProductSearchOptionDialogFragment fragment = new ChooseProductSearchOptionDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("EyePosition", EyePosition.RIGHT.getAsInt());
                // On smaller screens the search screen is full-page, so it also gets an action-bar
                // colour and a back icon.
                if (!ScreenUtils.isLargeScreen(getActivity())) {
                    bundle.putString("ActionBarColor", "blue");
                    bundle.putString("ActionBarIcon", "back");
                }
                fragment.setArguments(bundle);
                FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        rightEyeImageView = (ImageView) mContentView.findViewById(R.id.patientDetailsListItemRightEyeProductImageView);
        rightEyeProductNameTextView = (TextView) mContentView.findViewById(R.id.patientDetailsListItemRightEyeProductNameTextView);
        rightEyeAddTextView = (TextView) mContentView.findViewById(R.id.right_eye_add_text_view);

        leftEyeLayout = mContentView.findViewById(R.id.patientDetailsListItemLeftEyeLayout);

        editLeftEyeButton = mContentView.findViewById(R.id.edit_left_eye);
        editLeftEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheet.Builder builder = new BottomSheet.Builder(getActivity())
                        .title(getString(R.string.edit_left_eye));
                if ( App.newPrescription.leftEyeLens == null ||
                        App.newPrescription.rightEyeLens == null ||
                        !App.newPrescription.leftEyeLens.brandId.equals(App.newPrescription.rightEyeLens.brandId)) {
                    builder.sheet(R.id.swap_eye, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_shuffle_black_24dp, R.color.bottom_sheet_icon_color),
                            getString(R.string.swap_with_right_eye));
                }
                builder.sheet(R.id.change_brand, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_find_replace_black_24dp, R.color.bottom_sheet_icon_color),
                        getString(R.string.change_brand))
                        .sheet(R.id.remove, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp, R.color.bottom_sheet_icon_color),
                                getString(R.string.remove))
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case R.id.swap_eye:
                                        swapEyes();
                                        break;
                                    case R.id.change_brand:
                                        changeBrand(EyePosition.LEFT);
                                        break;
                                    case R.id.remove:
                                        removeEye(EyePosition.LEFT);
                                        break;
                                }
                            }
                        }).show();
            }
        });

        addLeftEyeLayout = mContentView.findViewById(R.id.add_left_eye_layout);
        addLeftEyeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On smaller screens this first captures the current view as a bitmap for the
                // activity, and only then navigates to the search for the left eye.
                if (!ScreenUtils.isLargeScreen(getActivity())) {
                    ScreenUtils.createBitmapForView(mContentView, (MyActivity) getActivity());
                }
                ChooseProductSearchOptionDialogFragment fragment = new ChooseProductSearchOptionDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("EyePosition", EyePosition.LEFT.getAsInt());
                if (!ScreenUtils.isLargeScreen(getActivity())) {
                    bundle.putString("ActionBarColor", "blue");
                    bundle.putString("ActionBarIcon", "back");
                }
                fragment.setArguments(bundle);
                FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        leftEyeImageView = (ImageView) mContentView.findViewById(R.id.patientDetailsListItemLeftEyeProductImageView);
        leftEyeProductNameTextView = (TextView) mContentView.findViewById(R.id.patientDetailsListItemLeftEyeProductNameTextView);
        leftEyeAddTextView = (TextView) mContentView.findViewById(R.id.left_eye_add_text_view);
        mQuantityDetailsLayout = (FrameLayout) mContentView.findViewById(R.id.person_add_name_quantity_details);

        // The toolbar's back arrow goes through the activity's normal back handling, so it behaves
        // like the system back button.
        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.patient_add_name_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        // Shows either the lens details or the add placeholder for each eye, using the lenses
        // currently in App.newPrescription.
        resetView();

        mQuantitiesLayout = (LinearLayout) mContentView.findViewById(R.id.quantity_containers_layout);

        // This reads App.newPrescription directly, so a prescription must already exist when the
        // view is built. A null brand id is passed on for an eye with no lens.
        String leftBrandId = null;
        if (App.newPrescription.leftEyeLens != null) {
            leftBrandId = App.newPrescription.leftEyeLens.brandId;
        }
        String rightBrandId = null;
        if (App.newPrescription.rightEyeLens != null) {
            rightBrandId = App.newPrescription.rightEyeLens.brandId;
        }
        // Asynchronous request. The options are built only when it replies, in either success or
        // failure, through updatePromotions.
        getPrescriptionPromotions(leftBrandId, rightBrandId);

        // The campaign setting decides whether the lens info sections are shown. When it is off,
        // both sections are removed from the layout.
        if (!CampaignHelper.isQuantityAndNameShowingLensInfo()) {
            mContentView.findViewById(R.id.lens_info_section_3).setVisibility(View.GONE);
            mContentView.findViewById(R.id.lens_info_section_4).setVisibility(View.GONE);
        }

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For a brand-new prescription, meaning not an edit, not from the cart or the wallet, and
        // not for a known patient, any leftover names are cleared. That way continueButtonClicked
        // sends the user to the name screen.
        if (!isEdit() && !isEditFromCart() && !isFromRxWallet() && !patientAlreadyExists()) {
            App.newPrescription.firstName = null;
            App.newPrescription.lastName = null;
        }

        // Content stays hidden behind the progress state until updatePromotions has built the
        // options and calls setContentShown(true).
        setContentShown(false);
    }

    private boolean patientAlreadyExists() {
        // Checks whether the prescription's name matches one of the customer's patients.
        if (StringUtils.isNotEmpty(App.newPrescription.firstName) && StringUtils.isNotEmpty(App.newPrescription.lastName)
                && App.customer != null && App.customer.patients != null) {
            for (Patient patient : App.customer.patients) {
                // Names are compared ignoring case, and both the first and the last name must
                // match the same patient.
                if (patient.firstName.equalsIgnoreCase(App.newPrescription.firstName) && patient.lastName.equalsIgnoreCase(App.newPrescription.lastName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears the selection on every option except the one at index. An index of -1, meaning the
     * view is not in the list, clears them all.
     */
    public void deselectOtherViews(int index) {
        for (int i = 0; i < recommendedQuantityViews.size(); i++) {
            if (i != index) {
                recommendedQuantityViews.get(i).setSelectedAndAnimate(false);
            }
        }
    }

    /**
     * Initializes the views to the default state.
     */
    public void resetView() {
        // Each eye shows either its brand panel with an edit button, or the add placeholder with
        // its edit button hidden but still taking space.
        if (App.newPrescription != null) {

            if (App.newPrescription.rightEyeLens != null) {
                rightEyeLayout.setVisibility(View.VISIBLE);
                addRightEyeLayout.setVisibility(View.GONE);
                editRightEyeButton.setVisibility(View.VISIBLE);

                final Brand rightBrand = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId);
                // The sized image URL needs the view's width, which is known only after layout.
                // The listener waits for the first pre-draw with a width above zero, loads the
                // image scaled to fit, and then removes itself so the load happens once.
                rightEyeImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        if (rightEyeImageView != null && rightEyeImageView.getWidth() > 0) {
                            rightEyeImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            String imageUrl = rightBrand.getImageUrl(rightEyeImageView.getWidth());
                            Picasso.with(getActivity()).load(imageUrl).centerInside().fit().into(rightEyeImageView);
                        }
                        // Returning true lets the current frame draw whether or not the image was
                        // loaded on this pass.
                        return true;
                    }
                });
                // Starts an unsized load at once; the sized load from the pre-draw listener later
                // targets the same view.
                Picasso.with(getActivity()).load(rightBrand.getImageUrl()).into(rightEyeImageView);

                rightEyeProductNameTextView.setText(rightBrand.brandName);
            } else {
                rightEyeLayout.setVisibility(View.GONE);
                addRightEyeLayout.setVisibility(View.VISIBLE);
                editRightEyeButton.setVisibility(View.INVISIBLE);
                rightEyeAddTextView.setCompoundDrawablesWithIntrinsicBounds(null, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_add_circle_outline_black_48dp, R.color.blue_button), null, null);
            }

            if (App.newPrescription.leftEyeLens != null) {
                leftEyeLayout.setVisibility(View.VISIBLE);
                addLeftEyeLayout.setVisibility(View.GONE);
                editLeftEyeButton.setVisibility(View.VISIBLE);

                final Brand leftBrand = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId);
                leftEyeImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        if (leftEyeImageView != null && leftEyeImageView.getWidth() > 0) {
                            leftEyeImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            String imageUrl = leftBrand.getImageUrl(leftEyeImageView.getWidth());
                            Picasso.with(getActivity()).load(imageUrl).centerInside().fit().into(leftEyeImageView);
                        }
                        return true;
                    }
                });
                leftEyeProductNameTextView.setText(leftBrand.brandName);
            } else {
                leftEyeLayout.setVisibility(View.GONE);
                addLeftEyeLayout.setVisibility(View.VISIBLE);
                editLeftEyeButton.setVisibility(View.INVISIBLE);
                leftEyeAddTextView.setCompoundDrawablesWithIntrinsicBounds(null, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_add_circle_outline_black_48dp, R.color.blue_button), null, null);
            }
        }
    }

    /**
     * Removing the only lens left empties the order. In that case it clears navigation history,
     * unselects the first selected prescription, drops this cart patient from the cart and goes
     * home. Otherwise it removes just this eye's lens and rebuilds the quantity options for the
     * remaining lens.
     */
    private void removeEye(EyePosition eyePosition) {
        switch (eyePosition) {
            case LEFT:
                if (App.newPrescription.rightEyeLens == null) {
                    // Clearing the back stack first means home becomes the root, so back cannot
                    // return to this abandoned order.
                    App.backStack.clear();

                    if (App.cartPatient != null) {
                        if (App.cartPatient.selectedPrescriptionList != null &&
                                App.cartPatient.selectedPrescriptionList.size() > 0) {
                            App.cartPatient.selectedPrescriptionList.get(0).isSelected = false;
                        }
                        if (App.cartPatientList != null) {
                            App.cartPatientList.remove(App.cartPatient);
                        }
                    }

                    FragmentNavigationManager.navigateToFragment(getActivity(), HomeFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    // With one lens gone the shared durations change, so resetQuantity discards
                    // the old selection and rebuilds the options from new promotions.
                    App.newPrescription.leftEyeLens = null;
                    resetQuantity();
                }
                break;
            case RIGHT:
                if (App.newPrescription.leftEyeLens == null) {
                    App.backStack.clear();

                    if (App.cartPatient != null) {
                        if (App.cartPatient.selectedPrescriptionList != null &&
                                App.cartPatient.selectedPrescriptionList.size() > 0) {
                            App.cartPatient.selectedPrescriptionList.get(0).isSelected = false;
                        }
                        if (App.cartPatientList != null) {
                            App.cartPatientList.remove(App.cartPatient);
                        }
                    }

                    FragmentNavigationManager.navigateToFragment(getActivity(), HomeFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    App.newPrescription.rightEyeLens = null;
                    resetQuantity();
                }
                break;
        }

        // Runs for both branches, so the eye panels match the new lens state even just before
        // navigating home.
        resetView();
    }

    /**
     * Reopens the product search for the given eye to pick a different brand. Unlike the add
     * buttons, it sets only the action-bar colour, not the back icon.
     */
    private void changeBrand(EyePosition eyePosition) {
        ChooseProductSearchOptionDialogFragment fragment = new ChooseProductSearchOptionDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("EyePosition", eyePosition.getAsInt());
        if (!ScreenUtils.isLargeScreen(getActivity())) {
            bundle.putString("ActionBarColor", "blue");
        }
        fragment.setArguments(bundle);
        FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * Swaps the lenses between the eyes and applies the same swap to the chosen quantity and to
     * every option view, so the per-eye counts follow their lenses.
     */
    private void swapEyes() {
        Lens temp = App.newPrescription.leftEyeLens;
        App.newPrescription.leftEyeLens = App.newPrescription.rightEyeLens;
        App.newPrescription.rightEyeLens = temp;

        if (App.cartPatient != null && App.cartPatient.selectedQuantity != null) {
            App.cartPatient.selectedQuantity.swapEyes();
        }

        // This needs the option views to exist. recommendedQuantityViews is first filled by
        // updatePromotions and is nulled in onDestroyView.
        for (QuantityView quantityView : recommendedQuantityViews) {
            quantityView.swapEyes();
        }

        resetView();
    }

    /**
     * Hides the content, removes the old option views and clears the chosen quantity, then fetches
     * promotions for the current brands. The reply rebuilds the options and selects the first one.
     */
    private void resetQuantity() {
        setContentShown(false);
        mQuantitiesLayout.removeAllViews();

        App.cartPatient.selectedQuantity = null;
        String leftBrandId = null;
        if (App.newPrescription.leftEyeLens != null) {
            leftBrandId = App.newPrescription.leftEyeLens.brandId;
        }
        String rightBrandId = null;
        if (App.newPrescription.rightEyeLens != null) {
            rightBrandId = App.newPrescription.rightEyeLens.brandId;
        }
        getPrescriptionPromotions(leftBrandId, rightBrandId);
    }

    /**
     * Used to navigate to the next view once we've gathered all of the required information
     */
    void continueButtonClicked() {
        if (isFormComplete()) {
            ((MyActivity) getActivity()).dismissKeyboard(mContentView);
            if (!isEditFromCart()) {
                // The name screen opens when names are shown and the first name is empty, or
                // whenever the last name is empty. If only the first name is missing, the
                // customer-creation screen opens instead. Otherwise the prescription is saved.
                if ((App.newPrescription.showPatientName && StringUtils.isEmpty(App.newPrescription.firstName)) || StringUtils.isEmpty(App.newPrescription.lastName)) {
                    Bundle bundle = new Bundle();
                    // The editing id and the edit and wallet flags are passed on so the name
                    // screen can finish the same flow.
                    if (getEditingPrescriptionId() != null) {
                        bundle.putString("EditingPrescriptionId", getEditingPrescriptionId());
                    }
                    bundle.putBoolean("Edit", isEdit());
                    bundle.putBoolean("FromRxWallet", isFromRxWallet());
                    FragmentNavigationManager.navigateToFragment(getActivity(), AddNameFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else if (StringUtils.isEmpty(App.newPrescription.firstName)) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), CreateCustomerFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    setContentShown(false);

                    // Copies are taken before the save starts, because App state can change before
                    // the reply arrives. patientIsSaved builds the auto-reorder entry from these
                    // copies.
                    mAppNewPrescription = new NewPrescription(App.newPrescription);
                    mAppCartPatientSelectedQuantity = App.cartPatient.selectedQuantity;
                    mAppCartPatientReorderPeriod = App.cartPatient.reorderPeriodInDays;

                    // The save is asynchronous; its reply comes back on the bus to
                    // handleSavePrescriptionReply.
                    RestSingleton.getInstance().savePrescription(App.newPrescription, App.newPrescription.doctor, false);
                }
            } else {
                // When editing from the cart, the doctor comes from the first selected
                // prescription in the cart, so that list must have at least one entry.
                setContentShown(false);

                mAppNewPrescription = new NewPrescription(App.newPrescription);
                mAppCartPatientSelectedQuantity = App.cartPatient.selectedQuantity;
                mAppCartPatientReorderPeriod = App.cartPatient.reorderPeriodInDays;

                RestSingleton.getInstance().savePrescription(
                        App.newPrescription, App.cartPatient.selectedPrescriptionList.get(0).doctor, false);
            }
        }
    }

    /**
     * Returns true only when a quantity has been chosen. Otherwise it shows a dialog asking the
     * user to choose one and returns false, and nothing is saved.
     */
    protected boolean isFormComplete() {
        // Check to see if everything has been filled in before trying to continue.
        boolean focusRequested = false;

        if (App.cartPatient.selectedQuantity == null && !focusRequested) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.select_a_quantity)
                    .setMessage(R.string.select_a_quantity_to_continue)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            return true;
        }

        return false;
    }

    /**
     * QuantityListener callback from an option view. It stores the chosen quantity and reorder
     * period on the cart patient, where the save flow reads them.
     */
    @Override
    public void onQuantityChanged(DefaultQuantity defaultQuantity, int reorderPeriodInDays) {
        InputUtils.dismissSoftKeyboard(getActivity(), getView());

        App.cartPatient.selectedQuantity = defaultQuantity;
        App.cartPatient.reorderPeriodInDays = reorderPeriodInDays;
    }

    @Override
    public void onContinueClicked() {
        continueButtonClicked();
    }

    /**
     * Fetches the promotions for the given brands and then builds the quantity options.
     *
     * @param leftBrandId  brand of the left eye lens, may be null
     * @param rightBrandId brand of the right eye lens, may be null
     */
    public void getPrescriptionPromotions(String leftBrandId, String rightBrandId) {
        // Both brand ids may be null. The callbacks check mQuantitiesLayout because onDestroyView
        // nulls it, and the reply can arrive after the view is gone.
        ContactsService service = RestSingleton.getInstance().getService();
        service.getPrescriptionPromotions(leftBrandId, rightBrandId, new Callback<DataResult<ArrayList<Promotion>>>() {
            @Override
            public void success(DataResult<ArrayList<Promotion>> result, Response response) {
                // The promotion list is stored before the options are built, because
                // updatePromotions reads it from this field.
                brandPromotions = result.result;
                if (mQuantitiesLayout != null) {
                    updatePromotions();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the options are built without promotions, so the content is still
                // shown.
                error.printStackTrace();
                brandPromotions = new ArrayList<Promotion>();
                if (mQuantitiesLayout != null) {
                    updatePromotions();
                }
            }
        });
    }

    /**
     * Returns the first in a list of preferred durations that can be used with both eyes,
     * i.e. that leaves at most 10 days over for each eye.
     *
     * @param leftDurationInDays  left eye duration
     * @param rightDurationInDays right eye duration
     * @return first preferred duration that's good for both eyes
     */
    private static int getCommonMinimumDuration(long leftDurationInDays, long rightDurationInDays) {
        int duration;
        // For each candidate length, the modulo is the number of days left over after whole lens
        // periods. For example, with 90-day and 30-day lenses, 35 leaves 35 days over for the
        // 90-day lens, so it is rejected. 95 leaves 5 for each lens, so 95 is returned.
        if ((35 % leftDurationInDays <= 10) && (35 % rightDurationInDays <= 10)) {
            duration = 35;
        } else if ((95 % leftDurationInDays <= 10) && (95 % rightDurationInDays <= 10)) {
            duration = 95;
        } else if ((185 % leftDurationInDays <= 10) && (185 % rightDurationInDays <= 10)) {
            duration = 185;
        } else {
            // 365 is the fallback when no shorter candidate leaves 10 days or less over for both
            // eyes.
            duration = 365;
        }
        return duration;
    }

    /**
     * Next higher preferred duration
     *
     * @param duration current duration
     * @return next higher preferred duration
     */
    private static int getNextDuration(int duration) {
        // Steps through 35, 95, 185 and 365. Any other value, including 365 itself, gives 730.
        if (duration == 35) {
            return 95;
        } else if (duration == 95) {
            return 185;
        } else if (duration == 185) {
            return 365;
        } else {
            return 730;
        }
    }

    /**
     * Builds the fixed-quantity option views from the current lenses and promotions, adds them to
     * the layout and selects one. The result is always at least one view, since the first is added
     * unconditionally. The callbacks in getPrescriptionPromotions call it only while the view
     * exists.
     */
    public void updatePromotions() {
        Brand leftBrand = null;
        Brand rightBrand = null;
        if (App.newPrescription.leftEyeLens != null) {
            leftBrand = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId);
        }
        if (App.newPrescription.rightEyeLens != null) {
            rightBrand = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId);
        }

        // The flag passed below is true only when no quantity has been chosen yet.
        DefaultQuantityDataHelper defaultQuantityDataHelper = new DefaultQuantityDataHelper(
                leftBrand, rightBrand, brandPromotions);

        // Grab all of the default quantities.
        App.cartPatient.defaultQuantityDataList = defaultQuantityDataHelper.getDefaultQuantityDataList(App.cartPatient.selectedQuantity == null);
        List<DefaultQuantity> defaultQuantities = App.cartPatient.defaultQuantityDataList;

        // The first option uses the shortest duration that suits both eyes; longer durations are
        // added while the duration is under six months, up to three options in total.
        recommendedQuantityViews = new ArrayList<QuantityView>();

        int leftQuantity;
        int rightQuantity;

        // An eye's duration stays 0 when it has no lens, no brand id, or a brand not known to
        // BrandHelper. A 0 means that eye has no lens info in the choices below.
        int leftDurationInDays = 0;
        if (App.newPrescription.leftEyeLens != null && App.newPrescription.leftEyeLens.brandId != null && BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId) != null) {
            leftDurationInDays = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId).duration.getDurationInDaysPerQuantity();
        }
        int rightDurationInDays = 0;
        if (App.newPrescription.rightEyeLens != null && App.newPrescription.rightEyeLens.brandId != null && BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId) != null) {
            rightDurationInDays = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId).duration.getDurationInDaysPerQuantity();
        }

        int duration;
        // With only one eye known, that eye's duration is used for both arguments, so the common
        // duration fits that eye alone.
        if (leftDurationInDays > 0 && rightDurationInDays > 0) {        // Both have lens info
            duration = getCommonMinimumDuration(leftDurationInDays, rightDurationInDays);
        } else if (leftDurationInDays > 0) {                            // Only left has lens info
            duration = getCommonMinimumDuration(leftDurationInDays, leftDurationInDays);
        } else {                                                        // Only right has lens info
            duration = getCommonMinimumDuration(rightDurationInDays, rightDurationInDays);
        }

        // Lens count per eye is the number of whole periods that fit, using integer division. For
        // example, 95 days with 30-day lenses gives 3, and with 90-day lenses gives 1. An eye
        // without lens info gets 0.
        leftQuantity = 0;
        if (leftDurationInDays > 0) {   // left eye has lens info
            leftQuantity = duration / leftDurationInDays;
        }
        rightQuantity = 0;
        if (rightDurationInDays > 0) {   // right eye has lens info
            rightQuantity = duration / rightDurationInDays;
        }
        AutoReorderFixedQuantityView autoReorderQuantityView = new AutoReorderFixedQuantityView(getActivity(), this);
        autoReorderQuantityView.setDefaultQuantities(defaultQuantities, leftQuantity, rightQuantity, duration);
        recommendedQuantityViews.add(autoReorderQuantityView);

        int minimumDurationToShowInMonths = 6;
        // More options are added while the duration is under six months, measured as duration / 30
        // with integer division, up to three options. For 30-day lenses: 35 then 95 then 185,
        // making three options. For 90-day and 30-day lenses: 95 then 185, where 185 / 30 = 6 ends
        // the loop, making two options.
        while ((duration / 30) < minimumDurationToShowInMonths && recommendedQuantityViews.size() < 3) {
            duration = getNextDuration(duration);
            if (leftDurationInDays > 0) {   // left eye has lens info
                leftQuantity = duration / leftDurationInDays;
            }
            if (rightDurationInDays > 0) {   // right eye has lens info
                rightQuantity = duration / rightDurationInDays;
            }

            autoReorderQuantityView = new AutoReorderFixedQuantityView(getActivity(), this);
            autoReorderQuantityView.setDefaultQuantities(defaultQuantities, leftQuantity, rightQuantity, duration);
            recommendedQuantityViews.add(autoReorderQuantityView);
        }

        // Add views
        for (int i = 0; i < recommendedQuantityViews.size(); i++) {
            // Tapping an option selects it with animation through setSelectedView, which also
            // clears the selection on the others.
            QuantityView recommendedQtyView = recommendedQuantityViews.get(i);
            recommendedQtyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedView((QuantityView) v, true);
                }
            });
            // Options are stacked full width and as tall as their content in the order they were
            // built.
            mQuantitiesLayout.addView(recommendedQtyView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // If there's already a selected quantity, attempt to select that view. Otherwise, select the first.
        boolean quantitySelected = false;
        if (App.cartPatient.selectedQuantity != null) {
            for (int i = 0; i < recommendedQuantityViews.size(); i++) {
                // Every view created above is an AutoReorderFixedQuantityView, so the cast holds.
                // A view is re-selected when its quantity equals the one chosen before the
                // rebuild.
                if (((AutoReorderFixedQuantityView) recommendedQuantityViews.get(i)).getQuantity().equals(App.cartPatient.selectedQuantity)) {
                    setSelectedView(recommendedQuantityViews.get(i), false);
                    quantitySelected = true;
                }
            }
        }
        // Covers both a first visit and a previous choice that matches none of the new options.
        if (App.cartPatient.selectedQuantity == null || !quantitySelected) {
            setSelectedView(recommendedQuantityViews.get(0), false);
        }

        // Ends the loading state that onViewCreated and resetQuantity started.
        setContentShown(true);
    }

    /**
     * Selects one option and clears all others. On large tablets it also shows that option's
     * details in the side panel.
     */
    @Override
    public void setSelectedView(QuantityView quantityView, boolean isAnimated) {
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
        // Returning early on a view that is already selected avoids animating it again and
        // rebuilding the details panel.
        if (quantityView.isSelected()) {
            return;
        }

        quantityView.setSelectedAndAnimate(true);
        deselectOtherViews(recommendedQuantityViews.indexOf(quantityView));

        // On large tablets the selected option's details are shown in a separate panel.
        if (ScreenUtils.isLargeTablet(getActivity())) {
            mQuantityDetailsLayout.removeAllViews();
            View detailsView = quantityView.getDetailsView();
            // A view can have only one parent in Android, so the details view is detached from its
            // LinearLayout before being added to the panel.
            if (detailsView.getParent() instanceof LinearLayout) {
                ((LinearLayout) detailsView.getParent()).removeView(detailsView);
            }
            mQuantityDetailsLayout.addView(detailsView);
            mQuantityDetailsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selected));
        }
    }

    /**
     * Reads the EditFromCart flag from the arguments. If that key is missing, it looks for the
     * flag inside the JSON string under SaveState. A missing key or malformed JSON gives false.
     */
    public boolean isEditFromCart() {
        boolean isEditFromCart = false;

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("EditFromCart")) {
            isEditFromCart = bundle.getBoolean("EditFromCart", false);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String saveStateJsonString = getArguments().getString("SaveState");
            if (saveStateJsonString != null) {
                try {
                    JSONObject json = new JSONObject(saveStateJsonString);
                    if (json.has("EditFromCart")) {
                        isEditFromCart = json.getBoolean("EditFromCart");
                    }
                } catch (JSONException e) {

                }
            }
        }

        return isEditFromCart;
    }

    /**
     * Resolves the id of the prescription being edited the same way: the direct argument first,
     * then the SaveState JSON. It returns null when neither has it or the JSON cannot be parsed.
     */
    public String getEditingPrescriptionId() {
        String editingPrescriptionId = null;

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("EditingPrescriptionId")) {
            editingPrescriptionId = bundle.getString("EditingPrescriptionId", null);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String saveStateJsonString = getArguments().getString("SaveState");
            if (saveStateJsonString != null) {
                try {
                    JSONObject json = new JSONObject(saveStateJsonString);
                    if (json.has("EditingPrescriptionId")) {
                        editingPrescriptionId = json.getString("EditingPrescriptionId");
                    }
                } catch (JSONException e) {

                }
            }
        }

        return editingPrescriptionId;
    }

    /**
     * Passes the save reply to PrescriptionUtils along with the current edit flags, with this
     * fragment as the SavePrescriptionListener.
     */
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply reply) {
        PrescriptionUtils.handleSavePrescriptionReply(reply, this, getEditingPrescriptionId(), isFromRxWallet(), isEditFromCart(), false);
    }

    /**
     * On success the deleted prescription is removed from the cache. An unedited delete goes
     * straight home, and a failed one shows the content again. Whenever the reply is marked as
     * edited, whether it succeeded or not, it goes home and then to the cart marked as updated.
     */
    @Subscribe
    public void handleDeletePrescriptionReply(DeletePrescriptionReply reply) {
        if (reply.success) {
            PrescriptionUtils.removePrescriptionFromCache((MyActivity) getActivity(), reply.prescriptionId);

            if (!reply.wasEdited) {
                App.backStack.clear();
                FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            setContentShown(true);
        }

        if (reply.wasEdited) {
            // Return to the cart.
            App.backStack.clear();
            FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsPrescriptionUpdated", true);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Removes every cart entry for the deleted patient, clears the current patient if it was that
     * patient, drops the patient from the customer's list and returns to the cart. Requires
     * patientToDelete to have been set.
     */
    @Subscribe
    public void handleDeletePatientResponse(DeletePatientResponse response) {
        if (response.success) {
            if (App.cartPatientList != null) {
                List<CartPatient> patientsToRemove = new ArrayList<CartPatient>();
                // Matching is by patient id, so duplicate cart entries for the same patient are
                // all removed.
                for (CartPatient p : App.cartPatientList) {
                    if (p.getPatient().patientId.equals(patientToDelete.patientId)) {
                        patientsToRemove.add(p);
                    }
                }
                App.cartPatientList.removeAll(patientsToRemove);
            }

            if (App.currentPatient != null && App.currentPatient.equals(patientToDelete)) {
                App.currentPatient = null;
            }

            App.customer.patients.remove(patientToDelete);

            App.backStack.clear();

            // Return to the cart after the patient is deleted.
            FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsPrescriptionUpdated", true);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        // Only error codes 11168 and 11169 are handled here; any other code is ignored by this
        // fragment.
        if (error.code != null && error.code.equals("11168")) {
            if (error.result != null && error.result.result !=null && error.result.result instanceof DeletePrescriptionReply &&
                    ((DeletePrescriptionReply) error.result.result).wasEdited) {
                // When the error carries an edited delete reply, only an OK choice is given. It
                // requests a delete of the prescription being edited with both flags true.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.editing_rx_force_delete))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setContentShown(false);
                                RestSingleton.getInstance().deletePrescription(getEditingPrescriptionId(), true, true, null);
                                dialog.cancel();
                                setContentShown(true);
                            }
                        })
                        .create();
                // Hides the content whenever the dialog goes away, including when it is cancelled.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setContentShown(false);
                    }
                });
                alertDialog.show();
            } else {
                // Otherwise the user chooses: remove deletes App.selectedPrescriptionId with the
                // second flag false, and cancel shows the content again.
                new AlertDialog.Builder(getActivity())
                        .setMessage(error.description)
                        .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setContentShown(false);
                                RestSingleton.getInstance().deletePrescription(
                                        App.selectedPrescriptionId, true, false, null);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                setContentShown(true);
                            }
                        })
                        .create()
                        .show();
            }
        } else if (error.code != null && error.code.equals("11169")) {
            // For code 11169, remove deletes patientToDelete, whose reply comes to
            // handleDeletePatientResponse. Cancel returns to the cart without deleting.
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(error.description)
                    .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setContentShown(false);
                            RestSingleton.getInstance().deletePatient(
                                    patientToDelete.patientId, true);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            // Return to the cart.
                            App.backStack.clear();
                            FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("IsPrescriptionUpdated", true);
                            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Records the touch position on screen: the view's left edge plus the touch x inside the view,
     * and the view's top edge.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        x = location[0] + event.getX(); //Add the item's x to the x of the event
        y = location[1]; //The item's y on screen
        // Returning false leaves the event to the button's normal handling, so its click listener
        // still fires.
        return false; //Don't consume the event
    }

    /**
     * Unlike isEditFromCart, this and isFromRxWallet read only the direct argument and ignore
     * SaveState.
     */
    public boolean isEdit() {
        boolean isEdit = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEdit = bundle.getBoolean("Edit", false);
        }
        return isEdit;
    }

    public boolean isFromRxWallet() {
        boolean isFromRxWallet = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromRxWallet = bundle.getBoolean("FromRxWallet", false);
        }
        return isFromRxWallet;
    }

    /**
     * SavePrescriptionListener callback. It stores the patient used by the 11169 error dialog and
     * by handleDeletePatientResponse.
     */
    @Override
    public void setPatientToDelete(Patient patient) {
        this.patientToDelete = patient;
    }

    /**
     * Called after a successful save. It resets navigation to the home tabs, then opens either the
     * auto-reorder details with the updated prescription or the cart.
     */
    @Override
    public void patientIsSaved(SavePrescriptionReply reply) {
        // A fresh empty back stack makes the home tabs the root of the screens opened next.
        App.backStack = new TreeMap<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, bundle,
                FragmentNavigationManager.NavAnimDirection.NONE);

        if (getArguments() != null && getArguments().containsKey("UpdateAutoReorderRx")
                && getArguments().getBoolean("UpdateAutoReorderRx")) {
            // The fragment's own arguments are reused as the bundle for the next screen, so its
            // flags and the updated details go along.
            bundle = getArguments();
            AutoReorderDetails autoReorderDetails = (AutoReorderDetails) bundle.getParcelable("AutoReorderDetails");
            if (autoReorderDetails != null) {
                NewOrderPrescription newOrderPrescription = new NewOrderPrescription();
                OrderHelper.copyNewPrescriptionToNewOrderPrescription(newOrderPrescription, mAppNewPrescription, reply.prescriptionId);
                // Each eye's item gets its quantity from the copy taken before saving. An eye with
                // no item is left unchanged.
                if (newOrderPrescription.leftItem != null) {
                    newOrderPrescription.leftItem.quantity = mAppCartPatientSelectedQuantity.leftQuantity;
                }
                if (newOrderPrescription.rightItem != null) {
                    newOrderPrescription.rightItem.quantity = mAppCartPatientSelectedQuantity.rightQuantity;
                }
                newOrderPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod;
                // The rebuilt order replaces the first prescription of the first patient in the
                // auto-reorder details, so both lists must have at least one entry.
                autoReorderDetails.patients.get(0).newOrderPrescriptions.set(0, newOrderPrescription);
                bundle.putParcelable("AutoReorderDetails", autoReorderDetails);
            }

            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, true, bundle,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * After a cached-prescription event it resets navigation and opens the home tabs and then the
     * cart, the same path patientIsSaved takes outside the auto-reorder case.
     */
    @Subscribe
    public void handleCachedRxEvent(CachedRxEvent cachedRxEvent) {
        App.backStack = new TreeMap<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, bundle,
                FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Drops view references once the view is destroyed. Nulling mQuantitiesLayout is what makes a
     * late promotions reply skip updatePromotions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mContentView = null;
        mContinueButton = null;

        leftEyeImageView = null;
        leftEyeProductNameTextView = null;
        leftEyeAddTextView = null;

        rightEyeImageView = null;
        rightEyeProductNameTextView = null;
        rightEyeAddTextView = null;

        leftEyeLayout = null;
        addLeftEyeLayout = null;
        rightEyeLayout = null;
        addRightEyeLayout = null;
        editLeftEyeButton = null;
        editRightEyeButton = null;

        mQuantitiesLayout = null;
        // The option views go with the layout. swapEyes and deselectOtherViews loop over this
        // list, so they must not run until updatePromotions rebuilds it.
        recommendedQuantityViews = null;

        mQuantityDetailsLayout = null;
    }
}
