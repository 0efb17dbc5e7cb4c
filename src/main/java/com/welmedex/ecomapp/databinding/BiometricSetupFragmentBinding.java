/*
 * Binds the biometric_setup_fragment layout, which has twelve required child views. They are a
 * toolbar and its title, an email text, a password field and its input layout, two reset-password
 * texts, a continue button, a mask FrameLayout, a content container and two progress views. Either
 * inflate overload builds the tree and hands it to bind. bind checks the ids in a fixed order and
 * either returns a binding holding all twelve or throws naming the first missing id. Fields are
 * final public references into one tree, so a binding never switches to another tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * ViewBinding implementation whose getRoot narrows the root type to LinearLayout.
 */
public final class BiometricSetupFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton biometricContinueButton;

  @NonNull
  public final TextView biometricEmailTextView;

  /**
   * The editable field itself; biometricPasswordEditTextInputLayout is bound separately under its
   * own id, and both must exist for bind to succeed.
   */
  @NonNull
  public final TextInputEditText biometricPasswordEditText;

  @NonNull
  public final TextInputLayout biometricPasswordEditTextInputLayout;

  @NonNull
  public final TextView biometricResetPasswordDescriptionTextView;

  @NonNull
  public final TextView biometricResetPasswordLink;

  /**
   * Held as a FrameLayout; bind requires the view under biometric_setup_mask to be one.
   */
  @NonNull
  public final FrameLayout biometricSetupMask;

  @NonNull
  public final Toolbar biometricToolbar;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * The same id main_toolbarTitle appears in AppLandingPageListBinding, bound there as a TextView
   * too.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private BiometricSetupFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton biometricContinueButton, @NonNull TextView biometricEmailTextView,
      @NonNull TextInputEditText biometricPasswordEditText,
      @NonNull TextInputLayout biometricPasswordEditTextInputLayout,
      @NonNull TextView biometricResetPasswordDescriptionTextView,
      @NonNull TextView biometricResetPasswordLink, @NonNull FrameLayout biometricSetupMask,
      @NonNull Toolbar biometricToolbar, @NonNull FrameLayout contentContainer,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.biometricContinueButton = biometricContinueButton;
    this.biometricEmailTextView = biometricEmailTextView;
    this.biometricPasswordEditText = biometricPasswordEditText;
    this.biometricPasswordEditTextInputLayout = biometricPasswordEditTextInputLayout;
    this.biometricResetPasswordDescriptionTextView = biometricResetPasswordDescriptionTextView;
    this.biometricResetPasswordLink = biometricResetPasswordLink;
    this.biometricSetupMask = biometricSetupMask;
    this.biometricToolbar = biometricToolbar;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, unchanged.
    return rootView;
  }

  @NonNull
  public static BiometricSetupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiometricSetupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater set layout parameters for it without
    // adding the view, so only the flag below controls attachment.
    View root = inflater.inflate(R.layout.biometric_setup_fragment, parent, false);
    // With the flag true the parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiometricSetupFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and stops at the first one that is missing.
    int id;
    // Labeled block: a break from any of the twelve checks jumps to the error lines after it,
    // skipping the return.
    missingId: {
      // Ids here are snake_case while fields are camelCase, so biometric_continue_button fills
      // biometricContinueButton.
      id = R.id.biometric_continue_button;
      MaterialButton biometricContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricContinueButton == null) {
        break missingId;
      }

      id = R.id.biometric_email_text_view;
      TextView biometricEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (biometricEmailTextView == null) {
        break missingId;
      }

      id = R.id.biometric_password_edit_text;
      // findChildViewById is generic, so the result is cast to TextInputEditText at this
      // assignment; a view of another type under this id throws ClassCastException instead of
      // being reported missing.
      TextInputEditText biometricPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (biometricPasswordEditText == null) {
        break missingId;
      }

      id = R.id.biometric_password_edit_text_input_layout;
      TextInputLayout biometricPasswordEditTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (biometricPasswordEditTextInputLayout == null) {
        break missingId;
      }

      id = R.id.biometric_reset_password_description_text_view;
      TextView biometricResetPasswordDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (biometricResetPasswordDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.biometric_reset_password_link;
      TextView biometricResetPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (biometricResetPasswordLink == null) {
        break missingId;
      }

      id = R.id.biometric_setup_mask;
      FrameLayout biometricSetupMask = ViewBindings.findChildViewById(rootView, id);
      if (biometricSetupMask == null) {
        break missingId;
      }

      id = R.id.biometric_toolbar;
      Toolbar biometricToolbar = ViewBindings.findChildViewById(rootView, id);
      if (biometricToolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      // Reached only when all twelve views were found; the cast of rootView demands a LinearLayout
      // root.
      return new BiometricSetupFragmentBinding((LinearLayout) rootView, biometricContinueButton,
          biometricEmailTextView, biometricPasswordEditText, biometricPasswordEditTextInputLayout,
          biometricResetPasswordDescriptionTextView, biometricResetPasswordLink,
          biometricSetupMask, biometricToolbar, contentContainer, mainToolbarTitle,
          progressContainer, progressText);
    }
    // id still holds the failed lookup, so the message names it by full resource name, for example
    // ending in id/biometric_setup_mask if the mask is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id in lookup order is reported; if both biometric_toolbar and
    // progress_text are missing, the message names biometric_toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
