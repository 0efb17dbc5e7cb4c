/*
 * Wraps the permission_location_doctor_search layout, holding only its LinearLayout root, with no
 * child fields. The inflate overloads create the tree and hand the root to bind, which checks it
 * for null and casts it.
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

public final class PermissionLocationDoctorSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PermissionLocationDoctorSearchBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionLocationDoctorSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionLocationDoctorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives layout params that fit parent while returning the root
    // itself; attaching when attachToParent is true requires a non-null parent.
    View root = inflater.inflate(R.layout.permission_location_doctor_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionLocationDoctorSearchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups take place, so a root that is not a LinearLayout, which throws
    // ClassCastException here, is the only failure besides null.
    return new PermissionLocationDoctorSearchBinding((LinearLayout) rootView);
  }
}
