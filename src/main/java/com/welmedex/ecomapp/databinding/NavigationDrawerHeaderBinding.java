/*
 * Binds the navigation_drawer_header layout, whose LinearLayout root contains one TextView that
 * this binding exposes. inflate builds the layout and passes its root to bind. bind looks that
 * TextView up by ID and stores it with the root in final fields. If the TextView is absent, bind
 * throws instead of returning a binding.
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

public final class NavigationDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child exposed; it is found by its ID within the root and is never null in a
   * constructed binding.
   */
  @NonNull
  public final TextView navigationDrawerHeaderEmail;

  private NavigationDrawerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navigationDrawerHeaderEmail) {
    this.rootView = rootView;
    this.navigationDrawerHeaderEmail = navigationDrawerHeaderEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree contains the navigation_drawer_header_email ID and whose root is
   * a LinearLayout, not only on views built by inflate.
   */
  @NonNull
  public static NavigationDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigation_drawer_header_email;
      TextView navigationDrawerHeaderEmail = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawerHeaderEmail == null) {
        break missingId;
      }

      // The cast runs after the lookup succeeds, so a wrong root type surfaces as
      // ClassCastException rather than the missing-view error.
      return new NavigationDrawerHeaderBinding((LinearLayout) rootView, navigationDrawerHeaderEmail);
    }
    // Reached only through the break above, so id always holds navigation_drawer_header_email
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
