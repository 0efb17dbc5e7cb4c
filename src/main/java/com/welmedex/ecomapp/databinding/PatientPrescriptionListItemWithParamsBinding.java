/*
 * Holds direct references to the views of one patient prescription row. The row has a left-eye
 * group and a right-eye group, each with an image, a description, a parameter table and a layout,
 * plus name, edit-link, check box, expiry-date, container and spacing views. Callers get an
 * instance from inflate, which builds the row layout and passes it to bind, or by calling bind on
 * a row view they already hold. bind looks up every child by id and hands them all to the private
 * constructor, so every public field is set and non-null once the binding exists.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * The constructor is private, so bind is the only way to create an instance, and every instance
 * has passed all fifteen id checks.
 */
public final class PatientPrescriptionListItemWithParamsBinding implements ViewBinding {
  /**
   * The row view itself, returned by getRoot; every public field below is a view found beneath it,
   * never the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView leftEyeDescriptionTextView;

  @NonNull
  public final ImageView leftEyeImageView;

  @NonNull
  public final TableLayout leftEyeParamsTableLayout;

  @NonNull
  public final LinearLayout leftEyePrescriptionLayout;

  @NonNull
  public final Space mixedBrandSpace;

  @NonNull
  public final TextView patientEditLink;

  @NonNull
  public final TextView patientNameTextView;

  @NonNull
  public final CheckBox prescriptionCheckBox;

  @NonNull
  public final RelativeLayout prescriptionLayout;

  @NonNull
  public final LinearLayout prescriptionLeftRightContainer;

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

  private PatientPrescriptionListItemWithParamsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView leftEyeDescriptionTextView, @NonNull ImageView leftEyeImageView,
      @NonNull TableLayout leftEyeParamsTableLayout,
      @NonNull LinearLayout leftEyePrescriptionLayout, @NonNull Space mixedBrandSpace,
      @NonNull TextView patientEditLink, @NonNull TextView patientNameTextView,
      @NonNull CheckBox prescriptionCheckBox, @NonNull RelativeLayout prescriptionLayout,
      @NonNull LinearLayout prescriptionLeftRightContainer,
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
    this.patientEditLink = patientEditLink;
    this.patientNameTextView = patientNameTextView;
    this.prescriptionCheckBox = prescriptionCheckBox;
    this.prescriptionLayout = prescriptionLayout;
    this.prescriptionLeftRightContainer = prescriptionLeftRightContainer;
    this.prescriptionRxExpiresDateTextView = prescriptionRxExpiresDateTextView;
    this.rightEyeDescriptionTextView = rightEyeDescriptionTextView;
    this.rightEyeImageView = rightEyeImageView;
    this.rightEyeParamsTableLayout = rightEyeParamsTableLayout;
    this.rightEyePrescriptionLayout = rightEyePrescriptionLayout;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_width, layout_height and other layout attributes from the
   * XML are not turned into layout parameters, and the row is not attached anywhere.
   */
  @NonNull
  public static PatientPrescriptionListItemWithParamsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false, so the parent only supplies layout parameters, then
   * adds the root by hand when asked. If attachToParent is true, parent must be non-null or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static PatientPrescriptionListItemWithParamsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.patient_prescription_list_item_with_params, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fifteen child ids in a fixed order and stops at the first absent one. For example, if
   * both the left-eye image and the patient name are missing, the error names only the left-eye
   * image id.
   */
  @NonNull
  public static PatientPrescriptionListItemWithParamsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.left_eye_description_text_view;
      // findChildViewById searches only the root's descendants, not the root itself, and returns
      // null instead of throwing when nothing matches. A match of the wrong widget type fails with
      // a ClassCastException at the assignment.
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
      // The lookup expects the androidx.legacy Space class, so a different Space widget at this id
      // fails the assignment with a ClassCastException.
      Space mixedBrandSpace = ViewBindings.findChildViewById(rootView, id);
      if (mixedBrandSpace == null) {
        break missingId;
      }

      id = R.id.patient_edit_link;
      TextView patientEditLink = ViewBindings.findChildViewById(rootView, id);
      if (patientEditLink == null) {
        break missingId;
      }

      id = R.id.patient_name_text_view;
      TextView patientNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (patientNameTextView == null) {
        break missingId;
      }

      id = R.id.prescription_check_box;
      CheckBox prescriptionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionCheckBox == null) {
        break missingId;
      }

      id = R.id.prescription_layout;
      // This RelativeLayout is a child found by id, a separate object from the RelativeLayout
      // root.
      RelativeLayout prescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionLayout == null) {
        break missingId;
      }

      id = R.id.prescription_left_right_container;
      LinearLayout prescriptionLeftRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionLeftRightContainer == null) {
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

      // The root is cast only here, after all lookups succeed, so a root of another type throws a
      // ClassCastException rather than the missing-id error.
      return new PatientPrescriptionListItemWithParamsBinding((RelativeLayout) rootView,
          leftEyeDescriptionTextView, leftEyeImageView, leftEyeParamsTableLayout,
          leftEyePrescriptionLayout, mixedBrandSpace, patientEditLink, patientNameTextView,
          prescriptionCheckBox, prescriptionLayout, prescriptionLeftRightContainer,
          prescriptionRxExpiresDateTextView, rightEyeDescriptionTextView, rightEyeImageView,
          rightEyeParamsTableLayout, rightEyePrescriptionLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable. It throws NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so only handlers for that type, or a
    // supertype, will catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
