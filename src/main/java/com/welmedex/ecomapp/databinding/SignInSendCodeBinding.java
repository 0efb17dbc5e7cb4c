/*
 * Wraps the sign_in_send_code layout: a LinearLayout root with a card, a radio group, a send
 * button, a link back, a title text, a toolbar with a title and a progress area. inflate creates
 * the views and hands the root to bind. bind checks each required child by id and either returns a
 * holder exposing them as final fields or throws naming the first id it did not find. Each lookup
 * writes id before searching, so that the failure path can report the one that was absent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class SignInSendCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backToSignInLink;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton sendMeMyPinButton;

  /**
   * Only the group is bound here. Any choices inside it are read through the group itself, for
   * example with getCheckedRadioButtonId.
   */
  @NonNull
  public final RadioGroup sendPinRadioGroup;

  @NonNull
  public final Toolbar sendPinToolbar;

  @NonNull
  public final TextView signInSendCodeTitleTextView;

  /**
   * Receives the views in the same order bind finds them, and assigns each one to its matching
   * field.
   */
  private SignInSendCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView backToSignInLink,
      @NonNull MaterialCardView contentContainer, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull MaterialButton sendMeMyPinButton, @NonNull RadioGroup sendPinRadioGroup,
      @NonNull Toolbar sendPinToolbar, @NonNull TextView signInSendCodeTitleTextView) {
    this.rootView = rootView;
    this.backToSignInLink = backToSignInLink;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.sendMeMyPinButton = sendMeMyPinButton;
    this.sendPinRadioGroup = sendPinRadioGroup;
    this.sendPinToolbar = sendPinToolbar;
    this.signInSendCodeTitleTextView = signInSendCodeTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInSendCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller owns placing the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInSendCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, because attaching is done by the branch
    // below rather than by inflate.
    View root = inflater.inflate(R.layout.sign_in_send_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout change that drops or retypes any bound id makes this call throw on every inflate,
    // not only when the view is later used.
    return bind(root);
  }

  @NonNull
  public static SignInSendCodeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The block is labelled so that any failed lookup can jump past the constructor call
      // straight to the error path, with id left at the failing resource.
      id = R.id.backToSignInLink;
      TextView backToSignInLink = ViewBindings.findChildViewById(rootView, id);
      if (backToSignInLink == null) {
        break missingId;
      }

      id = R.id.content_container;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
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

      // The R.id name must match the layout's id exactly. Ids in this layout mix snake_case and
      // camelCase, so the Java field name cannot be used to guess it.
      id = R.id.send_me_my_pin_button;
      MaterialButton sendMeMyPinButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMeMyPinButton == null) {
        break missingId;
      }

      id = R.id.sendPinRadioGroup;
      RadioGroup sendPinRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sendPinRadioGroup == null) {
        break missingId;
      }

      id = R.id.sendPinToolbar;
      Toolbar sendPinToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sendPinToolbar == null) {
        break missingId;
      }

      id = R.id.signInSendCodeTitleTextView;
      TextView signInSendCodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (signInSendCodeTitleTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null values. The cast to LinearLayout is
      // the last check before construction.
      return new SignInSendCodeBinding((LinearLayout) rootView, backToSignInLink, contentContainer,
          mainToolbarTitle, progressContainer, progressText, sendMeMyPinButton, sendPinRadioGroup,
          sendPinToolbar, signInSendCodeTitleTextView);
    }
    // The resource name, not the raw integer, goes into the message so the failing view can be
    // found in the layout. For example, a missing send_me_my_pin_button gives a message ending in
    // id/send_me_my_pin_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
