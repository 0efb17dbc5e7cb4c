/*
 * Wraps a loading placeholder layout that exposes no child views, only its LinearLayout root, so
 * bind does no lookups.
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

public final class CheckoutLoadingStateFooterShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CheckoutLoadingStateFooterShimmerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutLoadingStateFooterShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutLoadingStateFooterShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. addView attaches it only when attachToParent is true and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.checkout_loading_state_footer_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutLoadingStateFooterShimmerBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this null check is the only guard, and it reports the
    // parameter name instead of a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    return new CheckoutLoadingStateFooterShimmerBinding((LinearLayout) rootView);
  }
}
