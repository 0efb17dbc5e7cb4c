/*
 * Holds typed references to the views of one new_patient_rx_list_item row: a check box, an expiry
 * text, a banner and matching left and right groups of description, image, parameter table and
 * container. inflate builds the row from the layout and passes its root to bind, and bind can also
 * be called on a root that has already been inflated. bind resolves the thirteen required child
 * ids in order, throws naming the first one that is absent, and otherwise hands all views to the
 * private constructor. The finished binding therefore exposes only non-null views.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.RippleImageView;

/**
 * A view binding class for the layout 'layout/new_patient_rx_list_item.xml'.
 */
public final class NewPatientRxListItemBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot. bind casts it to LinearLayout only after all child
   * lookups succeed, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The left-eye fields here and the right-eye fields further down are built from parallel ids,
   * for example R.id.left_eye_description_text_view and R.id.right_eye_description_text_view; a
   * change to one side of the layout usually needs the mirrored change on the other.
   */
  @NonNull
  public final TextView leftEyeDescriptionTextView;

  @NonNull
  public final ImageView leftEyeImageView;

  @NonNull
  public final TableLayout leftEyeParamsTableLayout;

  @NonNull
  public final LinearLayout leftEyePrescriptionLayout;

  /**
   * Declared with the androidx.legacy Space class, so the layout element bound to
   * R.id.mixed_brand_space must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Space mixedBrandSpace;

  @NonNull
  public final CheckBox prescriptionCheckBox;

  @NonNull
  public final LinearLayout prescriptionLeftRightContainer;

  /**
   * Typed as the app's own RippleImageView and looked up like any other child through
   * R.id.prescription_promotional_banner.
   */
  @NonNull
  public final RippleImageView prescriptionPromotionalBanner;

  /**
   * Filled from R.id.prescription_rx_expires_date_text_view.
   */
  @NonNull
  public final TextView prescriptionRxExpiresDateTextView;

  @NonNull
  public final TextView rightEyeDescriptionTextView;

  @NonNull
  public final ImageView rightEyeImageView;

  @NonNull
  public final TableLayout rightEyeParamsTableLayout;

  @NonNull
  public final LinearLayout rightEyePrescriptionLayout;

  /**
   * Private, so instances come only from bind, which reaches this call only after every one of the
   * thirteen views was found.
   */
  private NewPatientRxListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftEyeDescriptionTextView, @NonNull ImageView leftEyeImageView,
      @NonNull TableLayout leftEyeParamsTableLayout, @NonNull LinearLayout leftEyePrescriptionLayout,
      @NonNull Space mixedBrandSpace, @NonNull CheckBox prescriptionCheckBox,
      @NonNull LinearLayout prescriptionLeftRightContainer,
      @NonNull RippleImageView prescriptionPromotionalBanner,
      @NonNull TextView prescriptionRxExpiresDateTextView,
      @NonNull TextView rightEyeDescriptionTextView, @NonNull ImageView rightEyeImageView,
      @NonNull TableLayout rightEyeParamsTableLayout,
      @NonNull LinearLayout rightEyePrescriptionLayout) {
    this.rootView = rootView;
    this.leftEyeDescriptionTextView = leftEyeDescriptionTextView;
    this.leftEyeImageView = leftEyeImageView;
    this.leftEyeParamsTableLayout = leftEyeParamsTableLayout;
    this.leftEyePrescriptionLayout = leftEyePrescriptionLayout;
    this.mixedBrandSpace = mixedBrandSpace;
    this.prescriptionCheckBox = prescriptionCheckBox;
    this.prescriptionLeftRightContainer = prescriptionLeftRightContainer;
    this.prescriptionPromotionalBanner = prescriptionPromotionalBanner;
    this.prescriptionRxExpiresDateTextView = prescriptionRxExpiresDateTextView;
    this.rightEyeDescriptionTextView = rightEyeDescriptionTextView;
    this.rightEyeImageView = rightEyeImageView;
    this.rightEyeParamsTableLayout = rightEyeParamsTableLayout;
    this.rightEyePrescriptionLayout = rightEyePrescriptionLayout;
  }

  /**
   * Returns the LinearLayout that bind was given, either the freshly inflated row or the view the
   * caller passed in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the row gets no parent layout parameters and must be
   * added to a container by the caller.
   */
  @NonNull
  public static NewPatientRxListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPatientRxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, because LayoutInflater would
    // then return the parent and bind would search the wrong root; a given parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.new_patient_rx_list_item, parent, false);
    // With attachToParent true and parent null, this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPatientRxListItemBinding bind(@NonNull View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    // id is overwritten before each lookup and read only after a break, so it always holds the id
    // that failed. For example, if R.id.mixed_brand_space is absent, the four left-eye lookups
    // have already succeeded, the check box and later views are never searched, and the exception
    // names that id.
    missingId: {
      id = R.id.left_eye_description_text_view;
      TextView leftEyeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.left_eye_image_view;
      ImageView leftEyeImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeImageView == null) {
        break missingId;
      }

      id = R.id.left_eye_params_table_layout;
      TableLayout leftEyeParamsTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeParamsTableLayout == null) {
        break missingId;
      }

      id = R.id.left_eye_prescription_layout;
      LinearLayout leftEyePrescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftEyePrescriptionLayout == null) {
        break missingId;
      }

      id = R.id.mixed_brand_space;
      Space mixedBrandSpace = ViewBindings.findChildViewById(rootView, id);
      if (mixedBrandSpace == null) {
        break missingId;
      }

      id = R.id.prescription_check_box;
      CheckBox prescriptionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionCheckBox == null) {
        break missingId;
      }

      id = R.id.prescription_left_right_container;
      LinearLayout prescriptionLeftRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionLeftRightContainer == null) {
        break missingId;
      }

      id = R.id.prescription_promotional_banner;
      RippleImageView prescriptionPromotionalBanner = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionPromotionalBanner == null) {
        break missingId;
      }

      id = R.id.prescription_rx_expires_date_text_view;
      TextView prescriptionRxExpiresDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionRxExpiresDateTextView == null) {
        break missingId;
      }

      id = R.id.right_eye_description_text_view;
      TextView rightEyeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.right_eye_image_view;
      ImageView rightEyeImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeImageView == null) {
        break missingId;
      }

      id = R.id.right_eye_params_table_layout;
      TableLayout rightEyeParamsTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeParamsTableLayout == null) {
        break missingId;
      }

      id = R.id.right_eye_prescription_layout;
      LinearLayout rightEyePrescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightEyePrescriptionLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups found a view.
      return new NewPatientRxListItemBinding((LinearLayout) rootView, leftEyeDescriptionTextView,
          leftEyeImageView, leftEyeParamsTableLayout, leftEyePrescriptionLayout, mixedBrandSpace,
          prescriptionCheckBox, prescriptionLeftRightContainer, prescriptionPromotionalBanner,
          prescriptionRxExpiresDateTextView, rightEyeDescriptionTextView, rightEyeImageView,
          rightEyeParamsTableLayout, rightEyePrescriptionLayout);
    }
    // The numeric id is converted to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
