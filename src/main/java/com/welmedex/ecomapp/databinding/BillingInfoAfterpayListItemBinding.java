/*
 * Gives typed access to six child views of the billing_info_afterpay_list_item layout: a text
 * view, a radio button, a LinearLayout, two plain views and an edit ImageView. Callers either
 * inflate a fresh tree, optionally attaching it to a parent, or bind one that already exists. Both
 * paths end in bind, which checks every required child in order and stops at the first absent id.
 * The root must be a FrameLayout, which getRoot returns with no further cast.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class BillingInfoAfterpayListItemBinding implements ViewBinding {
  /**
   * Private and typed as FrameLayout. Callers reach it only through getRoot, whose covariant
   * return type saves them a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView billingContainerTextview;

  @NonNull
  public final RadioButton billingInfoListRadioButton;

  @NonNull
  public final LinearLayout billingInfoListRl;

  @NonNull
  public final View disabledTransparency;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final View editPencilDivider;

  private BillingInfoAfterpayListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView billingContainerTextview,
      @NonNull RadioButton billingInfoListRadioButton, @NonNull LinearLayout billingInfoListRl,
      @NonNull View disabledTransparency, @NonNull ImageView editButton,
      @NonNull View editPencilDivider) {
    this.rootView = rootView;
    this.billingContainerTextview = billingContainerTextview;
    this.billingInfoListRadioButton = billingInfoListRadioButton;
    this.billingInfoListRl = billingInfoListRl;
    this.disabledTransparency = disabledTransparency;
    this.editButton = editButton;
    this.editPencilDivider = editPencilDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoAfterpayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters from the root's layout
    // attributes, so the returned root carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoAfterpayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.billing_info_afterpay_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoAfterpayListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.billing_container_textview;
      TextView billingContainerTextview = ViewBindings.findChildViewById(rootView, id);
      if (billingContainerTextview == null) {
        break missingId;
      }

      // Unlike the other ids here, this one is camelCase. It is the same
      // R.id.billingInfoListRadioButton that the credit card, Google Pay and PayPal item bindings
      // look up, so renaming it affects all four.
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

      id = R.id.edit_pencil_divider;
      View editPencilDivider = ViewBindings.findChildViewById(rootView, id);
      if (editPencilDivider == null) {
        break missingId;
      }

      return new BillingInfoAfterpayListItemBinding((FrameLayout) rootView,
          billingContainerTextview, billingInfoListRadioButton, billingInfoListRl,
          disabledTransparency, editButton, editPencilDivider);
    }
    // getResourceName turns the integer id back into its package:type/entry name, so the exception
    // message names the view readably instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
