/*
 * Binds the reskin_exam_select_patient layout to six typed child views: two LinearLayouts, a
 * TextView, a MaterialTextView, a plain View and a Toolbar. inflate always goes through bind, so
 * every public field is non-null once a binding exists. A layout lacking any of the six ids makes
 * bind throw instead. getRoot returns the same LinearLayout that bind received.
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

public final class ReskinExamSelectPatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView examPatientListAddTextView;

  @NonNull
  public final LinearLayout examPatientListView;

  @NonNull
  public final MaterialTextView locationSuccessHeaderTextview;

  /**
   * Kept as a plain View because bind asks for no narrower type; only its id is checked.
   */
  @NonNull
  public final View patientListDivider;

  @NonNull
  public final Toolbar reskinSelectPatientToolbar;

  private ReskinExamSelectPatientBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView examPatientListAddTextView,
      @NonNull LinearLayout examPatientListView,
      @NonNull MaterialTextView locationSuccessHeaderTextview, @NonNull View patientListDivider,
      @NonNull Toolbar reskinSelectPatientToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.examPatientListAddTextView = examPatientListAddTextView;
    this.examPatientListView = examPatientListView;
    this.locationSuccessHeaderTextview = locationSuccessHeaderTextview;
    this.patientListDivider = patientListDivider;
    this.reskinSelectPatientToolbar = reskinSelectPatientToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, the same as calling inflate(inflater, null,
   * false).
   */
  @NonNull
  public static ReskinExamSelectPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamSelectPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root itself, which bind needs.
    // Layout params still come from parent when one is given. A true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.reskin_exam_select_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so after a break id holds exactly the id that failed.
   * An id that matches a view of another class throws ClassCastException at the assignment and
   * never reaches the message below.
   */
  @NonNull
  public static ReskinExamSelectPatientBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.exam_patient_list_add_text_view;
      TextView examPatientListAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (examPatientListAddTextView == null) {
        break missingId;
      }

      id = R.id.exam_patient_list_view;
      LinearLayout examPatientListView = ViewBindings.findChildViewById(rootView, id);
      if (examPatientListView == null) {
        break missingId;
      }

      id = R.id.location_success_header_textview;
      MaterialTextView locationSuccessHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationSuccessHeaderTextview == null) {
        break missingId;
      }

      id = R.id.patient_list_divider;
      View patientListDivider = ViewBindings.findChildViewById(rootView, id);
      if (patientListDivider == null) {
        break missingId;
      }

      id = R.id.reskin_select_patient_toolbar;
      Toolbar reskinSelectPatientToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinSelectPatientToolbar == null) {
        break missingId;
      }

      return new ReskinExamSelectPatientBinding((LinearLayout) rootView, contentContainer,
          examPatientListAddTextView, examPatientListView, locationSuccessHeaderTextview,
          patientListDivider, reskinSelectPatientToolbar);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, it ends in
    // ":id/patient_list_divider" when only the divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
