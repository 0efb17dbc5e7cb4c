/*
 * Binds the shipping_info layout to a content container, a RecyclerView, a title TextView, a
 * progress container with its text, and a toolbar. It follows the same path as the other bindings
 * here: inflate builds the tree from R.layout.shipping_info and calls bind. bind resolves each
 * child by id and constructs the binding only after all six are found.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ShippingInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Uses the same platform id android.R.id.list as the list in the billing binding; each lookup is
   * scoped to its own rootView.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar shippingInfoToolbar;

  private ShippingInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull RecyclerView list,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar shippingInfoToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.list = list;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.shippingInfoToolbar = shippingInfoToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own LinearLayout. With attachToParent
    // true, the root is appended to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.shipping_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches run in field order, so a missing content_container stops the search before the list
   * is checked.
   */
  @NonNull
  public static ShippingInfoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.shipping_info_toolbar;
      Toolbar shippingInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoToolbar == null) {
        break missingId;
      }

      return new ShippingInfoBinding((LinearLayout) rootView, contentContainer, list,
          mainToolbarTitle, progressContainer, progressText, shippingInfoToolbar);
    }
    // For the list, the reported name is "android:id/list"; for the app's own ids it carries the
    // app's package instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
