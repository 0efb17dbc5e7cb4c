/*
 * Wraps the push_opt_in_alert layout in an object that exposes only its LinearLayout root, since
 * no child views are looked up by id. Callers either inflate a new copy or bind an existing view,
 * and both routes end in bind, which rejects null and casts the root.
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

public final class PushOptInAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PushOptInAlertBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushOptInAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushOptInAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params, and attaching is
    // done by hand below; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.push_opt_in_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushOptInAlertBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PushOptInAlertBinding((LinearLayout) rootView);
  }
}
