/*
 * Wraps the new_find_lens_decision layout in an object holding typed, non-null references to its
 * root FrameLayout and to sixteen child views picked by id. Callers get an instance from inflate,
 * which builds the view tree, or from bind, which takes a tree that is already inflated. Both
 * paths end in bind, which resolves every id in a fixed order and hands the results to the private
 * constructor. Each reference is looked up once, so later code reads the fields instead of
 * repeating findViewById. The instance holds no other state, and its fields cannot change after
 * construction.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class NewFindLensDecisionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a FrameLayout rather than a
   * plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Typed as a LinearLayout although named as a button. The view with this id must be a
   * LinearLayout or a subclass; any other type fails at the assignment in bind with a
   * ClassCastException, not with the missing-view message.
   */
  @NonNull
  public final LinearLayout enterInfoManuallyButton;

  @NonNull
  public final Button newFindLensBottomSheetCameraCaptureButton;

  @NonNull
  public final Button newFindLensBottomSheetGalleryCaptureButton;

  /**
   * Declared as a plain View, so a view of any type with this id satisfies bind.
   */
  @NonNull
  public final View newFindLensBottomSheetTransparency;

  @NonNull
  public final ImageView newFindLensDecisionAccentImageView;

  @NonNull
  public final ImageView newFindLensDecisionPromoImageView;

  @NonNull
  public final ImageView newFindLensDecisionTextImageView;

  /**
   * This is the appcompat Toolbar, not android.widget.Toolbar, so the layout must declare that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final Toolbar newFindLensDecisionToolbar;

  @NonNull
  public final LinearLayout newFindLensPhotoUploadMethodBottomSheet;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView recommendedTag;

  @NonNull
  public final LinearLayout scanMyContactLensBoxButton;

  @NonNull
  public final LinearLayout uploadPrescriptionButton;

  @NonNull
  public final FrameLayout uploadPrescriptionLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores them.
   */
  private NewFindLensDecisionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout enterInfoManuallyButton,
      @NonNull Button newFindLensBottomSheetCameraCaptureButton,
      @NonNull Button newFindLensBottomSheetGalleryCaptureButton,
      @NonNull View newFindLensBottomSheetTransparency,
      @NonNull ImageView newFindLensDecisionAccentImageView,
      @NonNull ImageView newFindLensDecisionPromoImageView,
      @NonNull ImageView newFindLensDecisionTextImageView, @NonNull Toolbar newFindLensDecisionToolbar,
      @NonNull LinearLayout newFindLensPhotoUploadMethodBottomSheet,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView recommendedTag, @NonNull LinearLayout scanMyContactLensBoxButton,
      @NonNull LinearLayout uploadPrescriptionButton,
      @NonNull FrameLayout uploadPrescriptionLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.enterInfoManuallyButton = enterInfoManuallyButton;
    this.newFindLensBottomSheetCameraCaptureButton = newFindLensBottomSheetCameraCaptureButton;
    this.newFindLensBottomSheetGalleryCaptureButton = newFindLensBottomSheetGalleryCaptureButton;
    this.newFindLensBottomSheetTransparency = newFindLensBottomSheetTransparency;
    this.newFindLensDecisionAccentImageView = newFindLensDecisionAccentImageView;
    this.newFindLensDecisionPromoImageView = newFindLensDecisionPromoImageView;
    this.newFindLensDecisionTextImageView = newFindLensDecisionTextImageView;
    this.newFindLensDecisionToolbar = newFindLensDecisionToolbar;
    this.newFindLensPhotoUploadMethodBottomSheet = newFindLensPhotoUploadMethodBottomSheet;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.recommendedTag = recommendedTag;
    this.scanMyContactLensBoxButton = scanMyContactLensBoxButton;
    this.uploadPrescriptionButton = uploadPrescriptionButton;
    this.uploadPrescriptionLayout = uploadPrescriptionLayout;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, matching the cast in bind, so callers
   * can use FrameLayout methods without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not turn the layout root's layout_ attributes into
   * LayoutParams, so a caller that later adds the root to a container must supply its own.
   */
  @NonNull
  public static NewFindLensDecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFindLensDecisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; the parent only supplies matching LayoutParams. Attaching is done separately below,
    // and attachToParent set to true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.new_find_lens_decision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding starts from the inflated root even when it was attached, so lookups stay within this
    // layout.
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of the field names, and the first null result breaks out
   * with id still holding that view's id. Example: if both progress_text and recommended_tag are
   * absent, progress_text is reached first and is the one reported.
   */
  @NonNull
  public static NewFindLensDecisionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // This block can only be left by the return or by a break, so the code after it runs only when
    // a view is missing.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.enter_info_manually_button;
      LinearLayout enterInfoManuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (enterInfoManuallyButton == null) {
        break missingId;
      }

      id = R.id.new_find_lens_bottom_sheet_camera_capture_button;
      Button newFindLensBottomSheetCameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensBottomSheetCameraCaptureButton == null) {
        break missingId;
      }

      id = R.id.new_find_lens_bottom_sheet_gallery_capture_button;
      Button newFindLensBottomSheetGalleryCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensBottomSheetGalleryCaptureButton == null) {
        break missingId;
      }

      id = R.id.new_find_lens_bottom_sheet_transparency;
      View newFindLensBottomSheetTransparency = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensBottomSheetTransparency == null) {
        break missingId;
      }

      id = R.id.new_find_lens_decision_accent_image_view;
      ImageView newFindLensDecisionAccentImageView = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensDecisionAccentImageView == null) {
        break missingId;
      }

      id = R.id.new_find_lens_decision_promo_image_view;
      ImageView newFindLensDecisionPromoImageView = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensDecisionPromoImageView == null) {
        break missingId;
      }

      id = R.id.new_find_lens_decision_text_image_view;
      ImageView newFindLensDecisionTextImageView = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensDecisionTextImageView == null) {
        break missingId;
      }

      id = R.id.new_find_lens_decision_toolbar;
      Toolbar newFindLensDecisionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensDecisionToolbar == null) {
        break missingId;
      }

      id = R.id.new_find_lens_photo_upload_method_bottom_sheet;
      LinearLayout newFindLensPhotoUploadMethodBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensPhotoUploadMethodBottomSheet == null) {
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

      id = R.id.recommended_tag;
      TextView recommendedTag = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTag == null) {
        break missingId;
      }

      id = R.id.scan_my_contact_lens_box_button;
      LinearLayout scanMyContactLensBoxButton = ViewBindings.findChildViewById(rootView, id);
      if (scanMyContactLensBoxButton == null) {
        break missingId;
      }

      id = R.id.upload_prescription_button;
      LinearLayout uploadPrescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadPrescriptionButton == null) {
        break missingId;
      }

      id = R.id.upload_prescription_layout;
      FrameLayout uploadPrescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadPrescriptionLayout == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast throws ClassCastException if the
      // root passed in is not a FrameLayout, since bind does not check the root's type beforehand.
      return new NewFindLensDecisionBinding((FrameLayout) rootView, contentContainer,
          enterInfoManuallyButton, newFindLensBottomSheetCameraCaptureButton,
          newFindLensBottomSheetGalleryCaptureButton, newFindLensBottomSheetTransparency,
          newFindLensDecisionAccentImageView, newFindLensDecisionPromoImageView,
          newFindLensDecisionTextImageView, newFindLensDecisionToolbar,
          newFindLensPhotoUploadMethodBottomSheet, progressContainer, progressText, recommendedTag,
          scanMyContactLensBoxButton, uploadPrescriptionButton, uploadPrescriptionLayout);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message names the
    // exact resource rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a caller catching that type also catches a missing
    // layout view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
