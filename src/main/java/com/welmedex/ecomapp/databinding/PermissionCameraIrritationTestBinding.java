/*
 * Wraps the permission_camera_irritation_test layout, whose root must be a LinearLayout; no child
 * views are exposed. Both inflate overloads build the tree and hand its root to bind, which only
 * checks it for null and casts it.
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

public final class PermissionCameraIrritationTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PermissionCameraIrritationTestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionCameraIrritationTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionCameraIrritationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent with false gives the root layout params suited to parent while bind still gets
    // the root itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_camera_irritation_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionCameraIrritationTestBinding bind(@NonNull View rootView) {
    // No child ids are looked up, so the only failures are this null check and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PermissionCameraIrritationTestBinding((LinearLayout) rootView);
  }
}
