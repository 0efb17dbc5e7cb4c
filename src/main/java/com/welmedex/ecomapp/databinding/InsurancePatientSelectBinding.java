/*
 * Wraps the insurance_patient_select layout, exposing its LinearLayout root and five child views:
 * a TextView, a LinearLayout, a Toolbar, a MaterialTextView and a plain View. Inflation feeds the
 * root to bind, which searches the five ids in order and throws on the first one absent. Otherwise
 * bind builds the object through the private constructor, and the references stay fixed
 * afterwards.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textview.MaterialTextView;

public final class InsurancePatientSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView insurancePatientListAddTextView;

  @NonNull
  public final LinearLayout insurancePatientListView;

  @NonNull
  public final Toolbar insuranceSelectPatientToolbar;

  @NonNull
  public final MaterialTextView locationSuccessHeaderTextview;

  /**
   * Declared as a plain View, so any widget class under the patient_list_divider id passes the
   * lookup.
   */
  @NonNull
  public final View patientListDivider;

  private InsurancePatientSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView insurancePatientListAddTextView,
      @NonNull LinearLayout insurancePatientListView,
      @NonNull Toolbar insuranceSelectPatientToolbar,
      @NonNull MaterialTextView locationSuccessHeaderTextview, @NonNull View patientListDivider) {
    this.rootView = rootView;
    this.insurancePatientListAddTextView = insurancePatientListAddTextView;
    this.insurancePatientListView = insurancePatientListView;
    this.insuranceSelectPatientToolbar = insuranceSelectPatientToolbar;
    this.locationSuccessHeaderTextview = locationSuccessHeaderTextview;
    this.patientListDivider = patientListDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancePatientSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsurancePatientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation. With attachToParent true, the view is added below, and
    // parent must not be null.
    View root = inflater.inflate(R.layout.insurance_patient_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsurancePatientSelectBinding bind(@NonNull View rootView) {
    // Set to each id before its search, so the throw names the first missing view. For example, it
    // names insurance_select_patient_toolbar when the first two lookups succeed and the third
    // returns null.
    int id;
    missingId: {
      id = R.id.insurance_patient_list_add_text_view;
      TextView insurancePatientListAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (insurancePatientListAddTextView == null) {
        break missingId;
      }

      id = R.id.insurance_patient_list_view;
      LinearLayout insurancePatientListView = ViewBindings.findChildViewById(rootView, id);
      if (insurancePatientListView == null) {
        break missingId;
      }

      id = R.id.insurance_select_patient_toolbar;
      Toolbar insuranceSelectPatientToolbar = ViewBindings.findChildViewById(rootView, id);
      if (insuranceSelectPatientToolbar == null) {
        break missingId;
      }

      id = R.id.location_success_header_textview;
      // The result is cast to MaterialTextView at this assignment, so a plain TextView under this
      // id throws ClassCastException instead of the missing-view error.
      MaterialTextView locationSuccessHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationSuccessHeaderTextview == null) {
        break missingId;
      }

      id = R.id.patient_list_divider;
      View patientListDivider = ViewBindings.findChildViewById(rootView, id);
      if (patientListDivider == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views; the root is cast to LinearLayout here.
      return new InsurancePatientSelectBinding((LinearLayout) rootView,
          insurancePatientListAddTextView, insurancePatientListView, insuranceSelectPatientToolbar,
          locationSuccessHeaderTextview, patientListDivider);
    }
    // Translates the int id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
