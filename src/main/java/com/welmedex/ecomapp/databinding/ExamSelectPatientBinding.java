/*
 * Binds the select patient screen from R.layout.exam_select_patient. The inflate overloads build
 * the tree and pass it to bind. bind looks up, in order, the content container, the add text view,
 * the patient list container, a MaterialTextView header, a divider view and the toolbar. The
 * binding is built around the LinearLayout root only when all six exist. The first miss ends the
 * lookups and raises NullPointerException with that id's resource name.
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

/**
 * Each public field is final and non-null once built, since the private constructor is reached
 * only from bind after all six checks pass.
 */
public final class ExamSelectPatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView examPatientListAddTextView;

  /**
   * The patient list is held as a LinearLayout rather than a list widget, so anything shown in it
   * is a plain child view that the caller adds.
   */
  @NonNull
  public final LinearLayout examPatientListView;

  @NonNull
  public final MaterialTextView locationSuccessHeaderTextview;

  /**
   * Declared as a plain View, so any view type under patient_list_divider is accepted.
   */
  @NonNull
  public final View patientListDivider;

  @NonNull
  public final Toolbar reskinSelectPatientToolbar;

  private ExamSelectPatientBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static ExamSelectPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamSelectPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching, when asked for, happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.exam_select_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamSelectPatientBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // If the add text view is missing, id is R.id.exam_patient_list_add_text_view at the break,
    // and the list view, header, divider and toolbar are not looked up.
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

      // The select prescription layout uses this header id name too; each binding searches only
      // its own tree, so the two never clash at runtime.
      id = R.id.location_success_header_textview;
      // Assigning to MaterialTextView checks the found view's type, so a plain TextView under this
      // id throws ClassCastException.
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

      // The root cast to LinearLayout comes after all six lookups, so a missing child is reported
      // before a wrong root type.
      return new ExamSelectPatientBinding((LinearLayout) rootView, contentContainer,
          examPatientListAddTextView, examPatientListView, locationSuccessHeaderTextview,
          patientListDivider, reskinSelectPatientToolbar);
    }
    // The numeric id becomes its package:id/entry name, so the exception names the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
