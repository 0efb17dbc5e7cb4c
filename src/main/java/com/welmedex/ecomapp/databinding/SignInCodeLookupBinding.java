/*
 * Gives typed access to the views of the sign_in_code_lookup layout: a LinearLayout root holding a
 * card, an email input and its TextInputLayout, a continue button, a toolbar with a title, a
 * progress area and a contact text. The two inflate overloads build the view tree and pass its
 * root to bind. bind looks up every required child by id and either builds the holder or throws,
 * naming the first id it could not find. Callers then use the public final fields for the children
 * and getRoot for the root.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SignInCodeLookupBinding implements ViewBinding {
  /**
   * Kept private so the root is read only through getRoot. bind casts it to LinearLayout, so a
   * layout whose root is another class fails at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final MaterialButton forgotPasswordContinueButton;

  @NonNull
  public final TextInputEditText forgotPasswordEmailEditText;

  @NonNull
  public final TextInputLayout forgotPasswordEmailLayout;

  @NonNull
  public final Toolbar forgotPasswordToolbar;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView signInContactUsTextView;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private SignInCodeLookupBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView contentContainer,
      @NonNull MaterialButton forgotPasswordContinueButton,
      @NonNull TextInputEditText forgotPasswordEmailEditText,
      @NonNull TextInputLayout forgotPasswordEmailLayout, @NonNull Toolbar forgotPasswordToolbar,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView signInContactUsTextView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.forgotPasswordContinueButton = forgotPasswordContinueButton;
    this.forgotPasswordEmailEditText = forgotPasswordEmailEditText;
    this.forgotPasswordEmailLayout = forgotPasswordEmailLayout;
    this.forgotPasswordToolbar = forgotPasswordToolbar;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.signInContactUsTextView = signInContactUsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInCodeLookupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied and nothing is attached. The caller adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInCodeLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's own root rather than parent,
    // which is the view bind needs. The parent is still passed so that the root's layout params
    // are built for it. Attaching happens separately just below.
    View root = inflater.inflate(R.layout.sign_in_code_lookup, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException, so
      // a parent is required whenever attaching is asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInCodeLookupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content_container;
      // findChildViewById is generic, so the declared type here is the class the view must have. A
      // view with this id but of another class makes the assignment throw ClassCastException
      // instead of reaching the missing-id message.
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.forgotPasswordContinueButton;
      MaterialButton forgotPasswordContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordContinueButton == null) {
        break missingId;
      }

      id = R.id.forgotPasswordEmailEditText;
      TextInputEditText forgotPasswordEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailEditText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordEmailLayout;
      TextInputLayout forgotPasswordEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordToolbar;
      Toolbar forgotPasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordToolbar == null) {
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

      id = R.id.signInContactUsTextView;
      TextView signInContactUsTextView = ViewBindings.findChildViewById(rootView, id);
      if (signInContactUsTextView == null) {
        break missingId;
      }

      return new SignInCodeLookupBinding((LinearLayout) rootView, contentContainer,
          forgotPasswordContinueButton, forgotPasswordEmailEditText, forgotPasswordEmailLayout,
          forgotPasswordToolbar, mainToolbarTitle, progressContainer, progressText,
          signInContactUsTextView);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // progress_text is absent the message ends in id/progress_text, and the views after it in the
    // order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
