/*
 * Binds the shipping_info_footer layout, a LinearLayout root holding one required view,
 * shippingInfoContinueButton. Both inflate overloads end in bind, which looks the button up by ID
 * and either returns the binding or throws an exception naming the missing ID.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ShippingInfoFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button shippingInfoContinueButton;

  private ShippingInfoFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button shippingInfoContinueButton) {
    this.rootView = rootView;
    this.shippingInfoContinueButton = shippingInfoContinueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingInfoFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingInfoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, so the root gets LayoutParams from
    // the parent and is itself the returned view. Passing true for attachToParent also requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.shipping_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingInfoFooterBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.shippingInfoContinueButton;
      Button shippingInfoContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoContinueButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with a different root type throws
      // ClassCastException.
      return new ShippingInfoFooterBinding((LinearLayout) rootView, shippingInfoContinueButton);
    }
    // The continue button is the only lookup, so this message always names its ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
