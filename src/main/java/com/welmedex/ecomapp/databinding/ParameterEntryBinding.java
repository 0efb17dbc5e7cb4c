/*
 * Binds the parameter_entry layout, a LinearLayout root holding nineteen required children, to one
 * object with a final field per child. Both inflate overloads load the layout and defer to bind.
 * bind resolves every ID in the order written and stops at the first that is missing. The
 * legalTermsLayout child is wrapped in its own nested binding rather than exposed as a raw view.
 * Callers get the container with getRoot, to set as content or add to a parent.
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

public final class ParameterEntryBinding implements ViewBinding {
  /**
   * Returned by getRoot. The child fields are descendants of it, found by ID search, not assigned
   * separately.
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

  /**
   * Holds a nested binding object rather than a View, so that layout's own children are reached
   * through this field's members.
   */
  @NonNull
  public final LegalTermsAndPrivacyLayoutBinding legalTermsLayout;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Typed as plain View, so any widget type carrying the overlay ID satisfies the lookup.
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
   * Private, so bind is the only way to get an instance. By then every argument has passed its
   * null check.
   */
  private ParameterEntryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull TextView leftEyeAddTextView,
      @NonNull LinearLayout leftEyeDetails, @NonNull TextView leftEyePositionTv,
      @NonNull ImageView leftProductImageview,
      @NonNull LegalTermsAndPrivacyLayoutBinding legalTermsLayout, @NonNull TextView mainToolbarTitle,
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
    this.legalTermsLayout = legalTermsLayout;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParameterEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParameterEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params without attaching.
    // attachToParent set to true therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.parameter_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the single place where children are checked, so layout and binding must agree on
    // every ID listed there.
    return bind(root);
  }

  @NonNull
  public static ParameterEntryBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order. For example, if both content_container and progress_text are
      // absent, only content_container is reported, because the break happens at the first
      // failure.
      id = R.id.content_container;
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

      id = R.id.legalTermsLayout;
      // Found as a plain View first, so the null check here covers only the ID's presence, not the
      // contents of that nested layout.
      View legalTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (legalTermsLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining IDs from main_toolbarTitle onward are checked.
      // Any error it raises comes ahead of theirs.
      LegalTermsAndPrivacyLayoutBinding binding_legalTermsLayout = LegalTermsAndPrivacyLayoutBinding.bind(legalTermsLayout);

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.overlay;
      // The overlay lookup accepts any View subtype, unlike the typed lookups around it.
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
      // Uses the AndroidX Toolbar type, so the view with this ID must be that class or a subclass.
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

      // This is the last required child. Reaching the return below means all nineteen lookups
      // succeeded.
      id = R.id.same_rx_for_both_eyes_checkbox;
      CheckBox sameRxForBothEyesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sameRxForBothEyesCheckbox == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, and it throws ClassCastException if
      // the root is not a LinearLayout.
      return new ParameterEntryBinding((LinearLayout) rootView, contentContainer,
          leftEyeAddTextView, leftEyeDetails, leftEyePositionTv, leftProductImageview,
          binding_legalTermsLayout, mainToolbarTitle, overlay, patientProductContinueButton,
          patientProductPageLayout, productDetailsToolbar, productPageScrollview,
          progressContainer, progressText, rightEyeAddTextView, rightEyeDetails,
          rightEyePositionTv, rightProductImageview, sameRxForBothEyesCheckbox);
    }
    // id holds the last ID assigned before the break, which is the one that failed.
    // getResourceName turns it into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
