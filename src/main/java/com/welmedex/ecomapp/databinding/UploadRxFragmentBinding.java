/*
 * Binds the views of the upload_rx_fragment layout to typed fields so callers reach them without
 * their own lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind finds the eight required children by id and hands them, with the root cast to LinearLayout,
 * to the private constructor. Every field is final and set once there, so a binding holds every
 * view or is never created, because bind throws rather than return a partial one.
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

public final class UploadRxFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final MaterialButton emailRxButton;

  @NonNull
  public final TextView locationSuccessBodyTextview;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton textRxButton;

  @NonNull
  public final MaterialButton uploadRxButton;

  @NonNull
  public final Toolbar uploadRxToolbar;

  private UploadRxFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull MaterialButton emailRxButton,
      @NonNull TextView locationSuccessBodyTextview, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton textRxButton,
      @NonNull MaterialButton uploadRxButton, @NonNull Toolbar uploadRxToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emailRxButton = emailRxButton;
    this.locationSuccessBodyTextview = locationSuccessBodyTextview;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.textRxButton = textRxButton;
    this.uploadRxButton = uploadRxButton;
    this.uploadRxToolbar = uploadRxToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadRxFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and leaves it unattached, so the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadRxFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params. The
    // return value is then the inflated layout rather than the parent, which is the root that bind
    // expects.
    View root = inflater.inflate(R.layout.upload_rx_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadRxFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first is reported.
    // For example, if both email_rx_button and progress_text are absent, the exception names
    // email_rx_button.
    missingId: {
      id = R.id.content_container;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has the id or when rootView is not a ViewGroup.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.email_rx_button;
      MaterialButton emailRxButton = ViewBindings.findChildViewById(rootView, id);
      if (emailRxButton == null) {
        break missingId;
      }

      id = R.id.location_success_body_textview;
      TextView locationSuccessBodyTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationSuccessBodyTextview == null) {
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

      id = R.id.text_rx_button;
      MaterialButton textRxButton = ViewBindings.findChildViewById(rootView, id);
      if (textRxButton == null) {
        break missingId;
      }

      id = R.id.upload_rx_button;
      MaterialButton uploadRxButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadRxButton == null) {
        break missingId;
      }

      id = R.id.upload_rx_toolbar;
      Toolbar uploadRxToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadRxToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new UploadRxFragmentBinding((LinearLayout) rootView, contentContainer, emailRxButton,
          locationSuccessBodyTextview, progressContainer, progressText, textRxButton,
          uploadRxButton, uploadRxToolbar);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry. A
    // missing toolbar therefore yields a message ending in id/upload_rx_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
