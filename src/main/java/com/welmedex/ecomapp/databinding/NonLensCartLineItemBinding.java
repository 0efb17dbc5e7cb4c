/*
 * Binds the views of the non_lens_cart_line_item layout to typed fields so that code handling a
 * cart line can reach them directly. The inflate overloads inflate the layout detached, attach it
 * only on request, and then hand the root to bind. bind looks up each required ID in turn and
 * constructs the binding only when all of them are present. On the first failed lookup it throws a
 * NullPointerException carrying that ID's resource name.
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

/**
 * Constructor is not meant to be accessed directly outside of this class
 */
public final class NonLensCartLineItemBinding implements ViewBinding {
  /**
   * The layout root. bind casts the incoming view to LinearLayout before construction, so getRoot
   * can return that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accessoryAfterSavingsTextView;

  /**
   * Typed as the app's own StrikeThroughTextView, so the view carrying this ID must be that class
   * or a subclass, or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final StrikeThroughTextView accessoryBeforeSavingsTextView;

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

  /**
   * A plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View nonLensItemContainerDivider;

  @NonNull
  public final ProgressBar nonLensItemPriceSpinner;

  /**
   * Private, so bind is the only caller; every field it sets is final and non-null.
   */
  private NonLensCartLineItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessoryAfterSavingsTextView,
      @NonNull StrikeThroughTextView accessoryBeforeSavingsTextView,
      @NonNull TextView accessoryNoSavingsTextView,
      @NonNull LinearLayout accessoryPriceContainer,
      @NonNull LinearLayout accessoryQuantityStepperContainer,
      @NonNull ImageView cartListItemBrandImageView,
      @NonNull ImageView cartListItemRemoveButton, @NonNull View nonLensItemContainerDivider,
      @NonNull ProgressBar nonLensItemPriceSpinner) {
    this.rootView = rootView;
    this.accessoryAfterSavingsTextView = accessoryAfterSavingsTextView;
    this.accessoryBeforeSavingsTextView = accessoryBeforeSavingsTextView;
    this.accessoryNoSavingsTextView = accessoryNoSavingsTextView;
    this.accessoryPriceContainer = accessoryPriceContainer;
    this.accessoryQuantityStepperContainer = accessoryQuantityStepperContainer;
    this.cartListItemBrandImageView = cartListItemBrandImageView;
    this.cartListItemRemoveButton = cartListItemRemoveButton;
    this.nonLensItemContainerDivider = nonLensItemContainerDivider;
    this.nonLensItemPriceSpinner = nonLensItemPriceSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the row detached and without parent-derived LayoutParams, so the caller must add it to
   * a container later.
   */
  @NonNull
  public static NonLensCartLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonLensCartLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that inflate returns the row itself rather than the parent. The
    // parent, when given, only supplies LayoutParams, and attachToParent true with a null parent
    // throws at addView below.
    View root = inflater.inflate(R.layout.non_lens_cart_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout; rootView must be a LinearLayout holding
   * every ID below among its descendants.
   */
  @NonNull
  public static NonLensCartLineItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break exits to the throw with id left at the ID that failed. For instance, if
    // accessoryPriceContainer is absent, the lookups after it are skipped and the message names
    // that ID.
    missingId: {
      id = R.id.accessoryAfterSavingsTextView;
      TextView accessoryAfterSavingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryAfterSavingsTextView == null) {
        break missingId;
      }

      id = R.id.accessoryBeforeSavingsTextView;
      // The generic lookup result is cast to StrikeThroughTextView on assignment, which is where a
      // wrongly typed view would fail.
      StrikeThroughTextView accessoryBeforeSavingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryBeforeSavingsTextView == null) {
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

      id = R.id.nonLensItemContainerDivider;
      View nonLensItemContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (nonLensItemContainerDivider == null) {
        break missingId;
      }

      id = R.id.nonLensItemPriceSpinner;
      ProgressBar nonLensItemPriceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nonLensItemPriceSpinner == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups succeed, so a wrong root class surfaces
      // as ClassCastException, not as a missing-ID error.
      return new NonLensCartLineItemBinding((LinearLayout) rootView, accessoryAfterSavingsTextView,
          accessoryBeforeSavingsTextView, accessoryNoSavingsTextView, accessoryPriceContainer,
          accessoryQuantityStepperContainer, cartListItemBrandImageView, cartListItemRemoveButton,
          nonLensItemContainerDivider, nonLensItemPriceSpinner);
    }
    // Only a break reaches this line. The resource name of the failed ID becomes part of the
    // exception message, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
