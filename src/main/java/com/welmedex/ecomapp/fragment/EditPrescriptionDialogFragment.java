/*
 * Shows one of a cart patient's prescriptions for editing: each eye's lens brand and parameters,
 * the order quantity, the doctor and the state of the prescription photo. The CartPatient comes
 * from the fragment arguments and is read again on every call, and index 0 of its
 * selectedPrescriptionList is the prescription shown. Before it navigates to an editing screen,
 * each row tap copies that prescription into static App fields (newPrescription,
 * prescriptionBeingEdited, selectedPrescriptionId, cartPatient), because the next screens read
 * from there. The add, remove and delete buttons change App.cartPatientList or send a delete
 * request, and the reply to that request arrives on the Otto bus, which is registered only between
 * onResume and onPause. A circular reveal plays over a bitmap snapshot held by the activity, and
 * that snapshot is recycled once the reveal ends or the fragment is destroyed.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.ArrayAdapterIconified;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on ProgressDialogFragment, whose setContentShown toggles between this screen's content
 * and a progress state while a delete request is running.
 */
public class EditPrescriptionDialogFragment extends ProgressDialogFragment implements AnimateBack {

    /**
     * Root view inflated in onCreateView. Besides the cached views below, populateRxInformation
     * looks up the quantity divider through it.
     */
    private View mContentView;
    /**
     * Brand rows for each eye, shown only when that eye has a lens. Tapping either one opens
     * product details through takeToPDPForEdit.
     */
    private View mEditRxLeftBrandLayout;
    private View mEditRxRightBrandLayout;
    /**
     * "Add a lens" rows for each eye, hidden by populateRxInformation when that eye already has a
     * lens. Tapping one opens the product search with the eye position set.
     */
    private View mEditRxAddLeftBrandLayout;
    private View mEditRxAddRightBrandLayout;
    /**
     * Quantity row, hidden when the patient is not in the cart. Tapping it goes to auto-reorder or
     * quantity selection.
     */
    private View mEditRxQuantityLayout;
    private View mEditRxParametersRightEyeLabel;
    private View mEditRxParametersLeftEyeLabel;
    private TextView mEditRxDoctorTextView;
    /**
     * Shows whether the prescription photo is on file, can be viewed, or is missing. Its row's
     * click action depends on which of these is true.
     */
    private TextView mEditRxImageTextView;
    private TextView mEditRxLeftBrandNameTextView;
    private TextView mEditRxRightBrandNameTextView;
    private TextView mEditRxAddLeftBrandTextView;
    private TextView mEditRxAddRightBrandTextView;
    private TextView mEditRxParametersLeftEyeTextView;
    private TextView mEditRxParametersRightEyeTextView;
    private TextView mEditRxLeftQuantityTextView;
    private TextView mEditRxLeftQuantityLabelTextView;
    private TextView mEditRxRightQuantityTextView;
    private TextView mEditRxRightQuantityLabelTextView;
    private ImageView mEditRxLeftBrandImageView;
    private ImageView mEditRxRightBrandImageView;
    private View mEditRxParametersRelativeLayout;
    private View mEditRxDoctorRelativeLayout;
    private View mEditRxImageRelativeLayout;
    /**
     * Which cart buttons are visible depends on whether the patient is in App.cartPatientList, as
     * set in populateRxInformation.
     */
    private Button mAddToCartButton;
    private Button mViewInCartButton;
    private Button mRemoveRxFromCartButton;
    private Button mDeleteRxButton;

    /**
     * Shows the activity's snapshot bitmap behind the reveal animation. clearBitmap turns it
     * transparent.
     */
    private View mPreviousViewBackground;

    /**
     * The view that the circular reveal is drawn on, started from the "x"/"y" arguments.
     */
    private View editPrescriptionContainer;



