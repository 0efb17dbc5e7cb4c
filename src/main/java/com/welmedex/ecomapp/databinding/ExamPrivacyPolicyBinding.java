/*
 * Binds the privacy policy screen from R.layout.exam_privacy_policy. Its LinearLayout root holds a
 * content container, a WebView, a toolbar with a title TextView, and a progress container with
 * progress text. Both inflate overloads end in bind, which looks the six children up by id in a
 * fixed order. It builds the binding only if all six are present, and otherwise throws with the
 * first missing id's resource name. The fields are final, so the references stay tied to this one
 * view tree.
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

public final class ExamPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final WebView expressExamPrivacyPolicyWebview;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar toolbar;

  private ExamPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull WebView expressExamPrivacyPolicyWebview,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.expressExamPrivacyPolicyWebview = expressExamPrivacyPolicyWebview;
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
  public static ExamPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only; the inflater never attaches the
    // view itself.
    View root = inflater.inflate(R.layout.exam_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamPrivacyPolicyBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run content container, web view, toolbar title, progress container, progress text,
    // toolbar; a missing web view leaves id at R.id.express_exam_privacy_policy_webview and skips
    // the last four checks.
    missingId: {
      id = R.id.content_container;
      // Here content_container must be a LinearLayout, while the irritation test binding takes the
      // same id name as a RelativeLayout; each layout's XML decides, and a mismatch throws
      // ClassCastException.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.express_exam_privacy_policy_webview;
      WebView expressExamPrivacyPolicyWebview = ViewBindings.findChildViewById(rootView, id);
      if (expressExamPrivacyPolicyWebview == null) {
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

      // The toolbar is looked up last, so a missing toolbar is reported only when every other view
      // exists.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Two of these arguments share the LinearLayout type, so their order against the
      // constructor's parameters matters: a swap would compile yet bind the wrong views.
      return new ExamPrivacyPolicyBinding((LinearLayout) rootView, contentContainer,
          expressExamPrivacyPolicyWebview, mainToolbarTitle, progressContainer, progressText,
          toolbar);
    }
    // Resources come from rootView, so the name is resolved through the context that inflated the
    // tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
