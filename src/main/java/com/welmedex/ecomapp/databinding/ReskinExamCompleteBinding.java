/*
 * Holds direct references to nine required child views of the reskin_exam_complete layout plus its
 * LinearLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * resolves every child ID in a fixed order and calls the private constructor only when all are
 * found; otherwise it throws a NullPointerException naming the first absent ID. The fields are
 * final and are set only there, so they stay tied to the views found at bind time.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ReskinExamCompleteBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton reskinExamCompleteContinueButton;

  @NonNull
  public final LinearLayout reskinExamCompleteLayout;

  @NonNull
  public final TextView reskinExamCompleteNoThanksTextView;

  @NonNull
  public final MaterialTextView reskinExamCompleteTitleTextView;

  @NonNull
  public final Toolbar reskinExamCompleteToolbar;

  @NonNull
  public final LinearLayout reskinNeedNewLensesLayout;

  /**
   * Reachable only from bind, which has already ensured that every argument is non-null.
   */
  private ReskinExamCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton reskinExamCompleteContinueButton,
      @NonNull LinearLayout reskinExamCompleteLayout,
      @NonNull TextView reskinExamCompleteNoThanksTextView,
      @NonNull MaterialTextView reskinExamCompleteTitleTextView,
      @NonNull Toolbar reskinExamCompleteToolbar,
      @NonNull LinearLayout reskinNeedNewLensesLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinExamCompleteContinueButton = reskinExamCompleteContinueButton;
    this.reskinExamCompleteLayout = reskinExamCompleteLayout;
    this.reskinExamCompleteNoThanksTextView = reskinExamCompleteNoThanksTextView;
    this.reskinExamCompleteTitleTextView = reskinExamCompleteTitleTextView;
    this.reskinExamCompleteToolbar = reskinExamCompleteToolbar;
    this.reskinNeedNewLensesLayout = reskinNeedNewLensesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root; attaching, when asked,
    // is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.reskin_exam_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before looking it up, so when a lookup returns null and breaks out of the
   * labelled block, id names the view that failed. If content_container is present but
   * progress_container is not, the second check breaks, the message names progress_container, and
   * the checks after it are not run.
   */
  @NonNull
  public static ReskinExamCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      id = R.id.reskin_exam_complete_continue_button;
      MaterialButton reskinExamCompleteContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamCompleteContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_exam_complete_layout;
      LinearLayout reskinExamCompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamCompleteLayout == null) {
        break missingId;
      }

      id = R.id.reskin_exam_complete_no_thanks_text_view;
      TextView reskinExamCompleteNoThanksTextView = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamCompleteNoThanksTextView == null) {
        break missingId;
      }

      id = R.id.reskin_exam_complete_title_text_view;
      // Typed as MaterialTextView, so a plain TextView under this ID fails the cast with a
      // ClassCastException instead of producing the missing-ID message.
      MaterialTextView reskinExamCompleteTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamCompleteTitleTextView == null) {
        break missingId;
      }

      id = R.id.reskin_exam_complete_toolbar;
      Toolbar reskinExamCompleteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamCompleteToolbar == null) {
        break missingId;
      }

      id = R.id.reskin_need_new_lenses_layout;
      LinearLayout reskinNeedNewLensesLayout = ViewBindings.findChildViewById(rootView, id);
      if (reskinNeedNewLensesLayout == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the view passed to bind to
      // be a LinearLayout.
      return new ReskinExamCompleteBinding((LinearLayout) rootView, contentContainer,
          progressContainer, progressText, reskinExamCompleteContinueButton,
          reskinExamCompleteLayout, reskinExamCompleteNoThanksTextView,
          reskinExamCompleteTitleTextView, reskinExamCompleteToolbar, reskinNeedNewLensesLayout);
    }
    // Converts the numeric ID of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
