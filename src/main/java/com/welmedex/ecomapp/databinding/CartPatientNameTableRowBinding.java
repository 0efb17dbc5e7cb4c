/*
 * Binds the edit button and the patient-name text of the cart_patient_name_table_row layout, which
 * is inflated straight into a caller-supplied parent. inflate adds the layout's views to parent
 * and then binds parent itself, so the binding's root is that parent rather than a new view. bind
 * looks up both views by id and throws, naming the first one missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CartPatientNameTableRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button cartListItemEditButton;

  @NonNull
  public final TextView cartListItemPatientName;

  private CartPatientNameTableRowBinding(@NonNull View rootView,
      @NonNull Button cartListItemEditButton, @NonNull TextView cartListItemPatientName) {
    this.rootView = rootView;
    this.cartListItemEditButton = cartListItemEditButton;
    this.cartListItemPatientName = cartListItemPatientName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CartPatientNameTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no detached form of inflate here, so a null parent is rejected before inflating,
    // with "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the layout's children to
    // parent. That is why bind below searches parent.
    inflater.inflate(R.layout.cart_patient_name_table_row, parent);
    return bind(parent);
  }

  @NonNull
  public static CartPatientNameTableRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // If the edit button is missing, the lookup for the patient name is never reached, and only
    // the button's id is reported.
    missingId: {
      id = R.id.cart_list_item_edit_button;
      Button cartListItemEditButton = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemEditButton == null) {
        break missingId;
      }

      id = R.id.cart_list_item_patient_name;
      TextView cartListItemPatientName = ViewBindings.findChildViewById(rootView, id);
      if (cartListItemPatientName == null) {
        break missingId;
      }

      return new CartPatientNameTableRowBinding(rootView, cartListItemEditButton,
          cartListItemPatientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
