/*
 * Gives typed access to the reskin acuity-complete screen: a toolbar, a continue button, a
 * try-again text view, and content and progress containers with a progress text under a
 * LinearLayout root. Screens get an instance from inflate, which inflates
 * reskin_exam_acuity_complete and passes the root to bind, or they call bind on an already
 * inflated view. bind looks up six children by id in declaration order and throws a
 * NullPointerException naming the first one absent, so a returned instance never holds a null
 * view.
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
import com.google.android.material.button.MaterialButton;

public final class ReskinExamAcuityCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * MaterialButton from the Material Components library, so the layout must use that class or a
   * subclass at this id.
   */
  @NonNull
  public final MaterialButton reskinAcuitySuccessContinueButton;

  /**
   * The AppCompat Toolbar, not android.widget.Toolbar; a platform Toolbar at this id would fail
   * with ClassCastException in bind.
   */
  @NonNull
  public final Toolbar reskinAcuitySuccessToolbar;

  @NonNull
  public final TextView reskinAcuitySuccessTryAgainTextView;

  private ReskinExamAcuityCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton reskinAcuitySuccessContinueButton,
      @NonNull Toolbar reskinAcuitySuccessToolbar,
      @NonNull TextView reskinAcuitySuccessTryAgainTextView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinAcuitySuccessContinueButton = reskinAcuitySuccessContinueButton;
    this.reskinAcuitySuccessToolbar = reskinAcuitySuccessToolbar;
    this.reskinAcuitySuccessTryAgainTextView = reskinAcuitySuccessTryAgainTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamAcuityCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamAcuityCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only, then attaches by hand if asked; true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.reskin_exam_acuity_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReskinExamAcuityCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps straight out of this block to the error path, with id still holding
    // the failing view's id.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.reskin_acuity_success_continue_button;
      MaterialButton reskinAcuitySuccessContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinAcuitySuccessContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_acuity_success_toolbar;
      Toolbar reskinAcuitySuccessToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinAcuitySuccessToolbar == null) {
        break missingId;
      }

      id = R.id.reskin_acuity_success_try_again_text_view;
      TextView reskinAcuitySuccessTryAgainTextView = ViewBindings.findChildViewById(rootView, id);
      if (reskinAcuitySuccessTryAgainTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked; a different root type throws
      // ClassCastException.
      return new ReskinExamAcuityCompleteBinding((LinearLayout) rootView, contentContainer,
          progressContainer, progressText, reskinAcuitySuccessContinueButton,
          reskinAcuitySuccessToolbar, reskinAcuitySuccessTryAgainTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing toolbar
    // reports a name ending in id/reskin_acuity_success_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
