/*
 * Binds the billing_info_google_pay_list_item layout, whose root is a FrameLayout, to typed fields
 * for seven descendant views: two LinearLayouts, a text view, a radio button, two plain views and
 * an edit ImageView. Callers use inflate to build a new tree, optionally attached to a parent, or
 * bind to wrap one already inflated. Either way, bind performs every lookup before the constructor
 * runs, so a constructed binding has all seven fields set. The first id that cannot be found stops
 * binding with a NullPointerException that names it.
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

public final class BillingInfoGooglePayListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id like every other field here. billingInfoListRl is also a separate lookup, unlike
   * the credit card item binding, where that field is the root itself.
   */
  @NonNull
  public final LinearLayout billingGooglePayContainer;

  @NonNull
  public final TextView billingGooglePayContainerTextview;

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

  private BillingInfoGooglePayListItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout billingGooglePayContainer,
      @NonNull TextView billingGooglePayContainerTextview,
      @NonNull RadioButton billingInfoListRadioButton, @NonNull LinearLayout billingInfoListRl,
      @NonNull View disabledTransparency, @NonNull ImageView editButton,
      @NonNull View editPencilDivider) {
    this.rootView = rootView;
    this.billingGooglePayContainer = billingGooglePayContainer;
    this.billingGooglePayContainerTextview = billingGooglePayContainerTextview;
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
  public static BillingInfoGooglePayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoGooglePayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters are built against parent whenever it is non-null, even if the root is
    // never attached to it.
    View root = inflater.inflate(R.layout.billing_info_google_pay_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoGooglePayListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, and that order decides which id is
      // reported when several are absent. With both Google Pay views missing, only
      // billing_google_pay_container is named.
      id = R.id.billing_google_pay_container;
      LinearLayout billingGooglePayContainer = ViewBindings.findChildViewById(rootView, id);
      if (billingGooglePayContainer == null) {
        break missingId;
      }

      id = R.id.billing_google_pay_container_textview;
      TextView billingGooglePayContainerTextview = ViewBindings.findChildViewById(rootView, id);
      if (billingGooglePayContainerTextview == null) {
        break missingId;
      }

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

      // The root is cast only here, after all seven lookups. A root of another type throws
      // ClassCastException instead of the missing-view message.
      return new BillingInfoGooglePayListItemBinding((FrameLayout) rootView,
          billingGooglePayContainer, billingGooglePayContainerTextview, billingInfoListRadioButton,
          billingInfoListRl, disabledTransparency, editButton, editPencilDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
