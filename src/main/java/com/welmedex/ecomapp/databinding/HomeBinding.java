/*
 * Gives typed, non-null references to the views of the home layout so callers reach them without
 * repeated findViewById calls. Both inflate methods build the tree from R.layout.home and pass its
 * root to bind. bind looks up eleven required children by id in a fixed order and throws on the
 * first one absent; otherwise it hands them, with the root, to the private constructor. Once
 * built, the object holds only these final references, and getRoot returns the FrameLayout at the
 * top of the tree.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class HomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the root to FrameLayout, so a layout
   * whose root element is another class fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final LinearLayout loadingLogo;

  @NonNull
  public final View newHomeContactsBlueBackground;

  @NonNull
  public final Button newHomeNewCustomerButton;

  @NonNull
  public final LinearLayout newHomeNewCustomerLayout;

  @NonNull
  public final Button newHomeReturningCustomerButton;

  @NonNull
  public final LinearLayout newHomeReturningCustomerLayout;

  @NonNull
  public final Toolbar newHomeToolbar;

  @NonNull
  public final LinearLayout newHomeToolbarImage;

  @NonNull
  public final ConstraintLayout progressContainer;

  private HomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentContainer,
      @NonNull ProgressBar loadingIndicator, @NonNull LinearLayout loadingLogo,
      @NonNull View newHomeContactsBlueBackground, @NonNull Button newHomeNewCustomerButton,
      @NonNull LinearLayout newHomeNewCustomerLayout,
      @NonNull Button newHomeReturningCustomerButton,
      @NonNull LinearLayout newHomeReturningCustomerLayout, @NonNull Toolbar newHomeToolbar,
      @NonNull LinearLayout newHomeToolbarImage, @NonNull ConstraintLayout progressContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.loadingIndicator = loadingIndicator;
    this.loadingLogo = loadingLogo;
    this.newHomeContactsBlueBackground = newHomeContactsBlueBackground;
    this.newHomeNewCustomerButton = newHomeNewCustomerButton;
    this.newHomeNewCustomerLayout = newHomeNewCustomerLayout;
    this.newHomeReturningCustomerButton = newHomeReturningCustomerButton;
    this.newHomeReturningCustomerLayout = newHomeReturningCustomerLayout;
    this.newHomeToolbar = newHomeToolbar;
    this.newHomeToolbarImage = newHomeToolbarImage;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout_ attributes on the XML root are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is always false here, so a given parent only supplies layout parameters. The view
    // is added by hand below, which means attachToParent true requires a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Each step stores its id here before searching, so breaking out of the labelled block leaves
    // id naming the first missing view. For example, if content_container is present but
    // loading_indicator is not, id holds R.id.loading_indicator and the remaining nine lookups are
    // skipped.
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loading_logo;
      LinearLayout loadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (loadingLogo == null) {
        break missingId;
      }

      id = R.id.new_home_contacts_blue_background;
      View newHomeContactsBlueBackground = ViewBindings.findChildViewById(rootView, id);
      if (newHomeContactsBlueBackground == null) {
        break missingId;
      }

      id = R.id.new_home_new_customer_button;
      Button newHomeNewCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (newHomeNewCustomerButton == null) {
        break missingId;
      }

      id = R.id.new_home_new_customer_layout;
      LinearLayout newHomeNewCustomerLayout = ViewBindings.findChildViewById(rootView, id);
      if (newHomeNewCustomerLayout == null) {
        break missingId;
      }

      id = R.id.new_home_returning_customer_button;
      Button newHomeReturningCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (newHomeReturningCustomerButton == null) {
        break missingId;
      }

      id = R.id.new_home_returning_customer_layout;
      LinearLayout newHomeReturningCustomerLayout = ViewBindings.findChildViewById(rootView, id);
      if (newHomeReturningCustomerLayout == null) {
        break missingId;
      }

      id = R.id.new_home_toolbar;
      Toolbar newHomeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newHomeToolbar == null) {
        break missingId;
      }

      id = R.id.new_home_toolbar_image;
      LinearLayout newHomeToolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (newHomeToolbarImage == null) {
        break missingId;
      }

      id = R.id.progress_container;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view. The FrameLayout cast runs only at
      // this point, so a missing child is reported before a wrong root type.
      return new HomeBinding((FrameLayout) rootView, contentContainer, loadingIndicator, loadingLogo,
          newHomeContactsBlueBackground, newHomeNewCustomerButton, newHomeNewCustomerLayout,
          newHomeReturningCustomerButton, newHomeReturningCustomerLayout, newHomeToolbar,
          newHomeToolbarImage, progressContainer);
    }
    // getResourceName turns the int into its package:type/entry form, so in the example above the
    // message ends in id/loading_indicator rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
