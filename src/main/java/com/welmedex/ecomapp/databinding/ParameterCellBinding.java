/*
 * Wraps an inflated parameter_cell layout, whose root is a LinearLayout, and exposes its two
 * TextViews as fields. Both inflate overloads load the layout and pass the root to bind. bind
 * looks up each required child by ID in a fixed order and builds the instance, and it can also be
 * called on a view inflated elsewhere.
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

public final class ParameterCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView parameterTitle;

  @NonNull
  public final TextView parameterValue;

  private ParameterCellBinding(@NonNull LinearLayout rootView, @NonNull TextView parameterTitle,
      @NonNull TextView parameterValue) {
    this.rootView = rootView;
    this.parameterTitle = parameterTitle;
    this.parameterValue = parameterValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParameterCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParameterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater derive layout params, and false keeps the view detached until
    // the explicit addView below. This means attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.parameter_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParameterCellBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.parameterTitle;
      TextView parameterTitle = ViewBindings.findChildViewById(rootView, id);
      if (parameterTitle == null) {
        break missingId;
      }

      id = R.id.parameterValue;
      TextView parameterValue = ViewBindings.findChildViewById(rootView, id);
      if (parameterValue == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, and it throws ClassCastException if the
      // root is not a LinearLayout.
      return new ParameterCellBinding((LinearLayout) rootView, parameterTitle, parameterValue);
    }
    // id still holds the ID that failed, so if only parameterValue is absent the message names
    // that ID as a full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
