/*
 * Binds the loading_state_rx_cards_shimmer layout, which must contain one CardView with id
 * multiRxCardView below its LinearLayout root. bind makes a single lookup, so the binding either
 * holds that card or is never created.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LoadingStateRxCardsShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView multiRxCardView;

  private LoadingStateRxCardsShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull CardView multiRxCardView) {
    this.rootView = rootView;
    this.multiRxCardView = multiRxCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateRxCardsShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateRxCardsShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_state_rx_cards_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateRxCardsShimmerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.multiRxCardView;
      // The result is cast to CardView at this assignment, so a view with this id of another type
      // fails with ClassCastException rather than the missing-view exception below.
      CardView multiRxCardView = ViewBindings.findChildViewById(rootView, id);
      if (multiRxCardView == null) {
        break missingId;
      }

      return new LoadingStateRxCardsShimmerBinding((LinearLayout) rootView, multiRxCardView);
    }
    // Here id can only hold R.id.multiRxCardView, the only id this block sets, so the message
    // always names that card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
