/*
 * Turns the exam_acuity_complete layout into one object with typed fields for six descendant views
 * under a LinearLayout root. inflate builds the tree and passes its root to bind. bind runs each
 * ID lookup in a fixed order and returns a binding only when every one succeeds. Otherwise it
 * throws for the first ID it could not find, so callers never receive a binding with an empty
 * field.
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

public final class ExamAcuityCompleteBinding implements ViewBinding {
  /**
   * The exact View given to bind, narrowed to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * In this layout content_container is a FrameLayout, whereas EmailSettingsBinding expects a
   * LinearLayout under the same ID name; each binding's lookup assigns to the type that binding
   * declares.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton reskinAcuitySuccessContinueButton;

  @NonNull
  public final Toolbar reskinAcuitySuccessToolbar;

  @NonNull
  public final TextView reskinAcuitySuccessTryAgainTextView;

  /**
   * Private; the constructor trusts bind to have checked each argument against null first.
   */
  private ExamAcuityCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout progressContainer,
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
  public static ExamAcuityCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamAcuityCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false for attachToRoot so the inflater returns the layout's root, not parent. Attaching
    // happens separately on the next lines, which keeps bind working on the root in both cases.
    View root = inflater.inflate(R.layout.exam_acuity_complete, parent, false);
    // Requires a non-null parent when true; a null parent here throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamAcuityCompleteBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently in progress, so that once the labeled block is left it
    // identifies the view that was missing.
    int id;
    // The six lookups run top to bottom and stop at the first null. Example: if progress_text is
    // missing, the first two views are found, id becomes R.id.progress_text, and the three lookups
    // after it are skipped.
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

      // Runs only after all six views are found. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ExamAcuityCompleteBinding((LinearLayout) rootView, contentContainer,
          progressContainer, progressText, reskinAcuitySuccessContinueButton,
          reskinAcuitySuccessToolbar, reskinAcuitySuccessTryAgainTextView);
    }
    // getResourceName converts the int ID into its package:id/entry form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
