/*
 * Holds direct references to the views of the exam_eye_health_history layout, so callers can reach
 * them without repeated lookups. Both inflate overloads inflate that layout and pass its root to
 * bind. bind looks up seven required child views by id in a fixed order and throws on the first
 * one it cannot find. An instance is built through the private constructor only when every lookup
 * succeeds, and each reference in it is final and set once.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ExamEyeHealthHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as LinearLayout. getRoot returns it so a caller can attach it
   * or set it as content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ScrollView eyeHealthScrollView;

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

  private ExamEyeHealthHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull ScrollView eyeHealthScrollView,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull MaterialButton reskinEyeHealthContinueButton,
      @NonNull Toolbar reskinEyeHealthHistoryToolbar,
      @NonNull LinearLayout reskinHealthConditionsList) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.eyeHealthScrollView = eyeHealthScrollView;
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
  public static ExamEyeHealthHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container. Use the
    // three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamEyeHealthHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater derive layout params
    // from parent. The returned view is still the layout's own root, which bind needs. Attaching
    // happens afterwards; with attachToParent true and parent null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.exam_eye_health_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamEyeHealthHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id lives outside the labelled block and is set before each lookup, so a break leaves it
    // holding the id that failed. Checks stop at the first gap: if content_container is found but
    // eye_health_scroll_view is not, the message names eye_health_scroll_view and no later view is
    // looked up.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.eye_health_scroll_view;
      ScrollView eyeHealthScrollView = ViewBindings.findChildViewById(rootView, id);
      if (eyeHealthScrollView == null) {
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

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with ClassCastException, after every child has been found.
      return new ExamEyeHealthHistoryBinding((LinearLayout) rootView, contentContainer,
          eyeHealthScrollView, progressContainer, progressText, reskinEyeHealthContinueButton,
          reskinEyeHealthHistoryToolbar, reskinHealthConditionsList);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
