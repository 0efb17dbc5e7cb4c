/*
 * Binds the single CheckBox of the customer_group_list_item layout along the same path as the
 * other bindings here. inflate creates the root without letting the inflater attach it and
 * optionally adds it to parent, and bind then finds the child or throws.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CustomerGroupListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CheckBox, so the view under customerGroupRadioButton must be a CheckBox or a
   * subclass.
   */
  @NonNull
  public final CheckBox customerGroupRadioButton;

  private CustomerGroupListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox customerGroupRadioButton) {
    this.rootView = rootView;
    this.customerGroupRadioButton = customerGroupRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.customer_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerGroupListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.customerGroupRadioButton;
      CheckBox customerGroupRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customerGroupRadioButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if bind was given
      // another view class.
      return new CustomerGroupListItemBinding((LinearLayout) rootView, customerGroupRadioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
