/*
 * Binds the exam landing layout and exposes its LinearLayout root and eight required children as
 * final fields, among them a RecyclerView, an ImageView and a progress container with its text.
 * The inflate overloads create the view tree and delegate to bind. bind resolves each child by ID
 * in the order the fields are declared and throws on the first absent one. This class sets no
 * adapter or layout manager on the RecyclerView; that is left to whoever holds the binding.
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

public final class ReskinExamLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView examLandingHeroCostText;

  @NonNull
  public final ImageView examLandingHeroImage;

  /**
   * Only located here, not configured; until the holder sets an adapter, the list shows no items.
   */
  @NonNull
  public final RecyclerView examReviewsRecyclerview;

  @NonNull
  public final MaterialButton examUpperContinueButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar redesignExamLandingToolbar;

  /**
   * Private, so each instance comes from bind after all eight children were found.
   */
  private ReskinExamLandingBinding(@NonNull LinearLayout rootView,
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
  public static ReskinExamLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new root itself, which bind must receive;
    // passing true would return the parent instead.
    View root = inflater.inflate(R.layout.reskin_exam_landing, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same hierarchy as inflating into the parent. This call
      // requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReskinExamLandingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block with id set to the lookup that failed, skipping the return.
    missingId: {
      // R.id constants are shared across layouts, so this is the same content_container ID the
      // eye-health-history binding uses; the lookup still searches only this root's descendants.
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

      // The cast to LinearLayout runs only after every lookup has passed; a root of any other
      // class throws ClassCastException here.
      return new ReskinExamLandingBinding((LinearLayout) rootView, contentContainer,
          examLandingHeroCostText, examLandingHeroImage, examReviewsRecyclerview,
          examUpperContinueButton, progressContainer, progressText, redesignExamLandingToolbar);
    }
    // Reached only through a break; a missing exam_reviews_recyclerview, for example, produces a
    // message ending in id/exam_reviews_recyclerview, after the package and type prefix that
    // getResourceName adds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
