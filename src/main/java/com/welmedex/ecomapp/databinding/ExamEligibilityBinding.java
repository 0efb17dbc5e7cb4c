/*
 * Binds the views of the exam_eligibility layout to typed fields, along the same inflate-then-bind
 * path as the landing-page binding. inflate creates the layout without attaching it, optionally
 * adds it to a parent, and passes the root to bind. bind looks up 17 required ids in order and
 * only then calls the private constructor. A missing id stops the lookups and raises an exception
 * naming that id, so a partially filled binding is never returned.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class ExamEligibilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView calendarButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView continueButtonBottomTextView;

  @NonNull
  public final TextView dobErrorTextView;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dobUnderlineView;

  @NonNull
  public final LinearLayout eligibilityBottomButtonContainer;

  @NonNull
  public final ScrollView eligibilityCardScrollView;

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

  @NonNull
  public final EditText patientInfoDobTextView;

  @NonNull
  public final TextView prescriptionExpressExamTextView;

  /**
   * A LinearLayout here, while the landing-page binding's view with this same id is a
   * ConstraintLayout; each binding reflects its own layout file.
   */
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar reskinPatientInformationToolbar;

  /**
   * Private, so every instance comes from bind with all 17 views already checked non-null.
   */
  private ExamEligibilityBinding(@NonNull LinearLayout rootView, @NonNull ImageView calendarButton,
      @NonNull LinearLayout contentContainer, @NonNull TextView continueButtonBottomTextView,
      @NonNull TextView dobErrorTextView, @NonNull View dobUnderlineView,
      @NonNull LinearLayout eligibilityBottomButtonContainer,
      @NonNull ScrollView eligibilityCardScrollView,
      @NonNull AutoCompleteTextView lastExamAutoCompleteTextView,
      @NonNull TextInputLayout lastExamTextInputLayout,
      @NonNull MaterialButton patientInfoContinueButton,
      @NonNull LinearLayout patientInfoDobContainer,
      @NonNull TextView patientInfoDobHintTextView, @NonNull EditText patientInfoDobTextView,
      @NonNull TextView prescriptionExpressExamTextView,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull Toolbar reskinPatientInformationToolbar) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.contentContainer = contentContainer;
    this.continueButtonBottomTextView = continueButtonBottomTextView;
    this.dobErrorTextView = dobErrorTextView;
    this.dobUnderlineView = dobUnderlineView;
    this.eligibilityBottomButtonContainer = eligibilityBottomButtonContainer;
    this.eligibilityCardScrollView = eligibilityCardScrollView;
    this.lastExamAutoCompleteTextView = lastExamAutoCompleteTextView;
    this.lastExamTextInputLayout = lastExamTextInputLayout;
    this.patientInfoContinueButton = patientInfoContinueButton;
    this.patientInfoDobContainer = patientInfoDobContainer;
    this.patientInfoDobHintTextView = patientInfoDobHintTextView;
    this.patientInfoDobTextView = patientInfoDobTextView;
    this.prescriptionExpressExamTextView = prescriptionExpressExamTextView;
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
  public static ExamEligibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout parameters on the layout's root are not applied and the
    // caller attaches the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamEligibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's root, not the parent,
    // and bind searches the right tree; attaching follows manually.
    View root = inflater.inflate(R.layout.exam_eligibility, parent, false);
    // A true attachToParent needs a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamEligibilityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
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

      id = R.id.continueButtonBottomTextView;
      TextView continueButtonBottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonBottomTextView == null) {
        break missingId;
      }

      id = R.id.dobErrorTextView;
      TextView dobErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (dobErrorTextView == null) {
        break missingId;
      }

      id = R.id.dobUnderlineView;
      // Requested as View, so any view class under this id passes; no narrower type is enforced
      // for it.
      View dobUnderlineView = ViewBindings.findChildViewById(rootView, id);
      if (dobUnderlineView == null) {
        break missingId;
      }

      id = R.id.eligibilityBottomButtonContainer;
      LinearLayout eligibilityBottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityBottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.eligibilityCardScrollView;
      ScrollView eligibilityCardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityCardScrollView == null) {
        break missingId;
      }

      id = R.id.last_exam_auto_complete_text_view;
      // The last-exam input is bound as two fields, this AutoCompleteTextView and the
      // TextInputLayout below, each found by its own id, so both must exist in the layout.
      AutoCompleteTextView lastExamAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastExamAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.last_exam_text_input_layout;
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

      id = R.id.prescriptionExpressExamTextView;
      TextView prescriptionExpressExamTextView = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionExpressExamTextView == null) {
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

      // Runs only once all 17 views are found. The cast here means a root of any class other than
      // LinearLayout throws ClassCastException, not the missing-id error.
      return new ExamEligibilityBinding((LinearLayout) rootView, calendarButton, contentContainer,
          continueButtonBottomTextView, dobErrorTextView, dobUnderlineView,
          eligibilityBottomButtonContainer, eligibilityCardScrollView, lastExamAutoCompleteTextView,
          lastExamTextInputLayout, patientInfoContinueButton, patientInfoDobContainer,
          patientInfoDobHintTextView, patientInfoDobTextView, prescriptionExpressExamTextView,
          progressContainer, progressText, reskinPatientInformationToolbar);
    }
    // id still holds the failed lookup's id; getResourceName gives its package-qualified name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
