/*
 * Holds direct references to the eleven views of one cart lens row, so callers can fill them
 * without repeated lookups. inflate adds the row layout's views straight into the given parent and
 * then binds that parent, so the parent itself becomes the root. bind looks up each id under the
 * root in a fixed order. It builds the object only when every lookup succeeds; otherwise it throws
 * a NullPointerException naming the first missing id. The fields are final and set once in the
 * private constructor, so a binding never changes which views it points at.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.view.StrikeThroughTextView;

public final class NewCartLensTableRowBinding implements ViewBinding {
  /**
   * The view handed to bind; after inflate this is the caller's parent, not a view created from
   * the row layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cartListItemBrandImageView;

  @NonNull
  public final TextView cartListItemEyePosition;

  @NonNull
  public final LinearLayout cartListItemPriceContainer;

  @NonNull
  public final TextView cartListItemSubtotalAfterDiscountTextView;

  @NonNull
  public final StrikeThroughTextView cartListItemSubtotalBeforeDiscountTextView;

  @NonNull
  public final TextView cartListItemSubtotalNoDiscountTextView;

  @NonNull
  public final LinearLayout quantityStepperContainer;

  @NonNull
  public final LinearLayout subscriptionContainer;

  @NonNull
  public final ImageView subscriptionImageView;

  @NonNull
  public final TextView subscriptionTextView;

  @NonNull
  public final ProgressBar subtotalSpinner;

  private NewCartLensTableRowBinding(@NonNull View rootView,
      @NonNull ImageView cartListItemBrandImageView, @NonNull TextView cartListItemEyePosition,
      @NonNull LinearLayout cartListItemPriceContainer,
      @NonNull TextView cartListItemSubtotalAfterDiscountTextView,
      @NonNull StrikeThroughTextView cartListItemSubtotalBeforeDiscountTextView,
      @NonNull TextView cartListItemSubtotalNoDiscountTextView,
      @NonNull LinearLayout quantityStepperContainer,
      @NonNull LinearLayout subscriptionContainer, @NonNull ImageView subscriptionImageView,
      @NonNull TextView subscriptionTextView, @NonNull ProgressBar subtotalSpinner) {
    this.rootView = rootView;
    this.cartListItemBrandImageView = cartListItemBrandImageView;
    this.cartListItemEyePosition = cartListItemEyePosition;
    this.cartListItemPriceContainer = cartListItemPriceContainer;
    this.cartListItemSubtotalAfterDiscountTextView = cartListItemSubtotalAfterDiscountTextView;
    this.cartListItemSubtotalBeforeDiscountTextView = cartListItemSubtotalBeforeDiscountTextView;
    this.cartListItemSubtotalNoDiscountTextView = cartListItemSubtotalNoDiscountTextView;
    this.quantityStepperContainer = quantityStepperContainer;
    this.subscriptionContainer = subscriptionContainer;
    this.subscriptionImageView = subscriptionImageView;
    this.subscriptionTextView = subscriptionTextView;
    this.subtotalSpinner = subtotalSpinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns whatever was passed to bind, so a row created through inflate reports its parent as
    // the root.
    return rootView;
  }

  @NonNull
  public static NewCartLensTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required here, unlike the other bindings, because the row's views are inflated
    // into it and it becomes the root; a null parent fails fast with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; its return value, which
    // would be parent, is ignored and parent is bound directly. Calling this twice on one parent
    // adds the row's views twice.
    inflater.inflate(R.layout.new_cart_lens_table_row, parent);
    return bind(parent);
  }

  @NonNull
  public static NewCartLensTableRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order and id always holds the id last tried. If both
      // subscription_image_view and subtotal_spinner are absent, the block stops at
      // subscription_image_view and only that one is reported.
      id = R.id.cart_list_item_brand_image_view;
      ImageView cartListItemBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemBrandImageView == null) {
        break missingId;
      }

      id = R.id.cart_list_item_eye_position;
      TextView cartListItemEyePosition = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemEyePosition == null) {
        break missingId;
      }

      id = R.id.cart_list_item_price_container;
      LinearLayout cartListItemPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemPriceContainer == null) {
        break missingId;
      }

      id = R.id.cart_list_item_subtotal_after_discount_text_view;
      TextView cartListItemSubtotalAfterDiscountTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemSubtotalAfterDiscountTextView == null) {
        break missingId;
      }

      id = R.id.cart_list_item_subtotal_before_discount_text_view;
      // A view under this id that is not a StrikeThroughTextView fails at this assignment with a
      // ClassCastException, not with the missing-view message below.
      StrikeThroughTextView cartListItemSubtotalBeforeDiscountTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemSubtotalBeforeDiscountTextView == null) {
        break missingId;
      }

      id = R.id.cart_list_item_subtotal_no_discount_text_view;
      TextView cartListItemSubtotalNoDiscountTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemSubtotalNoDiscountTextView == null) {
        break missingId;
      }

      id = R.id.quantity_stepper_container;
      LinearLayout quantityStepperContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityStepperContainer == null) {
        break missingId;
      }

      id = R.id.subscription_container;
      LinearLayout subscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainer == null) {
        break missingId;
      }

      id = R.id.subscription_image_view;
      ImageView subscriptionImageView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImageView == null) {
        break missingId;
      }

      id = R.id.subscription_text_view;
      TextView subscriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTextView == null) {
        break missingId;
      }

      id = R.id.subtotal_spinner;
      ProgressBar subtotalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subtotalSpinner == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; rootView is kept as given, with no
      // cast, since the field type is plain View.
      return new NewCartLensTableRowBinding(rootView, cartListItemBrandImageView,
          cartListItemEyePosition, cartListItemPriceContainer,
          cartListItemSubtotalAfterDiscountTextView, cartListItemSubtotalBeforeDiscountTextView,
          cartListItemSubtotalNoDiscountTextView, quantityStepperContainer, subscriptionContainer,
          subscriptionImageView, subscriptionTextView, subtotalSpinner);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with some fields missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
