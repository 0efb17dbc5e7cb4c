/*
 * Binds the get-started exam layout, whose LinearLayout root holds eleven required children: two
 * checkboxes, a ProgressBar, a continue button, a toolbar and six text views that share the
 * termsAndConsent prefix. Both inflate overloads create the tree and pass its root to bind. bind
 * checks the children one by one, in the same order as the constructor's parameters, and throws
 * for the first one that is absent. Every field is final and set once, so a binding refers to a
 * single inflated tree for its whole lifetime.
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

public final class ReskinExamGetStartedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox disclaimerCheckbox;

  /**
   * Typed as ProgressBar; bind's assignment throws ClassCastException if the view with this ID is
   * of another class.
   */
  @NonNull
  public final ProgressBar ipLocationLoadingIndicator;

  @NonNull
  public final MaterialButton qualifyCheckContinueButton;

  @NonNull
  public final Toolbar reskinExamGettingStartedToolbar;

  @NonNull
  public final CheckBox termsAndConsentCheckbox;

  /**
   * Each of the six termsAndConsent text views has its own ID and its own check in bind, so the
   * absence of any single one stops construction.
   */
  @NonNull
  public final TextView termsAndConsentComma;

  @NonNull
  public final TextView termsAndConsentFiller;

  @NonNull
  public final TextView termsAndConsentIntro;

  @NonNull
  public final TextView termsAndConsentPp;

  @NonNull
  public final TextView termsAndConsentTc;

  @NonNull
  public final TextView termsAndConsentTos;

  /**
   * Private; the parameters run in the same order as bind's lookups, and bind passes only values
   * it has already checked against null.
   */
  private ReskinExamGetStartedBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox disclaimerCheckbox, @NonNull ProgressBar ipLocationLoadingIndicator,
      @NonNull MaterialButton qualifyCheckContinueButton,
      @NonNull Toolbar reskinExamGettingStartedToolbar, @NonNull CheckBox termsAndConsentCheckbox,
      @NonNull TextView termsAndConsentComma, @NonNull TextView termsAndConsentFiller,
      @NonNull TextView termsAndConsentIntro, @NonNull TextView termsAndConsentPp,
      @NonNull TextView termsAndConsentTc, @NonNull TextView termsAndConsentTos) {
    this.rootView = rootView;
    this.disclaimerCheckbox = disclaimerCheckbox;
    this.ipLocationLoadingIndicator = ipLocationLoadingIndicator;
    this.qualifyCheckContinueButton = qualifyCheckContinueButton;
    this.reskinExamGettingStartedToolbar = reskinExamGettingStartedToolbar;
    this.termsAndConsentCheckbox = termsAndConsentCheckbox;
    this.termsAndConsentComma = termsAndConsentComma;
    this.termsAndConsentFiller = termsAndConsentFiller;
    this.termsAndConsentIntro = termsAndConsentIntro;
    this.termsAndConsentPp = termsAndConsentPp;
    this.termsAndConsentTc = termsAndConsentTc;
    this.termsAndConsentTos = termsAndConsentTos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamGetStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent and no attach, leaving the caller to add getRoot to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamGetStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the new root instead of the parent,
    // which is the view bind must search; the parent, if supplied, only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.reskin_exam_get_started, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps bind's input as the new root. parent must be non-null
      // whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReskinExamGetStartedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labelled block skips the return and leaves id set to the lookup that
    // failed.
    missingId: {
      // Checked first, so a layout missing every child reports disclaimer_checkbox.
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

      id = R.id.terms_and_consent_comma;
      TextView termsAndConsentComma = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConsentComma == null) {
        break missingId;
      }

      id = R.id.terms_and_consent_filler;
      TextView termsAndConsentFiller = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConsentFiller == null) {
        break missingId;
      }

      id = R.id.terms_and_consent_intro;
      TextView termsAndConsentIntro = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConsentIntro == null) {
        break missingId;
      }

      id = R.id.terms_and_consent_pp;
      TextView termsAndConsentPp = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConsentPp == null) {
        break missingId;
      }

      id = R.id.terms_and_consent_tc;
      TextView termsAndConsentTc = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConsentTc == null) {
        break missingId;
      }

      // The last lookup; reaching it means the other ten children were found.
      id = R.id.terms_and_consent_tos;
      TextView termsAndConsentTos = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConsentTos == null) {
        break missingId;
      }

      // Builds the object only after all eleven children are non-null; the cast of the root is the
      // final check.
      return new ReskinExamGetStartedBinding((LinearLayout) rootView, disclaimerCheckbox,
          ipLocationLoadingIndicator, qualifyCheckContinueButton, reskinExamGettingStartedToolbar,
          termsAndConsentCheckbox, termsAndConsentComma, termsAndConsentFiller,
          termsAndConsentIntro, termsAndConsentPp, termsAndConsentTc, termsAndConsentTos);
    }
    // Reached only through a break. getResourceName yields the package:type/entry form, so a
    // missing terms_and_consent_tos gives a message ending in id/terms_and_consent_tos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
