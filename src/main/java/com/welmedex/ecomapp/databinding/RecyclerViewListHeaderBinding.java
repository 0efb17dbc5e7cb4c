/*
 * Inflates or binds the recycler_view_list_header layout and exposes its LinearLayout root and one
 * title TextView. Both inflate overloads route through bind, which requires the title view to
 * exist under the root and otherwise throws a NullPointerException naming its id.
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

public final class RecyclerViewListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recyclerViewListHeaderTitle;

  private RecyclerViewListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recyclerViewListHeaderTitle) {
    this.rootView = rootView;
    this.recyclerViewListHeaderTitle = recyclerViewListHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout params; the manual addView throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.recycler_view_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewListHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.recycler_view_list_header_title;
      TextView recyclerViewListHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListHeaderTitle == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException only once the title was found.
      return new RecyclerViewListHeaderBinding((LinearLayout) rootView, recyclerViewListHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
