/*
 * Binds the change-email screen to typed fields on its LinearLayout root: a toolbar with its
 * title, the new-email and password inputs with their float labels, a save button, a content
 * container and a progress container with text. inflate creates the layout and passes its root to
 * bind, and bind also accepts a root inflated elsewhere. bind resolves all eleven ids in a fixed
 * order and constructs the object only after every one is found, so every field of an instance is
 * non-null.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChangeEmailAddressBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind means a root that is not a LinearLayout throws
   * ClassCastException, and only after all lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeEmailAddressSaveButton;

  @NonNull
  public final Toolbar changeEmailAddressToolbar;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView emailSettingsToolbarTitle;

  @NonNull
  public final TextView emailTo;

  /**
   * Typed as a plain EditText while the password field is a TextInputEditText. Each local's
   * declared type is the cast target for its lookup, so a view of an incompatible class throws
   * ClassCastException rather than reaching the missing-id path.
   */
  @NonNull
  public final EditText newEmailEditText;

  @NonNull
  public final TextInputLayout newEmailFloatLabel;

  @NonNull
  public final TextInputLayout passwordFloatLabel;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextInputEditText signInPasswordEditText;

  private ChangeEmailAddressBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeEmailAddressSaveButton, @NonNull Toolbar changeEmailAddressToolbar,
      @NonNull LinearLayout contentContainer, @NonNull TextView emailSettingsToolbarTitle,
      @NonNull TextView emailTo, @NonNull EditText newEmailEditText,
      @NonNull TextInputLayout newEmailFloatLabel, @NonNull TextInputLayout passwordFloatLabel,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextInputEditText signInPasswordEditText) {
    this.rootView = rootView;
    this.changeEmailAddressSaveButton = changeEmailAddressSaveButton;
    this.changeEmailAddressToolbar = changeEmailAddressToolbar;
    this.contentContainer = contentContainer;
    this.emailSettingsToolbarTitle = emailSettingsToolbarTitle;
    this.emailTo = emailTo;
    this.newEmailEditText = newEmailEditText;
    this.newEmailFloatLabel = newEmailFloatLabel;
    this.passwordFloatLabel = passwordFloatLabel;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.signInPasswordEditText = signInPasswordEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeEmailAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeEmailAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params. Attaching is done by addView so that
    // it happens exactly when attachToParent is true, and a null parent with true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.change_email_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeEmailAddressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each writes its id to id first. The first null breaks out of
    // the labeled block and skips every later lookup.
    missingId: {
      id = R.id.change_email_address_save_button;
      Button changeEmailAddressSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailAddressSaveButton == null) {
        break missingId;
      }

      id = R.id.change_email_address_toolbar;
      Toolbar changeEmailAddressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailAddressToolbar == null) {
        break missingId;
      }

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

      id = R.id.email_to;
      TextView emailTo = ViewBindings.findChildViewById(rootView, id);
      if (emailTo == null) {
        break missingId;
      }

      id = R.id.new_email_edit_text;
      EditText newEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (newEmailEditText == null) {
        break missingId;
      }

      id = R.id.new_email_float_label;
      TextInputLayout newEmailFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (newEmailFloatLabel == null) {
        break missingId;
      }

      id = R.id.password_float_label;
      TextInputLayout passwordFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordFloatLabel == null) {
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

      id = R.id.signInPasswordEditText;
      TextInputEditText signInPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordEditText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new ChangeEmailAddressBinding((LinearLayout) rootView, changeEmailAddressSaveButton,
          changeEmailAddressToolbar, contentContainer, emailSettingsToolbarTitle, emailTo,
          newEmailEditText, newEmailFloatLabel, passwordFloatLabel, progressContainer, progressText,
          signInPasswordEditText);
    }
    // Turns the id of the first missing view into its full resource name and reports it as a
    // NullPointerException. For example, if the first four views exist but email_to does not, the
    // message ends in a name of the form package:id/email_to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
