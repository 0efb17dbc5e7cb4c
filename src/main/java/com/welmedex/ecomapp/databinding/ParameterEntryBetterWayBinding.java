/*
 * Binds the parameter_entry_better_way layout to 18 typed child fields. These include paired left
 * and right eye views, a checkbox, a scroll view, a toolbar and a progress area. inflate creates
 * the tree from R.layout.parameter_entry_better_way and hands the root to bind. bind checks each
 * ID in field order and constructs the binding only after all of them resolve; otherwise it throws
 * a NullPointerException naming the first missing ID. getRoot then gives callers the LinearLayout
 * root.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ParameterEntryBetterWayBinding implements ViewBinding {
  /**
   * The root view passed to bind. It must be a LinearLayout because bind casts it before
   * construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView leftEyeAddTextView;

  @NonNull
  public final LinearLayout leftEyeDetails;

  @NonNull
  public final TextView leftEyePositionTv;

  @NonNull
  public final ImageView leftProductImageview;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Typed as plain View, so any kind of view under R.id.overlay satisfies the lookup. Only its
   * absence can fail.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final Button patientProductContinueButton;

  @NonNull
  public final LinearLayout patientProductPageLayout;

  @NonNull
  public final Toolbar productDetailsToolbar;

  @NonNull
  public final ScrollView productPageScrollview;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView rightEyeAddTextView;

  @NonNull
  public final LinearLayout rightEyeDetails;

  @NonNull
  public final TextView rightEyePositionTv;

  @NonNull
  public final ImageView rightProductImageview;

  @NonNull
  public final CheckBox sameRxForBothEyesCheckbox;

  /**
   * Private, so an instance exists only through bind with every argument already checked for null.
   * Both eye sides use identical types, so a left and right argument could swap positions without
   * a compile error.
   */
  private ParameterEntryBetterWayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull TextView leftEyeAddTextView,
      @NonNull LinearLayout leftEyeDetails, @NonNull TextView leftEyePositionTv,
      @NonNull ImageView leftProductImageview, @NonNull TextView mainToolbarTitle,
      @NonNull View overlay, @NonNull Button patientProductContinueButton,
      @NonNull LinearLayout patientProductPageLayout, @NonNull Toolbar productDetailsToolbar,
      @NonNull ScrollView productPageScrollview, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView rightEyeAddTextView,
      @NonNull LinearLayout rightEyeDetails, @NonNull TextView rightEyePositionTv,
      @NonNull ImageView rightProductImageview, @NonNull CheckBox sameRxForBothEyesCheckbox) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.leftEyeAddTextView = leftEyeAddTextView;
    this.leftEyeDetails = leftEyeDetails;
    this.leftEyePositionTv = leftEyePositionTv;
    this.leftProductImageview = leftProductImageview;
    this.mainToolbarTitle = mainToolbarTitle;
    this.overlay = overlay;
    this.patientProductContinueButton = patientProductContinueButton;
    this.patientProductPageLayout = patientProductPageLayout;
    this.productDetailsToolbar = productDetailsToolbar;
    this.productPageScrollview = productPageScrollview;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.rightEyeAddTextView = rightEyeAddTextView;
    this.rightEyeDetails = rightEyeDetails;
    this.rightEyePositionTv = rightEyePositionTv;
    this.rightProductImageview = rightProductImageview;
    this.sameRxForBothEyesCheckbox = sameRxForBothEyesCheckbox;
  }

  /**
   * Returns the same object that bind received, cast once to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the caller takes charge of adding the returned root to a hierarchy.
   */
  @NonNull
  public static ParameterEntryBetterWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParameterEntryBetterWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout params and attaches nothing. The result
    // is therefore the layout's own root, ready for bind.
    View root = inflater.inflate(R.layout.parameter_entry_better_way, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so parent is
    // required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParameterEntryBetterWayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id set to the failed lookup and skips to the throw after the block.
    // Completing every check reaches the return instead.
    missingId: {
      id = R.id.content_container;
      // The generic return is cast on assignment. A view under this ID of a type other than
      // FrameLayout raises a ClassCastException rather than the missing-view error.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.left_eye_add_text_view;
      TextView leftEyeAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeAddTextView == null) {
        break missingId;
      }

      id = R.id.left_eye_details;
      LinearLayout leftEyeDetails = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeDetails == null) {
        break missingId;
      }

      id = R.id.left_eye_position_tv;
      TextView leftEyePositionTv = ViewBindings.findChildViewById(rootView, id);
      if (leftEyePositionTv == null) {
        break missingId;
      }

      id = R.id.left_product_imageview;
      ImageView leftProductImageview = ViewBindings.findChildViewById(rootView, id);
      if (leftProductImageview == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.overlay;
      // Because the target type is View, this cast cannot fail. The null check is the only test
      // this lookup applies.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.patientProductContinueButton;
      Button patientProductContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (patientProductContinueButton == null) {
        break missingId;
      }

      id = R.id.patientProductPageLayout;
      LinearLayout patientProductPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientProductPageLayout == null) {
        break missingId;
      }

      id = R.id.product_details_toolbar;
      Toolbar productDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.product_page_scrollview;
      ScrollView productPageScrollview = ViewBindings.findChildViewById(rootView, id);
      if (productPageScrollview == null) {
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

      id = R.id.right_eye_add_text_view;
      TextView rightEyeAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeAddTextView == null) {
        break missingId;
      }

      id = R.id.right_eye_details;
      LinearLayout rightEyeDetails = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeDetails == null) {
        break missingId;
      }

      id = R.id.right_eye_position_tv;
      TextView rightEyePositionTv = ViewBindings.findChildViewById(rootView, id);
      if (rightEyePositionTv == null) {
        break missingId;
      }

      id = R.id.right_product_imageview;
      ImageView rightProductImageview = ViewBindings.findChildViewById(rootView, id);
      if (rightProductImageview == null) {
        break missingId;
      }

      id = R.id.same_rx_for_both_eyes_checkbox;
      // This is the last check. Reaching the return below means all 18 lookups produced non-null
      // views.
      CheckBox sameRxForBothEyesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sameRxForBothEyesCheckbox == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast even though every child was present.
      return new ParameterEntryBetterWayBinding((LinearLayout) rootView, contentContainer,
          leftEyeAddTextView, leftEyeDetails, leftEyePositionTv, leftProductImageview,
          mainToolbarTitle, overlay, patientProductContinueButton, patientProductPageLayout,
          productDetailsToolbar, productPageScrollview, progressContainer, progressText,
          rightEyeAddTextView, rightEyeDetails, rightEyePositionTv, rightProductImageview,
          sameRxForBothEyesCheckbox);
    }
    // The failed ID is turned into its resource name so the exception message identifies the view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
