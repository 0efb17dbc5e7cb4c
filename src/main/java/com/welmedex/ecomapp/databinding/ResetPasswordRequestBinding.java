/*
 * Inflates or binds the reset_password_request layout and resolves eight child views, among them
 * an AutoCompleteTextView for the email and its TextInputLayout, into public final fields. Both
 * inflate overloads end in bind, which searches the root for each id in a fixed order and builds
 * the binding only when every lookup succeeds. The first id not found ends the search and is named
 * in a NullPointerException, so no field of a returned binding is null.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ResetPasswordRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * The lookup result is assigned to this type in bind, so a view of another class under this id
   * fails there with ClassCastException rather than being stored.
   */
  @NonNull
  public final AutoCompleteTextView resetPasswordRequestEmail;

  @NonNull
  public final TextInputLayout resetPasswordRequestEmailFloatLabel;

  @NonNull
  public final Toolbar resetPasswordToolbar;

  private ResetPasswordRequestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull Button continueButton,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull AutoCompleteTextView resetPasswordRequestEmail,
      @NonNull TextInputLayout resetPasswordRequestEmailFloatLabel,
      @NonNull Toolbar resetPasswordToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.continueButton = continueButton;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.resetPasswordRequestEmail = resetPasswordRequestEmail;
    this.resetPasswordRequestEmailFloatLabel = resetPasswordRequestEmailFloatLabel;
    this.resetPasswordToolbar = resetPasswordToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; the manual addView throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.reset_password_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordRequestBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id is overwritten before each lookup, so after a break it names the missing view; with
    // content_container absent nothing else is searched and that id is reported.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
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

      // The email field and its float-label wrapper are separate ids, checked in that order;
      // removing only the wrapper's id still makes bind throw at the next step.
      id = R.id.resetPasswordRequestEmail;
      AutoCompleteTextView resetPasswordRequestEmail = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordRequestEmail == null) {
        break missingId;
      }

      id = R.id.resetPasswordRequestEmailFloatLabel;
      TextInputLayout resetPasswordRequestEmailFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordRequestEmailFloatLabel == null) {
        break missingId;
      }

      id = R.id.reset_password_toolbar;
      Toolbar resetPasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordToolbar == null) {
        break missingId;
      }

      return new ResetPasswordRequestBinding((LinearLayout) rootView, contentContainer,
          continueButton, mainToolbarTitle, progressContainer, progressText,
          resetPasswordRequestEmail, resetPasswordRequestEmailFloatLabel, resetPasswordToolbar);
    }
    // getResourceName turns the id into package:type/entry form, so a missing continueButton
    // yields a message ending in com.welmedex.ecomapp:id/continueButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
