/*
 * Gives typed access to the views of the select_shipping_address layout, which include a recycler
 * view for shipping addresses, a continue button, a toolbar and a progress area. The inflate
 * overloads create the view tree and pass its root to bind. bind resolves ten required children by
 * id, one after another, and throws a NullPointerException with the name of the first id it cannot
 * resolve. The private constructor runs only after all ten lookups succeed, so every public field
 * of a built instance is non-null, and the root is kept as a LinearLayout.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class SelectShippingAddressBinding implements ViewBinding {
  /**
   * Holds the view handed to bind, cast to LinearLayout; getRoot returns this exact reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addNewShippingAddressTextView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout continueButtonContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton selectShippingAddressContinueButton;

  @NonNull
  public final TextView selectShippingAddressTextView;

  @NonNull
  public final Toolbar selectShippingAddressToolbar;

  @NonNull
  public final RecyclerView shippingAddressRecyclerView;

  /**
   * Private, so instances come only from bind, which checks every argument before this call; it
   * only assigns fields and performs no lookups.
   */
  private SelectShippingAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addNewShippingAddressTextView, @NonNull FrameLayout contentContainer,
      @NonNull LinearLayout continueButtonContainer, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull MaterialButton selectShippingAddressContinueButton,
      @NonNull TextView selectShippingAddressTextView, @NonNull Toolbar selectShippingAddressToolbar,
      @NonNull RecyclerView shippingAddressRecyclerView) {
    this.rootView = rootView;
    this.addNewShippingAddressTextView = addNewShippingAddressTextView;
    this.contentContainer = contentContainer;
    this.continueButtonContainer = continueButtonContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.selectShippingAddressContinueButton = selectShippingAddressContinueButton;
    this.selectShippingAddressTextView = selectShippingAddressTextView;
    this.selectShippingAddressToolbar = selectShippingAddressToolbar;
    this.shippingAddressRecyclerView = shippingAddressRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root detached and without parent-generated layout
    // params; the caller is responsible for placing getRoot in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params, while attach stays false, so inflate
    // returns the layout root that bind expects and never the parent.
    View root = inflater.inflate(R.layout.select_shipping_address, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectShippingAddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step stores its id before searching, so a break carries the id of the missing view out
    // of the block; because the order is fixed, if both progress_container and
    // shippingAddressRecyclerView are absent, progress_container is the one named.
    missingId: {
      id = R.id.addNewShippingAddressTextView;
      TextView addNewShippingAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addNewShippingAddressTextView == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.continueButtonContainer;
      LinearLayout continueButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonContainer == null) {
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

      id = R.id.selectShippingAddressContinueButton;
      MaterialButton selectShippingAddressContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (selectShippingAddressContinueButton == null) {
        break missingId;
      }

      id = R.id.selectShippingAddressTextView;
      TextView selectShippingAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectShippingAddressTextView == null) {
        break missingId;
      }

      id = R.id.selectShippingAddressToolbar;
      Toolbar selectShippingAddressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (selectShippingAddressToolbar == null) {
        break missingId;
      }

      id = R.id.shippingAddressRecyclerView;
      RecyclerView shippingAddressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressRecyclerView == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast throws ClassCastException if the view
      // passed to bind is not a LinearLayout.
      return new SelectShippingAddressBinding((LinearLayout) rootView,
          addNewShippingAddressTextView, contentContainer, continueButtonContainer, mainToolbarTitle,
          progressContainer, progressText, selectShippingAddressContinueButton,
          selectShippingAddressTextView, selectShippingAddressToolbar, shippingAddressRecyclerView);
    }
    // Resolves the numeric id to its resource name, so the thrown message names the missing view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
