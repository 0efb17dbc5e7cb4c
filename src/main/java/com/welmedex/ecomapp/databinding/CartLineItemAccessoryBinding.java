/*
 * Gives typed access to the nine views of the cart_line_item_accessory layout, whose root must be
 * a LinearLayout. Both inflate methods build the view tree and pass its root to bind. bind looks
 * the children up by id in a fixed order and either returns a binding holding all of them or
 * throws, naming the first view it could not find. A binding keeps only these view references and
 * adds no other state.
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
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.view.StrikeThroughTextView;

public final class CartLineItemAccessoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accessoryAfterSavingsTextView;

  @NonNull
  public final StrikeThroughTextView accessoryBeforeSavingsTextView;

  @NonNull
  public final View accessoryDivider;

  @NonNull
  public final TextView accessoryNoSavingsTextView;

  @NonNull
  public final LinearLayout accessoryPriceContainer;

  @NonNull
  public final LinearLayout accessoryQuantityStepperContainer;

  @NonNull
  public final ImageView cartListItemBrandImageView;

  @NonNull
  public final ImageView cartListItemRemoveButton;

  @NonNull
  public final ProgressBar nonLensItemPriceSpinner;

  /**
   * Private, so bindings come only from bind, which has already checked every argument for null.
   */
  private CartLineItemAccessoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessoryAfterSavingsTextView,
      @NonNull StrikeThroughTextView accessoryBeforeSavingsTextView,
      @NonNull View accessoryDivider, @NonNull TextView accessoryNoSavingsTextView,
      @NonNull LinearLayout accessoryPriceContainer,
      @NonNull LinearLayout accessoryQuantityStepperContainer,
      @NonNull ImageView cartListItemBrandImageView, @NonNull ImageView cartListItemRemoveButton,
      @NonNull ProgressBar nonLensItemPriceSpinner) {
    this.rootView = rootView;
    this.accessoryAfterSavingsTextView = accessoryAfterSavingsTextView;
    this.accessoryBeforeSavingsTextView = accessoryBeforeSavingsTextView;
    this.accessoryDivider = accessoryDivider;
    this.accessoryNoSavingsTextView = accessoryNoSavingsTextView;
    this.accessoryPriceContainer = accessoryPriceContainer;
    this.accessoryQuantityStepperContainer = accessoryQuantityStepperContainer;
    this.cartListItemBrandImageView = cartListItemBrandImageView;
    this.cartListItemRemoveButton = cartListItemRemoveButton;
    this.nonLensItemPriceSpinner = nonLensItemPriceSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, typed as LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static CartLineItemAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartLineItemAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the call returns the new root rather than parent, which is
    // what bind must search. Passing parent still lets the inflater build layout params that fit
    // it.
    View root = inflater.inflate(R.layout.cart_line_item_accessory, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartLineItemAccessoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below, with id still
    // holding the id that failed. Reaching the return means all nine views were found.
    missingId: {
      id = R.id.accessoryAfterSavingsTextView;
      TextView accessoryAfterSavingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryAfterSavingsTextView == null) {
        break missingId;
      }

      id = R.id.accessoryBeforeSavingsTextView;
      // The result is assigned to a StrikeThroughTextView variable, so a view of another class
      // under this id throws ClassCastException here instead of reaching the null check.
      StrikeThroughTextView accessoryBeforeSavingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryBeforeSavingsTextView == null) {
        break missingId;
      }

      id = R.id.accessoryDivider;
      View accessoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (accessoryDivider == null) {
        break missingId;
      }

      id = R.id.accessoryNoSavingsTextView;
      TextView accessoryNoSavingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryNoSavingsTextView == null) {
        break missingId;
      }

      id = R.id.accessoryPriceContainer;
      LinearLayout accessoryPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessoryPriceContainer == null) {
        break missingId;
      }

      id = R.id.accessoryQuantityStepperContainer;
      LinearLayout accessoryQuantityStepperContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessoryQuantityStepperContainer == null) {
        break missingId;
      }

      id = R.id.cartListItemBrandImageView;
      ImageView cartListItemBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemBrandImageView == null) {
        break missingId;
      }

      id = R.id.cartListItemRemoveButton;
      ImageView cartListItemRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemRemoveButton == null) {
        break missingId;
      }

      id = R.id.nonLensItemPriceSpinner;
      ProgressBar nonLensItemPriceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nonLensItemPriceSpinner == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new CartLineItemAccessoryBinding((LinearLayout) rootView, accessoryAfterSavingsTextView,
          accessoryBeforeSavingsTextView, accessoryDivider, accessoryNoSavingsTextView,
          accessoryPriceContainer, accessoryQuantityStepperContainer, cartListItemBrandImageView,
          cartListItemRemoveButton, nonLensItemPriceSpinner);
    }
    // Converts the numeric id into its resource name, such as package:id/accessoryDivider, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
