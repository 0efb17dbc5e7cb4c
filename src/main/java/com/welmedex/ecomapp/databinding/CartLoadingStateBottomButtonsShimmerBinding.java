/*
 * Binds the four text views of the cart's bottom-button loading placeholder to typed fields next
 * to its LinearLayout root. Both inflate overloads end in bind, which can also take a root
 * inflated elsewhere. bind looks up every id in a fixed order and builds the object only when all
 * four views are found.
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

public final class CartLoadingStateBottomButtonsShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadView1;

  @NonNull
  public final TextView loadView2;

  @NonNull
  public final TextView loadView3;

  @NonNull
  public final TextView loadView4;

  private CartLoadingStateBottomButtonsShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadView1, @NonNull TextView loadView2, @NonNull TextView loadView3,
      @NonNull TextView loadView4) {
    this.rootView = rootView;
    this.loadView1 = loadView1;
    this.loadView2 = loadView2;
    this.loadView3 = loadView3;
    this.loadView4 = loadView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartLoadingStateBottomButtonsShimmerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so attachToParent is false and the returned root stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartLoadingStateBottomButtonsShimmerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is left to the addView
    // below, so it happens only when attachToParent is true. That path needs a non-null parent, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cart_loading_state_bottom_buttons_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartLoadingStateBottomButtonsShimmerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id to id before searching, and the first null leaves the labeled
    // block with that id still set. Lookups run from loadView1 to loadView4 and stop at the first
    // miss.
    missingId: {
      id = R.id.loadView1;
      TextView loadView1 = ViewBindings.findChildViewById(rootView, id);
      if (loadView1 == null) {
        break missingId;
      }

      id = R.id.loadView2;
      TextView loadView2 = ViewBindings.findChildViewById(rootView, id);
      if (loadView2 == null) {
        break missingId;
      }

      id = R.id.loadView3;
      TextView loadView3 = ViewBindings.findChildViewById(rootView, id);
      if (loadView3 == null) {
        break missingId;
      }

      id = R.id.loadView4;
      TextView loadView4 = ViewBindings.findChildViewById(rootView, id);
      if (loadView4 == null) {
        break missingId;
      }

      return new CartLoadingStateBottomButtonsShimmerBinding((LinearLayout) rootView, loadView1,
          loadView2, loadView3, loadView4);
    }
    // If loadView1 and loadView2 are found but loadView3 is not, id still holds R.id.loadView3,
    // and its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
