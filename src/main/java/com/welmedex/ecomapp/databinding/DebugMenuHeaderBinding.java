/*
 * Wraps the debug_menu_header layout in a typed holder with direct references to its root and its
 * two text views. The inflate methods build the view tree and pass it to bind, which resolves each
 * child by id and throws on the first one missing. The constructor is private and only bind calls
 * it after its null checks, so an instance never has an unset field.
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

public final class DebugMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectedTo;

  @NonNull
  public final LinearLayout debugMenuHeader;

  @NonNull
  public final TextView proxyEnabled;

  private DebugMenuHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView connectedTo,
      @NonNull LinearLayout debugMenuHeader, @NonNull TextView proxyEnabled) {
    this.rootView = rootView;
    this.connectedTo = connectedTo;
    this.debugMenuHeader = debugMenuHeader;
    this.proxyEnabled = proxyEnabled;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // done by hand below, so both paths end in bind. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.debug_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMenuHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.connected_to;
      TextView connectedTo = ViewBindings.findChildViewById(rootView, id);
      if (connectedTo == null) {
        break missingId;
      }

      // The header layout is the root view itself, so it is cast rather than looked up, because
      // findChildViewById searches only below the root. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout debugMenuHeader = (LinearLayout) rootView;

      id = R.id.proxy_enabled;
      TextView proxyEnabled = ViewBindings.findChildViewById(rootView, id);
      if (proxyEnabled == null) {
        break missingId;
      }

      return new DebugMenuHeaderBinding((LinearLayout) rootView, connectedTo, debugMenuHeader,
          proxyEnabled);
    }
    // id still holds the last id tried. If connected_to is found but proxy_enabled is not, the
    // message ends with the proxy_enabled name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
