/*
 * Binds the placeholder layout that exposes two required plain View children under a LinearLayout
 * root. bind resolves them in order and either returns a complete binding or throws naming the
 * first missing id, so code holding an instance can use both fields without null checks.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LoadingStateRtdPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View checkoutLoadingView1;

  @NonNull
  public final View checkoutLoadingView2;

  private LoadingStateRtdPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull View checkoutLoadingView1, @NonNull View checkoutLoadingView2) {
    this.rootView = rootView;
    this.checkoutLoadingView1 = checkoutLoadingView1;
    this.checkoutLoadingView2 = checkoutLoadingView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateRtdPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateRtdPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; it becomes the view's parent
    // solely through the addView call below, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.loading_state_rtd_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateRtdPlaceholderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.checkoutLoadingView1;
      View checkoutLoadingView1 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLoadingView1 == null) {
        break missingId;
      }

      // Checked second, so it is reported only when checkoutLoadingView1 was found; if both are
      // absent, the message names checkoutLoadingView1.
      id = R.id.checkoutLoadingView2;
      View checkoutLoadingView2 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLoadingView2 == null) {
        break missingId;
      }

      return new LoadingStateRtdPlaceholderBinding((LinearLayout) rootView, checkoutLoadingView1,
          checkoutLoadingView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
