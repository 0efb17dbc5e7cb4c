/*
 * Binds the medium-card shimmer layout: a LinearLayout root with one TextView and two plain View
 * children, each required. Callers inflate through either overload or pass an existing root to
 * bind, which resolves the three ids in turn. It either returns a fully populated binding or
 * throws NullPointerException naming the first id it could not find.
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

public final class LoadingStateMediumCardShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mediumShimmerCardView1;

  @NonNull
  public final View mediumShimmerCardView2;

  @NonNull
  public final View mediumShimmerCardView3;

  /**
   * Private, so instances only come from bind, which checks every argument for null before calling
   * here.
   */
  private LoadingStateMediumCardShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mediumShimmerCardView1, @NonNull View mediumShimmerCardView2,
      @NonNull View mediumShimmerCardView3) {
    this.rootView = rootView;
    this.mediumShimmerCardView1 = mediumShimmerCardView1;
    this.mediumShimmerCardView2 = mediumShimmerCardView2;
    this.mediumShimmerCardView3 = mediumShimmerCardView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateMediumCardShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateMediumCardShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached; when attachToParent is true the root is then added with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_state_medium_card_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateMediumCardShimmerBinding bind(@NonNull View rootView) {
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

      return new LoadingStateMediumCardShimmerBinding((LinearLayout) rootView, mediumShimmerCardView1,
          mediumShimmerCardView2, mediumShimmerCardView3);
    }
    // getResourceName gives the full package, type and entry name, so a missing third view is
    // reported as ending in id/mediumShimmerCardView3 rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
