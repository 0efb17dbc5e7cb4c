/*
 * Binds the views of the upload_rx_with_exam_confirmation layout to typed fields. Both inflate
 * overloads create the tree and end in bind. bind resolves the six required children in a fixed
 * order and hands them, with the root cast to LinearLayout, to the private constructor. A child
 * that is not found ends the lookups, and bind throws a NullPointerException carrying that child's
 * resource name instead of returning a binding.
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

public final class UploadRxWithExamConfirmationBinding implements ViewBinding {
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
  public final MaterialButton takeMeHomeButton;

  @NonNull
  public final Toolbar uploadRxWithExamConfirmationToolbar;

  /**
   * Called only from bind after all six lookups succeed, so no field is ever null.
   */
  private UploadRxWithExamConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton takeExpressExamButton,
      @NonNull MaterialButton takeMeHomeButton,
      @NonNull Toolbar uploadRxWithExamConfirmationToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.takeExpressExamButton = takeExpressExamButton;
    this.takeMeHomeButton = takeMeHomeButton;
    this.uploadRxWithExamConfirmationToolbar = uploadRxWithExamConfirmationToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadRxWithExamConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadRxWithExamConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated layout as the returned root while a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.upload_rx_with_exam_confirmation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadRxWithExamConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Missing views are reported in this order. If takeMeHomeButton and the toolbar are both
    // absent, the message names takeMeHomeButton, because the search stops there.
    missingId: {
      id = R.id.content_container;
      // Returns null when no descendant of rootView has this id, and for every id when rootView is
      // not a ViewGroup.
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

      id = R.id.takeMeHomeButton;
      MaterialButton takeMeHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (takeMeHomeButton == null) {
        break missingId;
      }

      id = R.id.uploadRxWithExamConfirmationToolbar;
      Toolbar uploadRxWithExamConfirmationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadRxWithExamConfirmationToolbar == null) {
        break missingId;
      }

      // A layout whose root is not a LinearLayout fails here with ClassCastException.
      return new UploadRxWithExamConfirmationBinding((LinearLayout) rootView, contentContainer,
          progressContainer, progressText, takeExpressExamButton, takeMeHomeButton,
          uploadRxWithExamConfirmationToolbar);
    }
    // Converts the int id into a name of the form package:id/entry, for example ending in
    // id/uploadRxWithExamConfirmationToolbar when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
