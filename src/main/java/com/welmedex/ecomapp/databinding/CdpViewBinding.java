/*
 * Binds the cdp_view layout: a FrameLayout root with a LinearLayout container and a floating
 * action button. inflate produces the tree and bind resolves the two children in order, throwing
 * on the first missing id. A returned binding always holds both views.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welmedex.ecomapp.R;

public final class CdpViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cdpViewContainer;

  @NonNull
  public final FloatingActionButton refreshButton;

  private CdpViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout cdpViewContainer,
      @NonNull FloatingActionButton refreshButton) {
    this.rootView = rootView;
    this.cdpViewContainer = cdpViewContainer;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.cdp_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CdpViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cdpViewContainer;
      LinearLayout cdpViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cdpViewContainer == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      // Reached only after cdpViewContainer was found, so a missing button is reported under
      // refreshButton's id.
      FloatingActionButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // Here the root is cast to FrameLayout, matching getRoot's return type; a root of another
      // type throws ClassCastException.
      return new CdpViewBinding((FrameLayout) rootView, cdpViewContainer, refreshButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
