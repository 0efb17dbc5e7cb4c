/*
 * Inflates the sms_settings_opt_in_out_only layout and holds eleven typed view references plus its
 * LinearLayout root. It uses the same ids as SmsSettingsBinding, except that it has no
 * notifications_container lookup and adds the SwitchCompat sms_receive_notifications. Either
 * inflate overload hands the inflated root to bind, which checks each id in a fixed order and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first absent id, and a constructed binding never changes its references.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class SmsSettingsOptInOutOnlyBinding implements ViewBinding {
  /**
   * The root is private and exposed through getRoot; bind casts it to LinearLayout, so that cast
   * fixes the allowed root type of this layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, this is final and is assigned only from a view that bind found,
   * so it is never null once the object exists.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView notificationToolbarTitle;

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

  /**
   * The switch is the one view this class holds that SmsSettingsBinding does not, and it takes the
   * place of that class's notifications container.
   */
  @NonNull
  public final SwitchCompat smsReceiveNotifications;

  @NonNull
  public final Toolbar smsSettingsToolbar;

  @NonNull
  public final TextView termsAndConditionsLink;

  /**
   * The constructor is private, so every instance passes through bind's null checks first.
   */
  private SmsSettingsOptInOutOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView notificationToolbarTitle,
      @NonNull LinearLayout phoneNumberContainer, @NonNull TextView phoneNumberTextView,
      @NonNull TextView privacyPolicyLink, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView smsLegalText,
      @NonNull SwitchCompat smsReceiveNotifications, @NonNull Toolbar smsSettingsToolbar,
      @NonNull TextView termsAndConditionsLink) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.notificationToolbarTitle = notificationToolbarTitle;
    this.phoneNumberContainer = phoneNumberContainer;
    this.phoneNumberTextView = phoneNumberTextView;
    this.privacyPolicyLink = privacyPolicyLink;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.smsLegalText = smsLegalText;
    this.smsReceiveNotifications = smsReceiveNotifications;
    this.smsSettingsToolbar = smsSettingsToolbar;
    this.termsAndConditionsLink = termsAndConditionsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsSettingsOptInOutOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied against any container
    // and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsSettingsOptInOutOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens through the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sms_settings_opt_in_out_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate call ends in bind, so an incomplete layout is caught as soon as it is
    // inflated.
    return bind(root);
  }

  @NonNull
  public static SmsSettingsOptInOutOnlyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id lives outside the labeled block so that after a break it still holds the id that was not
    // found.
    missingId: {
      id = R.id.content_container;
      // findChildViewById looks below rootView and gives null when no descendant has the id, which
      // is what each check tests.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.notification_toolbarTitle;
      TextView notificationToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationToolbarTitle == null) {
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

      // Checked after sms_legal_text, so if that text is absent the switch is never looked up and
      // only sms_legal_text appears in the error.
      id = R.id.sms_receive_notifications;
      SwitchCompat smsReceiveNotifications = ViewBindings.findChildViewById(rootView, id);
      if (smsReceiveNotifications == null) {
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

      // Reached only when all eleven lookups returned views; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new SmsSettingsOptInOutOnlyBinding((LinearLayout) rootView, contentContainer,
          notificationToolbarTitle, phoneNumberContainer, phoneNumberTextView, privacyPolicyLink,
          progressContainer, progressText, smsLegalText, smsReceiveNotifications,
          smsSettingsToolbar, termsAndConditionsLink);
    }
    // The name comes back in package:type/entry form, for example ending in
    // id/sms_receive_notifications, which is then appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
