/*
 * Binds the order-history loading placeholder: a LinearLayout root whose five required children
 * are exposed only as plain View, so callers can change visibility or layout but get no
 * widget-specific methods. Either inflate overload builds the layout and hands its root to bind.
 * bind searches below the root for each of the five ids in order, stops at the first one absent,
 * and constructs the binding only when none is. The instance keeps the views it was given and no
 * other state.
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

public final class LoadingStateOrderHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View orderHistoryItemView1;

  @NonNull
  public final View orderHistoryItemView2;

  @NonNull
  public final View orderHistoryItemView3;

  @NonNull
  public final View orderHistoryItemView4;

  @NonNull
  public final View orderHistoryItemView5;

  private LoadingStateOrderHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull View orderHistoryItemView1, @NonNull View orderHistoryItemView2,
      @NonNull View orderHistoryItemView3, @NonNull View orderHistoryItemView4,
      @NonNull View orderHistoryItemView5) {
    this.rootView = rootView;
    this.orderHistoryItemView1 = orderHistoryItemView1;
    this.orderHistoryItemView2 = orderHistoryItemView2;
    this.orderHistoryItemView3 = orderHistoryItemView3;
    this.orderHistoryItemView4 = orderHistoryItemView4;
    this.orderHistoryItemView5 = orderHistoryItemView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateOrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateOrderHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_state_order_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateOrderHistoryItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by resource name.
    int id;
    // If views 1 through 3 are found but orderHistoryItemView4 is not, id was last set to
    // R.id.orderHistoryItemView4, and the break skips the remaining lookup and the constructor
    // call. The exception then names orderHistoryItemView4, and view 5 is never searched for.
    missingId: {
      id = R.id.orderHistoryItemView1;
      View orderHistoryItemView1 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemView1 == null) {
        break missingId;
      }

      id = R.id.orderHistoryItemView2;
      View orderHistoryItemView2 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemView2 == null) {
        break missingId;
      }

      id = R.id.orderHistoryItemView3;
      View orderHistoryItemView3 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemView3 == null) {
        break missingId;
      }

      id = R.id.orderHistoryItemView4;
      View orderHistoryItemView4 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemView4 == null) {
        break missingId;
      }

      id = R.id.orderHistoryItemView5;
      View orderHistoryItemView5 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemView5 == null) {
        break missingId;
      }

      // The root cast happens only after the five lookups, so a root that is not a LinearLayout
      // yields a ClassCastException, not the missing-view message.
      return new LoadingStateOrderHistoryItemBinding((LinearLayout) rootView, orderHistoryItemView1,
          orderHistoryItemView2, orderHistoryItemView3, orderHistoryItemView4, orderHistoryItemView5
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
