/*
 * Wraps the permission_camera_scan_box layout, whose root must be a LinearLayout, and exposes no
 * child views. inflate builds the tree and passes the root to bind, which checks it for null and
 * casts it.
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

public final class PermissionCameraScanBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PermissionCameraScanBoxBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionCameraScanBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionCameraScanBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields parent-suited layout params and returns
    // the root itself; a true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.permission_camera_scan_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionCameraScanBoxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout; this is the only check besides
    // the null test.
    return new PermissionCameraScanBoxBinding((LinearLayout) rootView);
  }
}
