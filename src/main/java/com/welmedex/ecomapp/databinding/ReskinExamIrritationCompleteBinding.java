/*
 * Binds the irritation-complete layout: its LinearLayout root plus three required children, a
 * continue button, a toolbar and a text view, each kept in a final field. Creation goes through
 * bind, which builds the object only when all three children are found and otherwise throws,
 * naming the first absent ID.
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

public final class ReskinExamIrritationCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton rednessCheckResultsContinueButton;

  @NonNull
  public final Toolbar rednessCheckResultsToolbar;

  @NonNull
  public final TextView rednessCheckResultsTryAgainTextView;

  /**
   * Private; bind is the only caller and passes only children it has already found.
   */
  private ReskinExamIrritationCompleteBinding(@NonNull LinearLayout rootView,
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
  public static ReskinExamIrritationCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned tree is detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamIrritationCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new root rather than the parent, so bind
    // searches and casts the right view. Attaching is done just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.reskin_exam_irritation_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReskinExamIrritationCompleteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still naming it, which skips the return and
    // reaches the throw.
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

      // The root is cast to LinearLayout only after all three lookups succeed; any other root
      // class throws ClassCastException here.
      return new ReskinExamIrritationCompleteBinding((LinearLayout) rootView,
          rednessCheckResultsContinueButton, rednessCheckResultsToolbar,
          rednessCheckResultsTryAgainTextView);
    }
    // getResourceName returns the package:type/entry form, so a missing toolbar yields a message
    // ending in id/redness_check_results_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
