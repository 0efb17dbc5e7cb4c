/*
 * Wraps the permission_notifications layout and holds only its LinearLayout root, with no child
 * fields. inflate creates the tree and passes the root to bind, which rejects null and casts.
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

public final class PermissionNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PermissionNotificationsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it gets parent-suited layout params
    // and bind receives the root itself; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionNotificationsBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView for a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new PermissionNotificationsBinding((LinearLayout) rootView);
  }
}
