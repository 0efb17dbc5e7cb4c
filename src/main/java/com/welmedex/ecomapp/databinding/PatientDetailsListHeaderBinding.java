/*
 * Gives typed access to the patient details list header, a LinearLayout root holding an add-Rx
 * button, a delete-patient button and an Rx header text. Callers either inflate the
 * patient_details_list_header layout or bind an already inflated view. bind checks the three ids
 * in order and throws on the first missing one, so a returned instance always holds non-null
 * views.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PatientDetailsListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addRxButton;

  @NonNull
  public final Button deletePatientButton;

  @NonNull
  public final TextView patientDetailRxHeader;

  private PatientDetailsListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Button addRxButton, @NonNull Button deletePatientButton,
      @NonNull TextView patientDetailRxHeader) {
    this.rootView = rootView;
    this.addRxButton = addRxButton;
    this.deletePatientButton = deletePatientButton;
    this.patientDetailRxHeader = patientDetailRxHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientDetailsListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientDetailsListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so its layout params resolve, but it is attached only
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.patient_details_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientDetailsListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Checks run add_rx_button, delete_patient_button, then patient_detail_rx_header; when several
    // are absent, the first in this order is the one reported.
    missingId: {
      id = R.id.add_rx_button;
      Button addRxButton = ViewBindings.findChildViewById(rootView, id);
      if (addRxButton == null) {
        break missingId;
      }

      id = R.id.delete_patient_button;
      Button deletePatientButton = ViewBindings.findChildViewById(rootView, id);
      if (deletePatientButton == null) {
        break missingId;
      }

      id = R.id.patient_detail_rx_header;
      TextView patientDetailRxHeader = ViewBindings.findChildViewById(rootView, id);
      if (patientDetailRxHeader == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PatientDetailsListHeaderBinding((LinearLayout) rootView, addRxButton,
          deletePatientButton, patientDetailRxHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
