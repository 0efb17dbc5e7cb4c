/*
 * Binds the exam_terms_and_conditions layout to typed fields for a web view, a content container,
 * a progress container and its text, a toolbar and its title. inflate creates the tree and passes
 * the root to bind, which looks up the six children by id one after another and casts the root to
 * LinearLayout. The first child not found ends bind with a NullPointerException that names its id.
 * It shares the content_container, progress_container, progress_text, toolbar and
 * main_toolbarTitle ids with the telehealth consent binding and differs only in its web view id.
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

public final class ExamTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final WebView expressExamTermsWebview;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so a binding can only be built by bind after every lookup has succeeded.
   */
  private ExamTermsAndConditionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull WebView expressExamTermsWebview,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.expressExamTermsWebview = expressExamTermsWebview;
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
  public static ExamTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent supplies layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from the parent
    // while the inflater still returns the root itself for bind.
    View root = inflater.inflate(R.layout.exam_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamTermsAndConditionsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Each step stores the id first and then searches for it, so a break leaves id naming the
    // child that was missing; for example, a missing express_exam_terms_webview stops the lookups
    // after content_container was already found.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.express_exam_terms_webview;
      WebView expressExamTermsWebview = ViewBindings.findChildViewById(rootView, id);
      if (expressExamTermsWebview == null) {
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

      // Reached only when all six lookups found a view; the LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ExamTermsAndConditionsBinding((LinearLayout) rootView, contentContainer,
          expressExamTermsWebview, mainToolbarTitle, progressContainer, progressText, toolbar);
    }
    // Runs only after a break, with id still set to the failed lookup, and converts it to a
    // readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
