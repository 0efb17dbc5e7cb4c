/*
 * Gives typed access to the exam landing screen's views, including its hero image and cost text,
 * reviews list, continue button, toolbar and progress area. Both inflate overloads load
 * exam_landing and hand its root to bind. bind finds each child by ID once and passes them all to
 * a private constructor that only stores them. Any absent child stops bind with an exception
 * naming its resource, so a returned binding has every field set.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ExamLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed FrameLayout here although the customer form binds the same content_container ID as a
   * ScrollView; each binding reflects its own layout.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView examLandingHeroCostText;

  @NonNull
  public final ImageView examLandingHeroImage;

  /**
   * Only the view is held; no adapter or layout manager is set here, so callers attach those
   * before the list can show items.
   */
  @NonNull
  public final RecyclerView examReviewsRecyclerview;

  /**
   * A MaterialButton, so a plain Button under this ID would fail the cast in bind.
   */
  @NonNull
  public final MaterialButton examUpperContinueButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar redesignExamLandingToolbar;

  private ExamLandingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull TextView examLandingHeroCostText,
      @NonNull ImageView examLandingHeroImage, @NonNull RecyclerView examReviewsRecyclerview,
      @NonNull MaterialButton examUpperContinueButton, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar redesignExamLandingToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.examLandingHeroCostText = examLandingHeroCostText;
    this.examLandingHeroImage = examLandingHeroImage;
    this.examReviewsRecyclerview = examReviewsRecyclerview;
    this.examUpperContinueButton = examUpperContinueButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.redesignExamLandingToolbar = redesignExamLandingToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation; parent only shapes layout parameters, and a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.exam_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamLandingBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // Lookups go in alphabetical order of field name, so with both exam_reviews_recyclerview and
    // progress_text missing, the reviews ID is the one reported.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.exam_landing_hero_cost_text;
      TextView examLandingHeroCostText = ViewBindings.findChildViewById(rootView, id);
      if (examLandingHeroCostText == null) {
        break missingId;
      }

      id = R.id.exam_landing_hero_image;
      ImageView examLandingHeroImage = ViewBindings.findChildViewById(rootView, id);
      if (examLandingHeroImage == null) {
        break missingId;
      }

      id = R.id.exam_reviews_recyclerview;
      RecyclerView examReviewsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (examReviewsRecyclerview == null) {
        break missingId;
      }

      id = R.id.exam_upper_continue_button;
      MaterialButton examUpperContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (examUpperContinueButton == null) {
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

      id = R.id.redesign_exam_landing_toolbar;
      Toolbar redesignExamLandingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (redesignExamLandingToolbar == null) {
        break missingId;
      }

      // Reached only after all eight children are found; a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ExamLandingBinding((LinearLayout) rootView, contentContainer,
          examLandingHeroCostText, examLandingHeroImage, examReviewsRecyclerview,
          examUpperContinueButton, progressContainer, progressText, redesignExamLandingToolbar);
    }
    // id still holds the ID whose lookup broke out, so the message names exactly that view, for
    // example ending in :id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
