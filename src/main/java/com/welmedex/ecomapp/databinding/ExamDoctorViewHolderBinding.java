/*
 * Binds the exam_doctor_view_holder layout, whose root is a CardView containing a name text, a
 * credentials text and a face image. inflate creates the card and passes it to bind. bind exposes
 * the root card as doctorCardView and looks up only the three children by id. A binding is
 * returned only when all three children exist; otherwise bind throws, naming the first missing id.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ExamDoctorViewHolderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView doctorCardView;

  @NonNull
  public final TextView doctorCredsTextView;

  @NonNull
  public final ImageView doctorFaceImageView;

  @NonNull
  public final TextView doctorNameTextView;

  private ExamDoctorViewHolderBinding(@NonNull CardView rootView, @NonNull CardView doctorCardView,
      @NonNull TextView doctorCredsTextView, @NonNull ImageView doctorFaceImageView,
      @NonNull TextView doctorNameTextView) {
    this.rootView = rootView;
    this.doctorCardView = doctorCardView;
    this.doctorCredsTextView = doctorCredsTextView;
    this.doctorFaceImageView = doctorFaceImageView;
    this.doctorNameTextView = doctorNameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamDoctorViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate. The card has no parent until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamDoctorViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the card receive layout params matching the container it will sit in. The
    // false flag leaves attaching to the check below.
    View root = inflater.inflate(R.layout.exam_doctor_view_holder, parent, false);
    // When true, parent must be non-null because it receives the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamDoctorViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The card field is the root itself, so doctorCardView and rootView refer to the same
      // object. This step needs no lookup and cannot cause a break, though the cast throws
      // ClassCastException if the root is not a CardView.
      CardView doctorCardView = (CardView) rootView;

      // id is first set here, so every break out of the block has a real view id to report.
      id = R.id.doctor_creds_text_view;
      TextView doctorCredsTextView = ViewBindings.findChildViewById(rootView, id);
      if (doctorCredsTextView == null) {
        break missingId;
      }

      id = R.id.doctor_face_image_view;
      ImageView doctorFaceImageView = ViewBindings.findChildViewById(rootView, id);
      if (doctorFaceImageView == null) {
        break missingId;
      }

      id = R.id.doctor_name_text_view;
      TextView doctorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (doctorNameTextView == null) {
        break missingId;
      }

      // The root card is passed twice, once as the private rootView returned by getRoot and once
      // as the public doctorCardView field.
      return new ExamDoctorViewHolderBinding((CardView) rootView, doctorCardView,
          doctorCredsTextView, doctorFaceImageView, doctorNameTextView);
    }
    // Resolves the failing id to its package:type/entry name, for example
    // com.welmedex.ecomapp:id/doctor_name_text_view when the name text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
