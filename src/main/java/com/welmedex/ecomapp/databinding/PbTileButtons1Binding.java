/*
 * Binds the pb_tile_buttons_1 layout, a HorizontalScrollView root around one LinearLayout
 * container, to typed fields. inflate creates the tree and calls bind. bind finds the container by
 * id and returns the binding, or throws naming the id if it is absent.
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

public final class PbTileButtons1Binding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Child of the scroll view, found by id; views meant to scroll sideways go in here rather than
   * in the root.
   */
  @NonNull
  public final LinearLayout tileButtonsContainer;

  private PbTileButtons1Binding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout tileButtonsContainer) {
    this.rootView = rootView;
    this.tileButtonsContainer = tileButtonsContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbTileButtons1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbTileButtons1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; when attachToParent is true it must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.pb_tile_buttons_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbTileButtons1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The only required child is tileButtonsContainer.
    missingId: {
      id = R.id.tileButtonsContainer;
      LinearLayout tileButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tileButtonsContainer == null) {
        break missingId;
      }

      // The root must be a HorizontalScrollView, or this cast throws ClassCastException.
      return new PbTileButtons1Binding((HorizontalScrollView) rootView, tileButtonsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
