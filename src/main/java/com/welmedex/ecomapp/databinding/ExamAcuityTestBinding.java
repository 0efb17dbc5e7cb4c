/*
 * Turns the exam_acuity_test layout into one object with eight descendant views found by ID, plus
 * topLayout. topLayout is the LinearLayout root itself, not a descendant. inflate builds the tree
 * from R.layout.exam_acuity_test and passes its root to bind. bind stops at the first missing ID
 * and throws for it. Once every lookup succeeds, bind casts the root twice, once for rootView and
 * once for topLayout, and passes both to the private constructor.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ExamAcuityTestBinding implements ViewBinding {
  /**
   * The root passed to bind, narrowed to LinearLayout. It is the same object as topLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar acuityTestToolbar;

  @NonNull
  public final ImageView acuityTextImageView;

  @NonNull
  public final ImageView animationLineImageView;

  @NonNull
  public final RelativeLayout animationLineLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView reskinEyeInstructionsText;

  @NonNull
  public final LinearLayout reskinLettersContainer;

  /**
   * Not found by searching: bind assigns it by casting rootView itself, so topLayout == getRoot()
   * always holds.
   */
  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private; bind supplies every argument after its checks, including topLayout as the root
   * itself.
   */
  private ExamAcuityTestBinding(@NonNull LinearLayout rootView, @NonNull Toolbar acuityTestToolbar,
      @NonNull ImageView acuityTextImageView, @NonNull ImageView animationLineImageView,
      @NonNull RelativeLayout animationLineLayout, @NonNull FrameLayout contentContainer,
      @NonNull LinearLayout progressContainer, @NonNull TextView reskinEyeInstructionsText,
      @NonNull LinearLayout reskinLettersContainer, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.acuityTestToolbar = acuityTestToolbar;
    this.acuityTextImageView = acuityTextImageView;
    this.animationLineImageView = animationLineImageView;
    this.animationLineLayout = animationLineLayout;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.reskinEyeInstructionsText = reskinEyeInstructionsText;
    this.reskinLettersContainer = reskinLettersContainer;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamAcuityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached tree without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamAcuityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the exam_acuity_test root. That
    // root is what bind must receive, because topLayout is taken from it directly.
    View root = inflater.inflate(R.layout.exam_acuity_test, parent, false);
    // The caller must supply a non-null parent when this is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamAcuityTestBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the code after the labeled block can report which
    // view was missing.
    int id;
    // The eight lookups run in the order listed and the first null ends the block. Example: if
    // animation_line_layout is missing, id is R.id.animation_line_layout, and the lookups from
    // content_container through reskin_letters_container are skipped.
    missingId: {
      id = R.id.acuity_test_toolbar;
      Toolbar acuityTestToolbar = ViewBindings.findChildViewById(rootView, id);
      if (acuityTestToolbar == null) {
        break missingId;
      }

      id = R.id.acuity_text_image_view;
      ImageView acuityTextImageView = ViewBindings.findChildViewById(rootView, id);
      if (acuityTextImageView == null) {
        break missingId;
      }

      id = R.id.animation_line_image_view;
      ImageView animationLineImageView = ViewBindings.findChildViewById(rootView, id);
      if (animationLineImageView == null) {
        break missingId;
      }

      id = R.id.animation_line_layout;
      RelativeLayout animationLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLineLayout == null) {
        break missingId;
      }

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

      id = R.id.reskin_eye_instructions_text;
      TextView reskinEyeInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (reskinEyeInstructionsText == null) {
        break missingId;
      }

      id = R.id.reskin_letters_container;
      LinearLayout reskinLettersContainer = ViewBindings.findChildViewById(rootView, id);
      if (reskinLettersContainer == null) {
        break missingId;
      }

      // The root is used directly rather than looked up among its descendants. This line runs only
      // after all eight lookups succeed and throws ClassCastException if the root is not a
      // LinearLayout.
      final LinearLayout topLayout = (LinearLayout) rootView;

      // rootView and topLayout receive the same object, so either field reaches the root.
      return new ExamAcuityTestBinding((LinearLayout) rootView, acuityTestToolbar,
          acuityTextImageView, animationLineImageView, animationLineLayout, contentContainer,
          progressContainer, reskinEyeInstructionsText, reskinLettersContainer, topLayout);
    }
    // getResourceName turns the failing ID into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
