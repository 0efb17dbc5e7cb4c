/*
 * Binds the private_label_landing layout: a LinearLayout root and seven child views, namely a
 * toolbar, content and progress containers, a WebView, two TextViews and a continue button. The
 * binding exposes them as public final fields, set once in the private constructor. Both inflate
 * overloads delegate to bind. bind resolves all seven by ID in a fixed order and either returns
 * the complete binding or throws with the resource name of the first absent ID. Which views show
 * at a time is left to the caller; the binding holds no state besides the view references.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PrivateLabelLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final Button privateLabelContinueButton;

  @NonNull
  public final Toolbar privateLabelLandingToolbar;

  @NonNull
  public final WebView privateLabelWebview;

  @NonNull
  public final TextView privateLabelWebviewAccessibilityView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private PrivateLabelLandingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull Button privateLabelContinueButton,
      @NonNull Toolbar privateLabelLandingToolbar, @NonNull WebView privateLabelWebview,
      @NonNull TextView privateLabelWebviewAccessibilityView,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.privateLabelContinueButton = privateLabelContinueButton;
    this.privateLabelLandingToolbar = privateLabelLandingToolbar;
    this.privateLabelWebview = privateLabelWebview;
    this.privateLabelWebviewAccessibilityView = privateLabelWebviewAccessibilityView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateLabelLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateLabelLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The WebView in this layout is created during this inflate call. Attaching to parent still
    // waits for the attachToParent check below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.private_label_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateLabelLandingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // contentContainer is looked up first, so it decides the error when several views are gone.
      // The lookup order follows the constructor's parameter order.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.private_label_continue_button;
      Button privateLabelContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelContinueButton == null) {
        break missingId;
      }

      id = R.id.private_label_landing_toolbar;
      Toolbar privateLabelLandingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelLandingToolbar == null) {
        break missingId;
      }

      id = R.id.private_label_webview;
      WebView privateLabelWebview = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelWebview == null) {
        break missingId;
      }

      // This TextView is separate from the WebView and just as strictly required; a layout variant
      // without it cannot be bound.
      id = R.id.private_label_webview_accessibility_view;
      TextView privateLabelWebviewAccessibilityView = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelWebviewAccessibilityView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // progressText is the last check, so reaching the constructor below means all seven lookups
      // succeeded.
      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new PrivateLabelLandingBinding((LinearLayout) rootView, contentContainer,
          privateLabelContinueButton, privateLabelLandingToolbar, privateLabelWebview,
          privateLabelWebviewAccessibilityView, progressContainer, progressText);
    }
    // For instance, with content_container present but the continue button absent, the second
    // lookup breaks out. The message then names the private_label_continue_button resource, and
    // the toolbar and later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
