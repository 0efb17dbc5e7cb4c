/*
 * Holds typed references to the views of the thank_you_exam layout, whose root is a FrameLayout.
 * Callers get an instance in one of two ways: from inflate, which builds the layout and hands its
 * root to bind, or by calling bind directly on a root that is already inflated. bind looks up
 * eight descendant views by ID in a fixed order. If any is missing, it fails at once with a
 * NullPointerException naming that ID, so a returned binding never holds a null field. Every
 * reference is final and set once, so a binding stays tied to the view tree it was built from.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ThankYouExamBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which satisfies the ViewBinding contract while
   * keeping the FrameLayout type for callers.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final Toolbar orderConfirmationToolbar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView thankYouPendingAlreadyHaveAquasoftTextview;

  @NonNull
  public final Button thankYouPendingContinueButton;

  @NonNull
  public final TextView thankYouPendingMessage1;

  @NonNull
  public final Button thankYouPendingToolbarContinueButton;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each stored argument is
   * non-null.
   */
  private ThankYouExamBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull Toolbar orderConfirmationToolbar,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView thankYouPendingAlreadyHaveAquasoftTextview,
      @NonNull Button thankYouPendingContinueButton, @NonNull TextView thankYouPendingMessage1,
      @NonNull Button thankYouPendingToolbarContinueButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.orderConfirmationToolbar = orderConfirmationToolbar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.thankYouPendingAlreadyHaveAquasoftTextview = thankYouPendingAlreadyHaveAquasoftTextview;
    this.thankYouPendingContinueButton = thankYouPendingContinueButton;
    this.thankYouPendingMessage1 = thankYouPendingMessage1;
    this.thankYouPendingToolbarContinueButton = thankYouPendingToolbarContinueButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThankYouExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot resolve the root's XML layout parameters against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThankYouExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused here, so parent only supplies layout parameters for the root and
    // the attach step below stays under this method's control.
    View root = inflater.inflate(R.layout.thank_you_exam, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThankYouExamBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the same error path below. Because id always
    // holds the ID tried last, the error names the view that was not found.
    missingId: {
      id = R.id.content_container;
      // findChildViewById searches below rootView and returns null when no descendant carries the
      // ID, which triggers the break.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.order_confirmation_toolbar;
      Toolbar orderConfirmationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orderConfirmationToolbar == null) {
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

      id = R.id.thank_you_pending_already_have_aquasoft_textview;
      TextView thankYouPendingAlreadyHaveAquasoftTextview = ViewBindings.findChildViewById(rootView, id);
      if (thankYouPendingAlreadyHaveAquasoftTextview == null) {
        break missingId;
      }

      id = R.id.thank_you_pending_continue_button;
      Button thankYouPendingContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (thankYouPendingContinueButton == null) {
        break missingId;
      }

      id = R.id.thank_you_pending_message_1;
      TextView thankYouPendingMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (thankYouPendingMessage1 == null) {
        break missingId;
      }

      id = R.id.thank_you_pending_toolbar_continue_button;
      Button thankYouPendingToolbarContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (thankYouPendingToolbarContinueButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here instead of reaching the missing-ID message.
      return new ThankYouExamBinding((FrameLayout) rootView, contentContainer,
          orderConfirmationToolbar, progressContainer, progressText,
          thankYouPendingAlreadyHaveAquasoftTextview, thankYouPendingContinueButton,
          thankYouPendingMessage1, thankYouPendingToolbarContinueButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name, for
    // example a package followed by ":id/progress_text", which becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
