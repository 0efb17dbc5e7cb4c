/*
 * Binds the views of the choose_payment_type layout, where each payment option is a LinearLayout
 * field rather than a Button, along with a toolbar, a scroll container and a progress area.
 * inflate inflates the layout without attaching, adds it to parent on request, then passes the
 * root to bind. bind resolves each id in turn and constructs the binding only when all twelve
 * views are found; otherwise it throws a NullPointerException naming the first missing id. The
 * private constructor sets each final field once, so a binding always refers to the one tree it
 * was built from.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * The option fields are typed LinearLayout, so only View and LinearLayout methods are available on
 * them; any text inside each option is not bound here.
 */
public final class ChoosePaymentTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout afterpayCheckoutButton;

  @NonNull
  public final LinearLayout captureCardWithCameraButton;

  /**
   * The toolbar id is choose_billing_info_toolbar although the layout is choose_payment_type, so
   * search the XML for that id, not the layout name.
   */
  @NonNull
  public final Toolbar chooseBillingInfoToolbar;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final LinearLayout enterCreditCardManuallyButton;

  @NonNull
  public final LinearLayout googlePaymentButton;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final TextView orDividerTextview;

  @NonNull
  public final LinearLayout payWithPaypalButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout venmoButton;

  /**
   * Private: only bind calls it, after all twelve lookups succeeded.
   */
  private ChoosePaymentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout afterpayCheckoutButton,
      @NonNull LinearLayout captureCardWithCameraButton, @NonNull Toolbar chooseBillingInfoToolbar,
      @NonNull ScrollView contentContainer, @NonNull LinearLayout enterCreditCardManuallyButton,
      @NonNull LinearLayout googlePaymentButton, @NonNull TextView mainToolbarTitle,
      @NonNull TextView orDividerTextview, @NonNull LinearLayout payWithPaypalButton,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull LinearLayout venmoButton) {
    this.rootView = rootView;
    this.afterpayCheckoutButton = afterpayCheckoutButton;
    this.captureCardWithCameraButton = captureCardWithCameraButton;
    this.chooseBillingInfoToolbar = chooseBillingInfoToolbar;
    this.contentContainer = contentContainer;
    this.enterCreditCardManuallyButton = enterCreditCardManuallyButton;
    this.googlePaymentButton = googlePaymentButton;
    this.mainToolbarTitle = mainToolbarTitle;
    this.orDividerTextview = orDividerTextview;
    this.payWithPaypalButton = payWithPaypalButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.venmoButton = venmoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the returned view is this layout's
    // root and parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.choose_payment_type, parent, false);
    // Attaching by hand before bind means that a missing view still leaves the inflated layout
    // added to parent when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePaymentTypeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Reaching the return at the end of this block requires every lookup to be non-null; any break
    // falls through to the exception below with id still holding the failed lookup's id.
    missingId: {
      id = R.id.afterpay_checkout_button;
      LinearLayout afterpayCheckoutButton = ViewBindings.findChildViewById(rootView, id);
      if (afterpayCheckoutButton == null) {
        break missingId;
      }

      id = R.id.capture_card_with_camera_button;
      LinearLayout captureCardWithCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (captureCardWithCameraButton == null) {
        break missingId;
      }

      id = R.id.choose_billing_info_toolbar;
      Toolbar chooseBillingInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (chooseBillingInfoToolbar == null) {
        break missingId;
      }

      // content_container, main_toolbarTitle, progress_container and progress_text share R.id
      // constants with AddNewCreditCardInfoBinding, which causes no clash because the search
      // covers only rootView's own descendants.
      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.enter_credit_card_manually_button;
      LinearLayout enterCreditCardManuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (enterCreditCardManuallyButton == null) {
        break missingId;
      }

      id = R.id.google_payment_button;
      LinearLayout googlePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePaymentButton == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.or_divider_textview;
      TextView orDividerTextview = ViewBindings.findChildViewById(rootView, id);
      if (orDividerTextview == null) {
        break missingId;
      }

      id = R.id.pay_with_paypal_button;
      LinearLayout payWithPaypalButton = ViewBindings.findChildViewById(rootView, id);
      if (payWithPaypalButton == null) {
        break missingId;
      }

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

      // Example: if venmo_button were absent, the eleven earlier lookups succeed, id ends as
      // R.id.venmo_button, and the constructor below is never reached.
      id = R.id.venmo_button;
      LinearLayout venmoButton = ViewBindings.findChildViewById(rootView, id);
      if (venmoButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ChoosePaymentTypeBinding((LinearLayout) rootView, afterpayCheckoutButton,
          captureCardWithCameraButton, chooseBillingInfoToolbar, contentContainer,
          enterCreditCardManuallyButton, googlePaymentButton, mainToolbarTitle, orDividerTextview,
          payWithPaypalButton, progressContainer, progressText, venmoButton);
    }
    // Converts the id kept from the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
