/*
 * Builds the card for one patient in the patient list: the name, a filtered list of
 * NewPatientListRxItemView rows, and buttons or banners that the caller switches between states
 * (add patient, continue to cart, promo banner, CDP slot, new Rx). updateView() first reduces
 * patient.prescriptions into patient.listedPrescriptions. It then reuses existing row views,
 * trimming extra rows and creating missing ones, and binds each row. User actions go to the
 * PatientPrescriptionClickListener, and the promo banner reads its message from the adapter's
 * riPromoBannerMessage. Several show* methods set the visibility of the same card, continue button
 * and upper banner, so the last call decides what is shown.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.NewPatientListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent;
import com.welmedex.ecomapp.fragment.PatientDetailFragment;
import com.welmedex.ecomapp.fragment.PatientListFragment;
import com.welmedex.ecomapp.listener.GlideInitListener;
import com.welmedex.ecomapp.model.Message;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;

import java.util.ArrayList;

public class NewPatientParentListItemContainer extends LinearLayout {
    private final LinearLayout mPrescriptionList;
    private final TextView mPatientNameTextView;
    private PatientListFragment.PatientPrescriptionClickListener mClickListener;
    private View mCardView;
    /**
     * The adapter is read only for riPromoBannerMessage, in showPromoWebView and
     * handlePromoMessageTapped.
     */
    private NewPatientListAdapter mAdapter;
    public Button continueButton;
    private Button mAddPatientButton;
    private Activity mContext;
    private ImageView mUpperPromoBannerSVGImageView;
    private final View mViewAllButton;
    private View mAddPrescriptionButton;
    private final View mNewRxContainer;
    private Button mNewRxButton;
    /**
     * Hosts an injected CDP view. Its visibility is read when the add-patient and continue states
     * are shown, to keep the upper promo banner hidden.
     */
    private CardView mPrimaryStateCDPCardView;

    public NewPatientParentListItemContainer(final Activity context, final PatientListFragment.PatientPrescriptionClickListener clickListener, final NewPatientListAdapter adapter) {
        super(context);
        this.mContext = context;
        this.mAdapter = adapter;
        // Passing this as the root attaches the inflated layout directly to this container.
        View view = inflate(context, R.layout.new_patient_parent_list_item, this);
        this.mClickListener = clickListener;
        mPatientNameTextView = view.findViewById(R.id.patient_name);
        mPrescriptionList = view.findViewById(R.id.rx_container);
        mCardView = view.findViewById(R.id.cardView);
        continueButton = view.findViewById(R.id.continue_button);
        mAddPatientButton = view.findViewById(R.id.add_patient_button);
        mUpperPromoBannerSVGImageView = view.findViewById(R.id.upper_promo_svg_image_view);
        mViewAllButton = view.findViewById(R.id.view_all_button);
        mAddPrescriptionButton = view.findViewById(R.id.add_prescription_button);
        mNewRxContainer = view.findViewById(R.id.new_rx_button_container);
        mNewRxButton = view.findViewById(R.id.new_rx_button);
        mPrimaryStateCDPCardView = view.findViewById(R.id.primary_state_card_view);
    }

    public void updateView(final Patient patient) {
        mPatientNameTextView.setText(patient.firstName + " " + patient.lastName);
        // The filter rewrites patient.listedPrescriptions on the shared Patient object, so it must
        // run before the size checks below.
        filterPrescription(patient);
        mAddPrescriptionButton.setVisibility(patient.listedPrescriptions.size() > 0 ? View.GONE : View.VISIBLE);
        mCardView.setVisibility(View.VISIBLE);
        if (patient.listedPrescriptions.size() > 0) {
            // Rows are recycled. With 4 existing rows and 2 prescriptions, removeViews(2, 2) drops
            // the last two rows. With 1 row and 3 prescriptions, getChildAt returns null for
            // indexes 1 and 2, so two new rows are appended in order.
            if (mPrescriptionList.getChildCount() > patient.listedPrescriptions.size()) {
                mPrescriptionList.removeViews(patient.listedPrescriptions.size(), mPrescriptionList.getChildCount() - patient.listedPrescriptions.size());
            }
            for (int i = 0; i < patient.listedPrescriptions.size(); i++) {
                // The cast requires every child of rx_container to be a NewPatientListRxItemView.
                NewPatientListRxItemView prescriptionListItemView = (NewPatientListRxItemView) mPrescriptionList.getChildAt(i);
                final Prescription prescription = patient.listedPrescriptions.get(i);
                if (prescriptionListItemView == null) {
                    //If we have less views than we need, we create a new view
                    prescriptionListItemView = new NewPatientListRxItemView(mContext, mClickListener);
                    mPrescriptionList.addView(prescriptionListItemView);
                }
                // update() runs before the tap is handled, and the handler reads mBrandNotFound
                // when the tap happens, so it reflects the latest binding.
                prescriptionListItemView.update(patient, prescription, mContext);
                final NewPatientListRxItemView finalRxView = prescriptionListItemView;
                prescriptionListItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!finalRxView.mBrandNotFound) {
                            mClickListener.onPrescriptionRowClicked(patient, prescription, finalRxView);
                        }
                    }
                });
            }
        } else {
            // With no prescriptions, every row is removed, and the add-prescription button, made
            // visible above, is wired to this patient.
            mPrescriptionList.removeAllViews();
            mAddPrescriptionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onAddNewPrescriptionButtonClicked(patient);
                }
            });
        }

        mViewAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the patient id under the "PatientId" key. The cast
                // requires the hosting Activity to be a MyActivity.
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", patient.patientId);
                FragmentNavigationManager.navigateToFragment(
                        (MyActivity) mContext,
                        PatientDetailFragment.class,
                        true,
                        bundle,
                        FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });
    }

    //input to show or hide is saying whether the box only shows add new patient button,
    // or it shows the patient and their rxs
    public void showAddPatientButton(boolean inputToShowOrHide) {
        // The upper promo banner shows only when the patient card is shown and the CDP card is not
        // visible. The CDP card's visibility is read at call time, so showCDPSlotView must run
        // first for it to have any effect.
        mCardView.setVisibility(inputToShowOrHide ? View.GONE : View.VISIBLE);
        mUpperPromoBannerSVGImageView.setVisibility((!inputToShowOrHide && mPrimaryStateCDPCardView.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE); // Do not show the upper promo banner if cdp card view is shown.
        continueButton.setVisibility(inputToShowOrHide ? View.GONE : View.VISIBLE);
        mAddPatientButton.setVisibility(inputToShowOrHide ? View.VISIBLE : View.GONE);
        if (inputToShowOrHide) {
            // The listener is set only when the button is shown. When hidden, the button is GONE
            // and any earlier listener stays attached.
            mAddPatientButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onAddNewPatientButtonClicked(true);
                }
            });
        }
    }

    /**
     * show=true switches to the cart state: the patient card is hidden, and the continue button
     * appears with the current cart count.
     */
    public void showContinueButton(boolean show) {
        mCardView.setVisibility(show ? View.GONE : View.VISIBLE);
        mUpperPromoBannerSVGImageView.setVisibility((!show && mPrimaryStateCDPCardView.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE); // Do not show the upper promo banner if cdp card view is shown.
        continueButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            setCartPatientCountOnContinueButton();
            continueButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onContinueToCartButtonClicked();
                }
            });
        }
    }

    public void showPromoWebView(boolean inputToShowOrHide) {
        if (inputToShowOrHide) {
            mCardView.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            mUpperPromoBannerSVGImageView.setVisibility(View.VISIBLE);

            // The adapter message's body is passed as the SVG resource and altText as its
            // description. The banner is made visible before loading, and hidden again if the load
            // fails.
            ImageUtils.loadSvgIntoView(mContext, mAdapter.riPromoBannerMessage.body, mAdapter.riPromoBannerMessage.altText, mUpperPromoBannerSVGImageView, new GlideInitListener() {
                @Override
                public void onLoadFailed() {
                    mUpperPromoBannerSVGImageView.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady() {
                    // Tap handling is wired only when the message has a destination URL. Without
                    // one, the banner shows but does nothing when tapped.
                    if (StringUtils.isNotEmpty(mAdapter.riPromoBannerMessage.destinationURL)) {
                        mUpperPromoBannerSVGImageView.setOnClickListener(view -> handlePromoMessageTapped());

                        // A tap on release counts as a click; move events are consumed
                        mUpperPromoBannerSVGImageView.setOnTouchListener((view, event) -> {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                handlePromoMessageTapped();
                                return true;
                            }

                            return (event.getAction() == MotionEvent.ACTION_MOVE);
                        });
                    }
                }
            });
        } else {
            mUpperPromoBannerSVGImageView.setVisibility(View.GONE);
        }
    }

    // Show the CDP slot view if one is given
    public void showCDPSlotView(boolean show, View cdpView, String type, String cdpContentSlotId) {
        // Both a true flag and a non-null view are needed. Each call adds cdpView as another child
        // of the CDP card, and a ContentShown analytics event is posted on every call.
        if (show && cdpView != null) {
            mCardView.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            mPrimaryStateCDPCardView.addView(cdpView);
            mPrimaryStateCDPCardView.setVisibility(View.VISIBLE);
            // Call CDP analytics service registering ContentShown events
            RestSingleton.getInstance().createCDPContentEvent(
                    "ContentShown",
                    type,
                    cdpContentSlotId);
        } else {
            mPrimaryStateCDPCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a Tealium event named "PromoMessageTapped|" plus the message key, then passes the
     * message to the listener. The touch listener consumes ACTION_UP, so the click listener only
     * handles clicks that do not come from touch.
     */
    private void handlePromoMessageTapped() {
        TealiumHelper.Companion.trackEvent("PromoMessageTapped|" + mAdapter.riPromoBannerMessage.messageKey, "", null);
        mClickListener.onRiPromoBannerClicked(mAdapter.riPromoBannerMessage);
    }

    /**
     * Sets the WebView height. A positive fixedHeight is converted from dp; otherwise the height
     * is the screen width divided by widthOverHeight, so 1080 px at a ratio of 3.0 gives 360 px. A
     * null message leaves the layout unchanged.
     */
    private void resizeWebView(Activity context, WebView webView, Message message) {
        if (message != null) {
            int height = message.fixedHeight > 0 ? AndroidUtils.INSTANCE.convertDpToPixel(message.fixedHeight, context) : (int) (App.getScreenWidth(context) / message.widthOverHeight);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void showNewRxContainer(boolean show) {
        mNewRxContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if(show) {
            // This button passes false to onAddNewPatientButtonClicked, while the add-patient
            // button passes true.
            mNewRxButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onAddNewPatientButtonClicked(false);
                }
            });
        }
    }

    public void hideCardView() {
        mCardView.setVisibility(View.GONE);
    }

    //This method filters out redundant prescriptions from the prescription view. Every prescription after
    //the first is dropped unless it is selected (with checkbox) or the second one is kept by the rules below
    private void filterPrescription(Patient patient) {
        // The list is rebuilt from prescriptions on every call, so the effects of earlier
        // filtering do not accumulate.
        patient.listedPrescriptions = new ArrayList<>();
        patient.listedPrescriptions.addAll(patient.prescriptions);
        if (patient.listedPrescriptions != null) {
            // Index 0 is always kept. Any later rx that is not selected is removed, except that
            // the rx at index 1 stays when one of the first two rx brands has color options and
            // their lenses differ, or when the two rxs each cover only one eye and opposite eyes.
            // For example, a right-only first rx and a left-only second rx keep both.
            for (int i = 0; i < patient.listedPrescriptions.size(); i++) {
                if (i > 0) {
                    Prescription prescription0 = patient.listedPrescriptions.get(0);
                    Prescription prescription1 = patient.listedPrescriptions.get(1);
                    /*The second rx is shown if any of the first two rxs' brands has color options and the two rxs differ,
                    * OR if the two rxs each cover only one eye, and opposite eyes
                    */
                    if ((i != 1
                            || ((prescription0.rightLens == null || BrandHelper.getBrandById(prescription0.rightLens.brandId) == null || !BrandHelper.getBrandById(prescription0.rightLens.brandId).hasColorOptions)
                            && (prescription0.leftLens == null || BrandHelper.getBrandById(prescription0.leftLens.brandId) == null || !BrandHelper.getBrandById(prescription0.leftLens.brandId).hasColorOptions)
                            && (prescription1.rightLens == null || BrandHelper.getBrandById(prescription1.rightLens.brandId) == null || !BrandHelper.getBrandById(prescription1.rightLens.brandId).hasColorOptions)
                            && (prescription1.leftLens == null || BrandHelper.getBrandById(prescription1.leftLens.brandId) == null || !BrandHelper.getBrandById(prescription1.leftLens.brandId).hasColorOptions))
                            || ((prescription0.leftLens == null && prescription1.leftLens == null || prescription0.leftLens != null && prescription0.leftLens.equals(prescription1.leftLens))
                            && (prescription0.rightLens == null && prescription1.rightLens == null || prescription0.rightLens != null && prescription0.rightLens.equals(prescription1.rightLens))))
                            && (i != 1 || (!(prescription0.rightLens == null && prescription0.leftLens != null && prescription1.rightLens != null && prescription1.leftLens == null) && !(prescription0.rightLens != null && prescription0.leftLens == null && prescription1.rightLens == null && prescription1.leftLens != null)))) {
                        //Then remove it unless it is selected (we want to show any selected rx's)
                        if (!patient.listedPrescriptions.get(i).isSelected) {
                            patient.listedPrescriptions.remove(i);
                            // Stepping back makes the next element, which shifted into index i,
                            // get tested. After index 1 is removed, the former third rx becomes
                            // index 1 and is judged by the index-1 rules.
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the cart count to the button label and posts UpdateCartBadgeEvent. For example, with
     * an 8-character label and a count of 3, " (3)" is appended and the monospace span covers
     * indexes 9 to 12, which is "(3)". A count of 0 gives the plain label, and a negative count
     * leaves the button untouched and posts no event.
     */
    private void setCartPatientCountOnContinueButton() {
        int numPatientsInCart = CartHelper.getNumItemsInCart();
        if (continueButton != null && numPatientsInCart > -1) {

            String buttonText = mContext.getString(R.string.continue_to_cart);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            spannableBuilder.append(buttonText);
            if (numPatientsInCart > 0) {
                String text = " (" + String.valueOf(numPatientsInCart) + ")";
                TypefaceSpan graySpan = new TypefaceSpan("monospace");
                spannableBuilder.append(text);
                spannableBuilder.setSpan(graySpan, buttonText.length() + 1, buttonText.length() + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            App.bus.post(new UpdateCartBadgeEvent());
            continueButton.setText(spannableBuilder);
        }
    }
}
