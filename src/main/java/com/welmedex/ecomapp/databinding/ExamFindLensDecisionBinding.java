/*
 * Binds the exam_find_lens_decision layout, whose FrameLayout root contains five MaterialButtons,
 * a Toolbar, a MaterialCardView and a plain View. Either inflate overload produces the root and
 * passes it to bind. bind resolves the eight required children by id in declaration order and
 * aborts with an exception naming the first id it cannot find. bind is the only caller of the
 * private constructor, so every public field is non-null and fixed for the life of the binding.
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

public final class ExamFindLensDecisionBinding implements ViewBinding {
  /**
   * FrameLayout root. Unlike the children, it is not looked up by id; it is the view passed to
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton reskinFindLensBottomSheetCameraCaptureButton;

  @NonNull
  public final MaterialButton reskinFindLensBottomSheetGalleryCaptureButton;

  /**
   * Typed as plain View, so callers get only View methods on it, such as visibility or click
   * listeners, without a cast.
   */
  @NonNull
  public final View reskinFindLensBottomSheetTransparency;

  @NonNull
  public final Toolbar reskinFindLensDecisionToolbar;

  @NonNull
  public final MaterialButton reskinFindLensEnterManuallyButton;

  /**
   * Declared as MaterialCardView, so the lookup in bind is assigned to that type. A view of
   * another class under this id would fail at that assignment with ClassCastException.
   */
  @NonNull
  public final MaterialCardView reskinFindLensPhotoUploadMethodBottomSheet;

  @NonNull
  public final MaterialButton reskinFindLensScanBoxButton;

  @NonNull
  public final MaterialButton reskinFindLensUploadRxButton;

  private ExamFindLensDecisionBinding(@NonNull FrameLayout rootView,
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
  public static ExamFindLensDecisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent. The root has no container-derived layout params until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamFindLensDecisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true, so the inflater returns the
    // layout root rather than parent. The manual addView that follows does the attaching and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.exam_find_lens_decision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamFindLensDecisionBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, which lets the code after the block report the
    // right view. With eight checks in this order, a layout missing both the scan box and the
    // upload rx button reports only reskin_find_lens_scan_box_button, since the search ends at the
    // first failure.
    missingId: {
      id = R.id.reskin_find_lens_bottom_sheet_camera_capture_button;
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

      // Reached only when all eight lookups returned a view. The FrameLayout cast then checks the
      // root type.
      return new ExamFindLensDecisionBinding((FrameLayout) rootView,
          reskinFindLensBottomSheetCameraCaptureButton,
          reskinFindLensBottomSheetGalleryCaptureButton, reskinFindLensBottomSheetTransparency,
          reskinFindLensDecisionToolbar, reskinFindLensEnterManuallyButton,
          reskinFindLensPhotoUploadMethodBottomSheet, reskinFindLensScanBoxButton,
          reskinFindLensUploadRxButton);
    }
    // Converts the int id held at the break into its resource name, so the NullPointerException
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
