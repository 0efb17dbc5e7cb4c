/*
 * Exposes the views of the exam_irritation_landing layout, whose LinearLayout root holds a text
 * view, two buttons, a toolbar and a nested LinearLayout. inflate produces the root and delegates
 * to bind. bind looks up those five views by id one after another and stops at the first missing
 * one with a NullPointerException that names it. A successful bind passes all five to the private
 * constructor, so every field is set once and non-null.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ExamIrritationLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView irritationTitleTextView;

  @NonNull
  public final MaterialButton reskinPretestGettingStartedContinueButton;

  @NonNull
  public final Toolbar reskinRednessCheckGettingStartedToolbar;

  @NonNull
  public final MaterialButton volumeModalContinueButton;

  /**
   * Nested LinearLayout typed as a container, so callers can change its visibility or children
   * directly.
   */
  @NonNull
  public final LinearLayout volumeUpLayout;

  private ExamIrritationLandingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView irritationTitleTextView,
      @NonNull MaterialButton reskinPretestGettingStartedContinueButton,
      @NonNull Toolbar reskinRednessCheckGettingStartedToolbar,
      @NonNull MaterialButton volumeModalContinueButton, @NonNull LinearLayout volumeUpLayout) {
    this.rootView = rootView;
    this.irritationTitleTextView = irritationTitleTextView;
    this.reskinPretestGettingStartedContinueButton = reskinPretestGettingStartedContinueButton;
    this.reskinRednessCheckGettingStartedToolbar = reskinRednessCheckGettingStartedToolbar;
    this.volumeModalContinueButton = volumeModalContinueButton;
    this.volumeUpLayout = volumeUpLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamIrritationLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamIrritationLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the layout root. The explicit addView
    // handles attachToParent and requires parent to be non-null.
    View root = inflater.inflate(R.layout.exam_irritation_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamIrritationLandingBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. If volume_modal_continue_button is absent, the first three
    // succeed, id is left at that button's id when the block breaks, and volume_up_layout is never
    // searched for.
    missingId: {
      id = R.id.irritationTitleTextView;
      MaterialTextView irritationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (irritationTitleTextView == null) {
        break missingId;
      }

      id = R.id.reskin_pretest_getting_started_continue_button;
      MaterialButton reskinPretestGettingStartedContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinPretestGettingStartedContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_redness_check_getting_started_toolbar;
      Toolbar reskinRednessCheckGettingStartedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinRednessCheckGettingStartedToolbar == null) {
        break missingId;
      }

      id = R.id.volume_modal_continue_button;
      MaterialButton volumeModalContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeModalContinueButton == null) {
        break missingId;
      }

      id = R.id.volume_up_layout;
      LinearLayout volumeUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeUpLayout == null) {
        break missingId;
      }

      return new ExamIrritationLandingBinding((LinearLayout) rootView, irritationTitleTextView,
          reskinPretestGettingStartedContinueButton, reskinRednessCheckGettingStartedToolbar,
          volumeModalContinueButton, volumeUpLayout);
    }
    // Resolves the int id left over from the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
