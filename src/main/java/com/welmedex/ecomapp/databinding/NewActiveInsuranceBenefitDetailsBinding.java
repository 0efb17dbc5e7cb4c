/*
 * Binds the insurance benefit details layout to typed fields for its benefit texts, error
 * container, apply button, toolbar, product and lens views, and progress area. inflate loads
 * new_active_insurance_benefit_details and defers to bind. bind resolves the fifteen children by
 * ID in a fixed sequence and gives them to a private constructor, so a binding exists only once
 * every child is found. The first absent ID aborts bind with its resource name in the exception
 * message.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class NewActiveInsuranceBenefitDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView benefitMemberTextView;

  @NonNull
  public final TextView benefitPlanIdTextView;

  @NonNull
  public final TextView benefitSingleUseTextView;

  @NonNull
  public final TextView benefitTextView;

  /**
   * Found like the rest whatever its visibility, since the lookup depends only on presence in the
   * inflated tree, not on whether the view is shown.
   */
  @NonNull
  public final LinearLayout benefitsErrorContainer;

  @NonNull
  public final MaterialButton insuranceBenefitApplyButton;

  @NonNull
  public final Toolbar insuranceBenefitToolbar;

  /**
   * Only the reference is held; the binding sets no text and no listener on it, so any behavior is
   * wired by the caller.
   */
  @NonNull
  public final TextView insuranceContactUsLink;

  @NonNull
  public final TextView insuranceQuestionsTextView;

  @NonNull
  public final ImageView lensBoxImageView;

  @NonNull
  public final LinearLayout lensLinearLayout;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productSubName;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Parameters arrive in the order bind passes them; many share the type TextView or LinearLayout,
   * so swapping two of the same type would compile yet store views under the wrong fields, and
   * edits must keep this order in step with bind.
   */
  private NewActiveInsuranceBenefitDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView benefitMemberTextView, @NonNull TextView benefitPlanIdTextView,
      @NonNull TextView benefitSingleUseTextView, @NonNull TextView benefitTextView,
      @NonNull LinearLayout benefitsErrorContainer,
      @NonNull MaterialButton insuranceBenefitApplyButton,
      @NonNull Toolbar insuranceBenefitToolbar, @NonNull TextView insuranceContactUsLink,
      @NonNull TextView insuranceQuestionsTextView, @NonNull ImageView lensBoxImageView,
      @NonNull LinearLayout lensLinearLayout, @NonNull TextView productName,
      @NonNull TextView productSubName, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.benefitMemberTextView = benefitMemberTextView;
    this.benefitPlanIdTextView = benefitPlanIdTextView;
    this.benefitSingleUseTextView = benefitSingleUseTextView;
    this.benefitTextView = benefitTextView;
    this.benefitsErrorContainer = benefitsErrorContainer;
    this.insuranceBenefitApplyButton = insuranceBenefitApplyButton;
    this.insuranceBenefitToolbar = insuranceBenefitToolbar;
    this.insuranceContactUsLink = insuranceContactUsLink;
    this.insuranceQuestionsTextView = insuranceQuestionsTextView;
    this.lensBoxImageView = lensBoxImageView;
    this.lensLinearLayout = lensLinearLayout;
    this.productName = productName;
    this.productSubName = productSubName;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewActiveInsuranceBenefitDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewActiveInsuranceBenefitDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root must be a LinearLayout because bind casts it; parent here only shapes
    // layout parameters, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.new_active_insurance_benefit_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewActiveInsuranceBenefitDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // Order follows field names alphabetically with case counted: insuranceBenefitToolbar precedes
    // insuranceContactUsLink, and benefitTextView precedes benefitsErrorContainer because capital
    // T sorts before lower-case s.
    missingId: {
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

      // Field names are the camelCase form of the ID even where the ID uses underscores, so
      // insurance_benefit_apply_button is held as insuranceBenefitApplyButton.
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

      id = R.id.lensLinearLayout;
      LinearLayout lensLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (lensLinearLayout == null) {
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

      // Reached only when all fifteen lookups succeed; the LinearLayout cast of the root is the
      // final check.
      return new NewActiveInsuranceBenefitDetailsBinding((LinearLayout) rootView,
          benefitMemberTextView, benefitPlanIdTextView, benefitSingleUseTextView, benefitTextView,
          benefitsErrorContainer, insuranceBenefitApplyButton, insuranceBenefitToolbar,
          insuranceContactUsLink, insuranceQuestionsTextView, lensBoxImageView, lensLinearLayout,
          productName, productSubName, progressContainer, progressText);
    }
    // With both productName and progress_text absent, the productName lookup breaks out first, so
    // the message ends in :id/productName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
