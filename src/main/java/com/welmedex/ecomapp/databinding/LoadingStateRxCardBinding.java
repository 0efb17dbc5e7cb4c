/*
 * Binds the loading_state_rx_card layout, a LinearLayout root with eight required children exposed
 * as plain View: two dividers and six views whose names run 1, 2, 3, 5, 6 and 9. bind looks up the
 * eight ids in the order the fields are declared and calls the private constructor only when all
 * succeed, so every field of a built instance refers to a view inside the root. Both inflate
 * overloads end in bind and share its failure modes: NullPointerException for a missing id and
 * ClassCastException for a root that is not a LinearLayout.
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

public final class LoadingStateRxCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View rxCardShimmerDivider;

  @NonNull
  public final View rxCardShimmerDivider2;

  @NonNull
  public final View rxCardShimmerView1;

  @NonNull
  public final View rxCardShimmerView2;

  @NonNull
  public final View rxCardShimmerView3;

  @NonNull
  public final View rxCardShimmerView5;

  @NonNull
  public final View rxCardShimmerView6;

  @NonNull
  public final View rxCardShimmerView9;

  /**
   * Parameter order follows field order, and the single call in bind passes the views in that same
   * order; because all eight share the type View, swapping two arguments would still compile but
   * would mislabel fields.
   */
  private LoadingStateRxCardBinding(@NonNull LinearLayout rootView,
      @NonNull View rxCardShimmerDivider, @NonNull View rxCardShimmerDivider2,
      @NonNull View rxCardShimmerView1, @NonNull View rxCardShimmerView2,
      @NonNull View rxCardShimmerView3, @NonNull View rxCardShimmerView5,
      @NonNull View rxCardShimmerView6, @NonNull View rxCardShimmerView9) {
    this.rootView = rootView;
    this.rxCardShimmerDivider = rxCardShimmerDivider;
    this.rxCardShimmerDivider2 = rxCardShimmerDivider2;
    this.rxCardShimmerView1 = rxCardShimmerView1;
    this.rxCardShimmerView2 = rxCardShimmerView2;
    this.rxCardShimmerView3 = rxCardShimmerView3;
    this.rxCardShimmerView5 = rxCardShimmerView5;
    this.rxCardShimmerView6 = rxCardShimmerView6;
    this.rxCardShimmerView9 = rxCardShimmerView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateRxCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateRxCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own top view; the
    // conditional addView then attaches it, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.loading_state_rx_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateRxCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      // Lookups run in declaration order, dividers first; if rxCardShimmerDivider2 is absent, the
      // exception names it and none of the six shimmer views are searched.
      id = R.id.rxCardShimmerDivider;
      View rxCardShimmerDivider = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerDivider == null) {
        break missingId;
      }

      id = R.id.rxCardShimmerDivider2;
      View rxCardShimmerDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerDivider2 == null) {
        break missingId;
      }

      id = R.id.rxCardShimmerView1;
      View rxCardShimmerView1 = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerView1 == null) {
        break missingId;
      }

      id = R.id.rxCardShimmerView2;
      View rxCardShimmerView2 = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerView2 == null) {
        break missingId;
      }

      id = R.id.rxCardShimmerView3;
      View rxCardShimmerView3 = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerView3 == null) {
        break missingId;
      }

      id = R.id.rxCardShimmerView5;
      View rxCardShimmerView5 = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerView5 == null) {
        break missingId;
      }

      id = R.id.rxCardShimmerView6;
      View rxCardShimmerView6 = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerView6 == null) {
        break missingId;
      }

      id = R.id.rxCardShimmerView9;
      View rxCardShimmerView9 = ViewBindings.findChildViewById(rootView, id);
      if (rxCardShimmerView9 == null) {
        break missingId;
      }

      return new LoadingStateRxCardBinding((LinearLayout) rootView, rxCardShimmerDivider,
          rxCardShimmerDivider2, rxCardShimmerView1, rxCardShimmerView2, rxCardShimmerView3,
          rxCardShimmerView5, rxCardShimmerView6, rxCardShimmerView9);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
