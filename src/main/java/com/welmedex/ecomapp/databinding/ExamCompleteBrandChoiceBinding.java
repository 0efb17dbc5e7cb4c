/*
 * Wraps the exam_complete_brand_choice layout, whose root is a LinearLayout, and keeps typed
 * references to its image, button, text and toolbar views. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind looks up each child by id and builds an instance only once all four are
 * found. After that, the fields and getRoot reach the views without further lookups.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ExamCompleteBrandChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomBoxesImageView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView emailConfirmationTextView;

  @NonNull
  public final Toolbar examCompleteBrandChoiceToolbar;

  private ExamCompleteBrandChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomBoxesImageView, @NonNull MaterialButton continueButton,
      @NonNull TextView emailConfirmationTextView, @NonNull Toolbar examCompleteBrandChoiceToolbar) {
    this.rootView = rootView;
    this.bottomBoxesImageView = bottomBoxesImageView;
    this.continueButton = continueButton;
    this.emailConfirmationTextView = emailConfirmationTextView;
    this.examCompleteBrandChoiceToolbar = examCompleteBrandChoiceToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamCompleteBrandChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamCompleteBrandChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attachToRoot to false lets the inflater build the root's
    // layout params from the parent without adding it. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.exam_complete_brand_choice, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamCompleteBrandChoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id holding the
    // first view that was not found. The lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.bottomBoxesImageView;
      ImageView bottomBoxesImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBoxesImageView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailConfirmationTextView;
      TextView emailConfirmationTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirmationTextView == null) {
        break missingId;
      }

      id = R.id.examCompleteBrandChoiceToolbar;
      Toolbar examCompleteBrandChoiceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (examCompleteBrandChoiceToolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new ExamCompleteBrandChoiceBinding((LinearLayout) rootView, bottomBoxesImageView,
          continueButton, emailConfirmationTextView, examCompleteBrandChoiceToolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so a missing continueButton gives a message ending in
    // com.welmedex.ecomapp:id/continueButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
