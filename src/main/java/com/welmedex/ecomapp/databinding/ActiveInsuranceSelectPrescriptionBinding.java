/*
 * Binds the active_insurance_select_prescription layout. inflate builds the tree, bind resolves
 * seven child views by id, and the private constructor stores them together with the LinearLayout
 * root. Besides the content container and the recycler view, it carries a progress container and
 * text. These are looked up by the same ids that ActiveInsuranceBenefitDetailsBinding uses, each
 * resolved only beneath its own root. A missing view stops bind with a NullPointerException naming
 * the first absent id.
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

public final class ActiveInsuranceSelectPrescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView examPrescriptionListAddTextView;

  /**
   * Typed as MaterialTextView rather than TextView, and the lookup casts to this type. The view
   * under location_success_header_textview must therefore be a MaterialTextView or a subclass.
   */
  @NonNull
  public final MaterialTextView locationSuccessHeaderTextview;

  /**
   * Only the view reference is held here; this class sets no adapter or layout manager on it.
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
   * The argument order must match the new call in bind. contentContainer and progressContainer are
   * both LinearLayout, and examPrescriptionListAddTextView and progressText are both TextView, so
   * swapping either pair would compile and misassign views.
   */
  private ActiveInsuranceSelectPrescriptionBinding(@NonNull LinearLayout rootView,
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
  public static ActiveInsuranceSelectPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveInsuranceSelectPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the call returns this layout's root. With attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.active_insurance_select_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveInsuranceSelectPrescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, on a layout lacking prescription_select_recycler_view, three lookups succeed
    // and the fourth returns null. The block then breaks with id set to that recycler view's id.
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

      // Reached only when all seven lookups succeed, and the cast requires rootView to be a
      // LinearLayout.
      return new ActiveInsuranceSelectPrescriptionBinding((LinearLayout) rootView, contentContainer,
          examPrescriptionListAddTextView, locationSuccessHeaderTextview,
          prescriptionSelectRecyclerView, progressContainer, progressText,
          reskinSelectPrescriptionToolbar);
    }
    // The resource name, not the raw integer id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
