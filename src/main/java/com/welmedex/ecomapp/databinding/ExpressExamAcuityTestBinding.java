/*
 * Gives typed references to the views of the express_exam_acuity_test layout. The inflate
 * overloads inflate that layout and hand its root to bind. bind looks up eight descendant views by
 * id and builds the instance through the private constructor, throwing instead when any id is
 * missing. topLayout is not looked up: it is the root view itself, so the same object is reachable
 * through both topLayout and getRoot().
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

public final class ExpressExamAcuityTestBinding implements ViewBinding {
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
   * Holds the same object as rootView, set by bind from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout topLayout;

  /**
   * Receives rootView and topLayout as separate parameters even though bind passes the same view
   * for both.
   */
  private ExpressExamAcuityTestBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar acuityTestToolbar, @NonNull ImageView acuityTextImageView,
      @NonNull ImageView animationLineImageView, @NonNull RelativeLayout animationLineLayout,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView reskinEyeInstructionsText, @NonNull LinearLayout reskinLettersContainer,
      @NonNull LinearLayout topLayout) {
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
  public static ExpressExamAcuityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressExamAcuityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters. The root is attached below so that bind
    // receives the layout's root and not the parent.
    View root = inflater.inflate(R.layout.express_exam_acuity_test, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressExamAcuityTestBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the view that was not found. Lookups
    // run in the order shown and only the first missing id is reported.
    int id;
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

      // The root is taken directly from rootView instead of through findChildViewById, which
      // searches only below the given view. This cast fails with ClassCastException if the
      // layout's root is not a LinearLayout.
      LinearLayout topLayout = (LinearLayout) rootView;

      return new ExpressExamAcuityTestBinding((LinearLayout) rootView, acuityTestToolbar,
          acuityTextImageView, animationLineImageView, animationLineLayout, contentContainer,
          progressContainer, reskinEyeInstructionsText, reskinLettersContainer, topLayout);
    }
    // Converts the failed id to its resource name; for example, a missing reskin_letters_container
    // yields a message ending in id/reskin_letters_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
