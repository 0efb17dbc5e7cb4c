/*
 * Binds one shipping-address list item layout and exposes its name, address and phone text views,
 * the card and its inner layout, shippingAddressEditTextView and shippingAddressEditTextPipeView
 * as fields. Both inflate methods end in bind, which looks up each child by id and throws on the
 * first one absent. Unlike the other fields, paymentMethodContainer is the root view itself, so it
 * is never looked up and can never be reported missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ShippingAddressListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Same object as rootView, so this field and getRoot refer to one view, and changing either
   * one's properties changes both.
   */
  @NonNull
  public final LinearLayout paymentMethodContainer;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final LinearLayout shippingAddressCardLinearLayout;

  @NonNull
  public final CardView shippingAddressCardView;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View shippingAddressEditTextPipeView;

  @NonNull
  public final TextView shippingAddressEditTextView;

  private ShippingAddressListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTextView, @NonNull TextView nameTextView,
      @NonNull LinearLayout paymentMethodContainer, @NonNull TextView phoneNumberTextView,
      @NonNull LinearLayout shippingAddressCardLinearLayout,
      @NonNull CardView shippingAddressCardView, @NonNull View shippingAddressEditTextPipeView,
      @NonNull TextView shippingAddressEditTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.nameTextView = nameTextView;
    this.paymentMethodContainer = paymentMethodContainer;
    this.phoneNumberTextView = phoneNumberTextView;
    this.shippingAddressCardLinearLayout = shippingAddressCardLinearLayout;
    this.shippingAddressCardView = shippingAddressCardView;
    this.shippingAddressEditTextPipeView = shippingAddressEditTextPipeView;
    this.shippingAddressEditTextView = shippingAddressEditTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingAddressListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingAddressListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams, but attachToRoot is false so the item's own root is
    // returned; attaching is done separately below.
    View root = inflater.inflate(R.layout.shipping_address_list_item, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingAddressListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    // A break leaves this block with id naming the child that was not found, and control passes to
    // the throw after it.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Taken from rootView by a cast instead of a lookup, because findChildViewById searches only
      // below the root. A root that is not a LinearLayout fails here with ClassCastException,
      // before the remaining lookups run.
      LinearLayout paymentMethodContainer = (LinearLayout) rootView;

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.shippingAddressCardLinearLayout;
      LinearLayout shippingAddressCardLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressCardLinearLayout == null) {
        break missingId;
      }

      id = R.id.shippingAddressCardView;
      CardView shippingAddressCardView = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressCardView == null) {
        break missingId;
      }

      id = R.id.shippingAddressEditTextPipeView;
      View shippingAddressEditTextPipeView = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressEditTextPipeView == null) {
        break missingId;
      }

      id = R.id.shippingAddressEditTextView;
      TextView shippingAddressEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressEditTextView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. rootView is passed twice, once as the root and
      // once as paymentMethodContainer.
      return new ShippingAddressListItemBinding((LinearLayout) rootView, addressTextView, nameTextView,
          paymentMethodContainer, phoneNumberTextView, shippingAddressCardLinearLayout,
          shippingAddressCardView, shippingAddressEditTextPipeView, shippingAddressEditTextView);
    }
    // For example, if nameTextView is absent, the message ends in id/nameTextView, and the lookups
    // after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
