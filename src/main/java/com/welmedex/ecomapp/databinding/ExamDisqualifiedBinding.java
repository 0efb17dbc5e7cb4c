/*
 * Gives typed access to the views of the exam_disqualified layout: a toolbar, two text views and
 * three buttons under a LinearLayout root. Layout ids are written in snake_case, such as
 * disqualified_apply_to_cart_button, and each maps to a camelCase field of the same words. Either
 * inflate method builds the view tree and routes the root through bind. bind checks all six
 * children in order and either returns a complete binding or throws for the first one missing, so
 * no instance ever has a null field.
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

public final class ExamDisqualifiedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton disqualifiedApplyToCartButton;

  @NonNull
  public final TextView disqualifiedCouponTextView;

  @NonNull
  public final TextView disqualifiedMessage;

  @NonNull
  public final MaterialButton dryRunExitExamButton;

  @NonNull
  public final MaterialButton dryRunGoBackButton;

  @NonNull
  public final Toolbar reskinExamDisqualifiedToolbar;

  private ExamDisqualifiedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton disqualifiedApplyToCartButton,
      @NonNull TextView disqualifiedCouponTextView, @NonNull TextView disqualifiedMessage,
      @NonNull MaterialButton dryRunExitExamButton, @NonNull MaterialButton dryRunGoBackButton,
      @NonNull Toolbar reskinExamDisqualifiedToolbar) {
    this.rootView = rootView;
    this.disqualifiedApplyToCartButton = disqualifiedApplyToCartButton;
    this.disqualifiedCouponTextView = disqualifiedCouponTextView;
    this.disqualifiedMessage = disqualifiedMessage;
    this.dryRunExitExamButton = dryRunExitExamButton;
    this.dryRunGoBackButton = dryRunGoBackButton;
    this.reskinExamDisqualifiedToolbar = reskinExamDisqualifiedToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamDisqualifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached. The returned root has no parent, so it can be set as a screen's content
    // or added to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamDisqualifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, so attaching
    // happens in one place, the check below.
    View root = inflater.inflate(R.layout.exam_disqualified, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamDisqualifiedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in the order the fields are declared. Each one overwrites id first, so on a
    // break id names exactly the view that was missing and any later lookups are skipped.
    missingId: {
      // A failed lookup here means the apply-to-cart button is absent, and bind stops before
      // looking for any of the other five views.
      id = R.id.disqualified_apply_to_cart_button;
      MaterialButton disqualifiedApplyToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (disqualifiedApplyToCartButton == null) {
        break missingId;
      }

      id = R.id.disqualified_coupon_text_view;
      TextView disqualifiedCouponTextView = ViewBindings.findChildViewById(rootView, id);
      if (disqualifiedCouponTextView == null) {
        break missingId;
      }

      id = R.id.disqualified_message;
      TextView disqualifiedMessage = ViewBindings.findChildViewById(rootView, id);
      if (disqualifiedMessage == null) {
        break missingId;
      }

      id = R.id.dry_run_exit_exam_button;
      MaterialButton dryRunExitExamButton = ViewBindings.findChildViewById(rootView, id);
      if (dryRunExitExamButton == null) {
        break missingId;
      }

      id = R.id.dry_run_go_back_button;
      MaterialButton dryRunGoBackButton = ViewBindings.findChildViewById(rootView, id);
      if (dryRunGoBackButton == null) {
        break missingId;
      }

      // Last lookup. Passing it means every required child exists, and the constructor below
      // receives no nulls.
      id = R.id.reskin_exam_disqualified_toolbar;
      Toolbar reskinExamDisqualifiedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamDisqualifiedToolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout whose root has a different type throws
      // ClassCastException here instead of reaching the missing-view message.
      return new ExamDisqualifiedBinding((LinearLayout) rootView, disqualifiedApplyToCartButton,
          disqualifiedCouponTextView, disqualifiedMessage, dryRunExitExamButton, dryRunGoBackButton,
          reskinExamDisqualifiedToolbar);
    }
    // Converts the failing id to its package:type/entry resource name for the message. For
    // example, a missing toolbar yields com.welmedex.ecomapp:id/reskin_exam_disqualified_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
