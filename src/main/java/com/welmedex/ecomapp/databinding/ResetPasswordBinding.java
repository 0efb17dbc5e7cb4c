/*
 * Inflates or binds the reset_password layout and resolves eight child views, including the new
 * password field and its TextInputLayout wrapper, into public final fields. Both inflate overloads
 * end in bind, which looks each id up under the root in a fixed order and constructs the binding
 * only when all are present. The first absent id halts the search and becomes the message of a
 * NullPointerException, so a returned binding never holds a null field.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Ids such as content_container, progress_container and progress_text are also looked up by
   * other bindings in this package; each bind searches only under its own root, so the shared
   * names do not clash.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView emailSettingsToolbarTitle;

  @NonNull
  public final TextInputEditText newPasswordEditText;

  @NonNull
  public final TextInputLayout newPasswordEditTextInputLayout;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton resetPasswordContinueButton;

  @NonNull
  public final Toolbar resetPasswordToolbar;

  private ResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView emailSettingsToolbarTitle,
      @NonNull TextInputEditText newPasswordEditText,
      @NonNull TextInputLayout newPasswordEditTextInputLayout,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull MaterialButton resetPasswordContinueButton, @NonNull Toolbar resetPasswordToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emailSettingsToolbarTitle = emailSettingsToolbarTitle;
    this.newPasswordEditText = newPasswordEditText;
    this.newPasswordEditTextInputLayout = newPasswordEditTextInputLayout;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.resetPasswordContinueButton = resetPasswordContinueButton;
    this.resetPasswordToolbar = resetPasswordToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached so parent only provides layout params; attaching is done by addView,
    // which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookup order decides which id is reported: if both new_password_edit_text and
    // reset_password_toolbar are missing, id still holds new_password_edit_text when the break
    // leaves the block.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.email_settings_toolbarTitle;
      TextView emailSettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailSettingsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.new_password_edit_text;
      TextInputEditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      // The wrapper is looked up separately from the edit text, so a layout that keeps the field
      // but drops the wrapper's id still makes bind throw here.
      id = R.id.new_password_edit_text_input_layout;
      TextInputLayout newPasswordEditTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditTextInputLayout == null) {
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

      id = R.id.reset_password_continue_button;
      MaterialButton resetPasswordContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordContinueButton == null) {
        break missingId;
      }

      id = R.id.reset_password_toolbar;
      Toolbar resetPasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordToolbar == null) {
        break missingId;
      }

      return new ResetPasswordBinding((LinearLayout) rootView, contentContainer,
          emailSettingsToolbarTitle, newPasswordEditText, newPasswordEditTextInputLayout,
          progressContainer, progressText, resetPasswordContinueButton, resetPasswordToolbar);
    }
    // Converts the int id back to its package:type/entry name, for example
    // com.welmedex.ecomapp:id/progress_text, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
