/*
 * Binds the power_parameter_divider layout, whose root is a TableRow and which exposes no child
 * views. Both inflate overloads and bind end in the private constructor, which keeps the root for
 * getRoot.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class PowerParameterDividerBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private PowerParameterDividerBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerParameterDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerParameterDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching depends solely on attachToParent. A true
    // flag requires a non-null parent, and a root that is not a TableRow fails the cast in bind.
    View root = inflater.inflate(R.layout.power_parameter_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerParameterDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PowerParameterDividerBinding((TableRow) rootView);
  }
}
