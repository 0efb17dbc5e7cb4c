/*
 * Binds the fifteen views of the insurance_lookup layout, among them a zip code field with its
 * input layout, a date-of-birth row with its error and hint text, a lookup button and progress
 * views, to typed final fields. The inflate overloads create the view tree and hand its root to
 * bind. bind checks every ID in a fixed order and builds the binding only when all fifteen are
 * found. If one is missing, it throws and names the first gap. getRoot returns the LinearLayout at
 * the top of the tree.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InsuranceLookupBinding implements ViewBinding {
  /**
   * Root of the inflated tree; every public field is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsLink;

  /**
   * Bound as a FrameLayout here, unlike the LinearLayout or RelativeLayout bound to the same
   * content_container ID in other bindings, so code moving between screens cannot share one type
   * for it.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView dobErrorTextView;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available on it
   * without a cast.
   */
  @NonNull
  public final View dobUnderlineView;

  @NonNull
  public final MaterialButton insuranceBenefitLookupButton;

  @NonNull
  public final Toolbar insuranceLookupToolbar;

  @NonNull
  public final TextView insurancePatientTextView;

  /**
   * The edit text and its TextInputLayout are bound as separate fields, and bind requires both to
   * be present.
   */
  @NonNull
  public final TextInputEditText insuranceZipCodeEditText;

  @NonNull
  public final TextInputLayout insuranceZipCodeInputLabel;

  /**
   * Found by an ID whose name mixes snake case and camel case like the others, and the field name
   * is the camel-case form of that ID.
   */
  @NonNull
  public final ImageView patientDobCalendarImageview;

  @NonNull
  public final LinearLayout patientInfoDobContainer;

  @NonNull
  public final EditText patientInfoDobEdittext;

  @NonNull
  public final TextView patientInfoDobHintTextView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Private, so bind is the sole way to create an instance and all fifteen fields arrive non-null.
   */
  private InsuranceLookupBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUsLink,
      @NonNull FrameLayout contentContainer, @NonNull TextView dobErrorTextView,
      @NonNull View dobUnderlineView, @NonNull MaterialButton insuranceBenefitLookupButton,
      @NonNull Toolbar insuranceLookupToolbar, @NonNull TextView insurancePatientTextView,
      @NonNull TextInputEditText insuranceZipCodeEditText,
      @NonNull TextInputLayout insuranceZipCodeInputLabel,
      @NonNull ImageView patientDobCalendarImageview,
      @NonNull LinearLayout patientInfoDobContainer, @NonNull EditText patientInfoDobEdittext,
      @NonNull TextView patientInfoDobHintTextView, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contactUsLink = contactUsLink;
    this.contentContainer = contentContainer;
    this.dobErrorTextView = dobErrorTextView;
    this.dobUnderlineView = dobUnderlineView;
    this.insuranceBenefitLookupButton = insuranceBenefitLookupButton;
    this.insuranceLookupToolbar = insuranceLookupToolbar;
    this.insurancePatientTextView = insurancePatientTextView;
    this.insuranceZipCodeEditText = insuranceZipCodeEditText;
    this.insuranceZipCodeInputLabel = insuranceZipCodeInputLabel;
    this.patientDobCalendarImageview = patientDobCalendarImageview;
    this.patientInfoDobContainer = patientInfoDobContainer;
    this.patientInfoDobEdittext = patientInfoDobEdittext;
    this.patientInfoDobHintTextView = patientInfoDobHintTextView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  /**
   * Covariant override that returns the stored root as a LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceLookupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not applied until
    // it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsuranceLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind expects; the parent, if
    // any, only supplies layout params.
    View root = inflater.inflate(R.layout.insurance_lookup, parent, false);
    if (attachToParent) {
      // Attachment happens only on request and needs a non-null parent, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsuranceLookupBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the first missing one can be reported.
    int id;
    // Lookups run in declaration order and the first null exits the block. If only
    // patient_info_dob_edittext is missing, the first eleven lookups succeed and id holds
    // R.id.patient_info_dob_edittext at the throw, so the hint text and progress views after it
    // are never checked.
    missingId: {
      id = R.id.contactUsLink;
      // findChildViewById searches the descendants of rootView, and assigning the result checks
      // the class, so a non-TextView with this ID throws ClassCastException.
      TextView contactUsLink = ViewBindings.findChildViewById(rootView, id);
      if (contactUsLink == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.insurance_benefit_lookup_button;
      // The found view must be a MaterialButton; a plain Button with this ID fails the cast on
      // assignment.
      MaterialButton insuranceBenefitLookupButton = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBenefitLookupButton == null) {
        break missingId;
      }

      id = R.id.insurance_lookup_toolbar;
      Toolbar insuranceLookupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (insuranceLookupToolbar == null) {
        break missingId;
      }

      id = R.id.insurancePatientTextView;
      TextView insurancePatientTextView = ViewBindings.findChildViewById(rootView, id);
      if (insurancePatientTextView == null) {
        break missingId;
      }

      id = R.id.insurance_zip_code_edit_text;
      TextInputEditText insuranceZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceZipCodeEditText == null) {
        break missingId;
      }

      id = R.id.insurance_zip_code_input_label;
      TextInputLayout insuranceZipCodeInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (insuranceZipCodeInputLabel == null) {
        break missingId;
      }

      id = R.id.patient_dob_calendar_imageview;
      ImageView patientDobCalendarImageview = ViewBindings.findChildViewById(rootView, id);
      if (patientDobCalendarImageview == null) {
        break missingId;
      }

      id = R.id.patient_info_dob_container;
      LinearLayout patientInfoDobContainer = ViewBindings.findChildViewById(rootView, id);
      if (patientInfoDobContainer == null) {
        break missingId;
      }

      id = R.id.patient_info_dob_edittext;
      EditText patientInfoDobEdittext = ViewBindings.findChildViewById(rootView, id);
      if (patientInfoDobEdittext == null) {
        break missingId;
      }

      id = R.id.patient_info_dob_hint_textView;
      TextView patientInfoDobHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (patientInfoDobHintTextView == null) {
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

      // Runs only after all fifteen lookups succeed, and the root cast requires a LinearLayout at
      // the top of the layout.
      return new InsuranceLookupBinding((LinearLayout) rootView, contactUsLink, contentContainer,
          dobErrorTextView, dobUnderlineView, insuranceBenefitLookupButton, insuranceLookupToolbar,
          insurancePatientTextView, insuranceZipCodeEditText, insuranceZipCodeInputLabel,
          patientDobCalendarImageview, patientInfoDobContainer, patientInfoDobEdittext,
          patientInfoDobHintTextView, progressContainer, progressText);
    }
    // Turns the int ID into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
