/*
 * Binds the rx_test_card layout, whose root is a LinearLayout, to a typed holder for its single
 * RecyclerView. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks the RecyclerView up by id and then either builds the holder or throws with the missing
 * id's name.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class RxTestCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rxCardRecyclerView;

  private RxTestCardBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rxCardRecyclerView) {
    this.rootView = rootView;
    this.rxCardRecyclerView = rxCardRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxTestCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxTestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from the parent
    // while still returning the layout's own root, so bind gets that root rather than the parent.
    View root = inflater.inflate(R.layout.rx_test_card, parent, false);
    if (attachToParent) {
      // Precondition: if attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxTestCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.rxCardRecyclerView;
      RecyclerView rxCardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rxCardRecyclerView == null) {
        break missingId;
      }

      return new RxTestCardBinding((LinearLayout) rootView, rxCardRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
