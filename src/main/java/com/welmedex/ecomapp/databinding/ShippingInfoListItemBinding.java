/*
 * Binds one row of the shipping_info_list_item layout: an edit icon, a radio button, a text view
 * and the LinearLayout root, which is also exposed as shippingInfoListRl. inflate builds the row,
 * optionally attaches it to a parent, and passes it to bind. bind checks the three child views in
 * order and throws naming the first one missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ShippingInfoListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shippingInfoEditButton;

  @NonNull
  public final RadioButton shippingInfoListRadioButton;

  /**
   * shippingInfoListRl is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout shippingInfoListRl;

  @NonNull
  public final TextView shippingInfoTextView;

  private ShippingInfoListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shippingInfoEditButton,
      @NonNull RadioButton shippingInfoListRadioButton, @NonNull LinearLayout shippingInfoListRl,
      @NonNull TextView shippingInfoTextView) {
    this.rootView = rootView;
    this.shippingInfoEditButton = shippingInfoEditButton;
    this.shippingInfoListRadioButton = shippingInfoListRadioButton;
    this.shippingInfoListRl = shippingInfoListRl;
    this.shippingInfoTextView = shippingInfoTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingInfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the row its LayoutParams from that parent without attaching it.
    // Attaching happens below only when attachToParent is true, and then a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.shipping_info_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingInfoListItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.shipping_info_edit_button;
      ImageView shippingInfoEditButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoEditButton == null) {
        break missingId;
      }

      id = R.id.shippingInfoListRadioButton;
      RadioButton shippingInfoListRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoListRadioButton == null) {
        break missingId;
      }

      // This field is the root itself, cast rather than looked up, so it can never be the view
      // reported as missing and adds no step to the lookup order.
      LinearLayout shippingInfoListRl = (LinearLayout) rootView;

      id = R.id.shipping_info_text_view;
      TextView shippingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoTextView == null) {
        break missingId;
      }

      return new ShippingInfoListItemBinding((LinearLayout) rootView, shippingInfoEditButton,
          shippingInfoListRadioButton, shippingInfoListRl, shippingInfoTextView);
    }
    // The first failing lookup decides the name. For example, if the edit button and the text view
    // are both absent, the message names shipping_info_edit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
