/*
 * Wraps the permission_storage_invoice layout and keeps only its LinearLayout root, with no child
 * fields. The inflate overloads create the tree and hand the root to bind, which rejects null and
 * casts.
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

public final class PermissionStorageInvoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PermissionStorageInvoiceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionStorageInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionStorageInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so it gets parent-suited layout
    // params and is what bind receives; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_storage_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionStorageInvoiceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is of any class other than LinearLayout.
    return new PermissionStorageInvoiceBinding((LinearLayout) rootView);
  }
}
