/*
 * Wraps one inflated eye-health-history layout and exposes its six required child views as final
 * fields, so callers do no ID lookups of their own. Instances come only from bind, which both
 * inflate overloads reach once the view tree exists. bind either finds every child and builds the
 * object or throws, naming the first absent ID. The root must be a LinearLayout, because bind
 * casts it to that type.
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

public final class ReskinExamEyeHealthHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton reskinEyeHealthContinueButton;

  @NonNull
  public final Toolbar reskinEyeHealthHistoryToolbar;

  @NonNull
  public final LinearLayout reskinHealthConditionsList;

  /**
   * Private, so every instance passes through bind's lookups and no field can hold a missing view.
   */
  private ReskinExamEyeHealthHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton reskinEyeHealthContinueButton,
      @NonNull Toolbar reskinEyeHealthHistoryToolbar,
      @NonNull LinearLayout reskinHealthConditionsList) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinEyeHealthContinueButton = reskinEyeHealthContinueButton;
    this.reskinEyeHealthHistoryToolbar = reskinEyeHealthHistoryToolbar;
    this.reskinHealthConditionsList = reskinHealthConditionsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamEyeHealthHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the result is a detached tree that the caller must
    // add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamEyeHealthHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new root rather than the parent,
    // which is the view bind needs; a given parent still supplies layout parameters. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.reskin_exam_eye_health_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReskinExamEyeHealthHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block with id still holding the lookup that failed, so the return below
    // is skipped.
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

      id = R.id.reskin_eye_health_continue_button;
      MaterialButton reskinEyeHealthContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinEyeHealthContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_eye_health_history_toolbar;
      Toolbar reskinEyeHealthHistoryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinEyeHealthHistoryToolbar == null) {
        break missingId;
      }

      id = R.id.reskin_health_conditions_list;
      LinearLayout reskinHealthConditionsList = ViewBindings.findChildViewById(rootView, id);
      if (reskinHealthConditionsList == null) {
        break missingId;
      }

      return new ReskinExamEyeHealthHistoryBinding((LinearLayout) rootView, contentContainer,
          progressContainer, progressText, reskinEyeHealthContinueButton,
          reskinEyeHealthHistoryToolbar, reskinHealthConditionsList);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry form, so a
    // missing progress_text yields a message ending in id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
