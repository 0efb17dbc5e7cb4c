/*
 * Binds the views of the active_insurance_lookup_fragment layout to typed fields. inflate creates
 * the view tree and hands it to bind, which looks up each required view by id under the root and
 * fails at once if any is absent; the private constructor only stores what bind found. The legal
 * terms block is an included layout and is wrapped in its own LegalTermsAndPrivacyLayoutBinding
 * rather than held as a plain view. Every field is final and set once bind returns.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.button.MaterialButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.welmedex.ecomapp.R;

public final class ActiveInsuranceLookupFragmentBinding implements ViewBinding {
  /**
   * The layout's root, held privately and exposed only through getRoot as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View defaultScrollSpacerView;

  @NonNull
  public final MaterialButton insuranceBenefitLookupButton;

  @NonNull
  public final Toolbar insuranceLookupToolbar;

  @NonNull
  public final TextInputEditText insuranceZipCodeEditText;

  @NonNull
  public final TextInputLayout insuranceZipCodeInputLabel;

  @NonNull
  public final TextInputEditText insuranceDobEditText;

  @NonNull
  public final TextInputLayout insuranceDobInputLabel;

  @NonNull
  public final MaterialTextView insuranceLookupHeader;

  @NonNull
  public final TextInputEditText insurancePatientFirstNameEditText;

  @NonNull
  public final TextInputLayout insurancePatientFirstNameInputLabel;

  @NonNull
  public final TextInputEditText insurancePatientLastNameEditText;

  @NonNull
  public final TextInputLayout insurancePatientLastNameInputLabel;

  /**
   * A nested binding, so callers reach the included layout's views through its own fields.
   */
  @NonNull
  public final LegalTermsAndPrivacyLayoutBinding legalTermsLayout;

  @NonNull
  public final ImageView patientDobCalendarImageview;

  @NonNull
  public final MaterialTextView uhcInsuranceLookupHeader;

  @NonNull
  public final View uhcScrollSpacerView;

  private ActiveInsuranceLookupFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull View defaultScrollSpacerView,
      @NonNull MaterialButton insuranceBenefitLookupButton,
      @NonNull Toolbar insuranceLookupToolbar,
      @NonNull TextInputEditText insuranceZipCodeEditText,
      @NonNull TextInputLayout insuranceZipCodeInputLabel,
      @NonNull TextInputEditText insuranceDobEditText,
      @NonNull TextInputLayout insuranceDobInputLabel,
      @NonNull MaterialTextView insuranceLookupHeader,
      @NonNull TextInputEditText insurancePatientFirstNameEditText,
      @NonNull TextInputLayout insurancePatientFirstNameInputLabel,
      @NonNull TextInputEditText insurancePatientLastNameEditText,
      @NonNull TextInputLayout insurancePatientLastNameInputLabel,
      @NonNull LegalTermsAndPrivacyLayoutBinding legalTermsLayout,
      @NonNull ImageView patientDobCalendarImageview,
      @NonNull MaterialTextView uhcInsuranceLookupHeader,
      @NonNull View uhcScrollSpacerView) {
    this.rootView = rootView;
    this.defaultScrollSpacerView = defaultScrollSpacerView;
    this.insuranceBenefitLookupButton = insuranceBenefitLookupButton;
    this.insuranceLookupToolbar = insuranceLookupToolbar;
    this.insuranceZipCodeEditText = insuranceZipCodeEditText;
    this.insuranceZipCodeInputLabel = insuranceZipCodeInputLabel;
    this.insuranceDobEditText = insuranceDobEditText;
    this.insuranceDobInputLabel = insuranceDobInputLabel;
    this.insuranceLookupHeader = insuranceLookupHeader;
    this.insurancePatientFirstNameEditText = insurancePatientFirstNameEditText;
    this.insurancePatientFirstNameInputLabel = insurancePatientFirstNameInputLabel;
    this.insurancePatientLastNameEditText = insurancePatientLastNameEditText;
    this.insurancePatientLastNameInputLabel = insurancePatientLastNameInputLabel;
    this.legalTermsLayout = legalTermsLayout;
    this.patientDobCalendarImageview = patientDobCalendarImageview;
    this.uhcInsuranceLookupHeader = uhcInsuranceLookupHeader;
    this.uhcScrollSpacerView = uhcScrollSpacerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_* attributes have no container to apply against, so this
   * form suits callers that set or ignore the root's layout params.
   */
  @NonNull
  public static ActiveInsuranceLookupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveInsuranceLookupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's root itself, which bind needs;
    // attaching is then done separately with addView.
    View root = inflater.inflate(R.layout.active_insurance_lookup_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is used here
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view tree whose descendants carry these ids, not only one made
   * by inflate.
   */
  @NonNull
  public static ActiveInsuranceLookupFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only a full pass
    // reaches the return. Checks run in field order, so when several views are missing the first
    // in this order is the one reported.
    missingId: {
      id = R.id.defaultScrollSpacerView;
      View defaultScrollSpacerView = ViewBindings.findChildViewById(rootView, id);
      if (defaultScrollSpacerView == null) {
        break missingId;
      }

      id = R.id.insurance_benefit_lookup_button;
      MaterialButton insuranceBenefitLookupButton = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBenefitLookupButton == null) {
        break missingId;
      }

      id = R.id.insurance_lookup_toolbar;
      Toolbar insuranceLookupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (insuranceLookupToolbar == null) {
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

      id = R.id.insuranceDobEditText;
      TextInputEditText insuranceDobEditText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDobEditText == null) {
        break missingId;
      }

      id = R.id.insuranceDobInputLabel;
      TextInputLayout insuranceDobInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDobInputLabel == null) {
        break missingId;
      }

      id = R.id.insuranceLookupHeader;
      MaterialTextView insuranceLookupHeader = ViewBindings.findChildViewById(rootView, id);
      if (insuranceLookupHeader == null) {
        break missingId;
      }

      id = R.id.insurancePatientFirstNameEditText;
      TextInputEditText insurancePatientFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (insurancePatientFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.insurancePatientFirstNameInputLabel;
      TextInputLayout insurancePatientFirstNameInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (insurancePatientFirstNameInputLabel == null) {
        break missingId;
      }

      id = R.id.insurancePatientLastNameEditText;
      TextInputEditText insurancePatientLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (insurancePatientLastNameEditText == null) {
        break missingId;
      }

      id = R.id.insurancePatientLastNameInputLabel;
      TextInputLayout insurancePatientLastNameInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (insurancePatientLastNameInputLabel == null) {
        break missingId;
      }

      id = R.id.legalTermsLayout;
      // Fetched as a plain View first, so that a missing include is caught by the same null check
      // before its own binding is built.
      View legalTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (legalTermsLayout == null) {
        break missingId;
      }
      // The included view is passed on to LegalTermsAndPrivacyLayoutBinding.bind, which binds the
      // views inside it.
      LegalTermsAndPrivacyLayoutBinding binding_legalTermsLayout = LegalTermsAndPrivacyLayoutBinding.bind(legalTermsLayout);

      id = R.id.patientDobCalendarImageview;
      ImageView patientDobCalendarImageview = ViewBindings.findChildViewById(rootView, id);
      if (patientDobCalendarImageview == null) {
        break missingId;
      }

      id = R.id.uhcInsuranceLookupHeader;
      MaterialTextView uhcInsuranceLookupHeader = ViewBindings.findChildViewById(rootView, id);
      if (uhcInsuranceLookupHeader == null) {
        break missingId;
      }

      id = R.id.uhcScrollSpacerView;
      View uhcScrollSpacerView = ViewBindings.findChildViewById(rootView, id);
      if (uhcScrollSpacerView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, as the layout declares; a different root type
      // throws ClassCastException here rather than the missing-view error.
      return new ActiveInsuranceLookupFragmentBinding((LinearLayout) rootView, defaultScrollSpacerView, insuranceBenefitLookupButton, insuranceLookupToolbar, insuranceZipCodeEditText, insuranceZipCodeInputLabel, insuranceDobEditText, insuranceDobInputLabel, insuranceLookupHeader, insurancePatientFirstNameEditText, insurancePatientFirstNameInputLabel, insurancePatientLastNameEditText, insurancePatientLastNameInputLabel, binding_legalTermsLayout, patientDobCalendarImageview, uhcInsuranceLookupHeader, uhcScrollSpacerView);
    }
    // getResourceName gives the full resource name, e.g.
    // "com.welmedex.ecomapp:id/uhcScrollSpacerView" when the last spacer is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is treated as a programming error: the exception escapes to whoever called
    // bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
