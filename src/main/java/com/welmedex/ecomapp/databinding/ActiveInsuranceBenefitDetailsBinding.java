/*
 * Gives typed access to the views of the active_insurance_benefit_details layout, so callers need
 * no id lookups of their own. Either inflate overload builds the view tree and passes its root to
 * bind. A caller may also pass an already-inflated view straight to bind. bind looks up each of
 * the 31 child views by id in a fixed order and only then calls the private constructor. If any
 * one view is missing, bind throws instead of returning a partial binding, so every public field
 * is set once an instance exists.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and assigned once from bind's lookups, so callers read the public view
 * fields directly rather than through getters.
 */
public final class ActiveInsuranceBenefitDetailsBinding implements ViewBinding {
  /**
   * Holds the inflated view itself rather than a child. bind casts the view it is given to
   * LinearLayout before storing it here, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton applySSNButton;

  @NonNull
  public final TextView benefitLabelTextView;

  @NonNull
  public final TextView benefitMemberTextView;

  @NonNull
  public final TextView benefitPlanIdTextView;

  @NonNull
  public final TextView benefitSingleUseTextView;

  @NonNull
  public final TextView benefitTextView;

  @NonNull
  public final LinearLayout benefitsErrorContainer;

  @NonNull
  public final LinearLayout bottomSheetRxInfoLayout;

  @NonNull
  public final LinearLayout bottomSheetSSNInfoLayout;

  /**
   * Looked up by the snake_case id insurance_benefit_apply_button, and the field uses its
   * camel-case form. The same holds for the toolbar, the promotion disclaimer and the progress
   * views below.
   */
  @NonNull
  public final MaterialButton insuranceBenefitApplyButton;

  @NonNull
  public final Toolbar insuranceBenefitToolbar;

  @NonNull
  public final TextView insuranceContactUsLink;

  @NonNull
  public final TextView insuranceDetailsTitleTextView;

  @NonNull
  public final TextView insurancePromotionDisclaimerTextView;

  @NonNull
  public final TextView insuranceQuestionsTextView;

  @NonNull
  public final ImageView lensBoxImageView;

  @NonNull
  public final ConstraintLayout lensLayoutContainer;

  @NonNull
  public final TextView memberLabelTextView;

  @NonNull
  public final TextView planIDLabelTextView;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productSubName;

  /**
   * progress_container and progress_text are also looked up by
   * ActiveInsuranceSelectPrescriptionBinding. Each binding resolves them only beneath the root it
   * was bound to, so here they name views in this layout.
   */
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView providerLabelTextView;

  @NonNull
  public final TextView providerTextView;

  @NonNull
  public final TextView singleUseLabelTextView;

  @NonNull
  public final TextView ssnConfirmationTextView;

  /**
   * Paired with ssnInputLayout below, but the two are looked up independently by id, and bind does
   * not check that one contains the other.
   */
  @NonNull
  public final TextInputEditText ssnEditText;

  @NonNull
  public final TextInputLayout ssnInputLayout;

  @NonNull
  public final ProgressBar verifySSNLoadingIndicator;

  @NonNull
  public final TextView verifySSNTitleTextView;