    /**
     * Sets up the views and click handlers once. The displayed values are filled later by
     * populateRxInformation in onResume, so that they are current after returning from an edit
     * screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        mContentView = inflater.inflate(R.layout.edit_prescription, null);
        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.edit_prescription_toolbar);
        // A back arrow on smaller screens when opened from the Rx wallet. Otherwise a close icon.
        int navigationIconDrawable = isFromRxWallet() && !ScreenUtils.isLargeScreen(getActivity()) ? R.drawable.ic_arrow_back_black_24dp : R.drawable.ic_close_black_24dp;
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), navigationIconDrawable, R.color.text_primary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                goBack();
            }
        });
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        mEditRxLeftBrandLayout = mContentView.findViewById(R.id.edit_rx_left_eye_brand_layout);
        mEditRxRightBrandLayout = mContentView.findViewById(R.id.edit_rx_right_eye_brand_layout);
        mEditRxParametersLeftEyeLabel = mContentView.findViewById(R.id.edit_rx_parameters_left_eye_label_text_view);
        mEditRxParametersRightEyeLabel = mContentView.findViewById(R.id.edit_rx_parameters_right_eye_label_text_view);

        mEditRxLeftBrandImageView = (ImageView) mContentView.findViewById(R.id.edit_rx_left_eye_brand_image_view);
        mEditRxRightBrandImageView = (ImageView) mContentView.findViewById(R.id.edit_rx_right_eye_brand_image_view);
        mEditRxLeftBrandNameTextView = (TextView) mContentView.findViewById(R.id.edit_rx_left_eye_brand_name_text_view);
        mEditRxRightBrandNameTextView = (TextView) mContentView.findViewById(R.id.edit_rx_right_eye_brand_name_text_view);
        mEditRxLeftQuantityTextView = (TextView) mContentView.findViewById(R.id.edit_rx_left_quantitiy_text_view);
        mEditRxLeftQuantityLabelTextView = (TextView) mContentView.findViewById(R.id.edit_rx_left_quantitiy_label_text_view);
        mEditRxRightQuantityTextView = (TextView) mContentView.findViewById(R.id.edit_rx_right_quantitiy_text_view);
        mEditRxRightQuantityLabelTextView = (TextView) mContentView.findViewById(R.id.edit_rx_right_quantitiy_label_text_view);
        mEditRxParametersLeftEyeTextView = (TextView) mContentView.findViewById(R.id.edit_rx_parameters_left_eye_text_view);
        mEditRxParametersRightEyeTextView = (TextView) mContentView.findViewById(R.id.edit_rx_parameters_right_eye_text_view);
        // Marks the prescription parameter views as sensitive for Appsee, the session-recording
        // library.
        Appsee.markViewAsSensitive(mEditRxParametersLeftEyeTextView);
        Appsee.markViewAsSensitive(mEditRxParametersRightEyeTextView);
        mEditRxDoctorTextView = (TextView) mContentView.findViewById(R.id.edit_rx_doctor_text_view);
        mEditRxImageTextView = (TextView) mContentView.findViewById(R.id.edit_rx_image_text_view);

        // Both brand rows lead to the same product-details editing flow. Which eye was tapped is
        // not passed on.
        mEditRxRightBrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeToPDPForEdit();
            }
        });
        mEditRxLeftBrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeToPDPForEdit();
            }
        });
        mEditRxAddLeftBrandTextView = (TextView) mContentView.findViewById(R.id.left_eye_add_text_view);
        mEditRxAddLeftBrandTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_add_circle_outline_black_48dp, R.color.blue_button), null, null);

        mEditRxAddRightBrandTextView = (TextView) mContentView.findViewById(R.id.right_eye_add_text_view);
        mEditRxAddRightBrandTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_add_circle_outline_black_48dp, R.color.blue_button), null, null);

        mEditRxAddLeftBrandLayout = mContentView.findViewById(R.id.add_left_eye_layout);
        // Uses the same App setup as takeToPDPForEdit, but opens the product search option screen
        // with EyePosition.LEFT, so a lens can be chosen for the eye that lacks one.
        mEditRxAddLeftBrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartPatient cartPatient = getCartPatient();
                // Requires a non-empty selectedPrescriptionList. The next lines also dereference
                // prescription.doctor without a null check.
                Prescription prescription = getCartPatient().selectedPrescriptionList.get(0);
                setupAppNewPrescription(cartPatient, prescription);
                App.newPrescription.doctorId = prescription.doctor.doctorId;
                App.newPrescription.doctor = prescription.doctor;

                App.prescriptionBeingEdited = prescription;
                App.selectedPrescriptionId = prescription.prescriptionId;

                // App.cartPatient gets a new CartPatient built from the argument, not the argument
                // instance itself.
                App.cartPatient = new CartPatient(getCartPatient());

                Bundle args = getBundleForNextFragment();
                args.putString("EditingPrescriptionId", prescription.prescriptionId);
                args.putInt("EyePosition", EyePosition.LEFT.getAsInt());
                FragmentNavigationManager.navigateToFragment(getActivity(), ChooseProductSearchOptionDialogFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        mEditRxAddRightBrandLayout = mContentView.findViewById(R.id.add_right_eye_layout);
        // Mirrors the left "add" handler, with EyePosition.RIGHT.
        mEditRxAddRightBrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartPatient cartPatient = getCartPatient();
                Prescription prescription = getCartPatient().selectedPrescriptionList.get(0);
                setupAppNewPrescription(cartPatient, prescription);
                App.newPrescription.doctorId = prescription.doctor.doctorId;
                App.newPrescription.doctor = prescription.doctor;

                App.prescriptionBeingEdited = prescription;
                App.selectedPrescriptionId = prescription.prescriptionId;

                App.cartPatient = new CartPatient(getCartPatient());
                Bundle args = getBundleForNextFragment();
                args.putString("EditingPrescriptionId", prescription.prescriptionId);
                args.putInt("EyePosition", EyePosition.RIGHT.getAsInt());
                FragmentNavigationManager.navigateToFragment(getActivity(), ChooseProductSearchOptionDialogFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        mEditRxQuantityLayout = mContentView.findViewById(R.id.edit_rx_quantity_layout);
        // Edits the quantity. Unlike the other edit handlers, it always sets "EditFromCart"
        // instead of calling getBundleForNextFragment, because this row is visible only while the
        // patient is in the cart.
        mEditRxQuantityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartPatient cartPatient = getCartPatient();
                Prescription prescription = getCartPatient().selectedPrescriptionList.get(0);
                setupAppNewPrescription(cartPatient, prescription);
                App.newPrescription.doctorId = prescription.doctor.doctorId;
                App.newPrescription.doctor = prescription.doctor;

                App.prescriptionBeingEdited = prescription;
                App.selectedPrescriptionId = prescription.prescriptionId;

                App.cartPatient = new CartPatient(getCartPatient());
                Bundle args = new Bundle();
                args.putBoolean("EditFromCart", true);
                args.putString("EditingPrescriptionId", prescription.prescriptionId);

                // Unless a campaign sets a default auto-reorder decision, either kind, the user
                // first chooses between auto-reorder and a one-time order. Otherwise the user goes
                // straight to quantity selection.
                if (!CampaignHelper.isNoAutoReorderDecisionOneTimeDefault() && !CampaignHelper.isNoAutoReorderDecisionAutoReorderDefault()) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), ChooseAutoReorderFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    // Pre-fill the quantity selection with the current cart values
                    boolean orderContainedSupplyItems = App.cartPatient.reorderPeriodInDays > 0;
                    // Converts the current cart quantity into wheel and supply indexes, so
                    // QuantitySelectionFragment opens on the values already in the cart.
                    int lensSupplyIndex = QuantitySelectionFragment.getSelectedSupplyIndex(cartPatient.selectedQuantity, orderContainedSupplyItems);
                    int rightSelectedIndex = QuantitySelectionFragment.getSpinnerWheelIndexForQuantityValue(cartPatient.selectedQuantity, EyePosition.RIGHT);
                    int leftSelectedIndex = QuantitySelectionFragment.getSpinnerWheelIndexForQuantityValue(cartPatient.selectedQuantity, EyePosition.LEFT);
                    // Stored in shared preferences before navigating, because
                    // QuantitySelectionFragment is handed only the args bundle.
                    SharedPrefsHelper.setQuantityPrefs(getActivity(), orderContainedSupplyItems,
                            leftSelectedIndex,
                            rightSelectedIndex,
                            cartPatient.selectedQuantity.leftQuantity,
                            cartPatient.selectedQuantity.rightQuantity, lensSupplyIndex);
                    FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectionFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }
        });


        mEditRxParametersRelativeLayout = mContentView.findViewById(R.id.edit_rx_parameters_relative_layout);
        mEditRxParametersRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeToPDPForEdit();
            }
        });

        mEditRxDoctorRelativeLayout = mContentView.findViewById(R.id.edit_rx_doctor_relative_layout);
        // A doctorId of -1 is the same case that populateRxInformation labels as a photo
        // prescription. Such prescriptions open the photo viewer. The others open the doctor
        // search in edit mode.
        mEditRxDoctorRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartPatient cartPatient = getCartPatient();
                Prescription prescription = getCartPatient().selectedPrescriptionList.get(0);
                setupAppNewPrescription(cartPatient, prescription);

                if (prescription.doctor.doctorId != -1) {
                    App.prescriptionBeingEdited = prescription;
                    // Here App.cartPatient is the argument instance itself, not a copy as in the
                    // other handlers.
                    App.cartPatient = cartPatient;
                    App.selectedPrescriptionId = prescription.prescriptionId;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Edit", true);
                    bundle.putString("EditingPrescriptionId", prescription.prescriptionId);
                    // Navigates with NavAnimDirection.NONE, unlike the forward animation used by
                    // the other rows.
                    FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchMapFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    Bundle arguments = new Bundle();
                    ArrayList<String> prescriptionIds = new ArrayList<>();
                    prescriptionIds.add(prescription.prescriptionId);
                    arguments.putStringArrayList("PrescriptionIds", prescriptionIds);
                    FragmentNavigationManager.navigateToFragment(getActivity(), PhotoViewFragment.class, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }
        });

        mEditRxImageRelativeLayout = mContentView.findViewById(R.id.edit_rx_image_relative_layout);

        mAddToCartButton = (Button) mContentView.findViewById(R.id.add_to_cart_button);
        // Adds the patient to the cart with the index-0 prescription marked selected. The quantity
        // is taken from the last order for that prescription.
        mAddToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartPatient cartPatient = getCartPatient();
                cartPatient.selectedPrescriptionList.get(0).isSelected = true;
                cartPatient.selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(cartPatient.selectedPrescriptionList.get(0));
                App.cartPatientList.add(cartPatient);
                FragmentNavigationManager.navigateToFragment(getActivity(),
                        CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        });
        mViewInCartButton = (Button) mContentView.findViewById(R.id.view_in_cart_button);
        mViewInCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigationManager.navigateToFragment(getActivity(),
                        CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });
        mRemoveRxFromCartButton = (Button) mContentView.findViewById(R.id.remove_from_cart_button);
        mRemoveRxFromCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selection both on the cart's prescriptions and on the matching
                // entries, compared by id ignoring case, in the patient's own prescription list.
                for (Prescription prescription : getCartPatient().selectedPrescriptionList) {
                    prescription.isSelected = false;
                    for (Prescription patRx : getCartPatient().getPatient().prescriptions) {
                        if (patRx.prescriptionId.equalsIgnoreCase(prescription.prescriptionId)) {
                            patRx.isSelected = false;
                        }
                    }
                }
                App.cartPatientList.remove(getCartPatient());
                App.cartPatient = null;
                // From the Rx wallet, the screen stays open and is refreshed, so it switches to
                // the not-in-cart button set. Otherwise it goes back while the cart still has
                // patients, or returns to HomeTabsFragment once the cart is empty.
                if (isFromRxWallet()) {
                    populateRxInformation();
                } else {
                    if (App.cartPatientList.size() > 0) {
                        goBack();
                    } else {
                        FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), HomeTabsFragment.class);
                    }
                }
            }
        });
        mDeleteRxButton = (Button) mContentView.findViewById(R.id.remove_from_account_button);
        // Asks for confirmation before deleting the prescription from the account.
        mDeleteRxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.are_you_sure_delete_rx))
                        .setPositiveButton(getResources().getString(R.string.remove),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Shows the progress state until
                                        // handleDeletePrescriptionReply or handleError restores
                                        // the content or navigates away.
                                        setContentShown(false);

                                        // Tagged with getRequestId, the class name. The reply is
                                        // handled in handleDeletePrescriptionReply.
                                        RestSingleton.getInstance().deletePrescription(getCartPatient().selectedPrescriptionList.get(0).prescriptionId,
                                                false, false, getRequestId());
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .create();
                alertDialog.show();
            }
        });

        // Snapshot of the previous screen kept on the activity. A recycled bitmap cannot be drawn,
        // so it is used only while it is still valid.
        Bitmap bitmap = ((MyActivity) getActivity()).bitmap;
        mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);
        if (bitmap != null && !bitmap.isRecycled()) {
            mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }


        editPrescriptionContainer = mContentView.findViewById(R.id.edit_prescription_container);
        // The reveal runs only when both an "x" and a "y" argument are present.
        if (getArguments() != null && getArguments().containsKey("x") && getArguments().containsKey("y")) {
            editPrescriptionContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes the listener before anything else, so the reveal starts on the first
                    // pre-draw only, once the width and height are known.
                    editPrescriptionContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The radius is the diagonal of the view, so the circle covers the whole view
                    // from any start point inside it. For example, 300 by 400 gives 500.
                    int finalRadius = (int) Math.hypot(editPrescriptionContainer.getWidth(), editPrescriptionContainer.getHeight());
                    SupportAnimator anim =
                            ViewAnimationUtils.createCircularReveal(
                                    editPrescriptionContainer,
                                    (int) getArguments().getFloat("x", 0),
                                    (int) getArguments().getFloat("y", 0),
                                    0,
                                    finalRadius);
                    // Removes the coordinates after use, so the reveal does not play again when
                    // the view is created again, such as on returning to this screen.
                    getArguments().remove("x");
                    getArguments().remove("y");

                    anim.addListener(new SupportAnimator.AnimatorListener() {
                        @Override
                        public void onAnimationStart() {
                            // A white background while the circle grows. When it ends, the
                            // background turns transparent and the snapshot is freed, since the
                            // content now covers it.
                            editPrescriptionContainer.setBackgroundColor(getResources().getColor(R.color.white));
                        }

                        @Override
                        public void onAnimationEnd() {
                            if (editPrescriptionContainer != null) {
                                editPrescriptionContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }
                            clearBitmap();
                        }

                        @Override
                        public void onAnimationCancel() {
                            editPrescriptionContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }

                        @Override
                        public void onAnimationRepeat() {
                        }
                    });
                    anim.setDuration(400);
                    anim.setInterpolator(new AccelerateInterpolator());
                    anim.start();
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }


        return mContentView;
    }

    /**
     * Fills App.newPrescription, creating it on first use, with the patient's name and copies of
     * each present lens. An eye whose lens is null keeps whatever App.newPrescription already held
     * for it.
     */
    private void setupAppNewPrescription(CartPatient cartPatient, Prescription prescription) {
        if (App.newPrescription == null) {
            App.newPrescription = new NewPrescription();
        }
        App.newPrescription.firstName = cartPatient.getPatient().firstName;
        App.newPrescription.lastName = cartPatient.getPatient().lastName;
        if (prescription.leftLens != null) {
            App.newPrescription.leftEyeLens = new Lens(prescription.leftLens);
        }

        if (prescription.rightLens != null) {
            App.newPrescription.rightEyeLens = new Lens(prescription.rightLens);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with the content shown rather than the progress state.
        setContentShown(true);

    }

    /**
     * The class name identifies delete requests sent from this screen.
     */
    public String getRequestId() {
        return this.getClass().getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events are received only while the screen is resumed. The call to
        // populateRxInformation refreshes the views after any edit screen returns.
        App.bus.register(this);
        populateRxInformation();
        if (isFromRxWallet()) {
            TrackingHelper.trackPage("Patient Details Edit Rx");
        } else {
            TrackingHelper.trackPage("Cart Edit Rx");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    /**
     * Frees the activity's shared snapshot and nulls the field, so later readers see null. A
     * second call finds null and skips the recycle.
     */
    private void clearBitmap() {
        if (mPreviousViewBackground != null) {
            mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        if (((MyActivity) getActivity()).bitmap != null) {
            ((MyActivity) getActivity()).bitmap.recycle();
            ((MyActivity) getActivity()).bitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearBitmap();
    }

    /**
     * Fills every view from the index-0 prescription and the cart state. The order matters: both
     * eye blocks may replace the doctor text before it is set, and the needsColor check runs last
     * so that its message overrides the parameter texts.
     */
    private void populateRxInformation() {
        CartPatient cartPatient = getCartPatient();
        final Prescription prescription = cartPatient.selectedPrescriptionList.get(0);
        cartPatient.getPatient();
        DefaultQuantity selectedQuantity = cartPatient.selectedQuantity;
        if (selectedQuantity != null) {
            // A nonzero reorder period is shown in whole months, using integer division by 30. For
            // example, 90 gives "Deliver every 3 months", and 30 or 45 gives "Deliver every 1
            // month". Both eyes get the same text.
            if (cartPatient.reorderPeriodInDays != 0) {
                mEditRxRightQuantityTextView.setText("Deliver every " + (cartPatient.reorderPeriodInDays / 30) + ((cartPatient.reorderPeriodInDays / 30) == 1 ? " month" : " months"));
                mEditRxLeftQuantityTextView.setText("Deliver every " + (cartPatient.reorderPeriodInDays / 30) + ((cartPatient.reorderPeriodInDays / 30) == 1 ? " month" : " months"));
            } else {
                // One-time orders show the shared description plus each eye's own box count, for
                // example "... (2 boxes)".
                mEditRxLeftQuantityTextView.setText(selectedQuantity.commonQuantityDescription +
                        " (" + (selectedQuantity.leftQuantity) + " " + "boxes" + ")");
                mEditRxRightQuantityTextView.setText(selectedQuantity.commonQuantityDescription +
                        " (" + (selectedQuantity.rightQuantity) + " " + "boxes" + ")");
            }
        }

        String doctorNameText = "";
        if (prescription != null && prescription.doctor != null) {
            doctorNameText = prescription.doctor.getName();
        }

        // Decides which button set and whether the quantity row is shown.
        boolean isCurrentlyInCart = App.cartPatientList.contains(cartPatient);

        // Not in the cart: offers add-to-cart and delete, and hides the cart-only controls.
        if (!isCurrentlyInCart) {
            mRemoveRxFromCartButton.setVisibility(View.GONE);
            mViewInCartButton.setVisibility(View.GONE);
            mAddToCartButton.setVisibility(View.VISIBLE);
            mDeleteRxButton.setVisibility(View.VISIBLE);
            mEditRxQuantityLayout.setVisibility(View.GONE);
            mContentView.findViewById(R.id.edit_rx_quantity_divider).setVisibility(View.GONE);
        }

        if (prescription.leftLens != null) {
            mEditRxLeftBrandLayout.setVisibility(View.VISIBLE);
            mEditRxAddLeftBrandLayout.setVisibility(View.GONE);
            mEditRxParametersLeftEyeTextView.setVisibility(View.VISIBLE);
            mEditRxParametersLeftEyeLabel.setVisibility(View.VISIBLE);
            // The quantity value appears only when a quantity exists and the patient is in the
            // cart. The label is shown regardless.
            if (selectedQuantity != null && isCurrentlyInCart) {
                mEditRxLeftQuantityTextView.setVisibility(View.VISIBLE);
            }
            mEditRxLeftQuantityLabelTextView.setVisibility(View.VISIBLE);
            mEditRxParametersLeftEyeTextView.setText(prescription.leftLens.getParamsText());
            mEditRxLeftBrandNameTextView.setText(prescription.leftLens.name);

            // Waits for a laid-out, non-zero width, because the brand image URL is requested at
            // the view's width. Until then, the listener stays registered and tries again on each
            // pre-draw.
            mEditRxLeftBrandImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mEditRxLeftBrandImageView != null && mEditRxLeftBrandImageView.getWidth() > 0) {
                        mEditRxLeftBrandImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                        Picasso.with(getActivity())
                                .load(BrandHelper.getBrandById(prescription.leftLens.brandId).getImageUrl(mEditRxLeftBrandImageView.getWidth()))
                                .into(mEditRxLeftBrandImageView);
                    }
                    return true;
                }
            });

            // A doctorId of -1 labels the doctor as a photo prescription. When this lens has
            // photoOnlyParams, the doctor row is also swapped for the image row.
            if (prescription.doctor != null && prescription.doctor.doctorId == -1) {
                if(prescription.leftLens.photoOnlyParams) {
                    mEditRxImageRelativeLayout.setVisibility(View.VISIBLE);
                    mEditRxDoctorRelativeLayout.setVisibility(View.GONE);
                    mEditRxImageTextView.setText(getString(R.string.photo_rx));
                }
                doctorNameText = getString(R.string.photo_rx);
            }
        } else {
            // With no left lens, the left rows are hidden, and the right eye views lose their
            // bottom margins so no gap is left where the left rows were.
            mEditRxLeftQuantityTextView.setVisibility(View.GONE);
            mEditRxLeftQuantityLabelTextView.setVisibility(View.GONE);
            mEditRxParametersLeftEyeTextView.setVisibility(View.GONE);
            mEditRxParametersLeftEyeLabel.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mEditRxParametersRightEyeLabel.getLayoutParams()).bottomMargin = 0;
            ((RelativeLayout.LayoutParams) mEditRxParametersRightEyeTextView.getLayoutParams()).bottomMargin = 0;
            ((RelativeLayout.LayoutParams) mEditRxRightQuantityTextView.getLayoutParams()).bottomMargin = 0;
            ((RelativeLayout.LayoutParams) mEditRxRightQuantityLabelTextView.getLayoutParams()).bottomMargin = 0;
            mEditRxParametersRightEyeTextView.invalidate();
            mEditRxParametersRightEyeLabel.invalidate();
            mEditRxRightQuantityTextView.invalidate();
            mEditRxRightQuantityLabelTextView.invalidate();
        }
        // The right eye is handled the same way as the left. When both eyes have lenses, the right
        // block runs last.
        if (prescription.rightLens != null) {
            mEditRxRightBrandLayout.setVisibility(View.VISIBLE);
            mEditRxAddRightBrandLayout.setVisibility(View.GONE);
            mEditRxParametersRightEyeTextView.setVisibility(View.VISIBLE);
            mEditRxParametersRightEyeLabel.setVisibility(View.VISIBLE);
            if (selectedQuantity != null && isCurrentlyInCart) {
                mEditRxRightQuantityTextView.setVisibility(View.VISIBLE);
            }
            mEditRxRightQuantityLabelTextView.setVisibility(View.VISIBLE);
            mEditRxParametersRightEyeTextView.setText(prescription.rightLens.getParamsText());
            mEditRxRightBrandNameTextView.setText(prescription.rightLens.name);
            mEditRxRightBrandImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mEditRxRightBrandImageView != null && mEditRxRightBrandImageView.getWidth() > 0) {
                        mEditRxRightBrandImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        Picasso.with(getActivity())
                                .load(BrandHelper.getBrandById(prescription.rightLens.brandId).getImageUrl(mEditRxRightBrandImageView.getWidth()))
                                .into(mEditRxRightBrandImageView);
                    }
                    return true;
                }
            });

            if (prescription.doctor != null && prescription.doctor.doctorId == -1) {
                if(prescription.rightLens.photoOnlyParams) {
                    mEditRxImageRelativeLayout.setVisibility(View.VISIBLE);
                    mEditRxDoctorRelativeLayout.setVisibility(View.GONE);
                    mEditRxImageTextView.setText(getString(R.string.photo_rx));
                }
                doctorNameText = getString(R.string.photo_rx);
            }
        } else {
            mEditRxRightQuantityTextView.setVisibility(View.GONE);
            mEditRxRightQuantityLabelTextView.setVisibility(View.GONE);
            mEditRxParametersRightEyeTextView.setVisibility(View.GONE);
            mEditRxParametersRightEyeLabel.setVisibility(View.GONE);
        }
        mEditRxDoctorTextView.setText(doctorNameText);

        // There are three photo states: on file, meaning text only with no icon or click handler
        // set here; viewable, meaning saved on disk, or cached for a temporary customer; or
        // missing, which shows an error and offers to take or choose a picture.
        if (cartPatient.hasPrescriptionImageOnFile()) {
            mEditRxImageTextView.setText(getString(R.string.rx_on_file));
            mEditRxImageTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (cartPatient.hasPrescriptionImageOnDisk() || (CustomerUtils.isTempCustomer() && cartPatient.hasCachedImage())) {
            mEditRxImageRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Prescription prescription1 = getCartPatient().selectedPrescriptionList.get(0);

                    Bundle arguments = new Bundle();
                    ArrayList<String> prescriptionIds = new ArrayList<>();
                    prescriptionIds.add(prescription1.prescriptionId);

                    arguments.putStringArrayList("PrescriptionIds", prescriptionIds);
                    // Temporary customers also pass the Prescription object itself to the photo
                    // viewer.
                    if (CustomerUtils.isTempCustomer()) {
                        arguments.putParcelable("Prescription", prescription1);
                    }
                    FragmentNavigationManager.navigateToFragment(getActivity(), PhotoViewFragment.class, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD);

                }
            });
        } else {
            mEditRxImageTextView.setText(getString(R.string.doctor_info_missing));
            mEditRxImageTextView.setTextColor(getResources().getColor(R.color.error));
            mEditRxImageRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSubmitAndSkipPhotoOptions(getActivity());
                }
            });
        }

        // A prescription that needs a color replaces both eyes' parameter texts with an error,
        // even for an eye that has no lens.
        if (prescription.needsColor()) {
            mEditRxParametersRightEyeTextView.setTextColor(getResources().getColor(R.color.error));
            mEditRxParametersRightEyeTextView.setText(getResources().getString(R.string.color_missing));
            mEditRxParametersLeftEyeTextView.setTextColor(getResources().getColor(R.color.error));
            mEditRxParametersLeftEyeTextView.setText(getResources().getString(R.string.color_missing));
        }


        // When editing from the cart, the "view in cart" button is hidden.
        if (isEditFromCart()) {
            mViewInCartButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the "CartPatient" parcelable from the arguments on every call. All callers assume the
     * arguments exist and contain it.
     */
    private CartPatient getCartPatient() {
        return (CartPatient) getArguments().getParcelable("CartPatient");
    }

    /**
     * Sets up the shared App edit state from the index-0 prescription, then opens product details
     * with the flag for where this screen was opened from.
     */
    public void takeToPDPForEdit() {
        CartPatient cartPatient = getCartPatient();
        Prescription prescription = getCartPatient().selectedPrescriptionList.get(0);
        setupAppNewPrescription(cartPatient, prescription);
        App.newPrescription.doctorId = prescription.doctor.doctorId;
        App.newPrescription.doctor = prescription.doctor;

        App.prescriptionBeingEdited = prescription;
        App.selectedPrescriptionId = prescription.prescriptionId;

        App.cartPatient = new CartPatient(getCartPatient());

        Bundle args = getBundleForNextFragment();
        args.putString("EditingPrescriptionId", prescription.prescriptionId);
        FragmentNavigationManager.navigateToFragment(getActivity(), ProductDetailsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * At most one origin flag is passed on, and "EditFromCart" takes precedence over
     * "FromRxWallet".
     */
    public Bundle getBundleForNextFragment() {
        Bundle args = new Bundle();
        if (isEditFromCart()) {
            args.putBoolean("EditFromCart", true);
        } else if (isFromRxWallet()) {
            args.putBoolean("FromRxWallet", true);
        }
        return args;
    }

    /**
     * On success, removes the prescription from the cache and goes back to HomeTabsFragment on
     * tablets, or to PatientDetailFragment otherwise. On failure, it only hides the progress
     * state.
     */
    @Subscribe
    public void handleDeletePrescriptionReply(DeletePrescriptionReply reply) {
        if (reply.success) {
            MMLogger.leaveBreadcrumb("Rx Deleted");
            PrescriptionUtils.removePrescriptionFromCache((MyActivity) getActivity(), reply.prescriptionId);
            Class clazzToGoto = ScreenUtils.isTablet(getActivity()) ? HomeTabsFragment.class : PatientDetailFragment.class;
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), clazzToGoto);
        } else {
            setContentShown(true);
        }
    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        // Reacts only to error code "11168". It shows the server's description and, if confirmed,
        // sends the delete again with its first flag set to true and no request id.
        if (error.code != null && error.code.equals("11168")) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(error.description)
                    .setPositiveButton(getResources().getString(R.string.remove),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    setContentShown(false);
                                    RestSingleton.getInstance().deletePrescription(getCartPatient().selectedPrescriptionList.get(0).prescriptionId,
                                            true, false, null);
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Cancelling here also restores the content that the earlier
                                    // delete attempt had hidden.
                                    setContentShown(true);
                                }
                            })
                    .create()
                    .show();
        }
    }

    /**
     * On Android M and later, asks for storage permission first, using code 5033.
     * PermissionFragmentResultImpl calls this method again once permission is granted.
     */
    private void getImageFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5033);
        } else {
            ImageUtils.grabImageFromGallery(this);
        }
    }

    /**
     * Asks for both permissions only when both are missing. Otherwise it asks for whichever one is
     * missing. With both granted, or below Android M, it starts the camera.
     */
    private void takePicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5031);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 5032);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5032);
        } else {
            // Temporary customers pass a null prescription id to the camera helper.
            String prescriptionId = null;
            if (!CustomerUtils.isTempCustomer()) {
                prescriptionId = getCartPatient().selectedPrescriptionList.get(0).prescriptionId;
            }
            ImageUtils.startCameraActivity(this, prescriptionId);
        }
    }

    /**
     * Dialog position 0 takes a picture and position 1 picks one from the gallery, matching the
     * order of the option arrays.
     */
    public void showSubmitAndSkipPhotoOptions(Activity activity) {
        String[] pictureOptions = new String[]{"Take picture", "Choose picture"};
        Integer[] pictureOptionsIcon = new Integer[]{
                R.drawable.ic_action_camera,
                R.drawable.ic_action_picture
        };
        ListAdapter adapter = new ArrayAdapterIconified(activity, pictureOptions, pictureOptionsIcon);
        AlertDialog alert = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setCancelable(true)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePicture();
                        } else if (which == 1) {
                            getImageFromGallery();
                        }
                    }
                })
                .create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * An explicit "FromRxWallet" argument wins. Otherwise the flag is read from the "SaveState"
     * JSON string, and a parse error or a missing key gives false. For example, SaveState
     * {"FromRxWallet":true} gives true.
     */
    public boolean isFromRxWallet() {
        boolean isFromRxWallet = false;
        Bundle args = getArguments();
        if (args != null && args.containsKey("FromRxWallet")) {
            isFromRxWallet = args.getBoolean("FromRxWallet", false);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String saveStateJsonString = getArguments().getString("SaveState");
            if (saveStateJsonString != null) {
                try {
                    JSONObject saveStateJson = new JSONObject(saveStateJsonString);
                    isFromRxWallet = saveStateJson.has("FromRxWallet") ? saveStateJson.getBoolean("FromRxWallet") : false;
                } catch (JSONException e) {
                    // specially ignoring. We don't care
                }
            }
        }
        return isFromRxWallet;
    }

    /**
     * Resolved the same way as isFromRxWallet, using the "EditFromCart" key.
     */
    public boolean isEditFromCart() {
        boolean isFromCart = false;
        Bundle args = getArguments();
        if (args != null && args.containsKey("EditFromCart")) {
            isFromCart = args.getBoolean("EditFromCart", false);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String saveStateJsonString = getArguments().getString("SaveState");
            if (saveStateJsonString != null) {
                try {
                    JSONObject saveStateJson = new JSONObject(saveStateJsonString);
                    isFromCart = saveStateJson.has("EditFromCart") ? saveStateJson.getBoolean("EditFromCart") : false;
                } catch (JSONException e) {
                    // specially ignoring. We don't care
                }
            }

        }
        return isFromCart;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resumes Appsee, and only RESULT_OK results are handled.
        Appsee.resume();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5005:
                    // Code 5005 reads the image from App.candidateCachedRxImageUri and then clears
                    // that field. It then shows a 3-second snackbar and navigates back to
                    // CartFragment or HomeTabsFragment.
                    PrescriptionImageUtils.handleImageReceived(getActivity(), App.candidateCachedRxImageUri,
                            CustomerUtils.isTempCustomer() ? null : getCartPatient().selectedPrescriptionList.get(0).prescriptionId, true);
                    App.candidateCachedRxImageUri = null;
                    App.bus.post(new SnackBarRequest(getResources().getString(R.string.photo_attached), 3000, R.color.blue_button_pressed, R.color.white));
                    FragmentNavigationManager.navigateBackToFragment((MyActivity)getActivity(), CartFragment.class, HomeTabsFragment.class);
                    break;
                case 5007:
                    // Code 5007 takes the image URI from the returned intent and passes false as
                    // the last argument, where 5005 passes true.
                    PrescriptionImageUtils.handleImageReceived(getActivity(), data.getData(),
                            CustomerUtils.isTempCustomer() ? null : getCartPatient().selectedPrescriptionList.get(0).prescriptionId, false);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Receives permission results set up by takePicture and getImageFromGallery. Only
     * grantResults[0] is checked: when camera is granted but storage is denied for 5031,
     * takePicture runs again and then asks for storage alone.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {
        @Override
        public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
            if ((requestCode == 5031 ||
                    requestCode == 5032) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else if (requestCode == 5032 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera)).show();
            } else if (requestCode == 5031 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera_storage)).show();
            } else if (requestCode == 5032 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_storage)).show();
            } else if (requestCode == 5033 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImageFromGallery();
            } else if (requestCode == 5033 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_storage)).show();
            }
        }
    }
}
