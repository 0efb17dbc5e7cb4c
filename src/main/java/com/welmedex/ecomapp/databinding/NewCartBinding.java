/*
 * Wraps the views of the new_cart layout in one object whose public final fields point straight at
 * the cart screen's views, so callers avoid repeated id lookups. inflate builds the view tree from
 * R.layout.new_cart, optionally adds it to a parent, and hands the root to bind. bind resolves
 * every required id in a fixed order and passes the results to the private constructor, which only
 * stores them. If any id is absent, bind throws instead of returning a partly filled object. Two
 * fields hold nested LegalTermsAndPrivacyLayoutBinding objects rather than plain views.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the references that bind resolves once; every field is final, so a binding stays tied to
 * one view tree, and a new tree needs a new bind call. The class is final and its constructor
 * private, so instances come only from inflate or bind.
 */
public final class NewCartBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; bind casts the view it receives to LinearLayout,
     * so a root of another type fails with ClassCastException before any object is built.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView accessoryContainer;

    @NonNull
    public final TextView accessoryHeader;

    @NonNull
    public final MaterialButton accessoryQtyAddToCartButton;

    @NonNull
    public final TextView accessoryQtyBrandName;

    @NonNull
    public final CardView accessoryQtyCardView;

    @NonNull
    public final LinearLayout accessoryQtyContainer;

    @NonNull
    public final LinearLayout accessoryQtyStepperContainer;

    @NonNull
    public final RecyclerView accessoryRecyclerView;

    @NonNull
    public final LinearLayout afterpayCheckoutButton;

    @NonNull
    public final LinearLayout cartCheckoutDetailsContainer;

    @NonNull
    public final LinearLayout cartLineItemContainer;

    /**
     * Refers to the same object as rootView: bind takes it from the root by cast, not by id
     * lookup, so this field can never be the cause of a missing-view error.
     */
    @NonNull
    public final LinearLayout cartMainLayout;

    @NonNull
    public final ScrollView cartScrollView;

    @NonNull
    public final LinearLayout cartScrollViewContainer;

    @NonNull
    public final MaterialCardView cartSubtotalsCardView;

    @NonNull
    public final TableLayout cartSubtotalsTableLayout;

    @NonNull
    public final Toolbar cartToolbar;

    @NonNull
    public final TableLayout checkoutTotalsTableLayout;

    /**
     * Filled from the id content_container; the field name is the camel-case form, so a search for
     * this field name in the layout will not find the id.
     */
    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final TextView continueShoppingButton;

    @NonNull
    public final TextView insuranceButtonTextView;

    @NonNull
    public final LinearLayout insuranceModalContainer;

    @NonNull
    public final CardView insuranceTopCardButton;

    @NonNull
    public final TextView lastFourCreditCardNumberTextView;

    /**
     * Holds a nested binding built from an included view, not the view itself; its own views are
     * reached through this object, and its root through its getRoot.
     */
    @NonNull
    public final LegalTermsAndPrivacyLayoutBinding lowerCartLegalTermsLayout;

    @NonNull
    public final MaterialButton lowerContinueButton;

    @NonNull
    public final LinearLayout lowerGooglePayButton;

    /**
     * Looked up under the id main_toolbarTitle, whose casing differs from the field name.
     */
    @NonNull
    public final TextView mainToolbarTitle;

    @NonNull
    public final TextView paymentMethodErrorTextView;

    @NonNull
    public final TextView paymentMethodLabelTextView;

    @NonNull
    public final LinearLayout paymentMethodLayout;

    @NonNull
    public final ImageView paymentMethodTypeImage;

    /**
     * Looked up under progress_container; progressText below likewise comes from progress_text.
     */
    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final LinearLayout promoCodeLayout;

    @NonNull
    public final TextView promoCodeValueTextView;

    @NonNull
    public final CardView rxCaptureCardView;

    @NonNull
    public final CheckBox rxCaptureCheckBox;

    @NonNull
    public final TextView shippingAddressErrorTextView;

    @NonNull
    public final TextView shippingAddressLabelTextView;

    @NonNull
    public final LinearLayout shippingAddressLayout;

    @NonNull
    public final TextView shippingAddressValueTextView;

    @NonNull
    public final LinearLayout shippingSpeedCostLabel;

    @NonNull
    public final LinearLayout shippingSpeedLayout;

    @NonNull
    public final RadioGroup shippingSpeedRadioGroup;

    @NonNull
    public final LinearLayout upperCartCheckoutButtonsContainer;

    @NonNull
    public final CardView upperCartCheckoutCard;

    /**
     * Built the same way as lowerCartLegalTermsLayout, from the view with id
     * upperCartLegalTermsLayout, so the screen carries two separate instances of the same nested
     * binding type.
     */
    @NonNull
    public final LegalTermsAndPrivacyLayoutBinding upperCartLegalTermsLayout;

    @NonNull
    public final TextView upperCartSavingsLabel;

    @NonNull
    public final TextView upperCartSubtotal;

    @NonNull
    public final TextView upperCartSubtotalLabel;

    @NonNull
    public final MaterialButton upperContinueButton;

    @NonNull
    public final LinearLayout upperGooglePayButton;

    /**
     * Only bind calls this, and bind reaches it only after every lookup returned a view, which is
     * why all parameters can be marked non-null. The parameter order must match the argument list
     * in bind exactly; many share a type, so a swap would compile and silently cross-wire two
     * fields.
     */
    private NewCartBinding(@NonNull LinearLayout rootView, @NonNull CardView accessoryContainer,
            @NonNull TextView accessoryHeader, @NonNull MaterialButton accessoryQtyAddToCartButton,
            @NonNull TextView accessoryQtyBrandName, @NonNull CardView accessoryQtyCardView,
            @NonNull LinearLayout accessoryQtyContainer,
            @NonNull LinearLayout accessoryQtyStepperContainer,
            @NonNull RecyclerView accessoryRecyclerView,
            @NonNull LinearLayout afterpayCheckoutButton,
            @NonNull LinearLayout cartCheckoutDetailsContainer,
            @NonNull LinearLayout cartLineItemContainer, @NonNull LinearLayout cartMainLayout,
            @NonNull ScrollView cartScrollView, @NonNull LinearLayout cartScrollViewContainer,
            @NonNull MaterialCardView cartSubtotalsCardView,
            @NonNull TableLayout cartSubtotalsTableLayout, @NonNull Toolbar cartToolbar,
            @NonNull TableLayout checkoutTotalsTableLayout,
            @NonNull FrameLayout contentContainer, @NonNull TextView continueShoppingButton,
            @NonNull TextView insuranceButtonTextView,
            @NonNull LinearLayout insuranceModalContainer,
            @NonNull CardView insuranceTopCardButton,
            @NonNull TextView lastFourCreditCardNumberTextView,
            @NonNull LegalTermsAndPrivacyLayoutBinding lowerCartLegalTermsLayout,
            @NonNull MaterialButton lowerContinueButton,
            @NonNull LinearLayout lowerGooglePayButton, @NonNull TextView mainToolbarTitle,
            @NonNull TextView paymentMethodErrorTextView,
            @NonNull TextView paymentMethodLabelTextView,
            @NonNull LinearLayout paymentMethodLayout,
            @NonNull ImageView paymentMethodTypeImage, @NonNull LinearLayout progressContainer,
            @NonNull TextView progressText, @NonNull LinearLayout promoCodeLayout,
            @NonNull TextView promoCodeValueTextView, @NonNull CardView rxCaptureCardView,
            @NonNull CheckBox rxCaptureCheckBox,
            @NonNull TextView shippingAddressErrorTextView,
            @NonNull TextView shippingAddressLabelTextView,
            @NonNull LinearLayout shippingAddressLayout,
            @NonNull TextView shippingAddressValueTextView,
            @NonNull LinearLayout shippingSpeedCostLabel, @NonNull LinearLayout shippingSpeedLayout,
            @NonNull RadioGroup shippingSpeedRadioGroup,
            @NonNull LinearLayout upperCartCheckoutButtonsContainer,
            @NonNull CardView upperCartCheckoutCard,
            @NonNull LegalTermsAndPrivacyLayoutBinding upperCartLegalTermsLayout,
            @NonNull TextView upperCartSavingsLabel, @NonNull TextView upperCartSubtotal,
            @NonNull TextView upperCartSubtotalLabel, @NonNull MaterialButton upperContinueButton,
            @NonNull LinearLayout upperGooglePayButton) {
        // Each argument is stored as given; no checks happen here, so the non-null guarantee rests
        // entirely on bind.
        this.rootView = rootView;
        this.accessoryContainer = accessoryContainer;
        this.accessoryHeader = accessoryHeader;
        this.accessoryQtyAddToCartButton = accessoryQtyAddToCartButton;
        this.accessoryQtyBrandName = accessoryQtyBrandName;
        this.accessoryQtyCardView = accessoryQtyCardView;
        this.accessoryQtyContainer = accessoryQtyContainer;
        this.accessoryQtyStepperContainer = accessoryQtyStepperContainer;
        this.accessoryRecyclerView = accessoryRecyclerView;
        this.afterpayCheckoutButton = afterpayCheckoutButton;
        this.cartCheckoutDetailsContainer = cartCheckoutDetailsContainer;
        this.cartLineItemContainer = cartLineItemContainer;
        this.cartMainLayout = cartMainLayout;
        this.cartScrollView = cartScrollView;
        this.cartScrollViewContainer = cartScrollViewContainer;
        this.cartSubtotalsCardView = cartSubtotalsCardView;
        this.cartSubtotalsTableLayout = cartSubtotalsTableLayout;
        this.cartToolbar = cartToolbar;
        this.checkoutTotalsTableLayout = checkoutTotalsTableLayout;
        this.contentContainer = contentContainer;
        this.continueShoppingButton = continueShoppingButton;
        this.insuranceButtonTextView = insuranceButtonTextView;
        this.insuranceModalContainer = insuranceModalContainer;
        this.insuranceTopCardButton = insuranceTopCardButton;
        this.lastFourCreditCardNumberTextView = lastFourCreditCardNumberTextView;
        this.lowerCartLegalTermsLayout = lowerCartLegalTermsLayout;
        this.lowerContinueButton = lowerContinueButton;
        this.lowerGooglePayButton = lowerGooglePayButton;
        this.mainToolbarTitle = mainToolbarTitle;
        this.paymentMethodErrorTextView = paymentMethodErrorTextView;
        this.paymentMethodLabelTextView = paymentMethodLabelTextView;
        this.paymentMethodLayout = paymentMethodLayout;
        this.paymentMethodTypeImage = paymentMethodTypeImage;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.promoCodeLayout = promoCodeLayout;
        this.promoCodeValueTextView = promoCodeValueTextView;
        this.rxCaptureCardView = rxCaptureCardView;
        this.rxCaptureCheckBox = rxCaptureCheckBox;
        this.shippingAddressErrorTextView = shippingAddressErrorTextView;
        this.shippingAddressLabelTextView = shippingAddressLabelTextView;
        this.shippingAddressLayout = shippingAddressLayout;
        this.shippingAddressValueTextView = shippingAddressValueTextView;
        this.shippingSpeedCostLabel = shippingSpeedCostLabel;
        this.shippingSpeedLayout = shippingSpeedLayout;
        this.shippingSpeedRadioGroup = shippingSpeedRadioGroup;
        this.upperCartCheckoutButtonsContainer = upperCartCheckoutButtonsContainer;
        this.upperCartCheckoutCard = upperCartCheckoutCard;
        this.upperCartLegalTermsLayout = upperCartLegalTermsLayout;
        this.upperCartSavingsLabel = upperCartSavingsLabel;
        this.upperCartSubtotal = upperCartSubtotal;
        this.upperCartSubtotalLabel = upperCartSubtotalLabel;
        this.upperContinueButton = upperContinueButton;
        this.upperGooglePayButton = upperGooglePayButton;
    }

    /**
     * Satisfies ViewBinding by returning the top LinearLayout, which is the view a caller passes
     * to setContentView or returns from a fragment's view-creation method.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the returned tree stands alone; with a
     * null parent, LayoutInflater cannot resolve the root element's layout parameters against a
     * container, so whoever adds the root later supplies them.
     */
    @NonNull
    public static NewCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the new_cart layout, optionally attaches it, then delegates all view resolution to
     * bind, so any missing id surfaces here as the same NullPointerException that bind throws.
     */
    @NonNull
    public static NewCartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps LayoutInflater returning the new layout's root rather than the
        // parent; with true it would return the parent, and bind would then search and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.new_cart, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly; when it is false, parent is used only by the inflater to create layout
        // parameters for the root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional addView, so the tree is already in the parent if bind
        // throws for a missing id.
        return bind(root);
    }

    /**
     * Resolves each required view from rootView, one id at a time, in the order the fields are
     * declared, and returns a complete binding or throws. rootView can come from inflate or from a
     * tree the caller inflated some other way, but it must be a LinearLayout holding every listed
     * id. Nothing is cached, so each call repeats the full set of lookups and returns a new
     * object.
     */
    @NonNull
    public static NewCartBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first required view that is missing.
        int id;
        // The labelled block acts as a single exit for every failed lookup: a break skips the
        // return and falls through to the throw below, with id still holding the failing resource.
        missingId: {
            // id is assigned before each lookup, never after, so that when a break fires it names
            // the view that just failed and not the one checked before it.
            id = R.id.accessoryContainer;
            // findChildViewById returns null when no view carries the id; its generic return type
            // is cast to CardView at this assignment, so a view of another class under this id
            // throws ClassCastException rather than breaking out.
            CardView accessoryContainer = ViewBindings.findChildViewById(rootView, id);
            if (accessoryContainer == null) {
                // Lookups stop at the first gap: if both accessoryContainer and cartToolbar were
                // absent, only accessoryContainer would appear in the error, and fixing it would
                // then reveal cartToolbar on the next run.
                break missingId;
            }

            id = R.id.accessoryHeader;
            TextView accessoryHeader = ViewBindings.findChildViewById(rootView, id);
            if (accessoryHeader == null) {
                break missingId;
            }

            id = R.id.accessoryQtyAddToCartButton;
            MaterialButton accessoryQtyAddToCartButton = ViewBindings.findChildViewById(rootView, id);
            if (accessoryQtyAddToCartButton == null) {
                break missingId;
            }

            id = R.id.accessoryQtyBrandName;
            TextView accessoryQtyBrandName = ViewBindings.findChildViewById(rootView, id);
            if (accessoryQtyBrandName == null) {
                break missingId;
            }

            id = R.id.accessoryQtyCardView;
            CardView accessoryQtyCardView = ViewBindings.findChildViewById(rootView, id);
            if (accessoryQtyCardView == null) {
                break missingId;
            }

            id = R.id.accessoryQtyContainer;
            LinearLayout accessoryQtyContainer = ViewBindings.findChildViewById(rootView, id);
            if (accessoryQtyContainer == null) {
                break missingId;
            }

            id = R.id.accessoryQtyStepperContainer;
            LinearLayout accessoryQtyStepperContainer = ViewBindings.findChildViewById(rootView, id);
            if (accessoryQtyStepperContainer == null) {
                break missingId;
            }

            id = R.id.accessoryRecyclerView;
            RecyclerView accessoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (accessoryRecyclerView == null) {
                break missingId;
            }

            id = R.id.afterpayCheckoutButton;
            LinearLayout afterpayCheckoutButton = ViewBindings.findChildViewById(rootView, id);
            if (afterpayCheckoutButton == null) {
                break missingId;
            }

            id = R.id.cartCheckoutDetailsContainer;
            LinearLayout cartCheckoutDetailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (cartCheckoutDetailsContainer == null) {
                break missingId;
            }

            id = R.id.cartLineItemContainer;
            LinearLayout cartLineItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (cartLineItemContainer == null) {
                break missingId;
            }

            // No lookup here: the root itself serves as cartMainLayout, and id is not changed, so
            // a later failure still reports its own id correctly.
            LinearLayout cartMainLayout = (LinearLayout) rootView;

            id = R.id.cartScrollView;
            ScrollView cartScrollView = ViewBindings.findChildViewById(rootView, id);
            if (cartScrollView == null) {
                break missingId;
            }

            id = R.id.cartScrollViewContainer;
            LinearLayout cartScrollViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (cartScrollViewContainer == null) {
                break missingId;
            }

            id = R.id.cartSubtotalsCardView;
            MaterialCardView cartSubtotalsCardView = ViewBindings.findChildViewById(rootView, id);
            if (cartSubtotalsCardView == null) {
                break missingId;
            }

            id = R.id.cartSubtotalsTableLayout;
            TableLayout cartSubtotalsTableLayout = ViewBindings.findChildViewById(rootView, id);
            if (cartSubtotalsTableLayout == null) {
                break missingId;
            }

            id = R.id.cartToolbar;
            Toolbar cartToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cartToolbar == null) {
                break missingId;
            }

            id = R.id.checkoutTotalsTableLayout;
            TableLayout checkoutTotalsTableLayout = ViewBindings.findChildViewById(rootView, id);
            if (checkoutTotalsTableLayout == null) {
                break missingId;
            }

            // The resource id is content_container; the local and field names use camel case.
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.continueShoppingButton;
            TextView continueShoppingButton = ViewBindings.findChildViewById(rootView, id);
            if (continueShoppingButton == null) {
                break missingId;
            }

            id = R.id.insuranceButtonTextView;
            TextView insuranceButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (insuranceButtonTextView == null) {
                break missingId;
            }

            id = R.id.insuranceModalContainer;
            LinearLayout insuranceModalContainer = ViewBindings.findChildViewById(rootView, id);
            if (insuranceModalContainer == null) {
                break missingId;
            }

            id = R.id.insuranceTopCardButton;
            CardView insuranceTopCardButton = ViewBindings.findChildViewById(rootView, id);
            if (insuranceTopCardButton == null) {
                break missingId;
            }

            id = R.id.lastFourCreditCardNumberTextView;
            TextView lastFourCreditCardNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (lastFourCreditCardNumberTextView == null) {
                break missingId;
            }

            id = R.id.lowerCartLegalTermsLayout;
            // Typed as plain View because the id marks an included layout whose own root type is
            // resolved by the nested binding, not here.
            View lowerCartLegalTermsLayout = ViewBindings.findChildViewById(rootView, id);
            if (lowerCartLegalTermsLayout == null) {
                break missingId;
            }
            // Wraps the included view in its own binding before moving on; the resulting object,
            // not the raw view, is what reaches the constructor and field.
            LegalTermsAndPrivacyLayoutBinding binding_lowerCartLegalTermsLayout = LegalTermsAndPrivacyLayoutBinding.bind(lowerCartLegalTermsLayout);

            id = R.id.lowerContinueButton;
            MaterialButton lowerContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (lowerContinueButton == null) {
                break missingId;
            }

            id = R.id.lowerGooglePayButton;
            LinearLayout lowerGooglePayButton = ViewBindings.findChildViewById(rootView, id);
            if (lowerGooglePayButton == null) {
                break missingId;
            }

            // Id main_toolbarTitle, mapped to mainToolbarTitle.
            id = R.id.main_toolbarTitle;
            TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (mainToolbarTitle == null) {
                break missingId;
            }

            id = R.id.paymentMethodErrorTextView;
            TextView paymentMethodErrorTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodErrorTextView == null) {
                break missingId;
            }

            id = R.id.paymentMethodLabelTextView;
            TextView paymentMethodLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodLabelTextView == null) {
                break missingId;
            }

            id = R.id.paymentMethodLayout;
            LinearLayout paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodLayout == null) {
                break missingId;
            }

            id = R.id.paymentMethodTypeImage;
            ImageView paymentMethodTypeImage = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodTypeImage == null) {
                break missingId;
            }

            // Ids progress_container and progress_text follow the snake-case style seen in
            // content_container.
            id = R.id.progress_container;
            LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.promoCodeLayout;
            LinearLayout promoCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeLayout == null) {
                break missingId;
            }

            id = R.id.promoCodeValueTextView;
            TextView promoCodeValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeValueTextView == null) {
                break missingId;
            }

            id = R.id.rxCaptureCardView;
            CardView rxCaptureCardView = ViewBindings.findChildViewById(rootView, id);
            if (rxCaptureCardView == null) {
                break missingId;
            }

            id = R.id.rxCaptureCheckBox;
            CheckBox rxCaptureCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rxCaptureCheckBox == null) {
                break missingId;
            }

            id = R.id.shippingAddressErrorTextView;
            TextView shippingAddressErrorTextView = ViewBindings.findChildViewById(rootView, id);
            if (shippingAddressErrorTextView == null) {
                break missingId;
            }

            id = R.id.shippingAddressLabelTextView;
            TextView shippingAddressLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (shippingAddressLabelTextView == null) {
                break missingId;
            }

            id = R.id.shippingAddressLayout;
            LinearLayout shippingAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (shippingAddressLayout == null) {
                break missingId;
            }

            id = R.id.shippingAddressValueTextView;
            TextView shippingAddressValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (shippingAddressValueTextView == null) {
                break missingId;
            }

            id = R.id.shippingSpeedCostLabel;
            LinearLayout shippingSpeedCostLabel = ViewBindings.findChildViewById(rootView, id);
            if (shippingSpeedCostLabel == null) {
                break missingId;
            }

            id = R.id.shippingSpeedLayout;
            LinearLayout shippingSpeedLayout = ViewBindings.findChildViewById(rootView, id);
            if (shippingSpeedLayout == null) {
                break missingId;
            }

            id = R.id.shippingSpeedRadioGroup;
            RadioGroup shippingSpeedRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (shippingSpeedRadioGroup == null) {
                break missingId;
            }

            id = R.id.upperCartCheckoutButtonsContainer;
            LinearLayout upperCartCheckoutButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (upperCartCheckoutButtonsContainer == null) {
                break missingId;
            }

            id = R.id.upperCartCheckoutCard;
            CardView upperCartCheckoutCard = ViewBindings.findChildViewById(rootView, id);
            if (upperCartCheckoutCard == null) {
                break missingId;
            }

            id = R.id.upperCartLegalTermsLayout;
            View upperCartLegalTermsLayout = ViewBindings.findChildViewById(rootView, id);
            if (upperCartLegalTermsLayout == null) {
                break missingId;
            }
            // Second nested binding, built the same way as the lower one from its own included
            // view.
            LegalTermsAndPrivacyLayoutBinding binding_upperCartLegalTermsLayout = LegalTermsAndPrivacyLayoutBinding.bind(upperCartLegalTermsLayout);

            id = R.id.upperCartSavingsLabel;
            TextView upperCartSavingsLabel = ViewBindings.findChildViewById(rootView, id);
            if (upperCartSavingsLabel == null) {
                break missingId;
            }

            id = R.id.upperCartSubtotal;
            TextView upperCartSubtotal = ViewBindings.findChildViewById(rootView, id);
            if (upperCartSubtotal == null) {
                break missingId;
            }

            id = R.id.upperCartSubtotalLabel;
            TextView upperCartSubtotalLabel = ViewBindings.findChildViewById(rootView, id);
            if (upperCartSubtotalLabel == null) {
                break missingId;
            }

            id = R.id.upperContinueButton;
            MaterialButton upperContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (upperContinueButton == null) {
                break missingId;
            }

            // Last required lookup; reaching the return below means every id in the list resolved
            // to a view of the expected type.
            id = R.id.upperGooglePayButton;
            LinearLayout upperGooglePayButton = ViewBindings.findChildViewById(rootView, id);
            if (upperGooglePayButton == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; the root is cast once more here
            // and also passed separately as cartMainLayout, so both fields end up pointing at one
            // view.
            return new NewCartBinding((LinearLayout) rootView, accessoryContainer, accessoryHeader,
                    accessoryQtyAddToCartButton, accessoryQtyBrandName, accessoryQtyCardView,
                    accessoryQtyContainer, accessoryQtyStepperContainer, accessoryRecyclerView,
                    afterpayCheckoutButton, cartCheckoutDetailsContainer, cartLineItemContainer,
                    cartMainLayout, cartScrollView, cartScrollViewContainer, cartSubtotalsCardView,
                    cartSubtotalsTableLayout, cartToolbar, checkoutTotalsTableLayout, contentContainer,
                    continueShoppingButton, insuranceButtonTextView, insuranceModalContainer,
                    insuranceTopCardButton, lastFourCreditCardNumberTextView,
                    binding_lowerCartLegalTermsLayout, lowerContinueButton, lowerGooglePayButton,
                    mainToolbarTitle, paymentMethodErrorTextView, paymentMethodLabelTextView,
                    paymentMethodLayout, paymentMethodTypeImage, progressContainer, progressText,
                    promoCodeLayout, promoCodeValueTextView, rxCaptureCardView, rxCaptureCheckBox,
                    shippingAddressErrorTextView, shippingAddressLabelTextView, shippingAddressLayout,
                    shippingAddressValueTextView, shippingSpeedCostLabel, shippingSpeedLayout,
                    shippingSpeedRadioGroup, upperCartCheckoutButtonsContainer, upperCartCheckoutCard,
                    binding_upperCartLegalTermsLayout, upperCartSavingsLabel, upperCartSubtotal,
                    upperCartSubtotalLabel, upperContinueButton, upperGooglePayButton);
        }
        // Only reached through a break; getResourceName turns the numeric id into a
        // package:type/entry name, for example com.welmedex.ecomapp:id/cartToolbar, so the message
        // names the view instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException carrying "Missing required view with ID: "
        // followed by that name; callers that catch it get no binding, and the views already found
        // are simply discarded.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
