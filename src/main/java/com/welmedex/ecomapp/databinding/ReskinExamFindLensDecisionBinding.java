/*
 * Binds the find-lens decision layout, whose FrameLayout root holds eight required children: five
 * MaterialButtons, a toolbar, a MaterialCardView and a plain View. Each child is exposed as a
 * final field. The inflate overloads build the tree and hand its root to bind, which resolves the
 * children in a fixed order and constructs the object only when all of them are present. A root
 * that is not a FrameLayout fails at bind's cast, and any absent child makes bind throw before
 * construction.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ReskinExamFindLensDecisionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton reskinFindLensBottomSheetCameraCaptureButton;

  @NonNull
  public final MaterialButton reskinFindLensBottomSheetGalleryCaptureButton;

  /**
   * Declared as plain View, so the lookup in bind accepts an element of any view class with this
   * ID.
   */
  @NonNull
  public final View reskinFindLensBottomSheetTransparency;

  @NonNull
  public final Toolbar reskinFindLensDecisionToolbar;

  @NonNull
  public final MaterialButton reskinFindLensEnterManuallyButton;

  /**
   * Bound as MaterialCardView; if the layout's element with this ID is another class, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView reskinFindLensPhotoUploadMethodBottomSheet;

  @NonNull
  public final MaterialButton reskinFindLensScanBoxButton;

  @NonNull
  public final MaterialButton reskinFindLensUploadRxButton;

  /**
   * Only bind calls this, and only after every argument has been checked against null, so the
   * NonNull annotations hold for every instance.
   */
  private ReskinExamFindLensDecisionBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton reskinFindLensBottomSheetCameraCaptureButton,
      @NonNull MaterialButton reskinFindLensBottomSheetGalleryCaptureButton,
      @NonNull View reskinFindLensBottomSheetTransparency,
      @NonNull Toolbar reskinFindLensDecisionToolbar,
      @NonNull MaterialButton reskinFindLensEnterManuallyButton,
      @NonNull MaterialCardView reskinFindLensPhotoUploadMethodBottomSheet,
      @NonNull MaterialButton reskinFindLensScanBoxButton,
      @NonNull MaterialButton reskinFindLensUploadRxButton) {
    this.rootView = rootView;
    this.reskinFindLensBottomSheetCameraCaptureButton = reskinFindLensBottomSheetCameraCaptureButton;
    this.reskinFindLensBottomSheetGalleryCaptureButton = reskinFindLensBottomSheetGalleryCaptureButton;
    this.reskinFindLensBottomSheetTransparency = reskinFindLensBottomSheetTransparency;
    this.reskinFindLensDecisionToolbar = reskinFindLensDecisionToolbar;
    this.reskinFindLensEnterManuallyButton = reskinFindLensEnterManuallyButton;
    this.reskinFindLensPhotoUploadMethodBottomSheet = reskinFindLensPhotoUploadMethodBottomSheet;
    this.reskinFindLensScanBoxButton = reskinFindLensScanBoxButton;
    this.reskinFindLensUploadRxButton = reskinFindLensUploadRxButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamFindLensDecisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach; the caller must place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamFindLensDecisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the inflated root itself and not the parent. That
    // root is what bind must search and cast, and the parent, when present, still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.reskin_exam_find_lens_decision, parent, false);
    if (attachToParent) {
      // Adding the view here gives the same result as inflating into the parent, while bind still
      // receives the new root. A null parent combined with attachToParent true throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReskinExamFindLensDecisionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every failed check breaks out of this block with id left at the failing lookup, which skips
    // the return and reaches the throw.
    missingId: {
      id = R.id.reskin_find_lens_bottom_sheet_camera_capture_button;
      // The order of these lookups decides which ID is reported when several are absent; a layout
      // lacking both capture buttons reports the camera one, because it is checked first.
      MaterialButton reskinFindLensBottomSheetCameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensBottomSheetCameraCaptureButton == null) {
        break missingId;
      }

      id = R.id.reskin_find_lens_bottom_sheet_gallery_capture_button;
      MaterialButton reskinFindLensBottomSheetGalleryCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensBottomSheetGalleryCaptureButton == null) {
        break missingId;
      }

      id = R.id.reskin_find_lens_bottom_sheet_transparency;
      View reskinFindLensBottomSheetTransparency = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensBottomSheetTransparency == null) {
        break missingId;
      }

      id = R.id.reskin_find_lens_decision_toolbar;
      Toolbar reskinFindLensDecisionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensDecisionToolbar == null) {
        break missingId;
      }

      id = R.id.reskin_find_lens_enter_manually_button;
      MaterialButton reskinFindLensEnterManuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensEnterManuallyButton == null) {
        break missingId;
      }

      id = R.id.reskin_find_lens_photo_upload_method_bottom_sheet;
      MaterialCardView reskinFindLensPhotoUploadMethodBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensPhotoUploadMethodBottomSheet == null) {
        break missingId;
      }

      id = R.id.reskin_find_lens_scan_box_button;
      MaterialButton reskinFindLensScanBoxButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensScanBoxButton == null) {
        break missingId;
      }

      id = R.id.reskin_find_lens_upload_rx_button;
      MaterialButton reskinFindLensUploadRxButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinFindLensUploadRxButton == null) {
        break missingId;
      }

      // The cast succeeds only for a FrameLayout root; any other root throws ClassCastException
      // here, after all eight lookups have passed.
      return new ReskinExamFindLensDecisionBinding((FrameLayout) rootView,
          reskinFindLensBottomSheetCameraCaptureButton,
          reskinFindLensBottomSheetGalleryCaptureButton, reskinFindLensBottomSheetTransparency,
          reskinFindLensDecisionToolbar, reskinFindLensEnterManuallyButton,
          reskinFindLensPhotoUploadMethodBottomSheet, reskinFindLensScanBoxButton,
          reskinFindLensUploadRxButton);
    }
    // Runs only after a break. getResourceName returns the package:type/entry form, so a missing
    // scan box button gives a message ending in id/reskin_find_lens_scan_box_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
