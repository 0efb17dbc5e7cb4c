/*
 * Binds a checkout header loading placeholder, made of two TextViews and a nested LinearLayout, to
 * fields on its LinearLayout root. inflate builds the layout and hands the root to bind. bind
 * looks up view1, view2 and view3 in that order and builds the object only if all three exist.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CheckoutLoadingStateHeaderShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView view1;

  @NonNull
  public final TextView view2;

  /**
   * Unlike view1 and view2, this field is a LinearLayout, so its lookup casts to that class.
   */
  @NonNull
  public final LinearLayout view3;

  private CheckoutLoadingStateHeaderShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView view1, @NonNull TextView view2, @NonNull LinearLayout view3) {
    this.rootView = rootView;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutLoadingStateHeaderShimmerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutLoadingStateHeaderShimmerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to addView so it follows
    // attachToParent, and with a null parent that call would throw NullPointerException.
    View root = inflater.inflate(R.layout.checkout_loading_state_header_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutLoadingStateHeaderShimmerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      TextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      LinearLayout view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new CheckoutLoadingStateHeaderShimmerBinding((LinearLayout) rootView, view1, view2,
          view3);
    }
    // If view1 and view2 are found but view3 is missing, id is R.id.view3, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
