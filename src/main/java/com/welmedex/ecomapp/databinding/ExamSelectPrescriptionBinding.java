/*
 * Binds the select prescription screen from R.layout.exam_select_prescription. Its LinearLayout
 * root holds a content container, an add text view, a MaterialTextView header, a RecyclerView, a
 * progress container with its text, and a toolbar. bind resolves these seven children by id in
 * that fixed order and builds the binding once all are found. Otherwise it throws
 * NullPointerException carrying the first missing id's resource name. Callers reach the views
 * through the final fields and the root through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Each public field is final and non-null once built, because the private constructor is reached
 * only from bind after all seven checks pass.
 */
public final class ExamSelectPrescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView examPrescriptionListAddTextView;

  @NonNull
  public final MaterialTextView locationSuccessHeaderTextview;

  /**
   * Only the RecyclerView itself is bound; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView prescriptionSelectRecyclerView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar reskinSelectPrescriptionToolbar;

  private ExamSelectPrescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView examPrescriptionListAddTextView,
      @NonNull MaterialTextView locationSuccessHeaderTextview,
      @NonNull RecyclerView prescriptionSelectRecyclerView,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull Toolbar reskinSelectPrescriptionToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.examPrescriptionListAddTextView = examPrescriptionListAddTextView;
    this.locationSuccessHeaderTextview = locationSuccessHeaderTextview;
    this.prescriptionSelectRecyclerView = prescriptionSelectRecyclerView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinSelectPrescriptionToolbar = reskinSelectPrescriptionToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamSelectPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamSelectPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, but the inflater never attaches the
    // view.
    View root = inflater.inflate(R.layout.exam_select_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamSelectPrescriptionBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // With only the RecyclerView missing, id holds R.id.prescription_select_recycler_view at the
    // break, and the progress container, progress text and toolbar ids are never checked.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.exam_prescription_list_add_text_view;
      TextView examPrescriptionListAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (examPrescriptionListAddTextView == null) {
        break missingId;
      }

      id = R.id.location_success_header_textview;
      MaterialTextView locationSuccessHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationSuccessHeaderTextview == null) {
        break missingId;
      }

      id = R.id.prescription_select_recycler_view;
      // Assigning to RecyclerView checks the found view's type, so a different widget under this
      // id throws ClassCastException rather than breaking out.
      RecyclerView prescriptionSelectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionSelectRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.reskin_select_prescription_toolbar;
      Toolbar reskinSelectPrescriptionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinSelectPrescriptionToolbar == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; the two LinearLayouts share a
      // type, so swapping them would compile yet bind the wrong views.
      return new ExamSelectPrescriptionBinding((LinearLayout) rootView, contentContainer,
          examPrescriptionListAddTextView, locationSuccessHeaderTextview,
          prescriptionSelectRecyclerView, progressContainer, progressText,
          reskinSelectPrescriptionToolbar);
    }
    // The same reporting as in the other bindings: the numeric id is turned into a
    // package:id/entry name before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
