/*
 * Binds the content container, WebView, toolbar title, progress views and toolbar of the
 * express_exam_privacy_policy layout to final fields. The inflate overloads create the tree and
 * pass its root to bind. bind looks up six descendants by ID in order and throws on the first one
 * missing, so only a complete set reaches the private constructor. getRoot returns the
 * LinearLayout at the top of the tree.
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

public final class ExpressExamPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout for this layout, while the same content_container ID is bound as a
   * RelativeLayout or FrameLayout in other bindings here, so each class follows its own layout.
   */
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

  private ExpressExamPrivacyPolicyBinding(@NonNull LinearLayout rootView,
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
  public static ExpressExamPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressExamPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind needs; the
    // optional parent only supplies layout params.
    View root = inflater.inflate(R.layout.express_exam_privacy_policy, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressExamPrivacyPolicyBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the first missing one can be reported.
    int id;
    // On a null lookup the break skips the return with id naming the missing view; for example, if
    // only the WebView is absent, id holds R.id.express_exam_privacy_policy_webview at the throw
    // and the four later views are never checked.
    missingId: {
      id = R.id.content_container;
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a LinearLayout; every other argument has
      // passed its null check.
      return new ExpressExamPrivacyPolicyBinding((LinearLayout) rootView, contentContainer,
          expressExamPrivacyPolicyWebview, mainToolbarTitle, progressContainer, progressText,
          toolbar);
    }
    // Converts the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
