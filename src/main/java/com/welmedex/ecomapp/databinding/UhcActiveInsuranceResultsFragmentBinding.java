/*
 * Binds the uhc_active_insurance_results_fragment layout, whose root is a LinearLayout, to
 * twenty-seven typed references to its descendants. These include label and value text view pairs,
 * containers, a toolbar, a MaterialButton and a MaterialTextView. Instances come only from bind,
 * either directly or through inflate. bind resolves every ID in a fixed order, then either builds
 * the binding with all fields set or throws a NullPointerException whose message names the first
 * ID that is absent. The references are final, so to show different views a caller must bind again
 * rather than update this object.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class UhcActiveInsuranceResultsFragmentBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. Unlike the thank-you bindings, the root here is a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView benefitLabelTextView;

  @NonNull
  public final TextView benefitTextView;

  /**
   * In this layout content_container is a FrameLayout, while the thank-you bindings type the same
   * ID as LinearLayout. Code shared across these bindings cannot assume one type for it.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView dueTodayLabelTextView;

  @NonNull
  public final TextView dueTodayTextView;

  @NonNull
  public final LinearLayout examCoverageContainerView;

  @NonNull
  public final TextView eyeExamLabelTextView;

  @NonNull
  public final TextView eyeExamTextView;

  /**
   * The field and its R.id constant keep the layout's own spelling, so renaming this ID in the XML
   * changes the constant that bind must use.
   */
  @NonNull
  public final TextView insruanceLabelTextView;

  @NonNull
  public final TextView insuranceTextView;

  @NonNull
  public final TextView memberLabelTextView;

  @NonNull
  public final TextView memberTextView;

  @NonNull
  public final TextView only20DollarsExplainer;

  @NonNull
  public final TextView planLabelTextView;

  @NonNull
  public final TextView planTextView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView singleUseLabelTextView;

  @NonNull
  public final TextView singleUseTextView;

  @NonNull
  public final TextView submitClaimOnYourBehalfLabelTextView;

  /**
   * Declared as MaterialButton rather than Button, so the view at this ID must be that class or a
   * subclass, or bind fails with a cast error.
   */
  @NonNull
  public final MaterialButton uhcContinueWithInsuranceButton;

  @NonNull
  public final TextView uhcContinueWithoutInsuranceLink;

  @NonNull
  public final TextView uhcExamInsuranceLabelTextView;

  @NonNull
  public final TextView uhcExamInsuranceTextView;

  @NonNull
  public final LinearLayout uhcFailedLookupContainer;

  @NonNull
  public final Toolbar uhcInsuranceResultsToolbar;

  /**
   * Typed as MaterialTextView, so the same class requirement applies as for the continue button.
   */
  @NonNull
  public final MaterialTextView uhcMainTitleTextView;

  /**
   * Private, with arguments in the same order bind passes them. Adding a view means keeping the
   * field, this parameter list and the call in bind aligned.
   */
  private UhcActiveInsuranceResultsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView benefitLabelTextView, @NonNull TextView benefitTextView,
      @NonNull FrameLayout contentContainer, @NonNull TextView dueTodayLabelTextView,
      @NonNull TextView dueTodayTextView, @NonNull LinearLayout examCoverageContainerView,
      @NonNull TextView eyeExamLabelTextView, @NonNull TextView eyeExamTextView,
      @NonNull TextView insruanceLabelTextView, @NonNull TextView insuranceTextView,
      @NonNull TextView memberLabelTextView, @NonNull TextView memberTextView,
      @NonNull TextView only20DollarsExplainer, @NonNull TextView planLabelTextView,
      @NonNull TextView planTextView, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView singleUseLabelTextView,
      @NonNull TextView singleUseTextView,
      @NonNull TextView submitClaimOnYourBehalfLabelTextView,
      @NonNull MaterialButton uhcContinueWithInsuranceButton,
      @NonNull TextView uhcContinueWithoutInsuranceLink,
      @NonNull TextView uhcExamInsuranceLabelTextView, @NonNull TextView uhcExamInsuranceTextView,
      @NonNull LinearLayout uhcFailedLookupContainer, @NonNull Toolbar uhcInsuranceResultsToolbar,
      @NonNull MaterialTextView uhcMainTitleTextView) {
    this.rootView = rootView;
    this.benefitLabelTextView = benefitLabelTextView;
    this.benefitTextView = benefitTextView;
    this.contentContainer = contentContainer;
    this.dueTodayLabelTextView = dueTodayLabelTextView;
    this.dueTodayTextView = dueTodayTextView;
    this.examCoverageContainerView = examCoverageContainerView;
    this.eyeExamLabelTextView = eyeExamLabelTextView;
    this.eyeExamTextView = eyeExamTextView;
    this.insruanceLabelTextView = insruanceLabelTextView;
    this.insuranceTextView = insuranceTextView;
    this.memberLabelTextView = memberLabelTextView;
    this.memberTextView = memberTextView;
    this.only20DollarsExplainer = only20DollarsExplainer;
    this.planLabelTextView = planLabelTextView;
    this.planTextView = planTextView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.singleUseLabelTextView = singleUseLabelTextView;
    this.singleUseTextView = singleUseTextView;
    this.submitClaimOnYourBehalfLabelTextView = submitClaimOnYourBehalfLabelTextView;
    this.uhcContinueWithInsuranceButton = uhcContinueWithInsuranceButton;
    this.uhcContinueWithoutInsuranceLink = uhcContinueWithoutInsuranceLink;
    this.uhcExamInsuranceLabelTextView = uhcExamInsuranceLabelTextView;
    this.uhcExamInsuranceTextView = uhcExamInsuranceTextView;
    this.uhcFailedLookupContainer = uhcFailedLookupContainer;
    this.uhcInsuranceResultsToolbar = uhcInsuranceResultsToolbar;
    this.uhcMainTitleTextView = uhcMainTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static UhcActiveInsuranceResultsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are left unresolved and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UhcActiveInsuranceResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent only helps build layout parameters for the root, and
    // adding the root to a container is left to the branch below.
    View root = inflater.inflate(R.layout.uhc_active_insurance_results_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, the addView call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UhcActiveInsuranceResultsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup follows one pattern: set id, search, then break on null. After a break, id
    // still holds the failing ID for the error path below the block.
    missingId: {
      id = R.id.benefitLabelTextView;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the ID.
      TextView benefitLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (benefitLabelTextView == null) {
        break missingId;
      }

      id = R.id.benefitTextView;
      TextView benefitTextView = ViewBindings.findChildViewById(rootView, id);
      if (benefitTextView == null) {
        break missingId;
      }

      id = R.id.content_container;
      // Cast to FrameLayout through the generic return, so a LinearLayout at this ID throws
      // ClassCastException instead of producing the missing-ID message.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dueTodayLabelTextView;
      TextView dueTodayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (dueTodayLabelTextView == null) {
        break missingId;
      }

      id = R.id.dueTodayTextView;
      TextView dueTodayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dueTodayTextView == null) {
        break missingId;
      }

      id = R.id.examCoverageContainerView;
      LinearLayout examCoverageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (examCoverageContainerView == null) {
        break missingId;
      }

      id = R.id.eyeExamLabelTextView;
      TextView eyeExamLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (eyeExamLabelTextView == null) {
        break missingId;
      }

      id = R.id.eyeExamTextView;
      TextView eyeExamTextView = ViewBindings.findChildViewById(rootView, id);
      if (eyeExamTextView == null) {
        break missingId;
      }

      id = R.id.insruanceLabelTextView;
      TextView insruanceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (insruanceLabelTextView == null) {
        break missingId;
      }

      id = R.id.insuranceTextView;
      TextView insuranceTextView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceTextView == null) {
        break missingId;
      }

      id = R.id.memberLabelTextView;
      TextView memberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberLabelTextView == null) {
        break missingId;
      }

      id = R.id.memberTextView;
      TextView memberTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberTextView == null) {
        break missingId;
      }

      id = R.id.only20DollarsExplainer;
      TextView only20DollarsExplainer = ViewBindings.findChildViewById(rootView, id);
      if (only20DollarsExplainer == null) {
        break missingId;
      }

      id = R.id.planLabelTextView;
      TextView planLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (planLabelTextView == null) {
        break missingId;
      }

      id = R.id.planTextView;
      TextView planTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTextView == null) {
        break missingId;
      }

      // The progress IDs share names with those in the thank-you layouts, but each lookup searches
      // only this layout's view tree.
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

      id = R.id.singleUseLabelTextView;
      TextView singleUseLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleUseLabelTextView == null) {
        break missingId;
      }

      id = R.id.singleUseTextView;
      TextView singleUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleUseTextView == null) {
        break missingId;
      }

      id = R.id.submitClaimOnYourBehalfLabelTextView;
      TextView submitClaimOnYourBehalfLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (submitClaimOnYourBehalfLabelTextView == null) {
        break missingId;
      }

      id = R.id.uhc_continue_with_insurance_button;
      // A plain Button or other non-MaterialButton at this ID fails here with ClassCastException,
      // not with the missing-view error.
      MaterialButton uhcContinueWithInsuranceButton = ViewBindings.findChildViewById(rootView, id);
      if (uhcContinueWithInsuranceButton == null) {
        break missingId;
      }

      id = R.id.uhc_continue_without_insurance_link;
      TextView uhcContinueWithoutInsuranceLink = ViewBindings.findChildViewById(rootView, id);
      if (uhcContinueWithoutInsuranceLink == null) {
        break missingId;
      }

      id = R.id.uhcExamInsuranceLabelTextView;
      TextView uhcExamInsuranceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (uhcExamInsuranceLabelTextView == null) {
        break missingId;
      }

      id = R.id.uhcExamInsuranceTextView;
      TextView uhcExamInsuranceTextView = ViewBindings.findChildViewById(rootView, id);
      if (uhcExamInsuranceTextView == null) {
        break missingId;
      }

      // Bound like every other view, so this container must exist in the layout even on screens
      // where it stays hidden.
      id = R.id.uhcFailedLookupContainer;
      LinearLayout uhcFailedLookupContainer = ViewBindings.findChildViewById(rootView, id);
      if (uhcFailedLookupContainer == null) {
        break missingId;
      }

      id = R.id.uhc_insurance_results_toolbar;
      Toolbar uhcInsuranceResultsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uhcInsuranceResultsToolbar == null) {
        break missingId;
      }

      id = R.id.uhc_main_title_text_view;
      // The last lookup. Only after it succeeds is the binding constructed.
      MaterialTextView uhcMainTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (uhcMainTitleTextView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; a different root type throws ClassCastException at
      // this point.
      return new UhcActiveInsuranceResultsFragmentBinding((LinearLayout) rootView,
          benefitLabelTextView, benefitTextView, contentContainer, dueTodayLabelTextView,
          dueTodayTextView, examCoverageContainerView, eyeExamLabelTextView, eyeExamTextView,
          insruanceLabelTextView, insuranceTextView, memberLabelTextView, memberTextView,
          only20DollarsExplainer, planLabelTextView, planTextView, progressContainer,
          progressText, singleUseLabelTextView, singleUseTextView,
          submitClaimOnYourBehalfLabelTextView, uhcContinueWithInsuranceButton,
          uhcContinueWithoutInsuranceLink, uhcExamInsuranceLabelTextView,
          uhcExamInsuranceTextView, uhcFailedLookupContainer, uhcInsuranceResultsToolbar,
          uhcMainTitleTextView);
    }
    // Runs only after a break. The numeric ID is turned into its resource name so the exception
    // message names the layout ID that is missing; for example, a missing planTextView would be
    // reported by its ":id/planTextView" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
