/*
 * Binds two banner text views and a rebate_transparency view from the cart_rebate_table_row
 * layout, which is inflated directly into a given parent. inflate attaches the layout's children
 * to parent and binds parent, so the binding's root is the caller's parent. bind finds the three
 * views by id in a fixed order and throws, naming the first one missing.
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

public final class CartRebateTableRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cartGrayBanner;

  @NonNull
  public final TextView cartGreenBanner;

  @NonNull
  public final View rebateTransparency;

  private CartRebateTableRowBinding(@NonNull View rootView, @NonNull TextView cartGrayBanner,
      @NonNull TextView cartGreenBanner, @NonNull View rebateTransparency) {
    this.rootView = rootView;
    this.cartGrayBanner = cartGrayBanner;
    this.cartGreenBanner = cartGreenBanner;
    this.rebateTransparency = rebateTransparency;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CartRebateTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent", because this layout can only be
    // inflated into an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated children to parent, so parent is the view that bind must search.
    inflater.inflate(R.layout.cart_rebate_table_row, parent);
    return bind(parent);
  }

  @NonNull
  public static CartRebateTableRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The gray banner is checked first, then the green one, then the transparency view. The first
    // missing one ends the block and is the one reported.
    missingId: {
      id = R.id.cart_gray_banner;
      TextView cartGrayBanner = ViewBindings.findChildViewById(rootView, id);
      if (cartGrayBanner == null) {
        break missingId;
      }

      id = R.id.cart_green_banner;
      TextView cartGreenBanner = ViewBindings.findChildViewById(rootView, id);
      if (cartGreenBanner == null) {
        break missingId;
      }

      id = R.id.rebate_transparency;
      View rebateTransparency = ViewBindings.findChildViewById(rootView, id);
      if (rebateTransparency == null) {
        break missingId;
      }

      return new CartRebateTableRowBinding(rootView, cartGrayBanner, cartGreenBanner,
          rebateTransparency);
    }
    // Builds the message from the resource name of whichever id failed last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
