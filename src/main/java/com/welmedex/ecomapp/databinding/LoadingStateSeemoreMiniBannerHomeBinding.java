/*
 * Holds direct references to the views of the loading_state_seemore_mini_banner_home layout: a
 * LinearLayout root plus two TextViews and one plain View. Both inflate overloads end in bind.
 * bind looks up each child by id in a fixed order, then either builds the instance or throws,
 * naming the first id it could not find.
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

public final class LoadingStateSeemoreMiniBannerHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView seemoreLoadingBannerView1;

  @NonNull
  public final TextView seemoreLoadingBannerView2;

  @NonNull
  public final View seemoreLoadingBannerView3;

  /**
   * Private, so every instance comes from bind after each reference has passed its null check.
   */
  private LoadingStateSeemoreMiniBannerHomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView seemoreLoadingBannerView1, @NonNull TextView seemoreLoadingBannerView2,
      @NonNull View seemoreLoadingBannerView3) {
    this.rootView = rootView;
    this.seemoreLoadingBannerView1 = seemoreLoadingBannerView1;
    this.seemoreLoadingBannerView2 = seemoreLoadingBannerView2;
    this.seemoreLoadingBannerView3 = seemoreLoadingBannerView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateSeemoreMiniBannerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateSeemoreMiniBannerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater uses parent only for layout params and the addView
    // below does the attaching; a true attachToParent with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.loading_state_seemore_mini_banner_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateSeemoreMiniBannerHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return with id still holding the failed lookup; if
    // seemoreLoadingBannerView2 is absent, view 3 is never searched and the message names view 2.
    missingId: {
      id = R.id.seemoreLoadingBannerView1;
      TextView seemoreLoadingBannerView1 = ViewBindings.findChildViewById(rootView, id);
      if (seemoreLoadingBannerView1 == null) {
        break missingId;
      }

      id = R.id.seemoreLoadingBannerView2;
      TextView seemoreLoadingBannerView2 = ViewBindings.findChildViewById(rootView, id);
      if (seemoreLoadingBannerView2 == null) {
        break missingId;
      }

      id = R.id.seemoreLoadingBannerView3;
      View seemoreLoadingBannerView3 = ViewBindings.findChildViewById(rootView, id);
      if (seemoreLoadingBannerView3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LoadingStateSeemoreMiniBannerHomeBinding((LinearLayout) rootView,
          seemoreLoadingBannerView1, seemoreLoadingBannerView2, seemoreLoadingBannerView3);
    }
    // The full package:id/entry resource name makes the message point at the exact absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
