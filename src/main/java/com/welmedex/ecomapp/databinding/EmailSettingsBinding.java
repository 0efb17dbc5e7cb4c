/*
 * Turns the email_settings layout into one object with a typed field for each needed view. inflate
 * builds the view tree and passes its root to bind. bind finds six descendant views by ID and
 * hands them, with the LinearLayout root, to the private constructor. A binding exists only after
 * every lookup has succeeded, so callers can read any public field without a null check and place
 * getRoot on screen.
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

public final class EmailSettingsBinding implements ViewBinding {
  /**
   * Same object as the View given to bind, narrowed to LinearLayout; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final Toolbar emailSettingsToolbar;

  @NonNull
  public final TextView notificationToolbarTitle;

  @NonNull
  public final LinearLayout notificationsContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Private so that instances come only from bind, which has already rejected any null argument
   * before calling here.
   */
  private EmailSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull Toolbar emailSettingsToolbar,
      @NonNull TextView notificationToolbarTitle, @NonNull LinearLayout notificationsContainer,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emailSettingsToolbar = emailSettingsToolbar;
    this.notificationToolbarTitle = notificationToolbarTitle;
    this.notificationsContainer = notificationsContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes are not applied until some later container supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than parent, which is what bind needs. A non-null parent still shapes the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.email_settings, parent, false);
    // The caller must pass a non-null parent whenever attachToParent is true; otherwise
    // parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailSettingsBinding bind(@NonNull View rootView) {
    // Always holds the ID looked up most recently, so after a break it names the first view that
    // was missing.
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if content_container
    // is found but email_settings_toolbar is not, the block exits with id set to the toolbar's ID
    // and the last four lookups never run.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.email_settings_toolbar;
      Toolbar emailSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (emailSettingsToolbar == null) {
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

      // Throws ClassCastException if the root of the inflated or supplied tree is not a
      // LinearLayout.
      return new EmailSettingsBinding((LinearLayout) rootView, contentContainer, emailSettingsToolbar,
          notificationToolbarTitle, notificationsContainer, progressContainer, progressText);
    }
    // getResourceName gives the ID's package:id/entry name, so a missing toolbar produces a
    // message ending in id/email_settings_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
