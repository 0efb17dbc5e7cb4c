/*
 * Binds the select_billing_info layout to an add button, a toolbar, a title TextView, a content
 * container, a RecyclerView and a progress container with its text. Callers get a binding from
 * inflate or bind. inflate only creates the views and calls bind. bind either returns all seven
 * children or throws naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class SelectBillingInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addNewBillingButton;

  @NonNull
  public final Toolbar billingInfoToolbar;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Found under the platform id android.R.id.list rather than an id from the app's R class.
   */
  @NonNull
  public final RecyclerView list;

  /**
   * Resolved anywhere beneath rootView by id; bind does not check that it sits inside
   * billingInfoToolbar.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private SelectBillingInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button addNewBillingButton, @NonNull Toolbar billingInfoToolbar,
      @NonNull LinearLayout contentContainer, @NonNull RecyclerView list,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.addNewBillingButton = addNewBillingButton;
    this.billingInfoToolbar = billingInfoToolbar;
    this.contentContainer = contentContainer;
    this.list = list;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectBillingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but never lets the inflater attach, so the value
   * passed to bind is the layout root. When attachToParent is true, parent must be non-null for
   * addView.
   */
  @NonNull
  public static SelectBillingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_billing_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, so a missing billing_info_toolbar is reported even if later views
   * such as the list are also absent.
   */
  @NonNull
  public static SelectBillingInfoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.add_new_billing_button;
      Button addNewBillingButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewBillingButton == null) {
        break missingId;
      }

      id = R.id.billing_info_toolbar;
      Toolbar billingInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoToolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // android.R.id.list belongs to the platform, so if this RecyclerView is missing,
      // getResourceName below reports it under the android package as "android:id/list".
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

      return new SelectBillingInfoBinding((LinearLayout) rootView, addNewBillingButton,
          billingInfoToolbar, contentContainer, list, mainToolbarTitle, progressContainer,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
