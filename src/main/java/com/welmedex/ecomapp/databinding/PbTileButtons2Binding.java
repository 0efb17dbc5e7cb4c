/*
 * Wraps the pb_tile_buttons_2 layout, whose LinearLayout root is itself the container. bind does
 * no child lookup, so a non-null root is enough to build it.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class PbTileButtons2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, not a separate child.
   */
  @NonNull
  public final LinearLayout tileButtons2Container;

  private PbTileButtons2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tileButtons2Container) {
    this.rootView = rootView;
    this.tileButtons2Container = tileButtons2Container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbTileButtons2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbTileButtons2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.pb_tile_buttons_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbTileButtons2Binding bind(@NonNull View rootView) {
    // The only failure check here: a null root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    LinearLayout tileButtons2Container = (LinearLayout) rootView;

    return new PbTileButtons2Binding((LinearLayout) rootView, tileButtons2Container);
  }
}
