/*
 * Binds the sms_opt_in layout: a LinearLayout root with a content column, a phone number input and
 * its label, an opt-in button, legal text, privacy and terms links, a toolbar with a title and a
 * progress area. inflate produces the view tree and defers to bind. bind resolves all eleven
 * children by id in field order and builds the holder, or throws a NullPointerException naming the
 * first id whose lookup returned null. After that, callers read and update the screen only through
 * the public fields and getRoot.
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

public final class SmsOptInBinding implements ViewBinding {
  /**
   * Private root reference, exposed as a LinearLayout by getRoot. bind's cast enforces that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here content_container is a LinearLayout. Other layouts bind the same id as a card or a scroll
   * view, so this type is specific to sms_opt_in.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final MaterialButton optInButton;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView smsLegalText;

  @NonNull
  public final Toolbar smsOptInToolbar;

  /**
   * The edit text holds the typed number. Hints and errors shown around it belong to
   * smsPhoneNumberInputLabel, so both fields are kept.
   */
  @NonNull
  public final TextInputEditText smsPhoneNumberEditText;

  @NonNull
  public final TextInputLayout smsPhoneNumberInputLabel;

  @NonNull
  public final TextView termsAndConditionsLink;

  /**
   * Private. The only caller is bind, which supplies non-null values for every parameter.
   */
  private SmsOptInBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView mainToolbarTitle,
      @NonNull MaterialButton optInButton, @NonNull TextView privacyPolicyLink,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView smsLegalText, @NonNull Toolbar smsOptInToolbar,
      @NonNull TextInputEditText smsPhoneNumberEditText,
      @NonNull TextInputLayout smsPhoneNumberInputLabel,
      @NonNull TextView termsAndConditionsLink) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.optInButton = optInButton;
    this.privacyPolicyLink = privacyPolicyLink;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.smsLegalText = smsLegalText;
    this.smsOptInToolbar = smsOptInToolbar;
    this.smsPhoneNumberEditText = smsPhoneNumberEditText;
    this.smsPhoneNumberInputLabel = smsPhoneNumberInputLabel;
    this.termsAndConditionsLink = termsAndConditionsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsOptInBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching. The root's layout_
    // attributes then have no parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.sms_opt_in, parent, false);
    if (attachToParent) {
      // Manual attach after inflation. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsOptInBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each block sets id first, so that a break leaves the name of the failing view for the
      // message.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.optInButton;
      MaterialButton optInButton = ViewBindings.findChildViewById(rootView, id);
      if (optInButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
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

      id = R.id.smsLegalText;
      TextView smsLegalText = ViewBindings.findChildViewById(rootView, id);
      if (smsLegalText == null) {
        break missingId;
      }

      id = R.id.smsOptInToolbar;
      Toolbar smsOptInToolbar = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInToolbar == null) {
        break missingId;
      }

      id = R.id.smsPhoneNumberEditText;
      TextInputEditText smsPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (smsPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.smsPhoneNumberInputLabel;
      TextInputLayout smsPhoneNumberInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (smsPhoneNumberInputLabel == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsLink;
      TextView termsAndConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsLink == null) {
        break missingId;
      }

      // Construction happens only after the last lookup, termsAndConditionsLink, passes. A root
      // that is not a LinearLayout fails here with ClassCastException.
      return new SmsOptInBinding((LinearLayout) rootView, contentContainer, mainToolbarTitle,
          optInButton, privacyPolicyLink, progressContainer, progressText, smsLegalText,
          smsOptInToolbar, smsPhoneNumberEditText, smsPhoneNumberInputLabel,
          termsAndConditionsLink);
    }
    // If smsLegalText were missing, for example, the message would end in id/smsLegalText, and the
    // five views after it would not be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
