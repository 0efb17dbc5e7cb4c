/*
 * Inflates or binds the rebate_explanation layout and exposes its LinearLayout root plus the one
 * Toolbar it needs by id. Both inflate paths end in bind, which fails with a NullPointerException
 * naming rebate_description_toolbar if that view is absent under the root.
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

public final class RebateExplanationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar rebateDescriptionToolbar;

  private RebateExplanationBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar rebateDescriptionToolbar) {
    this.rootView = rootView;
    this.rebateDescriptionToolbar = rebateDescriptionToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RebateExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RebateExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation plus a manual addView lets parent supply layout params; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.rebate_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RebateExplanationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rebate_description_toolbar;
      Toolbar rebateDescriptionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rebateDescriptionToolbar == null) {
        break missingId;
      }

      // The root is cast only after the toolbar is found, so a root that is not a LinearLayout
      // shows up here as ClassCastException.
      return new RebateExplanationBinding((LinearLayout) rootView, rebateDescriptionToolbar);
    }
    // Reached only through the single break above, so id here is always rebate_description_toolbar
    // and the message ends in com.welmedex.ecomapp:id/rebate_description_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
