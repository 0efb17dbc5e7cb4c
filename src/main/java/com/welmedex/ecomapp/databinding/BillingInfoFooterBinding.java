/*
 * Wraps the billing_info_footer layout, whose root is a LinearLayout, and exposes its single
 * continue button as a typed field. Both inflate overloads end in bind, which requires the button
 * to be present and casts the root to LinearLayout.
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

public final class BillingInfoFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button billingInfoContinueButton;

  private BillingInfoFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button billingInfoContinueButton) {
    this.rootView = rootView;
    this.billingInfoContinueButton = billingInfoContinueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoFooterBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps one code path for both
    // choices. Passing true for attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.billing_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.billingInfoContinueButton;
      // If the button is absent, control leaves the block and the exception reports
      // R.id.billingInfoContinueButton by name, since it is the only id ever assigned.
      Button billingInfoContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoContinueButton == null) {
        break missingId;
      }

      return new BillingInfoFooterBinding((LinearLayout) rootView, billingInfoContinueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
