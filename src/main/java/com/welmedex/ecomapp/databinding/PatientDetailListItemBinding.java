/*
 * Holds typed references to the views of one patient-detail card: a CardView root with a left-eye
 * and a right-eye group, each made of a description text, an image and a prescription layout. Both
 * inflate overloads build the tree from patient_detail_list_item and pass its root to bind. bind
 * looks up each child by id and either returns a filled instance or throws naming the first id it
 * could not find. Fields are set once in the private constructor, so an instance exists only when
 * every view was found.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PatientDetailListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView leftEyeDescriptionTextView;

  @NonNull
  public final ImageView leftEyeImageView;

  @NonNull
  public final LinearLayout leftEyePrescriptionLayout;

  /**
   * Not found by id: bind casts the root itself into this field, so it is always the same object
   * that getRoot returns.
   */
  @NonNull
  public final CardView patientDetailLayout;

  @NonNull
  public final TextView rightEyeDescriptionTextView;

  @NonNull
  public final ImageView rightEyeImageView;

  @NonNull
  public final LinearLayout rightEyePrescriptionLayout;

  private PatientDetailListItemBinding(@NonNull CardView rootView,
      @NonNull TextView leftEyeDescriptionTextView, @NonNull ImageView leftEyeImageView,
      @NonNull LinearLayout leftEyePrescriptionLayout, @NonNull CardView patientDetailLayout,
      @NonNull TextView rightEyeDescriptionTextView, @NonNull ImageView rightEyeImageView,
      @NonNull LinearLayout rightEyePrescriptionLayout) {
    this.rootView = rootView;
    this.leftEyeDescriptionTextView = leftEyeDescriptionTextView;
    this.leftEyeImageView = leftEyeImageView;
    this.leftEyePrescriptionLayout = leftEyePrescriptionLayout;
    this.patientDetailLayout = patientDetailLayout;
    this.rightEyeDescriptionTextView = rightEyeDescriptionTextView;
    this.rightEyeImageView = rightEyeImageView;
    this.rightEyePrescriptionLayout = rightEyePrescriptionLayout;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's XML layout params have no parent
   * to resolve against; use the three-argument form for items placed in a container.
   */
  @NonNull
  public static PatientDetailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientDetailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params resolve; attaching is always refused here and
    // done by addView below, where attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.patient_detail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientDetailListItemBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when one fails and breaks out of the labeled block, id still
    // holds the missing view's id for the message.
    int id;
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

      id = R.id.left_eye_prescription_layout;
      LinearLayout leftEyePrescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftEyePrescriptionLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById only looks below it; a
      // root that is not a CardView throws ClassCastException.
      CardView patientDetailLayout = (CardView) rootView;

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

      id = R.id.right_eye_prescription_layout;
      LinearLayout rightEyePrescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightEyePrescriptionLayout == null) {
        break missingId;
      }

      return new PatientDetailListItemBinding((CardView) rootView, leftEyeDescriptionTextView,
          leftEyeImageView, leftEyePrescriptionLayout, patientDetailLayout, rightEyeDescriptionTextView,
          rightEyeImageView, rightEyePrescriptionLayout);
    }
    // Reached only through a break; getResourceName gives the package:type/name form, so a missing
    // right-eye image produces a message ending in id/right_eye_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
