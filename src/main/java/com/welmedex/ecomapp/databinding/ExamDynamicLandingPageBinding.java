/*
 * Binds the views of the exam_dynamic_landing_page layout to typed fields so callers reach them
 * without repeated lookups. An instance comes from one of the two inflate methods, which inflate
 * the layout and hand its root to bind, or from calling bind directly on a root the caller already
 * holds. bind looks up each required id in a fixed order, wraps three included sub-layouts in
 * their own binding objects, and only then runs the private constructor. A returned instance
 * therefore has every field set, and if any id is absent bind throws rather than returning a
 * partial binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.view.BrandQuantityImageView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ExamDynamicLandingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout examDlpLinearLayout;

  @NonNull
  public final Toolbar examDlpToolbar;

  @NonNull
  public final MaterialButton examRescueAcceptButton;

  @NonNull
  public final TextView examRescueBodyTextView;

  @NonNull
  public final LinearLayout examRescueContainer;

  @NonNull
  public final MaterialCardView examRescueContainerCardView;

  @NonNull
  public final TextView examRescueDeclineButton;

  @NonNull
  public final TextView examRescueHeaderTextView;

  @NonNull
  public final LinearLayout examRescueModalLoadingContainer;

  @NonNull
  public final LinearLayout examRescueOrderRxContainer;

  @NonNull
  public final TextView examRescuePatientRxNameTextView;

  @NonNull
  public final BrandQuantityImageView examRescueResumeOrderLeftBrandView;

  @NonNull
  public final BrandQuantityImageView examRescueResumeOrderRightBrandView;

  @NonNull
  public final LinearLayout examRescueRetakeRxContainer;

  @NonNull
  public final ImageView examRescueRxBrandImageView;

  @NonNull
  public final TextView examRescueRxBrandNameTextView;

  @NonNull
  public final TextView examRescueRxCardLeftSubTextView;

  @NonNull
  public final TextView examRescueRxCardRightSubTextView;

  @NonNull
  public final TextView examRescueRxPackSizeTextView;

  @NonNull
  public final ConstraintLayout progressContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Holds a nested binding for an included layout rather than a raw view. Its inner views are
   * reached through this object, which bind builds from the view found under the shimmerView1 id.
   */
  @NonNull
  public final LoadingStateMediumCardShimmerBinding shimmerView1;

  /**
   * Unlike the numbered neighbours 1, 4 and 5, this field and shimmerView3 are plain TextViews,
   * not nested bindings.
   */
  @NonNull
  public final TextView shimmerView2;

  @NonNull
  public final TextView shimmerView3;

  /**
   * Uses the Alt card binding type, while shimmerView1 and shimmerView5 share the other one, so
   * the three included cards are not interchangeable here.
   */
  @NonNull
  public final LoadingStateMediumCardShimmerAltBinding shimmerView4;

  @NonNull
  public final LoadingStateMediumCardShimmerBinding shimmerView5;

  /**
   * Private, so bind is the only path that creates an instance. It stores each argument as given
   * and checks nothing itself, relying on bind having rejected every null lookup first.
   */
  private ExamDynamicLandingPageBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout examDlpLinearLayout,
      @NonNull Toolbar examDlpToolbar, @NonNull MaterialButton examRescueAcceptButton,
      @NonNull TextView examRescueBodyTextView, @NonNull LinearLayout examRescueContainer,
      @NonNull MaterialCardView examRescueContainerCardView,
      @NonNull TextView examRescueDeclineButton, @NonNull TextView examRescueHeaderTextView,
      @NonNull LinearLayout examRescueModalLoadingContainer,
      @NonNull LinearLayout examRescueOrderRxContainer,
      @NonNull TextView examRescuePatientRxNameTextView,
      @NonNull BrandQuantityImageView examRescueResumeOrderLeftBrandView,
      @NonNull BrandQuantityImageView examRescueResumeOrderRightBrandView,
      @NonNull LinearLayout examRescueRetakeRxContainer,
      @NonNull ImageView examRescueRxBrandImageView,
      @NonNull TextView examRescueRxBrandNameTextView,
      @NonNull TextView examRescueRxCardLeftSubTextView,
      @NonNull TextView examRescueRxCardRightSubTextView,
      @NonNull TextView examRescueRxPackSizeTextView,
      @NonNull ConstraintLayout progressContainer, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull LoadingStateMediumCardShimmerBinding shimmerView1,
      @NonNull TextView shimmerView2, @NonNull TextView shimmerView3,
      @NonNull LoadingStateMediumCardShimmerAltBinding shimmerView4,
      @NonNull LoadingStateMediumCardShimmerBinding shimmerView5) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.examDlpLinearLayout = examDlpLinearLayout;
    this.examDlpToolbar = examDlpToolbar;
    this.examRescueAcceptButton = examRescueAcceptButton;
    this.examRescueBodyTextView = examRescueBodyTextView;
    this.examRescueContainer = examRescueContainer;
    this.examRescueContainerCardView = examRescueContainerCardView;
    this.examRescueDeclineButton = examRescueDeclineButton;
    this.examRescueHeaderTextView = examRescueHeaderTextView;
    this.examRescueModalLoadingContainer = examRescueModalLoadingContainer;
    this.examRescueOrderRxContainer = examRescueOrderRxContainer;
    this.examRescuePatientRxNameTextView = examRescuePatientRxNameTextView;
    this.examRescueResumeOrderLeftBrandView = examRescueResumeOrderLeftBrandView;
    this.examRescueResumeOrderRightBrandView = examRescueResumeOrderRightBrandView;
    this.examRescueRetakeRxContainer = examRescueRetakeRxContainer;
    this.examRescueRxBrandImageView = examRescueRxBrandImageView;
    this.examRescueRxBrandNameTextView = examRescueRxBrandNameTextView;
    this.examRescueRxCardLeftSubTextView = examRescueRxCardLeftSubTextView;
    this.examRescueRxCardRightSubTextView = examRescueRxCardRightSubTextView;
    this.examRescueRxPackSizeTextView = examRescueRxPackSizeTextView;
    this.progressContainer = progressContainer;
    this.shimmerLayout = shimmerLayout;
    this.shimmerView1 = shimmerView1;
    this.shimmerView2 = shimmerView2;
    this.shimmerView3 = shimmerView3;
    this.shimmerView4 = shimmerView4;
    this.shimmerView5 = shimmerView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamDynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamDynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when attachToParent is true. With false, the
    // inflater returns the layout's own root, which is what bind needs, while a non-null parent
    // still supplies layout parameters for it; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.exam_dynamic_landing_page, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so if bind throws, the inflated view has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ExamDynamicLandingPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.examDlpLinearLayout;
      LinearLayout examDlpLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (examDlpLinearLayout == null) {
        break missingId;
      }

      id = R.id.examDlpToolbar;
      Toolbar examDlpToolbar = ViewBindings.findChildViewById(rootView, id);
      if (examDlpToolbar == null) {
        break missingId;
      }

      id = R.id.examRescueAcceptButton;
      MaterialButton examRescueAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (examRescueAcceptButton == null) {
        break missingId;
      }

      id = R.id.examRescueBodyTextView;
      TextView examRescueBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueBodyTextView == null) {
        break missingId;
      }

      id = R.id.examRescueContainer;
      LinearLayout examRescueContainer = ViewBindings.findChildViewById(rootView, id);
      if (examRescueContainer == null) {
        break missingId;
      }

      id = R.id.examRescueContainerCardView;
      MaterialCardView examRescueContainerCardView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueContainerCardView == null) {
        break missingId;
      }

      id = R.id.examRescueDeclineButton;
      TextView examRescueDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (examRescueDeclineButton == null) {
        break missingId;
      }

      id = R.id.examRescueHeaderTextView;
      TextView examRescueHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueHeaderTextView == null) {
        break missingId;
      }

      id = R.id.examRescueModalLoadingContainer;
      LinearLayout examRescueModalLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (examRescueModalLoadingContainer == null) {
        break missingId;
      }

      id = R.id.examRescueOrderRxContainer;
      LinearLayout examRescueOrderRxContainer = ViewBindings.findChildViewById(rootView, id);
      if (examRescueOrderRxContainer == null) {
        break missingId;
      }

      id = R.id.examRescuePatientRxNameTextView;
      TextView examRescuePatientRxNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (examRescuePatientRxNameTextView == null) {
        break missingId;
      }

      id = R.id.examRescueResumeOrderLeftBrandView;
      BrandQuantityImageView examRescueResumeOrderLeftBrandView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueResumeOrderLeftBrandView == null) {
        break missingId;
      }

      id = R.id.examRescueResumeOrderRightBrandView;
      BrandQuantityImageView examRescueResumeOrderRightBrandView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueResumeOrderRightBrandView == null) {
        break missingId;
      }

      id = R.id.examRescueRetakeRxContainer;
      LinearLayout examRescueRetakeRxContainer = ViewBindings.findChildViewById(rootView, id);
      if (examRescueRetakeRxContainer == null) {
        break missingId;
      }

      id = R.id.examRescueRxBrandImageView;
      ImageView examRescueRxBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueRxBrandImageView == null) {
        break missingId;
      }

      id = R.id.examRescueRxBrandNameTextView;
      TextView examRescueRxBrandNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueRxBrandNameTextView == null) {
        break missingId;
      }

      id = R.id.examRescueRxCardLeftSubTextView;
      TextView examRescueRxCardLeftSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueRxCardLeftSubTextView == null) {
        break missingId;
      }

      id = R.id.examRescueRxCardRightSubTextView;
      TextView examRescueRxCardRightSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueRxCardRightSubTextView == null) {
        break missingId;
      }

      id = R.id.examRescueRxPackSizeTextView;
      TextView examRescueRxPackSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (examRescueRxPackSizeTextView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.shimmerView1;
      // Looked up as a plain View because the id marks an included layout. That view is passed to
      // the nested binding's bind, and it is the binding, not the view, that ends up in the field.
      View shimmerView1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView1 == null) {
        break missingId;
      }
      LoadingStateMediumCardShimmerBinding binding_shimmerView1 = LoadingStateMediumCardShimmerBinding.bind(shimmerView1);

      id = R.id.shimmerView2;
      TextView shimmerView2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView2 == null) {
        break missingId;
      }

      id = R.id.shimmerView3;
      TextView shimmerView3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView3 == null) {
        break missingId;
      }

      id = R.id.shimmerView4;
      View shimmerView4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView4 == null) {
        break missingId;
      }
      // shimmerView4 goes through the Alt binding type. Swapping its included layout for the other
      // card would need this call, the field and the constructor parameter changed together.
      LoadingStateMediumCardShimmerAltBinding binding_shimmerView4 = LoadingStateMediumCardShimmerAltBinding.bind(shimmerView4);

      id = R.id.shimmerView5;
      View shimmerView5 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView5 == null) {
        break missingId;
      }
      LoadingStateMediumCardShimmerBinding binding_shimmerView5 = LoadingStateMediumCardShimmerBinding.bind(shimmerView5);

      // Reached only after all 27 lookups found a view. The cast of rootView happens here, so a
      // root that is not a LinearLayout fails with ClassCastException after every child was
      // already found.
      return new ExamDynamicLandingPageBinding((LinearLayout) rootView, contentContainer,
          examDlpLinearLayout, examDlpToolbar, examRescueAcceptButton, examRescueBodyTextView,
          examRescueContainer, examRescueContainerCardView, examRescueDeclineButton,
          examRescueHeaderTextView, examRescueModalLoadingContainer, examRescueOrderRxContainer,
          examRescuePatientRxNameTextView, examRescueResumeOrderLeftBrandView,
          examRescueResumeOrderRightBrandView, examRescueRetakeRxContainer,
          examRescueRxBrandImageView, examRescueRxBrandNameTextView, examRescueRxCardLeftSubTextView,
          examRescueRxCardRightSubTextView, examRescueRxPackSizeTextView, progressContainer,
          shimmerLayout, binding_shimmerView1, shimmerView2, shimmerView3, binding_shimmerView4,
          binding_shimmerView5);
    }
    // Reached only through a break, with id holding the failing lookup's id. getResourceName turns
    // it into a package-qualified name of the form package:id/examDlpToolbar, so the message
    // points at the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so handlers that catch only other exception types will not
    // intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
