/*
 * Binds the exam_irritation_complete layout, a LinearLayout root with a continue button, a toolbar
 * and a text view. inflate builds the tree and hands it to bind, which resolves the three views by
 * id in order and throws with the name of the first one not found. Only a full set reaches the
 * constructor.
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

public final class ExamIrritationCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton rednessCheckResultsContinueButton;

  @NonNull
  public final Toolbar rednessCheckResultsToolbar;

  @NonNull
  public final TextView rednessCheckResultsTryAgainTextView;

  /**
   * Private, so bind is the one place that creates a binding. It passes only views it has already
   * checked for null.
   */
  private ExamIrritationCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton rednessCheckResultsContinueButton,
      @NonNull Toolbar rednessCheckResultsToolbar,
      @NonNull TextView rednessCheckResultsTryAgainTextView) {
    this.rootView = rootView;
    this.rednessCheckResultsContinueButton = rednessCheckResultsContinueButton;
    this.rednessCheckResultsToolbar = rednessCheckResultsToolbar;
    this.rednessCheckResultsTryAgainTextView = rednessCheckResultsTryAgainTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamIrritationCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamIrritationCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. addView below attaches when
    // asked, and fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.exam_irritation_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamIrritationCompleteBinding bind(@NonNull View rootView) {
    int id;
    // With three lookups, a missing toolbar is reported after the button check passes, and the
    // text view is never looked up. id carries the toolbar's id out of the block.
    missingId: {
      id = R.id.redness_check_results_continue_button;
      MaterialButton rednessCheckResultsContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (rednessCheckResultsContinueButton == null) {
        break missingId;
      }

      id = R.id.redness_check_results_toolbar;
      Toolbar rednessCheckResultsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rednessCheckResultsToolbar == null) {
        break missingId;
      }

      id = R.id.redness_check_results_try_again_text_view;
      TextView rednessCheckResultsTryAgainTextView = ViewBindings.findChildViewById(rootView, id);
      if (rednessCheckResultsTryAgainTextView == null) {
        break missingId;
      }

      return new ExamIrritationCompleteBinding((LinearLayout) rootView,
          rednessCheckResultsContinueButton, rednessCheckResultsToolbar,
          rednessCheckResultsTryAgainTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
