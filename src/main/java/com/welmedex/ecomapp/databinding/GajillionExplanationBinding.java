/*
 * Binds the gajillion_explanation layout, a LinearLayout root holding a Toolbar. Inflation goes
 * through bind, which finds the toolbar by id, reuses the root itself as
 * gajillionExplanationLayout, and throws naming the toolbar id when the toolbar is missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class GajillionExplanationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar gajillionDescriptionToolbar;

  @NonNull
  public final LinearLayout gajillionExplanationLayout;

  private GajillionExplanationBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar gajillionDescriptionToolbar,
      @NonNull LinearLayout gajillionExplanationLayout) {
    this.rootView = rootView;
    this.gajillionDescriptionToolbar = gajillionDescriptionToolbar;
    this.gajillionExplanationLayout = gajillionExplanationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GajillionExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GajillionExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.gajillion_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GajillionExplanationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is the only view looked up by id, so it is the only name the error path can
      // report.
      id = R.id.gajillion_description_toolbar;
      Toolbar gajillionDescriptionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gajillionDescriptionToolbar == null) {
        break missingId;
      }

      // Taken from the root instead of by lookup, so gajillionExplanationLayout and getRoot()
      // return the same object. The cast follows the toolbar check, so a missing toolbar is
      // reported before a non-LinearLayout root would fail with ClassCastException.
      LinearLayout gajillionExplanationLayout = (LinearLayout) rootView;

      return new GajillionExplanationBinding((LinearLayout) rootView, gajillionDescriptionToolbar,
          gajillionExplanationLayout);
    }
    // Reached only by the single break above, so id here is always
    // R.id.gajillion_description_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