  /**
   * Private, so bind is the only way to build an instance, and the constructor only stores the
   * references it is given. The parameters are positional and many share the TextView type, so the
   * argument order in bind's call must match this list exactly. A mismatch would compile and
   * silently swap views.
   */
  private ActiveInsuranceBenefitDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton applySSNButton, @NonNull TextView benefitLabelTextView,
      @NonNull TextView benefitMemberTextView, @NonNull TextView benefitPlanIdTextView,
      @NonNull TextView benefitSingleUseTextView, @NonNull TextView benefitTextView,
      @NonNull LinearLayout benefitsErrorContainer, @NonNull LinearLayout bottomSheetRxInfoLayout,
      @NonNull LinearLayout bottomSheetSSNInfoLayout,
      @NonNull MaterialButton insuranceBenefitApplyButton, @NonNull Toolbar insuranceBenefitToolbar,
      @NonNull TextView insuranceContactUsLink, @NonNull TextView insuranceDetailsTitleTextView,
      @NonNull TextView insurancePromotionDisclaimerTextView,
      @NonNull TextView insuranceQuestionsTextView, @NonNull ImageView lensBoxImageView,
      @NonNull ConstraintLayout lensLayoutContainer, @NonNull TextView memberLabelTextView,
      @NonNull TextView planIDLabelTextView, @NonNull TextView productName,
      @NonNull TextView productSubName, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView providerLabelTextView,
      @NonNull TextView providerTextView, @NonNull TextView singleUseLabelTextView,
      @NonNull TextView ssnConfirmationTextView, @NonNull TextInputEditText ssnEditText,
      @NonNull TextInputLayout ssnInputLayout, @NonNull ProgressBar verifySSNLoadingIndicator,
      @NonNull TextView verifySSNTitleTextView) {
    this.rootView = rootView;
    this.applySSNButton = applySSNButton;
    this.benefitLabelTextView = benefitLabelTextView;
    this.benefitMemberTextView = benefitMemberTextView;
    this.benefitPlanIdTextView = benefitPlanIdTextView;
    this.benefitSingleUseTextView = benefitSingleUseTextView;
    this.benefitTextView = benefitTextView;
    this.benefitsErrorContainer = benefitsErrorContainer;
    this.bottomSheetRxInfoLayout = bottomSheetRxInfoLayout;
    this.bottomSheetSSNInfoLayout = bottomSheetSSNInfoLayout;
    this.insuranceBenefitApplyButton = insuranceBenefitApplyButton;
    this.insuranceBenefitToolbar = insuranceBenefitToolbar;
    this.insuranceContactUsLink = insuranceContactUsLink;
    this.insuranceDetailsTitleTextView = insuranceDetailsTitleTextView;
    this.insurancePromotionDisclaimerTextView = insurancePromotionDisclaimerTextView;
    this.insuranceQuestionsTextView = insuranceQuestionsTextView;
    this.lensBoxImageView = lensBoxImageView;
    this.lensLayoutContainer = lensLayoutContainer;
    this.memberLabelTextView = memberLabelTextView;
    this.planIDLabelTextView = planIDLabelTextView;
    this.productName = productName;
    this.productSubName = productSubName;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.providerLabelTextView = providerLabelTextView;
    this.providerTextView = providerTextView;
    this.singleUseLabelTextView = singleUseLabelTextView;
    this.ssnConfirmationTextView = ssnConfirmationTextView;
    this.ssnEditText = ssnEditText;
    this.ssnInputLayout = ssnInputLayout;
    this.verifySSNLoadingIndicator = verifySSNLoadingIndicator;
    this.verifySSNTitleTextView = verifySSNTitleTextView;
  }

  /**
   * Satisfies ViewBinding by returning the same view that was passed to bind, narrowed to
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater does not create layout params for the root from its XML
   * attributes. The returned root is not attached anywhere, so the caller must add getRoot() to a
   * view tree itself.
   */
  @NonNull
  public static ActiveInsuranceBenefitDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params even when attachToParent is false. When attachToParent is true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActiveInsuranceBenefitDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent.
    // If it returned parent, bind would search the parent's tree and the root cast could fail.
    View root = inflater.inflate(R.layout.active_insurance_benefit_details, parent, false);
    if (attachToParent) {
      // The view is attached only after inflation, so bind below still receives the layout's root
      // and not parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. Children are looked up one at a time and
   * bind stops at the first null. For example, if ssnEditText is absent, the 27 earlier lookups
   * succeed, id is left at R.id.ssnEditText and the exception names it, even if later views are
   * missing too.
   */
  @NonNull
  public static ActiveInsuranceBenefitDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block is left normally only through the return. Each break skips the
    // constructor and falls through to the throw, with id naming the view that failed.
    missingId: {
      id = R.id.applySSNButton;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. Its result is cast to the declared type, so a view of another
      // class under this id throws ClassCastException here instead of reaching the null check.
      MaterialButton applySSNButton = ViewBindings.findChildViewById(rootView, id);
      if (applySSNButton == null) {
        break missingId;
      }

      id = R.id.benefitLabelTextView;
      TextView benefitLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (benefitLabelTextView == null) {
        break missingId;
      }

      id = R.id.benefitMemberTextView;
      TextView benefitMemberTextView = ViewBindings.findChildViewById(rootView, id);
      if (benefitMemberTextView == null) {
        break missingId;
      }

      id = R.id.benefitPlanIdTextView;
      TextView benefitPlanIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (benefitPlanIdTextView == null) {
        break missingId;
      }

      id = R.id.benefitSingleUseTextView;
      TextView benefitSingleUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (benefitSingleUseTextView == null) {
        break missingId;
      }

      id = R.id.benefitTextView;
      TextView benefitTextView = ViewBindings.findChildViewById(rootView, id);
      if (benefitTextView == null) {
        break missingId;
      }

      id = R.id.benefitsErrorContainer;
      LinearLayout benefitsErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (benefitsErrorContainer == null) {
        break missingId;
      }

      id = R.id.bottomSheetRxInfoLayout;
      LinearLayout bottomSheetRxInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRxInfoLayout == null) {
        break missingId;
      }

      id = R.id.bottomSheetSSNInfoLayout;
      LinearLayout bottomSheetSSNInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSSNInfoLayout == null) {
        break missingId;
      }

      id = R.id.insurance_benefit_apply_button;
      MaterialButton insuranceBenefitApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBenefitApplyButton == null) {
        break missingId;
      }

      id = R.id.insurance_benefit_toolbar;
      Toolbar insuranceBenefitToolbar = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBenefitToolbar == null) {
        break missingId;
      }

      id = R.id.insuranceContactUsLink;
      TextView insuranceContactUsLink = ViewBindings.findChildViewById(rootView, id);
      if (insuranceContactUsLink == null) {
        break missingId;
      }

      id = R.id.insuranceDetailsTitleTextView;
      TextView insuranceDetailsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDetailsTitleTextView == null) {
        break missingId;
      }

      id = R.id.insurance_promotion_disclaimer_text_view;
      TextView insurancePromotionDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (insurancePromotionDisclaimerTextView == null) {
        break missingId;
      }

      id = R.id.insuranceQuestionsTextView;
      TextView insuranceQuestionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceQuestionsTextView == null) {
        break missingId;
      }

      id = R.id.lensBoxImageView;
      ImageView lensBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (lensBoxImageView == null) {
        break missingId;
      }

      id = R.id.lensLayoutContainer;
      ConstraintLayout lensLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (lensLayoutContainer == null) {
        break missingId;
      }

      id = R.id.memberLabelTextView;
      TextView memberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberLabelTextView == null) {
        break missingId;
      }

      id = R.id.planIDLabelTextView;
      TextView planIDLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (planIDLabelTextView == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productSubName;
      TextView productSubName = ViewBindings.findChildViewById(rootView, id);
      if (productSubName == null) {
        break missingId;
      }

      // These two ids are searched only beneath this rootView, although
      // ActiveInsuranceSelectPrescriptionBinding resolves the same ids in its own layout.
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

      id = R.id.providerLabelTextView;
      TextView providerLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (providerLabelTextView == null) {
        break missingId;
      }

      id = R.id.providerTextView;
      TextView providerTextView = ViewBindings.findChildViewById(rootView, id);
      if (providerTextView == null) {
        break missingId;
      }

      id = R.id.singleUseLabelTextView;
      TextView singleUseLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleUseLabelTextView == null) {
        break missingId;
      }

      id = R.id.ssnConfirmationTextView;
      TextView ssnConfirmationTextView = ViewBindings.findChildViewById(rootView, id);
      if (ssnConfirmationTextView == null) {
        break missingId;
      }

      id = R.id.ssnEditText;
      TextInputEditText ssnEditText = ViewBindings.findChildViewById(rootView, id);
      if (ssnEditText == null) {
        break missingId;
      }

      id = R.id.ssnInputLayout;
      TextInputLayout ssnInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ssnInputLayout == null) {
        break missingId;
      }

      id = R.id.verifySSNLoadingIndicator;
      ProgressBar verifySSNLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (verifySSNLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.verifySSNTitleTextView;
      TextView verifySSNTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (verifySSNTitleTextView == null) {
        break missingId;
      }

      // Reached only after all 31 lookups are non-null. The cast throws ClassCastException if
      // rootView is not a LinearLayout, even though the child lookups have already succeeded.
      return new ActiveInsuranceBenefitDetailsBinding((LinearLayout) rootView, applySSNButton,
          benefitLabelTextView, benefitMemberTextView, benefitPlanIdTextView,
          benefitSingleUseTextView, benefitTextView, benefitsErrorContainer,
          bottomSheetRxInfoLayout, bottomSheetSSNInfoLayout, insuranceBenefitApplyButton,
          insuranceBenefitToolbar, insuranceContactUsLink, insuranceDetailsTitleTextView,
          insurancePromotionDisclaimerTextView, insuranceQuestionsTextView, lensBoxImageView,
          lensLayoutContainer, memberLabelTextView, planIDLabelTextView, productName, productSubName,
          progressContainer, progressText, providerLabelTextView, providerTextView,
          singleUseLabelTextView, ssnConfirmationTextView, ssnEditText, ssnInputLayout,
          verifySSNLoadingIndicator, verifySSNTitleTextView);
    }
    // getResourceName gives the package-qualified name, of the form package:id/entry, so the
    // message identifies the missing id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch that type also catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
