/*
 * Binds the views of the express_exam_telehealth_consent layout, centred on a WebView, to final
 * typed fields. Inflation goes through one of the inflate overloads, which always ends in bind.
 * bind checks six IDs in a fixed order and either constructs the binding with all of them or
 * throws naming the first one it could not find. getRoot gives back the top LinearLayout, which is
 * what a caller attaches or sets as content.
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

public final class ExpressExamTelehealthConsentBinding implements ViewBinding {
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
   * Private, so instances come only from bind, and each field is guaranteed non-null.
   */
  private ExpressExamTelehealthConsentBinding(@NonNull LinearLayout rootView,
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

  /**
   * Returns the stored root itself, so the same LinearLayout comes back on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressExamTelehealthConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached and its own layout params are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressExamTelehealthConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root and not the parent;
    // attachment, if requested, follows as a separate step.
    View root = inflater.inflate(R.layout.express_exam_telehealth_consent, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressExamTelehealthConsentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the first missing one can be reported.
    int id;
    // The order of the checks decides which ID is reported when several views are missing: a
    // layout lacking both content_container and toolbar reports content_container, because the
    // first break exits the block.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.express_exam_telehealth_consent_webview;
      // A match with the wrong view class fails the cast on assignment with ClassCastException,
      // not with the missing-view error below.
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

      // Reached only when all six views exist; the root must be a LinearLayout or the cast throws.
      return new ExpressExamTelehealthConsentBinding((LinearLayout) rootView, contentContainer,
          expressExamTelehealthConsentWebview, mainToolbarTitle, progressContainer, progressText,
          toolbar);
    }
    // The resource name makes the exception message identify the missing view by its ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
