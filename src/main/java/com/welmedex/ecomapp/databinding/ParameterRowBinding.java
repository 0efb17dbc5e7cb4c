/*
 * Binds the parameter_row layout, whose root is a TableRow, and exposes one TextView. With only
 * one child to find, bind checks it directly and throws at once if it is missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ParameterRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView value;

  private ParameterRowBinding(@NonNull TableRow rootView, @NonNull TextView value) {
    this.rootView = rootView;
    this.value = value;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ParameterRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParameterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the row layout params from it. attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.parameter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParameterRowBinding bind(@NonNull View rootView) {
    // There is only one lookup, so R.id.value is used directly and the error names that ID.
    TextView value = ViewBindings.findChildViewById(rootView, R.id.value);
    if (value == null) {
      String missingId = rootView.getResources().getResourceName(R.id.value);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a TableRow.
    return new ParameterRowBinding((TableRow) rootView, value);
  }
}
