/*
 * Binds the reskin_exam_eligibility layout, exposing a LinearLayout root and thirteen required
 * children. These are dob entry views, a last-exam auto-complete field and its input layout, a
 * continue button, progress views and a toolbar. Both inflate overloads end in bind, which
 * resolves the IDs in a fixed order and only then calls the private constructor. A missing ID
 * stops the lookups and raises a NullPointerException naming it, and each field is final and set
 * once.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class ReskinExamEligibilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView calendarButton;

  /**
   * Typed as LinearLayout in this layout, unlike the FrameLayout bound under the same ID name in
   * the checkout and complete bindings; each binding's type matches only its own layout.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView dobErrorTextView;

  /**
   * Declared as a plain View, so the lookup accepts any view class that carries this ID.
   */
  @NonNull
  public final View dobUnderlineView;

  @NonNull
  public final AutoCompleteTextView lastExamAutoCompleteTextView;

  @NonNull
  public final TextInputLayout lastExamTextInputLayout;

  @NonNull
  public final MaterialButton patientInfoContinueButton;

  @NonNull
  public final LinearLayout patientInfoDobContainer;

  @NonNull
  public final TextView patientInfoDobHintTextView;

  /**
   * An EditText even though the ID and field name end in textView; code using it gets an editable
   * field.
   */
  @NonNull
  public final EditText patientInfoDobTextView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar reskinPatientInformationToolbar;

  /**
   * Private so that only bind creates instances, after it has found every view passed here.
   */
  private ReskinExamEligibilityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView calendarButton, @NonNull LinearLayout contentContainer,
      @NonNull TextView dobErrorTextView, @NonNull View dobUnderlineView,
      @NonNull AutoCompleteTextView lastExamAutoCompleteTextView,
      @NonNull TextInputLayout lastExamTextInputLayout,
      @NonNull MaterialButton patientInfoContinueButton,
      @NonNull LinearLayout patientInfoDobContainer, @NonNull TextView patientInfoDobHintTextView,
      @NonNull EditText patientInfoDobTextView, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar reskinPatientInformationToolbar) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.contentContainer = contentContainer;
    this.dobErrorTextView = dobErrorTextView;
    this.dobUnderlineView = dobUnderlineView;
    this.lastExamAutoCompleteTextView = lastExamAutoCompleteTextView;
    this.lastExamTextInputLayout = lastExamTextInputLayout;
    this.patientInfoContinueButton = patientInfoContinueButton;
    this.patientInfoDobContainer = patientInfoDobContainer;
    this.patientInfoDobHintTextView = patientInfoDobHintTextView;
    this.patientInfoDobTextView = patientInfoDobTextView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinPatientInformationToolbar = reskinPatientInformationToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamEligibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamEligibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the layout root is returned; when attachToParent
    // is true, addView attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.reskin_exam_eligibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each lookup so the code after the labelled block knows which one failed. If
   * patient_info_dob_hint_textView is missing, lookups one through eight succeed, the ninth
   * breaks, and the message names that ID while the remaining four are never checked.
   */
  @NonNull
  public static ReskinExamEligibilityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calendar_button;
      ImageView calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dobErrorTextView;
      TextView dobErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (dobErrorTextView == null) {
        break missingId;
      }

      id = R.id.dobUnderlineView;
      View dobUnderlineView = ViewBindings.findChildViewById(rootView, id);
      if (dobUnderlineView == null) {
        break missingId;
      }

      id = R.id.last_exam_auto_complete_text_view;
      AutoCompleteTextView lastExamAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastExamAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.last_exam_text_input_layout;
      // Looked up on its own, apart from the auto-complete field above; bind does not check how
      // the two are nested, only that both exist.
      TextInputLayout lastExamTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastExamTextInputLayout == null) {
        break missingId;
      }

      id = R.id.patient_info_continue_button;
      MaterialButton patientInfoContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (patientInfoContinueButton == null) {
        break missingId;
      }

      id = R.id.patient_info_dob_container;
      LinearLayout patientInfoDobContainer = ViewBindings.findChildViewById(rootView, id);
      if (patientInfoDobContainer == null) {
        break missingId;
      }

      id = R.id.patient_info_dob_hint_textView;
      TextView patientInfoDobHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (patientInfoDobHintTextView == null) {
        break missingId;
      }

      id = R.id.patient_info_dob_textView;
      EditText patientInfoDobTextView = ViewBindings.findChildViewById(rootView, id);
      if (patientInfoDobTextView == null) {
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

      id = R.id.reskin_patient_information_toolbar;
      Toolbar reskinPatientInformationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinPatientInformationToolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the view given to bind is not a LinearLayout.
      return new ReskinExamEligibilityBinding((LinearLayout) rootView, calendarButton,
          contentContainer, dobErrorTextView, dobUnderlineView, lastExamAutoCompleteTextView,
          lastExamTextInputLayout, patientInfoContinueButton, patientInfoDobContainer,
          patientInfoDobHintTextView, patientInfoDobTextView, progressContainer, progressText,
          reskinPatientInformationToolbar);
    }
    // Turns the failed numeric ID into its package:type/entry resource name for the exception
    // text; only that first missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
