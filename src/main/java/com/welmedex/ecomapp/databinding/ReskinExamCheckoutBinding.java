/*
 * Holds direct references to the views of the reskin_exam_checkout layout so callers can reach
 * them without repeated lookups. Either inflate overload inflates the layout and hands the root to
 * bind, which looks up fifteen required child IDs in a fixed order and only then calls the private
 * constructor. A caller that already has the inflated root can call bind directly. If any lookup
 * fails, no binding is made and a NullPointerException naming the first missing ID is thrown. All
 * references are final, so a binding keeps pointing at the views found at bind time.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ReskinExamCheckoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object bind received, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is assigned once by the constructor from the lookup in bind, and bind
   * never reaches the constructor with a null, so the NonNull marks hold for every instance.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView editPaymentLink;

  @NonNull
  public final TextView examCheckoutCardNumberTextview;

  @NonNull
  public final TextView examCheckoutCardTypeTextview;

  @NonNull
  public final TextView examCheckoutExamVoucherCostTextview;

  @NonNull
  public final TextView examCheckoutExamVoucherLabelTextview;

  @NonNull
  public final TextView examCheckoutExpirationDateTextview;

  @NonNull
  public final TextView examCheckoutTotalTextview;

  @NonNull
  public final MaterialButton examOrderAddPaymentButton;

  @NonNull
  public final LinearLayout examOrderAddPaymentContainer;

  @NonNull
  public final LinearLayout paymentInfoContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar reskinExamCheckoutToolbar;

  @NonNull
  public final MaterialButton submitPaymentButton;

  /**
   * Private so that bind is the only way to build an instance; it copies references without
   * checking them and relies on bind having resolved each one.
   */
  private ReskinExamCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull TextView editPaymentLink,
      @NonNull TextView examCheckoutCardNumberTextview,
      @NonNull TextView examCheckoutCardTypeTextview,
      @NonNull TextView examCheckoutExamVoucherCostTextview,
      @NonNull TextView examCheckoutExamVoucherLabelTextview,
      @NonNull TextView examCheckoutExpirationDateTextview,
      @NonNull TextView examCheckoutTotalTextview,
      @NonNull MaterialButton examOrderAddPaymentButton,
      @NonNull LinearLayout examOrderAddPaymentContainer,
      @NonNull LinearLayout paymentInfoContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar reskinExamCheckoutToolbar,
      @NonNull MaterialButton submitPaymentButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.editPaymentLink = editPaymentLink;
    this.examCheckoutCardNumberTextview = examCheckoutCardNumberTextview;
    this.examCheckoutCardTypeTextview = examCheckoutCardTypeTextview;
    this.examCheckoutExamVoucherCostTextview = examCheckoutExamVoucherCostTextview;
    this.examCheckoutExamVoucherLabelTextview = examCheckoutExamVoucherLabelTextview;
    this.examCheckoutExpirationDateTextview = examCheckoutExpirationDateTextview;
    this.examCheckoutTotalTextview = examCheckoutTotalTextview;
    this.examOrderAddPaymentButton = examOrderAddPaymentButton;
    this.examOrderAddPaymentContainer = examOrderAddPaymentContainer;
    this.paymentInfoContainer = paymentInfoContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinExamCheckoutToolbar = reskinExamCheckoutToolbar;
    this.submitPaymentButton = submitPaymentButton;
  }

  /**
   * Returns the root that was inflated or passed to bind, typed as LinearLayout to match the
   * layout's top element.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; the caller must add getRoot() to a hierarchy or set it as content.
   */
  @NonNull
  public static ReskinExamCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lets the caller choose whether the new root is added to parent; binding happens after any
   * addView, so the views are looked up in the same subtree either way.
   */
  @NonNull
  public static ReskinExamCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent, while parent still supplies layout params for that
    // root.
    View root = inflater.inflate(R.layout.reskin_exam_checkout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required IDs in the order below inside a labelled block. Each step sets id before
   * its lookup, so a break leaves id holding exactly the ID that failed. For example, if
   * progress_text is absent, the first twelve lookups succeed, the thirteenth breaks, and the
   * exception reads "Missing required view with ID: " followed by a resource name ending in
   * id/progress_text.
   */
  @NonNull
  public static ReskinExamCheckoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_container;
      // findChildViewById searches below rootView, not rootView itself; the result type comes from
      // the variable, so a view with this ID but of another class fails with a ClassCastException
      // rather than the missing-ID message.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.edit_payment_link;
      TextView editPaymentLink = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentLink == null) {
        break missingId;
      }

      id = R.id.exam_checkout_card_number_textview;
      TextView examCheckoutCardNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (examCheckoutCardNumberTextview == null) {
        break missingId;
      }

      id = R.id.exam_checkout_card_type_textview;
      TextView examCheckoutCardTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (examCheckoutCardTypeTextview == null) {
        break missingId;
      }

      id = R.id.exam_checkout_exam_voucher_cost_textview;
      TextView examCheckoutExamVoucherCostTextview = ViewBindings.findChildViewById(rootView, id);
      if (examCheckoutExamVoucherCostTextview == null) {
        break missingId;
      }

      id = R.id.exam_checkout_exam_voucher_label_textview;
      TextView examCheckoutExamVoucherLabelTextview = ViewBindings.findChildViewById(rootView, id);
      if (examCheckoutExamVoucherLabelTextview == null) {
        break missingId;
      }

      id = R.id.exam_checkout_expiration_date_textview;
      TextView examCheckoutExpirationDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (examCheckoutExpirationDateTextview == null) {
        break missingId;
      }

      id = R.id.exam_checkout_total_textview;
      TextView examCheckoutTotalTextview = ViewBindings.findChildViewById(rootView, id);
      if (examCheckoutTotalTextview == null) {
        break missingId;
      }

      id = R.id.exam_order_add_payment_button;
      MaterialButton examOrderAddPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (examOrderAddPaymentButton == null) {
        break missingId;
      }

      id = R.id.exam_order_add_payment_container;
      LinearLayout examOrderAddPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (examOrderAddPaymentContainer == null) {
        break missingId;
      }

      id = R.id.payment_info_container;
      LinearLayout paymentInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoContainer == null) {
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

      id = R.id.reskin_exam_checkout_toolbar;
      Toolbar reskinExamCheckoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamCheckoutToolbar == null) {
        break missingId;
      }

      id = R.id.submit_payment_button;
      MaterialButton submitPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (submitPaymentButton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if
      // bind was given a view that is not a LinearLayout.
      return new ReskinExamCheckoutBinding((LinearLayout) rootView, contentContainer,
          editPaymentLink, examCheckoutCardNumberTextview, examCheckoutCardTypeTextview,
          examCheckoutExamVoucherCostTextview, examCheckoutExamVoucherLabelTextview,
          examCheckoutExpirationDateTextview, examCheckoutTotalTextview, examOrderAddPaymentButton,
          examOrderAddPaymentContainer, paymentInfoContainer, progressContainer, progressText,
          reskinExamCheckoutToolbar, submitPaymentButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable; only the first missing ID is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
