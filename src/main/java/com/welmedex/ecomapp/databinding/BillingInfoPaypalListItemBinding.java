/*
 * Binds the billing_info_paypal_list_item layout to typed fields for a radio button, a
 * LinearLayout, a plain view and an edit ImageView, with a FrameLayout as root. The static methods
 * form one chain. The no-parent inflate calls the three-argument one, which inflates without
 * attaching, optionally adds the root to the parent, and passes it to bind for lookup and
 * checking.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class BillingInfoPaypalListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton billingInfoListRadioButton;

  @NonNull
  public final LinearLayout billingInfoListRl;

  /**
   * Typed as plain View, so callers can use only View methods on it unless they cast.
   */
  @NonNull
  public final View disabledTransparency;

  @NonNull
  public final ImageView editButton;

  private BillingInfoPaypalListItemBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton billingInfoListRadioButton, @NonNull LinearLayout billingInfoListRl,
      @NonNull View disabledTransparency, @NonNull ImageView editButton) {
    this.rootView = rootView;
    this.billingInfoListRadioButton = billingInfoListRadioButton;
    this.billingInfoListRl = billingInfoListRl;
    this.disabledTransparency = disabledTransparency;
    this.editButton = editButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoPaypalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoPaypalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.billing_info_paypal_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoPaypalListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup searches below the root through ViewBindings.findChildViewById, which returns
      // null when nothing matches. That null is what sends control out of the labeled block.
      id = R.id.billingInfoListRadioButton;
      RadioButton billingInfoListRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoListRadioButton == null) {
        break missingId;
      }

      id = R.id.billing_info_list_rl;
      LinearLayout billingInfoListRl = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoListRl == null) {
        break missingId;
      }

      id = R.id.disabled_transparency;
      View disabledTransparency = ViewBindings.findChildViewById(rootView, id);
      if (disabledTransparency == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      return new BillingInfoPaypalListItemBinding((FrameLayout) rootView,
          billingInfoListRadioButton, billingInfoListRl, disabledTransparency, editButton);
    }
    // Reached only through a break, so id is the last value assigned. For example, a layout
    // without edit_button gives a message ending in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
