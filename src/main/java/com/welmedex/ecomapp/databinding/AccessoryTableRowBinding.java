/*
 * Holds typed references to the seven child views of the accessory_table_row layout, so callers
 * read fields instead of repeating view lookups. This layout can only be added into an existing
 * parent. inflate places its views inside that parent and then passes the parent itself to bind,
 * so the parent becomes the binding's root. bind resolves each required child in a fixed order,
 * stops at the first one it cannot find, and throws with that view's resource name. Every field is
 * final and is set once in the private constructor, so a binding never changes after it is built.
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

public final class AccessoryTableRowBinding implements ViewBinding {
  /**
   * Typed as plain View because, through inflate, the root is whatever ViewGroup the caller
   * supplied rather than a view this layout declares.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView accessoryAfterSavingsTextview;

  @NonNull
  public final StrikeThroughTextView accessoryBeforeSavingsTextview;

  @NonNull
  public final TextView accessoryNoSavingsTextview;

  @NonNull
  public final LinearLayout accessoryQuantityStepperContainer;

  @NonNull
  public final ImageView cartListItemBrandImageView;

  @NonNull
  public final ImageView cartListItemRemoveButton;

  @NonNull
  public final ProgressBar nonLensItemPriceSpinner;

  private AccessoryTableRowBinding(@NonNull View rootView,
      @NonNull TextView accessoryAfterSavingsTextview,
      @NonNull StrikeThroughTextView accessoryBeforeSavingsTextview,
      @NonNull TextView accessoryNoSavingsTextview,
      @NonNull LinearLayout accessoryQuantityStepperContainer,
      @NonNull ImageView cartListItemBrandImageView, @NonNull ImageView cartListItemRemoveButton,
      @NonNull ProgressBar nonLensItemPriceSpinner) {
    this.rootView = rootView;
    this.accessoryAfterSavingsTextview = accessoryAfterSavingsTextview;
    this.accessoryBeforeSavingsTextview = accessoryBeforeSavingsTextview;
    this.accessoryNoSavingsTextview = accessoryNoSavingsTextview;
    this.accessoryQuantityStepperContainer = accessoryQuantityStepperContainer;
    this.cartListItemBrandImageView = cartListItemBrandImageView;
    this.cartListItemRemoveButton = cartListItemRemoveButton;
    this.nonLensItemPriceSpinner = nonLensItemPriceSpinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessoryTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime. This check makes a null parent fail at
    // once, with the message "parent", instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root and no attach flag adds the layout's views to parent. The
    // return value is not needed because bind searches parent directly.
    inflater.inflate(R.layout.accessory_table_row, parent);
    return bind(parent);
  }

  @NonNull
  public static AccessoryTableRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break leaves the block it still holds the id that
    // was not found. For example, if the first four views exist but
    // cart_list_item_brand_image_view does not, id ends as R.id.cart_list_item_brand_image_view
    // and the message names that view.
    missingId: {
      id = R.id.accessory_after_savings_textview;
      TextView accessoryAfterSavingsTextview = ViewBindings.findChildViewById(rootView, id);
      if (accessoryAfterSavingsTextview == null) {
        break missingId;
      }

      id = R.id.accessory_before_savings_textview;
      StrikeThroughTextView accessoryBeforeSavingsTextview = ViewBindings.findChildViewById(rootView, id);
      if (accessoryBeforeSavingsTextview == null) {
        break missingId;
      }

      id = R.id.accessory_no_savings_textview;
      TextView accessoryNoSavingsTextview = ViewBindings.findChildViewById(rootView, id);
      if (accessoryNoSavingsTextview == null) {
        break missingId;
      }

      id = R.id.accessory_quantity_stepper_container;
      LinearLayout accessoryQuantityStepperContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessoryQuantityStepperContainer == null) {
        break missingId;
      }

      id = R.id.cart_list_item_brand_image_view;
      ImageView cartListItemBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemBrandImageView == null) {
        break missingId;
      }

      id = R.id.cart_list_item_remove_button;
      ImageView cartListItemRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemRemoveButton == null) {
        break missingId;
      }

      id = R.id.non_lens_item_price_spinner;
      ProgressBar nonLensItemPriceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nonLensItemPriceSpinner == null) {
        break missingId;
      }

      return new AccessoryTableRowBinding(rootView, accessoryAfterSavingsTextview,
          accessoryBeforeSavingsTextview, accessoryNoSavingsTextview,
          accessoryQuantityStepperContainer, cartListItemBrandImageView, cartListItemRemoveButton,
          nonLensItemPriceSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
