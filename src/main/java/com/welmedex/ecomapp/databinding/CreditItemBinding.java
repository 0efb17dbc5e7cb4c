/*
 * Binds the two TextViews of the credit_item layout. Unlike the other bindings here, its inflate
 * adds the layout's views directly into a required parent and then binds that parent, so getRoot
 * returns the parent itself.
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

public final class CreditItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView creditItemNameTextView;

  @NonNull
  public final TextView creditItemPriceTextView;

  private CreditItemBinding(@NonNull View rootView, @NonNull TextView creditItemNameTextView,
      @NonNull TextView creditItemPriceTextView) {
    this.rootView = rootView;
    this.creditItemNameTextView = creditItemNameTextView;
    this.creditItemPriceTextView = creditItemPriceTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with a
    // NullPointerException whose message is "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument overload attaches to a non-null root, so the inflated views end up inside
    // parent, and bind then searches parent for them.
    inflater.inflate(R.layout.credit_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CreditItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.creditItemNameTextView;
      TextView creditItemNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditItemNameTextView == null) {
        break missingId;
      }

      id = R.id.creditItemPriceTextView;
      TextView creditItemPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditItemPriceTextView == null) {
        break missingId;
      }

      // No cast is needed because rootView is kept as a plain View; reaching here means both
      // lookups succeeded.
      return new CreditItemBinding(rootView, creditItemNameTextView, creditItemPriceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
