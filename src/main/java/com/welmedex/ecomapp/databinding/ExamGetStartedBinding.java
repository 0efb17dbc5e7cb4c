/*
 * Gives typed access to the views of the exam_get_started layout: three checkboxes, a progress
 * bar, a text view, a button and a toolbar under a LinearLayout root. inflate creates the view
 * tree, and bind resolves each of those seven views by id in a fixed sequence, failing fast on the
 * first one that is absent. Only bind creates a binding, so its fields are non-null once a caller
 * holds one.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ExamGetStartedBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox digitalPrescriptionCheckbox;

  @NonNull
  public final CheckBox disclaimerCheckbox;

  @NonNull
  public final ProgressBar ipLocationLoadingIndicator;

  @NonNull
  public final TextView legalDocConsentText;

  @NonNull
  public final MaterialButton qualifyCheckContinueButton;

  @NonNull
  public final Toolbar reskinExamGettingStartedToolbar;

  @NonNull
  public final CheckBox termsAndConsentCheckbox;

  private ExamGetStartedBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox digitalPrescriptionCheckbox, @NonNull CheckBox disclaimerCheckbox,
      @NonNull ProgressBar ipLocationLoadingIndicator, @NonNull TextView legalDocConsentText,
      @NonNull MaterialButton qualifyCheckContinueButton,
      @NonNull Toolbar reskinExamGettingStartedToolbar, @NonNull CheckBox termsAndConsentCheckbox) {
    this.rootView = rootView;
    this.digitalPrescriptionCheckbox = digitalPrescriptionCheckbox;
    this.disclaimerCheckbox = disclaimerCheckbox;
    this.ipLocationLoadingIndicator = ipLocationLoadingIndicator;
    this.legalDocConsentText = legalDocConsentText;
    this.qualifyCheckContinueButton = qualifyCheckContinueButton;
    this.reskinExamGettingStartedToolbar = reskinExamGettingStartedToolbar;
    this.termsAndConsentCheckbox = termsAndConsentCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamGetStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment. The caller must place the returned root in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamGetStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attachment happens below. Passing attachToParent
    // true with a null parent ends in NullPointerException at addView.
    View root = inflater.inflate(R.layout.exam_get_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamGetStartedBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup breaks out to the error path with id still set to the
    // missing view. For example, a layout lacking legal_doc_consent_text passes the three checks
    // before it and then reports that id, leaving the button, toolbar and terms checkbox
    // unchecked.
    missingId: {
      id = R.id.digitalPrescriptionCheckbox;
      CheckBox digitalPrescriptionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (digitalPrescriptionCheckbox == null) {
        break missingId;
      }

      id = R.id.disclaimer_checkbox;
      CheckBox disclaimerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerCheckbox == null) {
        break missingId;
      }

      id = R.id.ip_location_loading_indicator;
      ProgressBar ipLocationLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ipLocationLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.legal_doc_consent_text;
      TextView legalDocConsentText = ViewBindings.findChildViewById(rootView, id);
      if (legalDocConsentText == null) {
        break missingId;
      }

      id = R.id.qualify_check_continue_button;
      MaterialButton qualifyCheckContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (qualifyCheckContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_exam_getting_started_toolbar;
      Toolbar reskinExamGettingStartedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamGettingStartedToolbar == null) {
        break missingId;
      }

      id = R.id.terms_and_consent_checkbox;
      CheckBox termsAndConsentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConsentCheckbox == null) {
        break missingId;
      }

      // Reached only once all seven children are found. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ExamGetStartedBinding((LinearLayout) rootView, digitalPrescriptionCheckbox,
          disclaimerCheckbox, ipLocationLoadingIndicator, legalDocConsentText,
          qualifyCheckContinueButton, reskinExamGettingStartedToolbar, termsAndConsentCheckbox);
    }
    // getResourceName gives the package:type/entry form of the id, so the thrown message names the
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
