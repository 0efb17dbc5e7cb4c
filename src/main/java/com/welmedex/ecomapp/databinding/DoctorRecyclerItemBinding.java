/*
 * Gives typed access to the six views inside a doctor_recycler_item row whose root is a
 * LinearLayout. inflate builds the row, optionally adds it to a parent and passes it to bind. bind
 * looks up each required id in turn. It either returns a binding over the whole set or throws,
 * naming the first id it could not find. Nothing is stored beyond the fields set once in the
 * private constructor.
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

public final class DoctorRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addDoctorListItemContainer;

  @NonNull
  public final ImageView doctorChevron;

  @NonNull
  public final TextView doctorListAddressTextView;

  @NonNull
  public final CardView doctorListItemContainer;

  @NonNull
  public final TextView doctorListNameTextView;

  @NonNull
  public final TextView doctorListPreviousEyeClinicTextView;

  /**
   * Reachable only through bind, so no instance can exist with a null field.
   */
  private DoctorRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addDoctorListItemContainer, @NonNull ImageView doctorChevron,
      @NonNull TextView doctorListAddressTextView, @NonNull CardView doctorListItemContainer,
      @NonNull TextView doctorListNameTextView,
      @NonNull TextView doctorListPreviousEyeClinicTextView) {
    this.rootView = rootView;
    this.addDoctorListItemContainer = addDoctorListItemContainer;
    this.doctorChevron = doctorChevron;
    this.doctorListAddressTextView = doctorListAddressTextView;
    this.doctorListItemContainer = doctorListItemContainer;
    this.doctorListNameTextView = doctorListNameTextView;
    this.doctorListPreviousEyeClinicTextView = doctorListPreviousEyeClinicTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoctorRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the row root's layout attributes are not
    // resolved against a container here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoctorRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root rather than parent; parent, if
    // given, only provides layout parameters at this point.
    View root = inflater.inflate(R.layout.doctor_recycler_item, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoctorRecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break leaves the missing id in place for the
    // error message.
    missingId: {
      id = R.id.add_doctor_list_item_container;
      // findChildViewById returns an unchecked generic result; if the view under this id is not a
      // LinearLayout, the assignment throws ClassCastException instead of reaching the missing-id
      // path.
      LinearLayout addDoctorListItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (addDoctorListItemContainer == null) {
        break missingId;
      }

      id = R.id.doctor_chevron;
      ImageView doctorChevron = ViewBindings.findChildViewById(rootView, id);
      if (doctorChevron == null) {
        break missingId;
      }

      id = R.id.doctorListAddressTextView;
      TextView doctorListAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (doctorListAddressTextView == null) {
        break missingId;
      }

      id = R.id.doctor_list_item_container;
      CardView doctorListItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (doctorListItemContainer == null) {
        break missingId;
      }

      id = R.id.doctorListNameTextView;
      TextView doctorListNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (doctorListNameTextView == null) {
        break missingId;
      }

      id = R.id.doctorListPreviousEyeClinicTextView;
      TextView doctorListPreviousEyeClinicTextView = ViewBindings.findChildViewById(rootView, id);
      if (doctorListPreviousEyeClinicTextView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DoctorRecyclerItemBinding((LinearLayout) rootView, addDoctorListItemContainer,
          doctorChevron, doctorListAddressTextView, doctorListItemContainer, doctorListNameTextView,
          doctorListPreviousEyeClinicTextView);
    }
    // For example, if doctor_chevron is the first view not found, the message ends with the
    // resource name for id/doctor_chevron, and the four later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
