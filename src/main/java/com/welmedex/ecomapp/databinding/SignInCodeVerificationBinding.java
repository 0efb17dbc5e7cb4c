/*
 * Binds the sign_in_code_verification layout: a LinearLayout root with a scrolling content area, a
 * code input and its label, a resend link, a verify button, a toolbar with a title, a progress
 * area and two explanatory texts. inflate creates the tree from the layout resource and delegates
 * to bind. bind resolves each child in a fixed order and constructs the holder only when all of
 * them are present. Otherwise it throws a NullPointerException carrying the resource name of the
 * first missing id. The returned object keeps those references, and getRoot gives back the root to
 * place on screen.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SignInCodeVerificationBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so that getRoot can return that narrower type in place of View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkEmailTextForCodeTextView;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final TextInputEditText pinEditText;

  @NonNull
  public final TextInputLayout pinInputLabel;

  @NonNull
  public final TextView pinResendCodeLink;

  @NonNull
  public final Toolbar pinVerificationToolbar;

  @NonNull
  public final MaterialButton pinVerifyCodeButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView sentCodeToEmailPhoneTextView;

  /**
   * Takes the root and every child that bind found. It stores them without further checks, relying
   * on bind to have rejected any null.
   */
  private SignInCodeVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkEmailTextForCodeTextView, @NonNull ScrollView contentContainer,
      @NonNull TextView mainToolbarTitle, @NonNull TextInputEditText pinEditText,
      @NonNull TextInputLayout pinInputLabel, @NonNull TextView pinResendCodeLink,
      @NonNull Toolbar pinVerificationToolbar, @NonNull MaterialButton pinVerifyCodeButton,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView sentCodeToEmailPhoneTextView) {
    this.rootView = rootView;
    this.checkEmailTextForCodeTextView = checkEmailTextForCodeTextView;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.pinEditText = pinEditText;
    this.pinInputLabel = pinInputLabel;
    this.pinResendCodeLink = pinResendCodeLink;
    this.pinVerificationToolbar = pinVerificationToolbar;
    this.pinVerifyCodeButton = pinVerifyCodeButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.sentCodeToEmailPhoneTextView = sentCodeToEmailPhoneTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInCodeVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that attach the root themselves, for example by passing getRoot
    // to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInCodeVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields the inflated root together with layout params sized
    // for parent. Passing true here would make inflate return parent instead of the root.
    View root = inflater.inflate(R.layout.sign_in_code_verification, parent, false);
    if (attachToParent) {
      // Attaching manually keeps the value given to bind equal to this layout's root in both
      // cases.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInCodeVerificationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. The first null ends the block, so when
      // several views are missing only the earliest one is named.
      id = R.id.checkEmailTextForCodeTextView;
      TextView checkEmailTextForCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkEmailTextForCodeTextView == null) {
        break missingId;
      }

      id = R.id.content_container;
      // In this layout content_container is a ScrollView. The same id is bound with other classes
      // in other screens, so the type declared here must match this layout, or the assignment
      // throws ClassCastException.
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.pinEditText;
      TextInputEditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.pinInputLabel;
      TextInputLayout pinInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinInputLabel == null) {
        break missingId;
      }

      id = R.id.pinResendCodeLink;
      TextView pinResendCodeLink = ViewBindings.findChildViewById(rootView, id);
      if (pinResendCodeLink == null) {
        break missingId;
      }

      id = R.id.pinVerificationToolbar;
      Toolbar pinVerificationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pinVerificationToolbar == null) {
        break missingId;
      }

      id = R.id.pinVerifyCodeButton;
      MaterialButton pinVerifyCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (pinVerifyCodeButton == null) {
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

      id = R.id.sentCodeToEmailPhoneTextView;
      TextView sentCodeToEmailPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (sentCodeToEmailPhoneTextView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded. A root whose class is not
      // LinearLayout therefore fails with ClassCastException only once every child was found.
      return new SignInCodeVerificationBinding((LinearLayout) rootView,
          checkEmailTextForCodeTextView, contentContainer, mainToolbarTitle, pinEditText,
          pinInputLabel, pinResendCodeLink, pinVerificationToolbar, pinVerifyCodeButton,
          progressContainer, progressText, sentCodeToEmailPhoneTextView);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource, and that
    // exception replaces the message built below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
