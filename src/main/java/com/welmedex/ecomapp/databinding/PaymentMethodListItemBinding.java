/*
 * Binds one payment method row. A LinearLayout root, also exposed as paymentMethodContainer,
 * contains a card view and its inner LinearLayout, two image views, last-four and expiry-date text
 * views, paymentMethodEditTextView and editTextPipeView. inflate builds the layout and calls bind.
 * bind collects each child by id in a fixed order, takes the container from the root by cast, and
 * calls the private constructor, throwing on the first id it cannot find.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PaymentMethodListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View editTextPipeView;

  @NonNull
  public final TextView paymentLastFourTextView;

  @NonNull
  public final LinearLayout paymentMethodCardLinearLayout;

  @NonNull
  public final CardView paymentMethodCardView;

  /**
   * Refers to the same object as rootView, not to a separate child, so changes made through either
   * field affect one view.
   */
  @NonNull
  public final LinearLayout paymentMethodContainer;

  @NonNull
  public final TextView paymentMethodEditTextView;

  @NonNull
  public final TextView paymentMethodExpDateTextView;

  @NonNull
  public final ImageView paymentMethodImageView;

  @NonNull
  public final ImageView paymentMethodWideImageView;

  /**
   * Receives the root twice, and bind passes the same reference for both rootView and
   * paymentMethodContainer.
   */
  private PaymentMethodListItemBinding(@NonNull LinearLayout rootView,
      @NonNull View editTextPipeView, @NonNull TextView paymentLastFourTextView,
      @NonNull LinearLayout paymentMethodCardLinearLayout,
      @NonNull CardView paymentMethodCardView, @NonNull LinearLayout paymentMethodContainer,
      @NonNull TextView paymentMethodEditTextView,
      @NonNull TextView paymentMethodExpDateTextView, @NonNull ImageView paymentMethodImageView,
      @NonNull ImageView paymentMethodWideImageView) {
    this.rootView = rootView;
    this.editTextPipeView = editTextPipeView;
    this.paymentLastFourTextView = paymentLastFourTextView;
    this.paymentMethodCardLinearLayout = paymentMethodCardLinearLayout;
    this.paymentMethodCardView = paymentMethodCardView;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodEditTextView = paymentMethodEditTextView;
    this.paymentMethodExpDateTextView = paymentMethodExpDateTextView;
    this.paymentMethodImageView = paymentMethodImageView;
    this.paymentMethodWideImageView = paymentMethodWideImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation, and the root is added by hand
   * afterward. Passing true with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_method_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.editTextPipeView;
      // editTextPipeView is typed as plain View, so any widget at this id passes the lookup.
      View editTextPipeView = ViewBindings.findChildViewById(rootView, id);
      if (editTextPipeView == null) {
        break missingId;
      }

      id = R.id.paymentLastFourTextView;
      TextView paymentLastFourTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentLastFourTextView == null) {
        break missingId;
      }

      id = R.id.paymentMethodCardLinearLayout;
      LinearLayout paymentMethodCardLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodCardLinearLayout == null) {
        break missingId;
      }

      id = R.id.paymentMethodCardView;
      CardView paymentMethodCardView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodCardView == null) {
        break missingId;
      }

      // No lookup happens here, because findChildViewById never returns the root. A root that is
      // not a LinearLayout throws a ClassCastException at this point, before the last four ids are
      // checked.
      LinearLayout paymentMethodContainer = (LinearLayout) rootView;

      id = R.id.paymentMethodEditTextView;
      TextView paymentMethodEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodEditTextView == null) {
        break missingId;
      }

      id = R.id.paymentMethodExpDateTextView;
      TextView paymentMethodExpDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodExpDateTextView == null) {
        break missingId;
      }

      id = R.id.paymentMethodImageView;
      ImageView paymentMethodImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodImageView == null) {
        break missingId;
      }

      id = R.id.paymentMethodWideImageView;
      ImageView paymentMethodWideImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodWideImageView == null) {
        break missingId;
      }

      // Casts the root again for rootView; the cast already succeeded above, so it cannot fail
      // here.
      return new PaymentMethodListItemBinding((LinearLayout) rootView, editTextPipeView,
          paymentLastFourTextView, paymentMethodCardLinearLayout, paymentMethodCardView,
          paymentMethodContainer, paymentMethodEditTextView, paymentMethodExpDateTextView,
          paymentMethodImageView, paymentMethodWideImageView);
    }
    // Names only the first of the eight looked-up ids that was missing. A failed root cast earlier
    // never reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
