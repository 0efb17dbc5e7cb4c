/*
 * Binds the loading_state_tile_cards_horizontal layout, whose ConstraintLayout root must contain
 * four CardViews and four plain Views with the ids listed in bind. inflate builds the view tree
 * and hands its root to bind. bind resolves the eight children one by one and stops at the first
 * absent id, so only a fully resolved set reaches the private constructor. The fields are final
 * and public, so callers read them directly and the same instances stay bound for the object's
 * life.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LoadingStateTileCardsHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView tileCardShimmerContainer1;

  @NonNull
  public final CardView tileCardShimmerContainer2;

  @NonNull
  public final CardView tileCardShimmerContainer3;

  @NonNull
  public final CardView tileCardShimmerContainer4;

  /**
   * Declared as View rather than a subclass, so callers need a cast for anything beyond View
   * methods.
   */
  @NonNull
  public final View tileCardShimmerViewA1;

  @NonNull
  public final View tileCardShimmerViewB1;

  @NonNull
  public final View tileCardShimmerViewC1;

  @NonNull
  public final View tileCardShimmerViewD1;

  /**
   * Reached only from bind, which passes each child only after its null check.
   */
  private LoadingStateTileCardsHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView tileCardShimmerContainer1, @NonNull CardView tileCardShimmerContainer2,
      @NonNull CardView tileCardShimmerContainer3, @NonNull CardView tileCardShimmerContainer4,
      @NonNull View tileCardShimmerViewA1, @NonNull View tileCardShimmerViewB1,
      @NonNull View tileCardShimmerViewC1, @NonNull View tileCardShimmerViewD1) {
    this.rootView = rootView;
    this.tileCardShimmerContainer1 = tileCardShimmerContainer1;
    this.tileCardShimmerContainer2 = tileCardShimmerContainer2;
    this.tileCardShimmerContainer3 = tileCardShimmerContainer3;
    this.tileCardShimmerContainer4 = tileCardShimmerContainer4;
    this.tileCardShimmerViewA1 = tileCardShimmerViewA1;
    this.tileCardShimmerViewB1 = tileCardShimmerViewB1;
    this.tileCardShimmerViewC1 = tileCardShimmerViewC1;
    this.tileCardShimmerViewD1 = tileCardShimmerViewD1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateTileCardsHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateTileCardsHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_state_tile_cards_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception comes while the root may
    // already sit in parent.
    return bind(root);
  }

  @NonNull
  public static LoadingStateTileCardsHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so on a break id names the view that was absent and
    // the views after it are not looked up.
    missingId: {
      id = R.id.tileCardShimmerContainer1;
      // The result is cast to CardView at this assignment, so a view of another class carrying
      // this id throws ClassCastException instead of breaking out.
      CardView tileCardShimmerContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerContainer1 == null) {
        break missingId;
      }

      id = R.id.tileCardShimmerContainer2;
      CardView tileCardShimmerContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerContainer2 == null) {
        break missingId;
      }

      id = R.id.tileCardShimmerContainer3;
      CardView tileCardShimmerContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerContainer3 == null) {
        break missingId;
      }

      id = R.id.tileCardShimmerContainer4;
      CardView tileCardShimmerContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerContainer4 == null) {
        break missingId;
      }

      // From here the lookups use the generic View type, so these ids may sit on any widget class
      // without a cast failure.
      id = R.id.tileCardShimmerViewA1;
      View tileCardShimmerViewA1 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerViewA1 == null) {
        break missingId;
      }

      id = R.id.tileCardShimmerViewB1;
      View tileCardShimmerViewB1 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerViewB1 == null) {
        break missingId;
      }

      id = R.id.tileCardShimmerViewC1;
      View tileCardShimmerViewC1 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerViewC1 == null) {
        break missingId;
      }

      id = R.id.tileCardShimmerViewD1;
      View tileCardShimmerViewD1 = ViewBindings.findChildViewById(rootView, id);
      if (tileCardShimmerViewD1 == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout's top element is a
      // ConstraintLayout.
      return new LoadingStateTileCardsHorizontalBinding((ConstraintLayout) rootView,
          tileCardShimmerContainer1, tileCardShimmerContainer2, tileCardShimmerContainer3,
          tileCardShimmerContainer4, tileCardShimmerViewA1, tileCardShimmerViewB1,
          tileCardShimmerViewC1, tileCardShimmerViewD1);
    }
    // For a break at the first lookup, the message is the prefix followed by the full resource
    // name of tileCardShimmerContainer1, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
