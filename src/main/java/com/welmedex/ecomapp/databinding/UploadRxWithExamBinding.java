/*
 * Binds the views of the upload_rx_with_exam layout to typed fields. The inflate overloads build
 * the tree and pass its root to bind. bind finds the six required children by id and constructs
 * the binding with the root cast to LinearLayout, or throws naming the first child it could not
 * find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class UploadRxWithExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton takeExpressExamButton;

  @NonNull
  public final MaterialButton uploadRxButton;

  @NonNull
  public final Toolbar uploadRxWithExamToolbar;

  /**
   * Private so that bind, which null-checks each view first, is the only way to create a binding.
   */
  private UploadRxWithExamBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton takeExpressExamButton,
      @NonNull MaterialButton uploadRxButton, @NonNull Toolbar uploadRxWithExamToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.takeExpressExamButton = takeExpressExamButton;
    this.uploadRxButton = uploadRxButton;
    this.uploadRxWithExamToolbar = uploadRxWithExamToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadRxWithExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given parent layout params; the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadRxWithExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root instead of the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.upload_rx_with_exam, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadRxWithExamBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Only the first missing view in this order is reported. With both progress_text and
    // uploadRxButton absent, the message names progress_text.
    missingId: {
      id = R.id.content_container;
      // findChildViewById looks through the children of rootView and returns null when none
      // carries the id.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      id = R.id.takeExpressExamButton;
      MaterialButton takeExpressExamButton = ViewBindings.findChildViewById(rootView, id);
      if (takeExpressExamButton == null) {
        break missingId;
      }

      id = R.id.uploadRxButton;
      MaterialButton uploadRxButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadRxButton == null) {
        break missingId;
      }

      id = R.id.uploadRxWithExamToolbar;
      Toolbar uploadRxWithExamToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadRxWithExamToolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout's root is a LinearLayout.
      return new UploadRxWithExamBinding((LinearLayout) rootView, contentContainer,
          progressContainer, progressText, takeExpressExamButton, uploadRxButton,
          uploadRxWithExamToolbar);
    }
    // The id becomes a name like package:id/takeExpressExamButton, so the message points at the
    // exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
