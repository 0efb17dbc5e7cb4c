/*
 * Wraps the insurance_modal layout and exposes fourteen of its views as non-null fields, among
 * them an EditText, two Buttons, a ProgressBar and a CardView. Inflation passes the root to bind,
 * which looks up thirteen children by id in alphabetical field order and throws for the first one
 * missing. The remaining field, modalFrameLayout, is not a child but the root itself, so getRoot
 * and that field return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class InsuranceModalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button acceptResultButton;

  @NonNull
  public final FrameLayout applyButtonContainer;

  @NonNull
  public final TextView cancelInsuranceButton;

  @NonNull
  public final TextView dateEntryErrorMessage;

  @NonNull
  public final LinearLayout dateEntryLayout;

  @NonNull
  public final ImageView datePickerImageView;

  @NonNull
  public final EditText insuranceDobEditText;

  @NonNull
  public final CardView insuranceModalCardview;

  @NonNull
  public final TextView insurancePromotionDisclaimerTextView;

  @NonNull
  public final ImageView modalBadge;

  /**
   * Refers to the same FrameLayout as rootView, not to a separate child.
   */
  @NonNull
  public final FrameLayout modalFrameLayout;

  @NonNull
  public final TextView modalMainText;

  @NonNull
  public final Button verifyInsuranceButton;

  @NonNull
  public final ProgressBar verifyInsuranceLoadingIndicator;

  /**
   * Private; bind is the only caller and supplies modalFrameLayout and rootView as one object.
   */
  private InsuranceModalBinding(@NonNull FrameLayout rootView, @NonNull Button acceptResultButton,
      @NonNull FrameLayout applyButtonContainer, @NonNull TextView cancelInsuranceButton,
      @NonNull TextView dateEntryErrorMessage, @NonNull LinearLayout dateEntryLayout,
      @NonNull ImageView datePickerImageView, @NonNull EditText insuranceDobEditText,
      @NonNull CardView insuranceModalCardview,
      @NonNull TextView insurancePromotionDisclaimerTextView, @NonNull ImageView modalBadge,
      @NonNull FrameLayout modalFrameLayout, @NonNull TextView modalMainText,
      @NonNull Button verifyInsuranceButton, @NonNull ProgressBar verifyInsuranceLoadingIndicator) {
    this.rootView = rootView;
    this.acceptResultButton = acceptResultButton;
    this.applyButtonContainer = applyButtonContainer;
    this.cancelInsuranceButton = cancelInsuranceButton;
    this.dateEntryErrorMessage = dateEntryErrorMessage;
    this.dateEntryLayout = dateEntryLayout;
    this.datePickerImageView = datePickerImageView;
    this.insuranceDobEditText = insuranceDobEditText;
    this.insuranceModalCardview = insuranceModalCardview;
    this.insurancePromotionDisclaimerTextView = insurancePromotionDisclaimerTextView;
    this.modalBadge = modalBadge;
    this.modalFrameLayout = modalFrameLayout;
    this.modalMainText = modalMainText;
    this.verifyInsuranceButton = verifyInsuranceButton;
    this.verifyInsuranceLoadingIndicator = verifyInsuranceLoadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root's layout_ attributes unresolved and the view
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsuranceModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled after inflation, so the parent argument only provides layout
    // parameters here. attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.insurance_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsuranceModalBinding bind(@NonNull View rootView) {
    // Holds the id being searched so the throw below can name the first missing view; thirteen ids
    // are checked, one per child field.
    int id;
    missingId: {
      id = R.id.accept_result_button;
      Button acceptResultButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptResultButton == null) {
        break missingId;
      }

      id = R.id.apply_button_container;
      FrameLayout applyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (applyButtonContainer == null) {
        break missingId;
      }

      id = R.id.cancel_insurance_button;
      TextView cancelInsuranceButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelInsuranceButton == null) {
        break missingId;
      }

      id = R.id.date_entry_error_message;
      TextView dateEntryErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (dateEntryErrorMessage == null) {
        break missingId;
      }

      id = R.id.date_entry_layout;
      LinearLayout dateEntryLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateEntryLayout == null) {
        break missingId;
      }

      id = R.id.date_picker_image_view;
      ImageView datePickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (datePickerImageView == null) {
        break missingId;
      }

      id = R.id.insurance_dob_edit_text;
      EditText insuranceDobEditText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDobEditText == null) {
        break missingId;
      }

      id = R.id.insurance_modal_cardview;
      // The lookup casts to CardView at this assignment, so a view of another class under this id
      // throws ClassCastException rather than the missing-view error.
      CardView insuranceModalCardview = ViewBindings.findChildViewById(rootView, id);
      if (insuranceModalCardview == null) {
        break missingId;
      }

      id = R.id.insurance_promotion_disclaimer_text_view;
      TextView insurancePromotionDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (insurancePromotionDisclaimerTextView == null) {
        break missingId;
      }

      id = R.id.modal_badge;
      ImageView modalBadge = ViewBindings.findChildViewById(rootView, id);
      if (modalBadge == null) {
        break missingId;
      }

      // This field is the root itself, taken by cast with no lookup or null check. Because the
      // cast runs here, between lookups, a root that is not a FrameLayout throws
      // ClassCastException even when a later view such as modal_main_text is also missing.
      FrameLayout modalFrameLayout = (FrameLayout) rootView;

      id = R.id.modal_main_text;
      TextView modalMainText = ViewBindings.findChildViewById(rootView, id);
      if (modalMainText == null) {
        break missingId;
      }

      id = R.id.verify_insurance_button;
      Button verifyInsuranceButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyInsuranceButton == null) {
        break missingId;
      }

      id = R.id.verify_insurance_loading_indicator;
      ProgressBar verifyInsuranceLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (verifyInsuranceLoadingIndicator == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; after the cast above, this one is known
      // to succeed.
      return new InsuranceModalBinding((FrameLayout) rootView, acceptResultButton,
          applyButtonContainer, cancelInsuranceButton, dateEntryErrorMessage, dateEntryLayout,
          datePickerImageView, insuranceDobEditText, insuranceModalCardview,
          insurancePromotionDisclaimerTextView, modalBadge, modalFrameLayout, modalMainText,
          verifyInsuranceButton, verifyInsuranceLoadingIndicator);
    }
    // Reports the id by its package:type/entry name. If verify_insurance_button alone were absent,
    // eleven lookups would have succeeded and the message would end in id/verify_insurance_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
