/*
 * Holds references to the exam_doctor_info layout's image and three text views, all inside a
 * LinearLayout root. The inflate overloads create the views and delegate to bind. bind can also
 * wrap a view inflated elsewhere, as long as it has this layout's structure. Lookups go in field
 * order, and the first missing id ends the bind with an exception naming that view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ExamDoctorInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView doctorInfoImage;

  @NonNull
  public final TextView doctorInfoName;

  @NonNull
  public final TextView licenseNumber;

  @NonNull
  public final TextView licenseNumberLabel;

  private ExamDoctorInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView doctorInfoImage,
      @NonNull TextView doctorInfoName, @NonNull TextView licenseNumber,
      @NonNull TextView licenseNumberLabel) {
    this.rootView = rootView;
    this.doctorInfoImage = doctorInfoImage;
    this.doctorInfoName = doctorInfoName;
    this.licenseNumber = licenseNumber;
    this.licenseNumberLabel = licenseNumberLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamDoctorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attach, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamDoctorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the root's layout attributes be resolved against it. Attachment is
    // deferred to the explicit addView below.
    View root = inflater.inflate(R.layout.exam_doctor_info, parent, false);
    // Passing true with a null parent makes addView fail, so attach only when a container is
    // given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamDoctorInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the view currently being looked up. For example, if licenseNumber is missing, the
    // first two lookups succeed, id becomes R.id.licenseNumber, and the break skips the label
    // lookup.
    missingId: {
      id = R.id.doctorInfoImage;
      ImageView doctorInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoImage == null) {
        break missingId;
      }

      id = R.id.doctorInfoName;
      TextView doctorInfoName = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoName == null) {
        break missingId;
      }

      id = R.id.licenseNumber;
      TextView licenseNumber = ViewBindings.findChildViewById(rootView, id);
      if (licenseNumber == null) {
        break missingId;
      }

      id = R.id.licenseNumberLabel;
      TextView licenseNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (licenseNumberLabel == null) {
        break missingId;
      }

      // The rootView argument becomes the root field after a cast to LinearLayout, which throws if
      // the layout root is another view type.
      return new ExamDoctorInfoBinding((LinearLayout) rootView, doctorInfoImage, doctorInfoName,
          licenseNumber, licenseNumberLabel);
    }
    // The message uses the resource name of the missing id rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
