/*
 * Binds a table row of four text views (eye position, product name, quantity and total price) that
 * are inflated directly into a caller-supplied parent rather than under a root of their own.
 * inflate adds the layout's views to the parent and then binds against that parent, so getRoot
 * returns the parent, typed only as View. bind resolves the four views by id in order and throws,
 * naming the id, at the first one it cannot find.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * Unlike the divider bindings, there is no no-parent inflate and no attachToParent flag, because
 * the layout's views can only be placed into an existing ViewGroup.
 */
public final class CartLensTableRowNonEditableBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cartListItemEyePosition;

  @NonNull
  public final TextView cartListItemProductNameTextView;

  @NonNull
  public final TextView cartListItemQuantityTextView;

  @NonNull
  public final TextView cartListItemTotalPriceTextView;

  /**
   * rootView is whatever view bind received, which after inflate is the parent itself, not a view
   * created by this layout.
   */
  private CartLensTableRowNonEditableBinding(@NonNull View rootView,
      @NonNull TextView cartListItemEyePosition,
      @NonNull TextView cartListItemProductNameTextView,
      @NonNull TextView cartListItemQuantityTextView,
      @NonNull TextView cartListItemTotalPriceTextView) {
    this.rootView = rootView;
    this.cartListItemEyePosition = cartListItemEyePosition;
    this.cartListItemProductNameTextView = cartListItemProductNameTextView;
    this.cartListItemQuantityTextView = cartListItemQuantityTextView;
    this.cartListItemTotalPriceTextView = cartListItemTotalPriceTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is mandatory; a null parent throws before anything is inflated.
   */
  @NonNull
  public static CartLensTableRowNonEditableBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, and its return value is ignored.
    // Calling this twice on one parent adds a second set of rows.
    inflater.inflate(R.layout.cart_lens_table_row_non_editable, parent);
    // The lookups run against parent. If it already holds a view with one of these ids, that view
    // may be found instead of the newly added one.
    return bind(parent);
  }

  /**
   * No cast is applied, so any view with the four text views beneath it is accepted as the root.
   */
  @NonNull
  public static CartLensTableRowNonEditableBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A null lookup breaks out with id set to the id that failed; only a full set of four reaches
    // the constructor.
    missingId: {
      // Ids are checked in this order, so if both the quantity and total-price views were missing,
      // the message would name cart_list_item_quantity_text_view.
      id = R.id.cart_list_item_eye_position;
      TextView cartListItemEyePosition = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemEyePosition == null) {
        break missingId;
      }

      id = R.id.cart_list_item_product_name_text_view;
      TextView cartListItemProductNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemProductNameTextView == null) {
        break missingId;
      }

      id = R.id.cart_list_item_quantity_text_view;
      TextView cartListItemQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemQuantityTextView == null) {
        break missingId;
      }

      id = R.id.cart_list_item_total_price_text_view;
      TextView cartListItemTotalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemTotalPriceTextView == null) {
        break missingId;
      }

      return new CartLensTableRowNonEditableBinding(rootView, cartListItemEyePosition,
          cartListItemProductNameTextView, cartListItemQuantityTextView,
          cartListItemTotalPriceTextView);
    }
    // Resolves the failing id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
