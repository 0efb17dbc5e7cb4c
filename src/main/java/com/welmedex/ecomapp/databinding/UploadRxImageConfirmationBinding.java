/*
 * Binds the views of the upload_rx_image_confirmation layout to typed fields. Callers use inflate
 * to build the tree, or bind for an existing one. bind finds eight required children by id in a
 * fixed order and passes them to the private constructor with the root cast to LinearLayout. The
 * first child not found stops the lookups, and bind throws a NullPointerException naming it, so no
 * binding with a missing view is ever returned.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class UploadRxImageConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ScrollView here. findChildViewById is generic and casts unchecked, so a view with
   * this id of another type would fail in bind with ClassCastException at the assignment.
   */
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final TextView editPrescriptionTitle;

  @NonNull
  public final Toolbar editPrescriptionToolbar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final CheckBox rxConsentCheckBox;

  @NonNull
  public final MaterialButton rxImageConfirmContinueButton;

  @NonNull
  public final ImageView rxImageImageView;

  /**
   * Reached only from bind once all eight views are found, which keeps every final field non-null.
   */
  private UploadRxImageConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView contentContainer, @NonNull TextView editPrescriptionTitle,
      @NonNull Toolbar editPrescriptionToolbar, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull CheckBox rxConsentCheckBox,
      @NonNull MaterialButton rxImageConfirmContinueButton, @NonNull ImageView rxImageImageView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.editPrescriptionTitle = editPrescriptionTitle;
    this.editPrescriptionToolbar = editPrescriptionToolbar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.rxConsentCheckBox = rxConsentCheckBox;
    this.rxImageConfirmContinueButton = rxImageConfirmContinueButton;
    this.rxImageImageView = rxImageImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadRxImageConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadRxImageConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root, and a given
    // parent still supplies layout params. Attaching, when asked, happens separately below.
    View root = inflater.inflate(R.layout.upload_rx_image_confirmation, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadRxImageConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // The check order decides which id is reported when several are missing. If rxConsentCheckBox
    // and rxImageImageView are both absent, the message names rxConsentCheckBox, because it is
    // checked first.
    missingId: {
      id = R.id.content_container;
      // Searches only descendants of rootView; a rootView that is not a ViewGroup makes every
      // lookup return null.
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.editPrescriptionTitle;
      TextView editPrescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (editPrescriptionTitle == null) {
        break missingId;
      }

      id = R.id.editPrescriptionToolbar;
      Toolbar editPrescriptionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editPrescriptionToolbar == null) {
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

      id = R.id.rxConsentCheckBox;
      CheckBox rxConsentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rxConsentCheckBox == null) {
        break missingId;
      }

      id = R.id.rxImageConfirmContinueButton;
      MaterialButton rxImageConfirmContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (rxImageConfirmContinueButton == null) {
        break missingId;
      }

      id = R.id.rxImageImageView;
      ImageView rxImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (rxImageImageView == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new UploadRxImageConfirmationBinding((LinearLayout) rootView, contentContainer,
          editPrescriptionTitle, editPrescriptionToolbar, progressContainer, progressText,
          rxConsentCheckBox, rxImageConfirmContinueButton, rxImageImageView);
    }
    // The resource name reads package:id/entry. A missing continue button gives a message ending
    // in id/rxImageConfirmContinueButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
