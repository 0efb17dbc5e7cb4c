/*
 * Inflates or binds the reset_password_confirmation layout and exposes two buttons, two text views
 * and a toolbar as public final fields beside the LinearLayout root. Both inflate overloads pass
 * through bind, which requires all five children under the root and reports the first missing one
 * by resource name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ResetPasswordConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button contactUsButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final TextView resetPasswordConfirmationText;

  @NonNull
  public final Toolbar resetPasswordConfirmationToolbar;

  private ResetPasswordConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button contactUsButton, @NonNull Button doneButton,
      @NonNull TextView mainToolbarTitle, @NonNull TextView resetPasswordConfirmationText,
      @NonNull Toolbar resetPasswordConfirmationToolbar) {
    this.rootView = rootView;
    this.contactUsButton = contactUsButton;
    this.doneButton = doneButton;
    this.mainToolbarTitle = mainToolbarTitle;
    this.resetPasswordConfirmationText = resetPasswordConfirmationText;
    this.resetPasswordConfirmationToolbar = resetPasswordConfirmationToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; attaching is done by addView below,
    // which throws NullPointerException for a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.reset_password_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordConfirmationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Checks run contactUsButton, doneButton, main_toolbarTitle, resetPasswordConfirmationText,
    // then reset_password_confirmation_toolbar; a break at any step skips the remaining lookups
    // and the return.
    missingId: {
      id = R.id.contactUsButton;
      Button contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // main_toolbarTitle is also looked up by ResetPasswordRequestBinding; each bind searches
      // only under its own root, so the shared id is resolved per layout.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.resetPasswordConfirmationText;
      TextView resetPasswordConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordConfirmationText == null) {
        break missingId;
      }

      id = R.id.reset_password_confirmation_toolbar;
      Toolbar resetPasswordConfirmationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordConfirmationToolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after every lookup, so a root of another type surfaces as
      // ClassCastException only when all children exist.
      return new ResetPasswordConfirmationBinding((LinearLayout) rootView, contactUsButton,
          doneButton, mainToolbarTitle, resetPasswordConfirmationText,
          resetPasswordConfirmationToolbar);
    }
    // For a missing doneButton the message reads Missing required view with ID:
    // com.welmedex.ecomapp:id/doneButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
