/*
 * Binds the dynamic_landing_page layout, a LinearLayout root holding two LinearLayouts and a
 * Toolbar. inflate creates the tree and passes it to bind, which fetches the three children by id
 * in order. It throws a NullPointerException naming the first one missing. Otherwise it returns a
 * binding whose final fields are all set.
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

public final class DynamicLandingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout dlpLinearLayout;

  @NonNull
  public final Toolbar dlpToolbar;

  private DynamicLandingPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer,
      @NonNull LinearLayout dlpLinearLayout,
      @NonNull Toolbar dlpToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.dlpLinearLayout = dlpLinearLayout;
    this.dlpToolbar = dlpToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is this layout's root rather than parent.
    // Attaching, if requested, follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dynamic_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicLandingPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content_container must be a LinearLayout here. If the view under this id in the inflated
      // tree is another type, the assignment throws ClassCastException rather than reaching the
      // missingId exit.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dlpLinearLayout;
      LinearLayout dlpLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlpLinearLayout == null) {
        break missingId;
      }

      id = R.id.dlpToolbar;
      Toolbar dlpToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dlpToolbar == null) {
        break missingId;
      }

      // Each argument is non-null at this point because every null case broke out of the block
      // earlier.
      return new DynamicLandingPageBinding((LinearLayout) rootView, contentContainer, dlpLinearLayout, dlpToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
