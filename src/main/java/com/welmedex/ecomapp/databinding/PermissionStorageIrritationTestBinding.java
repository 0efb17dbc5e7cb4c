/*
 * Binds the permission_storage_irritation_test layout. Its root is a LinearLayout and no child
 * views are referenced, so the binding holds only that root. Callers can inflate the layout
 * through either inflate overload, both of which end in bind, or pass an already inflated view
 * straight to bind.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class PermissionStorageIrritationTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PermissionStorageIrritationTestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionStorageIrritationTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionStorageIrritationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root layout params for that parent
    // without adding it. Attaching happens only through addView below, so when attachToParent is
    // true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.permission_storage_irritation_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionStorageIrritationTestBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PermissionStorageIrritationTestBinding((LinearLayout) rootView);
  }
}
