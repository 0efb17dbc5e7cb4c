/*
 * Binds the reskin_exam_select_prescription layout to seven typed child views, including a
 * RecyclerView and a progress container with its text. bind resolves them in a fixed order and
 * stops at the first absent id, so the constructor runs only once all seven are found. Both
 * inflate overloads end in bind. The ids content_container, progress_container, progress_text and
 * location_success_header_textview also appear in other bindings in this package, and each binding
 * resolves them within its own root only.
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

public final class ReskinExamSelectPrescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView examPrescriptionListAddTextView;

  @NonNull
  public final MaterialTextView locationSuccessHeaderTextview;

  /**
   * This binding sets no adapter or layout manager on the list; it only holds the reference.
   */
  @NonNull
  public final RecyclerView prescriptionSelectRecyclerView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar reskinSelectPrescriptionToolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private ReskinExamSelectPrescriptionBinding(@NonNull LinearLayout rootView,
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
  public static ReskinExamSelectPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it only supplies layout params. If attachToParent is true, the root is
   * also added as parent's last child after inflation.
   */
  @NonNull
  public static ReskinExamSelectPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reskin_exam_select_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With seven lookups in sequence, a layout missing both progress_container and progress_text
   * reports only progress_container, because the search for progress_text is never reached.
   */
  @NonNull
  public static ReskinExamSelectPrescriptionBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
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

      return new ReskinExamSelectPrescriptionBinding((LinearLayout) rootView, contentContainer,
          examPrescriptionListAddTextView, locationSuccessHeaderTextview,
          prescriptionSelectRecyclerView, progressContainer, progressText,
          reskinSelectPrescriptionToolbar);
    }
    // Thrown as NullPointerException carrying the resource name. A layout and binding that drift
    // apart therefore fail at bind time rather than later on a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
