/*
 * Binds the active_insurance_landing layout, whose LinearLayout root holds three required child
 * views. inflate creates the view tree, and bind resolves each child by id before the private
 * constructor stores the references.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ActiveInsuranceLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton activeInsuranceContinueButton;

  @NonNull
  public final Toolbar activeInsuranceLandingToolbar;

  @NonNull
  public final TextView outOfNetworkTextView;

  /**
   * Only stores references. bind is the sole caller, so every instance holds three non-null views.
   */
  private ActiveInsuranceLandingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton activeInsuranceContinueButton,
      @NonNull Toolbar activeInsuranceLandingToolbar, @NonNull TextView outOfNetworkTextView) {
    this.rootView = rootView;
    this.activeInsuranceContinueButton = activeInsuranceContinueButton;
    this.activeInsuranceLandingToolbar = activeInsuranceLandingToolbar;
    this.outOfNetworkTextView = outOfNetworkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveInsuranceLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveInsuranceLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind expects. A given
    // parent only supplies layout params unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.active_insurance_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveInsuranceLandingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order. If both the toolbar and outOfNetworkTextView are missing, id
    // stops at R.id.activeInsuranceLandingToolbar and only that name appears in the message.
    missingId: {
      id = R.id.activeInsuranceContinueButton;
      MaterialButton activeInsuranceContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (activeInsuranceContinueButton == null) {
        break missingId;
      }

      id = R.id.activeInsuranceLandingToolbar;
      Toolbar activeInsuranceLandingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activeInsuranceLandingToolbar == null) {
        break missingId;
      }

      id = R.id.outOfNetworkTextView;
      TextView outOfNetworkTextView = ViewBindings.findChildViewById(rootView, id);
      if (outOfNetworkTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout, even after all
      // three lookups succeed.
      return new ActiveInsuranceLandingBinding((LinearLayout) rootView, activeInsuranceContinueButton,
          activeInsuranceLandingToolbar, outOfNetworkTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
