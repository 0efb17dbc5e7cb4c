/*
 * Inflates the sms_settings layout and holds typed references to eleven of its views plus the
 * LinearLayout root, so callers reach them through fields instead of repeated id lookups. Both
 * inflate overloads end in bind, which looks up each required id under the root and then passes
 * every found view to the private constructor. bind either returns a fully filled binding or
 * throws, naming the first id it could not find. After that the references never change, and the
 * binding keeps no other state.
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

public final class SmsSettingsBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and exposed only through getRoot; bind casts it
   * to LinearLayout, so a layout whose root is some other type fails there with a
   * ClassCastException instead of reaching this field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and is set once by the constructor from a lookup that bind
   * has already checked, so none of them is null on a constructed binding.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView notificationToolbarTitle;

  @NonNull
  public final LinearLayout notificationsContainer;

  @NonNull
  public final LinearLayout phoneNumberContainer;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView smsLegalText;

  @NonNull
  public final Toolbar smsSettingsToolbar;

  @NonNull
  public final TextView termsAndConditionsLink;

  /**
   * Private so that the only way to get an instance is through bind, which has already rejected
   * every null argument before calling here.
   */
  private SmsSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView notificationToolbarTitle,
      @NonNull LinearLayout notificationsContainer, @NonNull LinearLayout phoneNumberContainer,
      @NonNull TextView phoneNumberTextView, @NonNull TextView privacyPolicyLink,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView smsLegalText, @NonNull Toolbar smsSettingsToolbar,
      @NonNull TextView termsAndConditionsLink) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.notificationToolbarTitle = notificationToolbarTitle;
    this.notificationsContainer = notificationsContainer;
    this.phoneNumberContainer = phoneNumberContainer;
    this.phoneNumberTextView = phoneNumberTextView;
    this.privacyPolicyLink = privacyPolicyLink;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.smsLegalText = smsLegalText;
    this.smsSettingsToolbar = smsSettingsToolbar;
    this.termsAndConditionsLink = termsAndConditionsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without layout params from any container and stays
   * detached; the caller has to add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static SmsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets the parent build layout params
    // for the root, and the explicit addView below does the attaching; with attachToParent true
    // the parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.sms_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so a layout that lacks a required id fails at inflation time
    // rather than when a field is first used.
    return bind(root);
  }

  @NonNull
  public static SmsSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, and the message below can name it.
    missingId: {
      id = R.id.content_container;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // nothing there has the id.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.notification_toolbarTitle;
      TextView notificationToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationToolbarTitle == null) {
        break missingId;
      }

      id = R.id.notifications_container;
      LinearLayout notificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationsContainer == null) {
        break missingId;
      }

      id = R.id.phoneNumberContainer;
      LinearLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      // Lookups run in this fixed order and the first failure ends the block, so if both
      // progress_container and progress_text are absent only progress_container is reported.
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

      id = R.id.sms_legal_text;
      TextView smsLegalText = ViewBindings.findChildViewById(rootView, id);
      if (smsLegalText == null) {
        break missingId;
      }

      id = R.id.sms_settings_toolbar;
      Toolbar smsSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (smsSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsLink;
      TextView termsAndConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsLink == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new SmsSettingsBinding((LinearLayout) rootView, contentContainer,
          notificationToolbarTitle, notificationsContainer, phoneNumberContainer,
          phoneNumberTextView, privacyPolicyLink, progressContainer, progressText, smsLegalText,
          smsSettingsToolbar, termsAndConditionsLink);
    }
    // getResourceName turns the numeric id back into a name of the form package:type/entry, for
    // example ending in id/sms_legal_text, so the message shows the layout id rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
