/*
 * Gives typed access to the views of the pb_insurance_dob_entry layout, whose root is a
 * ConstraintLayout. The inflate methods inflate that layout and pass its root to bind, which can
 * also wrap a root inflated elsewhere. bind searches for nine child views by ID in a fixed order
 * and throws on the first one it cannot find, naming it by resource name.
 * pbInsruanceDobEntryModalFrameLayout is not looked up: it is the root itself, the same object
 * that getRoot returns.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbInsuranceDobEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView insuranceModalCardview;

  @NonNull
  public final TextView pbInsruanceDobEntryDateEntryErrorMessage;

  @NonNull
  public final ImageView pbInsruanceDobEntryDatePickerImageView;

  @NonNull
  public final EditText pbInsruanceDobEntryInsuranceDobEditText;

  /**
   * Holds the root ConstraintLayout itself, assigned in bind by casting the root, so this field
   * and getRoot refer to the same view.
   */
  @NonNull
  public final ConstraintLayout pbInsruanceDobEntryModalFrameLayout;

  @NonNull
  public final Button pbInsruanceDobEntryVerifyInsuranceButton;

  @NonNull
  public final ProgressBar pbInsruanceDobEntryVerifyInsuranceLoadingIndicator;

  @NonNull
  public final LinearLayout pbInsuranceDobEntryContainer;

  @NonNull
  public final TextView pbInsuranceDobMainText;

  @NonNull
  public final FrameLayout pbPassiveInsruanceDobEntryApplyButtonContainer;

  /**
   * Private, so an instance exists only once bind has found all nine children. The first and sixth
   * arguments receive the same root object.
   */
  private PbInsuranceDobEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView insuranceModalCardview,
      @NonNull TextView pbInsruanceDobEntryDateEntryErrorMessage,
      @NonNull ImageView pbInsruanceDobEntryDatePickerImageView,
      @NonNull EditText pbInsruanceDobEntryInsuranceDobEditText,
      @NonNull ConstraintLayout pbInsruanceDobEntryModalFrameLayout,
      @NonNull Button pbInsruanceDobEntryVerifyInsuranceButton,
      @NonNull ProgressBar pbInsruanceDobEntryVerifyInsuranceLoadingIndicator,
      @NonNull LinearLayout pbInsuranceDobEntryContainer, @NonNull TextView pbInsuranceDobMainText,
      @NonNull FrameLayout pbPassiveInsruanceDobEntryApplyButtonContainer) {
    this.rootView = rootView;
    this.insuranceModalCardview = insuranceModalCardview;
    this.pbInsruanceDobEntryDateEntryErrorMessage = pbInsruanceDobEntryDateEntryErrorMessage;
    this.pbInsruanceDobEntryDatePickerImageView = pbInsruanceDobEntryDatePickerImageView;
    this.pbInsruanceDobEntryInsuranceDobEditText = pbInsruanceDobEntryInsuranceDobEditText;
    this.pbInsruanceDobEntryModalFrameLayout = pbInsruanceDobEntryModalFrameLayout;
    this.pbInsruanceDobEntryVerifyInsuranceButton = pbInsruanceDobEntryVerifyInsuranceButton;
    this.pbInsruanceDobEntryVerifyInsuranceLoadingIndicator = pbInsruanceDobEntryVerifyInsuranceLoadingIndicator;
    this.pbInsuranceDobEntryContainer = pbInsuranceDobEntryContainer;
    this.pbInsuranceDobMainText = pbInsuranceDobMainText;
    this.pbPassiveInsruanceDobEntryApplyButtonContainer = pbPassiveInsruanceDobEntryApplyButtonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbInsuranceDobEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater with no parent type from which to build the root's
    // LayoutParams, so the caller sets them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbInsuranceDobEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater builds LayoutParams of its type. attachToRoot stays
    // false because attaching would make inflate return the parent rather than the layout root
    // that bind expects. attachToParent true needs a non-null parent. The view is added before
    // bind runs, so if bind throws, the view stays attached.
    View root = inflater.inflate(R.layout.pb_insurance_dob_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbInsuranceDobEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup and read only after a break from this labeled block, so it
    // names the view that stopped the search. The search order decides which ID is reported when
    // several views are missing.
    missingId: {
      id = R.id.insurance_modal_cardview;
      CardView insuranceModalCardview = ViewBindings.findChildViewById(rootView, id);
      if (insuranceModalCardview == null) {
        break missingId;
      }

      id = R.id.pb_insruance_dob_entry_date_entry_error_message;
      TextView pbInsruanceDobEntryDateEntryErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (pbInsruanceDobEntryDateEntryErrorMessage == null) {
        break missingId;
      }

      id = R.id.pb_insruance_dob_entry_date_picker_image_view;
      ImageView pbInsruanceDobEntryDatePickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (pbInsruanceDobEntryDatePickerImageView == null) {
        break missingId;
      }

      id = R.id.pb_insruance_dob_entry_insurance_dob_edit_text;
      EditText pbInsruanceDobEntryInsuranceDobEditText = ViewBindings.findChildViewById(rootView, id);
      if (pbInsruanceDobEntryInsuranceDobEditText == null) {
        break missingId;
      }

      // Not searched for: the root doubles as this field. A root of another type throws
      // ClassCastException here, after the four lookups above have succeeded.
      ConstraintLayout pbInsruanceDobEntryModalFrameLayout = (ConstraintLayout) rootView;

      id = R.id.pb_insruance_dob_entry_verify_insurance_button;
      Button pbInsruanceDobEntryVerifyInsuranceButton = ViewBindings.findChildViewById(rootView, id);
      if (pbInsruanceDobEntryVerifyInsuranceButton == null) {
        break missingId;
      }

      id = R.id.pb_insruance_dob_entry_verify_insurance_loading_indicator;
      ProgressBar pbInsruanceDobEntryVerifyInsuranceLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbInsruanceDobEntryVerifyInsuranceLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.pb_insurance_dob_entry_container;
      LinearLayout pbInsuranceDobEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (pbInsuranceDobEntryContainer == null) {
        break missingId;
      }

      id = R.id.pb_insurance_dob_main_text;
      TextView pbInsuranceDobMainText = ViewBindings.findChildViewById(rootView, id);
      if (pbInsuranceDobMainText == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all nine lookups found a view.
      id = R.id.pb_passive_insruance_dob_entry_apply_button_container;
      FrameLayout pbPassiveInsruanceDobEntryApplyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (pbPassiveInsruanceDobEntryApplyButtonContainer == null) {
        break missingId;
      }

      return new PbInsuranceDobEntryBinding((ConstraintLayout) rootView, insuranceModalCardview,
          pbInsruanceDobEntryDateEntryErrorMessage, pbInsruanceDobEntryDatePickerImageView,
          pbInsruanceDobEntryInsuranceDobEditText, pbInsruanceDobEntryModalFrameLayout,
          pbInsruanceDobEntryVerifyInsuranceButton,
          pbInsruanceDobEntryVerifyInsuranceLoadingIndicator, pbInsuranceDobEntryContainer,
          pbInsuranceDobMainText, pbPassiveInsruanceDobEntryApplyButtonContainer);
    }
    // Reached only through a break. For example, if both the verify button and the container are
    // missing, the button is looked up first, so id holds
    // R.id.pb_insruance_dob_entry_verify_insurance_button and the message ends with that resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
