/*
 * Binds the find_lens_decision layout, whose FrameLayout root holds a scroll container, three
 * LinearLayouts named as buttons, a promo slot, a legal disclaimer, several images, a photo upload
 * bottom sheet with camera and gallery buttons, a transparency view, a progress container with
 * text, a tag text and a toolbar. inflate builds the tree and passes the root to bind. bind finds
 * all eighteen children by id in a fixed order, casts the root to FrameLayout and hands everything
 * to the private constructor. The first child that cannot be found stops bind with a
 * NullPointerException naming that id, so a binding exists only when every reference is present.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FindLensDecisionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView contentContainer;

  /**
   * Declared as a LinearLayout rather than a Button, so any click listener goes on the container
   * itself; the same holds for scanMyContactLensBoxButton and uploadPrescriptionButton.
   */
  @NonNull
  public final LinearLayout enterInfoManuallyButton;

  @NonNull
  public final LinearLayout findLensDecisionPromoSlot;

  @NonNull
  public final TextView legalDisclaimerTextView;

  @NonNull
  public final Button newFindLensBottomSheetCameraCaptureButton;

  @NonNull
  public final Button newFindLensBottomSheetGalleryCaptureButton;

  /**
   * Typed as a plain View, so only View methods such as visibility and listeners are usable
   * without a cast.
   */
  @NonNull
  public final View newFindLensBottomSheetTransparency;

  @NonNull
  public final ImageView newFindLensDecisionAccentImageView;

  @NonNull
  public final ImageView newFindLensDecisionPromoImageView;

  @NonNull
  public final ImageView newFindLensDecisionTextImageView;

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

  /**
   * A FrameLayout found under upload_prescription_layout, a different id and type from the
   * LinearLayout uploadPrescriptionButton, so the two fields refer to separate views.
   */
  @NonNull
  public final FrameLayout uploadPrescriptionLayout;

  /**
   * Takes the root plus eighteen children in the order bind resolves them. Several neighbours
   * share a type, such as the two Buttons and the three ImageViews, so swapping arguments would
   * still compile and would silently bind the wrong views.
   */
  private FindLensDecisionBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView contentContainer, @NonNull LinearLayout enterInfoManuallyButton,
      @NonNull LinearLayout findLensDecisionPromoSlot, @NonNull TextView legalDisclaimerTextView,
      @NonNull Button newFindLensBottomSheetCameraCaptureButton,
      @NonNull Button newFindLensBottomSheetGalleryCaptureButton,
      @NonNull View newFindLensBottomSheetTransparency,
      @NonNull ImageView newFindLensDecisionAccentImageView,
      @NonNull ImageView newFindLensDecisionPromoImageView,
      @NonNull ImageView newFindLensDecisionTextImageView,
      @NonNull Toolbar newFindLensDecisionToolbar,
      @NonNull LinearLayout newFindLensPhotoUploadMethodBottomSheet,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView recommendedTag, @NonNull LinearLayout scanMyContactLensBoxButton,
      @NonNull LinearLayout uploadPrescriptionButton,
      @NonNull FrameLayout uploadPrescriptionLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.enterInfoManuallyButton = enterInfoManuallyButton;
    this.findLensDecisionPromoSlot = findLensDecisionPromoSlot;
    this.legalDisclaimerTextView = legalDisclaimerTextView;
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

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindLensDecisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindLensDecisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attachToRoot false keeps the returned
    // view the layout root itself, so bind can cast it to FrameLayout.
    View root = inflater.inflate(R.layout.find_lens_decision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindLensDecisionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Ids here mix snake_case and camelCase, as in findLensDecisionPromoSlot; each must match the
    // layout resource exactly, or the lookup returns null and bind throws.
    missingId: {
      id = R.id.content_container;
      // The generic lookup is cast to ScrollView at this assignment, so a view with this id but
      // another type throws ClassCastException here instead of breaking out to the missing-view
      // message.
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.enter_info_manually_button;
      LinearLayout enterInfoManuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (enterInfoManuallyButton == null) {
        break missingId;
      }

      id = R.id.findLensDecisionPromoSlot;
      LinearLayout findLensDecisionPromoSlot = ViewBindings.findChildViewById(rootView, id);
      if (findLensDecisionPromoSlot == null) {
        break missingId;
      }

      id = R.id.legalDisclaimerTextView;
      TextView legalDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalDisclaimerTextView == null) {
        break missingId;
      }

      // The camera and gallery buttons are looked up one after the other; if both are absent, only
      // the camera button's id is reported.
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
      // Because the target type is View, any widget with this id passes; only its absence can stop
      // bind here.
      View newFindLensBottomSheetTransparency = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensBottomSheetTransparency == null) {
        break missingId;
      }

      id = R.id.new_find_lens_decision_accent_image_view;
      ImageView newFindLensDecisionAccentImageView = ViewBindings.findChildViewById(rootView, id);
      if (newFindLensDecisionAccentImageView == null) {
        break missingId;
      }

      // This id is camelCase while its neighbours are snake_case; both spellings are distinct
      // resource names.
      id = R.id.newFindLensDecisionPromoImageView;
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

      // The bottom sheet container is resolved from the same root as its two buttons above, so all
      // three are found in this one pass.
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

      // The fifteenth lookup; if it is missing, the fourteen views found before it are discarded
      // along with it.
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

      // Reached only after all eighteen lookups succeed; the FrameLayout cast throws
      // ClassCastException for any other root type.
      return new FindLensDecisionBinding((FrameLayout) rootView, contentContainer,
          enterInfoManuallyButton, findLensDecisionPromoSlot, legalDisclaimerTextView,
          newFindLensBottomSheetCameraCaptureButton, newFindLensBottomSheetGalleryCaptureButton,
          newFindLensBottomSheetTransparency, newFindLensDecisionAccentImageView,
          newFindLensDecisionPromoImageView, newFindLensDecisionTextImageView,
          newFindLensDecisionToolbar, newFindLensPhotoUploadMethodBottomSheet, progressContainer,
          progressText, recommendedTag, scanMyContactLensBoxButton, uploadPrescriptionButton,
          uploadPrescriptionLayout);
    }
    // id still holds the value assigned before the failing lookup; for example, if recommended_tag
    // is absent the message names it, even though the fourteen earlier lookups all passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
