/*
 * Inflates or binds the push_settings layout and resolves eight child views by id into public
 * final fields, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind, which searches the root for every child in a fixed order and builds the binding only when
 * all of them exist. The first id not found stops the search and is reported by resource name in a
 * NullPointerException, so a layout edit that drops or renames one of these ids fails at bind time
 * rather than later.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class PushSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so a layout whose root is
   * another type ends in ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView notificationToolbarTitle;

  @NonNull
  public final LinearLayout notificationsContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar pushSettingsToolbar;

  @NonNull
  public final MaterialButton saveChangesButton;

  @NonNull
  public final ProgressBar saveChangesProgressBar;

  private PushSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView notificationToolbarTitle,
      @NonNull LinearLayout notificationsContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar pushSettingsToolbar,
      @NonNull MaterialButton saveChangesButton, @NonNull ProgressBar saveChangesProgressBar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.notificationToolbarTitle = notificationToolbarTitle;
    this.notificationsContainer = notificationsContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.pushSettingsToolbar = pushSettingsToolbar;
    this.saveChangesButton = saveChangesButton;
    this.saveChangesProgressBar = saveChangesProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only shapes the layout params; the manual addView below throws
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushSettingsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the first view that was
    // not found; the return inside the block is reached only when all eight lookups succeed.
    missingId: {
      id = R.id.content_container;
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

      id = R.id.push_settings_toolbar;
      Toolbar pushSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.saveChangesButton;
      MaterialButton saveChangesButton = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesButton == null) {
        break missingId;
      }

      id = R.id.saveChangesProgressBar;
      ProgressBar saveChangesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesProgressBar == null) {
        break missingId;
      }

      return new PushSettingsBinding((LinearLayout) rootView, contentContainer,
          notificationToolbarTitle, notificationsContainer, progressContainer, progressText,
          pushSettingsToolbar, saveChangesButton, saveChangesProgressBar);
    }
    // getResourceName gives the package:type/entry form, so a missing progress_text yields a
    // message ending in com.welmedex.ecomapp:id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
