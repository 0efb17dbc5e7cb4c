/*
 * Inflates the spinner_parameter layout and binds two TextViews, parameter_name and the platform's
 * text1, under a LinearLayout root. The inflate overloads lead to bind, which looks up both ids in
 * turn and calls the private constructor only when both are present. Otherwise it throws a
 * NullPointerException with the absent id's resource name.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class SpinnerParameterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView parameterName;

  @NonNull
  public final TextView text1;

  private SpinnerParameterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView parameterName, @NonNull TextView text1) {
    this.rootView = rootView;
    this.parameterName = parameterName;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerParameterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent set to true needs a non-null
    // parent, because addView is called on it below.
    View root = inflater.inflate(R.layout.spinner_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerParameterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id stays in scope after the labeled block, so the error names whichever lookup broke out
    // first.
    missingId: {
      id = R.id.parameter_name;
      TextView parameterName = ViewBindings.findChildViewById(rootView, id);
      if (parameterName == null) {
        break missingId;
      }

      // text1 comes from android.R, the platform's id set, so its resource name in an error reads
      // under the android package rather than the app's.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new SpinnerParameterBinding((LinearLayout) rootView, parameterName, text1);
    }
    // If parameter_name is absent, the message names it and text1 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
