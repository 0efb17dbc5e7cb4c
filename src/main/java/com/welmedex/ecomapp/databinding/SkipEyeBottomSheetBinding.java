/*
 * Gives typed access to the skip_eye_bottom_sheet layout, whose root is a FrameLayout holding a
 * question title, two buttons, a question layout, a progress layout and a mask frame. inflate
 * builds the tree and passes the root to bind. bind finds each of the six children by id, throwing
 * with the first missing id's resource name, and then casts the root to FrameLayout before
 * constructing the holder.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class SkipEyeBottomSheetBinding implements ViewBinding {
  /**
   * FrameLayout rather than LinearLayout, unlike the other screens, so getRoot returns a
   * FrameLayout and bind casts to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button chooseOtherLensButton;

  @NonNull
  public final TextView leftRightQuestionTitle;

  /**
   * The mask is itself a FrameLayout child, distinct from the root. It is found by its own id and
   * not by the root cast.
   */
  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final LinearLayout skipEyeProgress;

  @NonNull
  public final LinearLayout skipEyeQuestionLayout;

  @NonNull
  public final Button skipLensButton;

  /**
   * Stores the root and the six children exactly as bind passes them, with no checks of its own.
   */
  private SkipEyeBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull Button chooseOtherLensButton, @NonNull TextView leftRightQuestionTitle,
      @NonNull FrameLayout mask, @NonNull LinearLayout skipEyeProgress,
      @NonNull LinearLayout skipEyeQuestionLayout, @NonNull Button skipLensButton) {
    this.rootView = rootView;
    this.chooseOtherLensButton = chooseOtherLensButton;
    this.leftRightQuestionTitle = leftRightQuestionTitle;
    this.mask = mask;
    this.skipEyeProgress = skipEyeProgress;
    this.skipEyeQuestionLayout = skipEyeQuestionLayout;
    this.skipLensButton = skipLensButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkipEyeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipEyeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the FrameLayout root that bind casts. The parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.skip_eye_bottom_sheet, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkipEyeBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.choose_other_lens_button;
      // findChildViewById searches below rootView. A view carrying this id elsewhere in the window
      // is not found, and leads to the missing-id error.
      Button chooseOtherLensButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseOtherLensButton == null) {
        break missingId;
      }

      id = R.id.left_right_question_title;
      TextView leftRightQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftRightQuestionTitle == null) {
        break missingId;
      }

      id = R.id.mask;
      FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.skipEyeProgress;
      LinearLayout skipEyeProgress = ViewBindings.findChildViewById(rootView, id);
      if (skipEyeProgress == null) {
        break missingId;
      }

      id = R.id.skip_eye_question_layout;
      LinearLayout skipEyeQuestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipEyeQuestionLayout == null) {
        break missingId;
      }

      id = R.id.skip_lens_button;
      Button skipLensButton = ViewBindings.findChildViewById(rootView, id);
      if (skipLensButton == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException even though every
      // child was found.
      return new SkipEyeBottomSheetBinding((FrameLayout) rootView, chooseOtherLensButton,
          leftRightQuestionTitle, mask, skipEyeProgress, skipEyeQuestionLayout, skipLensButton);
    }
    // id holds the last assigned lookup. For example, a missing skip_lens_button is reported only
    // after the five earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
