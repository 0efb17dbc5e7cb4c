/*
 * Binds the pb_tile_side_scroll1 layout: a HorizontalScrollView root around one LinearLayout
 * container. inflate builds the views and passes them to bind. bind finds the container by id and
 * returns the binding, or throws naming the missing id.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbTileSideScroll1Binding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Child of the scroll view, found by id; content placed here scrolls sideways inside the root.
   */
  @NonNull
  public final LinearLayout tileSideScroll1Container;

  private PbTileSideScroll1Binding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout tileSideScroll1Container) {
    this.rootView = rootView;
    this.tileSideScroll1Container = tileSideScroll1Container;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbTileSideScroll1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbTileSideScroll1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching follows and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.pb_tile_side_scroll1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbTileSideScroll1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // tileSideScroll1Container is the only required child.
    missingId: {
      id = R.id.tileSideScroll1Container;
      LinearLayout tileSideScroll1Container = ViewBindings.findChildViewById(rootView, id);
      if (tileSideScroll1Container == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a HorizontalScrollView.
      return new PbTileSideScroll1Binding((HorizontalScrollView) rootView,
          tileSideScroll1Container);
    }
    // A missing container gives a message ending in
    // com.welmedex.ecomapp:id/tileSideScroll1Container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
