/*
 * Holds typed references to the twelve views of the password entry screen, including the user name
 * and password fields, two TextInputLayout views, the sign-in button and a progress area. inflate
 * creates the layout without attaching it, optionally adds it to a parent, and hands the root to
 * bind. bind looks up each id in a fixed order and throws a NullPointerException naming the first
 * missing id. It casts the root to LinearLayout only once every view is found.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textfield.TextInputLayout;

public final class PasswordEntryBinding implements ViewBinding {
  /**
   * Set from the root passed to bind, after its LinearLayout cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a RelativeLayout; OrderCodeFragmentBinding uses the same id name for a LinearLayout,
   * which works because each lookup stays under its own binding's root.
   */
  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final Toolbar passwordEntryToolbar;

  @NonNull
  public final TextView passwordExplanation;

  @NonNull
  public final TextInputLayout passwordFloatLabel;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView signInForgotPasswordLinkTextView;

  @NonNull
  public final EditText signInPasswordEditText;

  @NonNull
  public final EditText signInUserNameEditText;

  @NonNull
  public final TextInputLayout userNameFloatLabel;

  private PasswordEntryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull TextView mainToolbarTitle,
      @NonNull Toolbar passwordEntryToolbar, @NonNull TextView passwordExplanation,
      @NonNull TextInputLayout passwordFloatLabel, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Button signInButton,
      @NonNull TextView signInForgotPasswordLinkTextView,
      @NonNull EditText signInPasswordEditText, @NonNull EditText signInUserNameEditText,
      @NonNull TextInputLayout userNameFloatLabel) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.passwordEntryToolbar = passwordEntryToolbar;
    this.passwordExplanation = passwordExplanation;
    this.passwordFloatLabel = passwordFloatLabel;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.signInButton = signInButton;
    this.signInForgotPasswordLinkTextView = signInForgotPasswordLinkTextView;
    this.signInPasswordEditText = signInPasswordEditText;
    this.signInUserNameEditText = signInUserNameEditText;
    this.userNameFloatLabel = userNameFloatLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the root gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent, while parent, if given,
    // still supplies layout params.
    View root = inflater.inflate(R.layout.password_entry, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order with id set before each. If, for example, both signInButton and
      // user_name_float_label are missing, the message names signInButton.
      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.password_entry_toolbar;
      Toolbar passwordEntryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (passwordEntryToolbar == null) {
        break missingId;
      }

      id = R.id.password_explanation;
      TextView passwordExplanation = ViewBindings.findChildViewById(rootView, id);
      if (passwordExplanation == null) {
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

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signInForgotPasswordLinkTextView;
      TextView signInForgotPasswordLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (signInForgotPasswordLinkTextView == null) {
        break missingId;
      }

      // Both text fields are bound as plain EditText; a view of another type under these ids fails
      // at the assignment with a ClassCastException.
      id = R.id.signInPasswordEditText;
      EditText signInPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordEditText == null) {
        break missingId;
      }

      id = R.id.signInUserNameEditText;
      EditText signInUserNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInUserNameEditText == null) {
        break missingId;
      }

      id = R.id.user_name_float_label;
      TextInputLayout userNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (userNameFloatLabel == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast fails with a ClassCastException if
      // the root is not a LinearLayout.
      return new PasswordEntryBinding((LinearLayout) rootView, contentContainer, mainToolbarTitle,
          passwordEntryToolbar, passwordExplanation, passwordFloatLabel, progressContainer,
          progressText, signInButton, signInForgotPasswordLinkTextView, signInPasswordEditText,
          signInUserNameEditText, userNameFloatLabel);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
