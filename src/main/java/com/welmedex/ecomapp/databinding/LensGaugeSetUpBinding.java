/*
 * Gives typed access to the lens_gauge_set_up layout: a continue Button, a Toolbar and its title
 * TextView. bind resolves these three in that order and wraps them with the LinearLayout root. It
 * throws as soon as one is absent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LensGaugeSetUpBinding implements ViewBinding {
  /**
   * The root is exposed through getRoot as a LinearLayout. bind's cast requires that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Toolbar lensGaugeSetUpToolbar;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Called only by bind, after all three lookups have succeeded.
   */
  private LensGaugeSetUpBinding(@NonNull LinearLayout rootView, @NonNull Button continueButton,
      @NonNull Toolbar lensGaugeSetUpToolbar, @NonNull TextView mainToolbarTitle) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.lensGaugeSetUpToolbar = lensGaugeSetUpToolbar;
    this.mainToolbarTitle = mainToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LensGaugeSetUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LensGaugeSetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root and not parent. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.lens_gauge_set_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LensGaugeSetUpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.continue_button;
      // Returns null if no descendant has this id. A non-Button view with the id throws
      // ClassCastException on assignment.
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.lens_gauge_set_up_toolbar;
      Toolbar lensGaugeSetUpToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeSetUpToolbar == null) {
        break missingId;
      }

      // main_toolbarTitle is also used in other layouts. The search covers only this rootView.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LensGaugeSetUpBinding((LinearLayout) rootView, continueButton, lensGaugeSetUpToolbar,
          mainToolbarTitle);
    }
    // id holds the first id that was not found. For example, a missing toolbar is reported even
    // when the title is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
