/*
 * Binds the exam_telehealth_consent layout, exposing a web view, a content container, a progress
 * container with its text, a toolbar and a toolbar title TextView as typed public fields. inflate
 * builds the tree from the layout resource and delegates to bind. bind resolves the six children
 * by id in a fixed order and casts the root to LinearLayout. If any child is absent, bind stops at
 * that child and throws a NullPointerException whose message carries its resource name, so no
 * half-filled instance is ever created.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ExamTelehealthConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final WebView expressExamTelehealthConsentWebview;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * All seven references are set once here from values bind has already null-checked; the fields
   * are final and public, so callers read them directly.
   */
  private ExamTelehealthConsentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull WebView expressExamTelehealthConsentWebview,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.expressExamTelehealthConsentWebview = expressExamTelehealthConsentWebview;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamTelehealthConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamTelehealthConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exam_telehealth_consent, parent, false);
    // When attachToParent is true the inflated root is added as the parent's last child; the
    // returned binding wraps that same root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamTelehealthConsentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Lookups run from content_container to toolbar; if both progress_text and toolbar were
    // absent, only progress_text would be named, and toolbar would never be searched.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.express_exam_telehealth_consent_webview;
      WebView expressExamTelehealthConsentWebview = ViewBindings.findChildViewById(rootView, id);
      if (expressExamTelehealthConsentWebview == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ExamTelehealthConsentBinding((LinearLayout) rootView, contentContainer,
          expressExamTelehealthConsentWebview, mainToolbarTitle, progressContainer, progressText,
          toolbar);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message names
    // the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
