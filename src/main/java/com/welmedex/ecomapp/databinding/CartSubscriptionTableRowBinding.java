/*
 * Binds a cart subscription row, a LinearLayout and a TextView, to typed fields. Unlike the other
 * bindings here, inflate needs a parent, adds the layout's views straight into it and then binds
 * that parent. The root is therefore the caller's container, typed as View.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CartSubscriptionTableRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout cartListItemSubscriptionLayout;

  @NonNull
  public final TextView cartListItemSubscriptionTextView;

  private CartSubscriptionTableRowBinding(@NonNull View rootView,
      @NonNull LinearLayout cartListItemSubscriptionLayout,
      @NonNull TextView cartListItemSubscriptionTextView) {
    this.rootView = rootView;
    this.cartListItemSubscriptionLayout = cartListItemSubscriptionLayout;
    this.cartListItemSubscriptionTextView = cartListItemSubscriptionTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSubscriptionTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", since the layout would have
    // nowhere to go and bind would then be handed null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent. Its return value is not needed because
    // the lookups below search parent.
    inflater.inflate(R.layout.cart_subscription_table_row, parent);
    return bind(parent);
  }

  @NonNull
  public static CartSubscriptionTableRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cart_list_item_subscription_layout;
      LinearLayout cartListItemSubscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemSubscriptionLayout == null) {
        break missingId;
      }

      id = R.id.cart_list_item_subscription_text_view;
      TextView cartListItemSubscriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemSubscriptionTextView == null) {
        break missingId;
      }

      return new CartSubscriptionTableRowBinding(rootView, cartListItemSubscriptionLayout,
          cartListItemSubscriptionTextView);
    }
    // id holds whichever of the two ids was tried last. A row whose layout is present but whose
    // text view is missing reports cart_list_item_subscription_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
