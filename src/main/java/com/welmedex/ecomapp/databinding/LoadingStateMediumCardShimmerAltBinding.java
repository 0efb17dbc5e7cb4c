/*
 * Binds the alternate medium-card shimmer layout, holding typed references to four children found
 * by id under a LinearLayout root. The first and fourth are typed as TextView and the middle two
 * as plain View, so only the outer two expose text methods to callers. bind checks the four ids in
 * name order and builds the binding only after all succeed; otherwise it throws, naming the first
 * one absent.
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

public final class LoadingStateMediumCardShimmerAltBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mediumShimmerCardView1;

  @NonNull
  public final View mediumShimmerCardView2;

  @NonNull
  public final View mediumShimmerCardView3;

  @NonNull
  public final TextView mediumShimmerCardView4;

  private LoadingStateMediumCardShimmerAltBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mediumShimmerCardView1, @NonNull View mediumShimmerCardView2,
      @NonNull View mediumShimmerCardView3, @NonNull TextView mediumShimmerCardView4) {
    this.rootView = rootView;
    this.mediumShimmerCardView1 = mediumShimmerCardView1;
    this.mediumShimmerCardView2 = mediumShimmerCardView2;
    this.mediumShimmerCardView3 = mediumShimmerCardView3;
    this.mediumShimmerCardView4 = mediumShimmerCardView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateMediumCardShimmerAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateMediumCardShimmerAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is built without attachment so the returned view is the layout root; the
    // one-argument overload reaches here with a null parent, which the inflater accepts when not
    // attaching.
    View root = inflater.inflate(R.layout.loading_state_medium_card_shimmer_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateMediumCardShimmerAltBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.mediumShimmerCardView1;
      TextView mediumShimmerCardView1 = ViewBindings.findChildViewById(rootView, id);
      if (mediumShimmerCardView1 == null) {
        break missingId;
      }

      id = R.id.mediumShimmerCardView2;
      View mediumShimmerCardView2 = ViewBindings.findChildViewById(rootView, id);
      if (mediumShimmerCardView2 == null) {
        break missingId;
      }

      id = R.id.mediumShimmerCardView3;
      View mediumShimmerCardView3 = ViewBindings.findChildViewById(rootView, id);
      if (mediumShimmerCardView3 == null) {
        break missingId;
      }

      id = R.id.mediumShimmerCardView4;
      // Typed as TextView, so the view with this id must be a TextView; the generic lookup result
      // is cast at this assignment, so a view of another type surfaces as a ClassCastException
      // here, not as a missing-view error.
      TextView mediumShimmerCardView4 = ViewBindings.findChildViewById(rootView, id);
      if (mediumShimmerCardView4 == null) {
        break missingId;
      }

      // Reached only when all four ids resolved, so every argument handed to the private
      // constructor is non-null.
      return new LoadingStateMediumCardShimmerAltBinding((LinearLayout) rootView,
          mediumShimmerCardView1, mediumShimmerCardView2, mediumShimmerCardView3,
          mediumShimmerCardView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
