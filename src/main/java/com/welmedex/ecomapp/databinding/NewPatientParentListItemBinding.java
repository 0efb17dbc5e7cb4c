/*
 * Binds the new_patient_parent_list_item layout to a LinearLayout root and twelve child views
 * found by id, among them two CardViews, three Buttons and several TextViews. The static inflate
 * methods build the tree and pass it to bind. bind checks each id in turn and either returns an
 * instance holding all twelve references or throws with the name of the first id it could not
 * find.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class NewPatientParentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addPatientButton;

  /**
   * A TextView despite the button name; a Button in the layout would also fit, since Button
   * extends TextView. The same holds for viewAllButton.
   */
  @NonNull
  public final TextView addPrescriptionButton;

  /**
   * Its id is the camelCase R.id.cardView, unlike the snake_case ids of the other fields, and the
   * field name follows that id.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final Button newRxButton;

  @NonNull
  public final LinearLayout newRxButtonContainer;

  @NonNull
  public final TextView patientName;

  @NonNull
  public final CardView primaryStateCardView;

  @NonNull
  public final LinearLayout rxContainer;

  @NonNull
  public final ImageView upperPromoSvgImageView;

  @NonNull
  public final TextView viewAllButton;

  /**
   * Only bind calls this, after all twelve lookups have returned non-null views.
   */
  private NewPatientParentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button addPatientButton, @NonNull TextView addPrescriptionButton,
      @NonNull CardView cardView, @NonNull Button continueButton, @NonNull TextView headerText,
      @NonNull Button newRxButton, @NonNull LinearLayout newRxButtonContainer,
      @NonNull TextView patientName, @NonNull CardView primaryStateCardView,
      @NonNull LinearLayout rxContainer, @NonNull ImageView upperPromoSvgImageView,
      @NonNull TextView viewAllButton) {
    this.rootView = rootView;
    this.addPatientButton = addPatientButton;
    this.addPrescriptionButton = addPrescriptionButton;
    this.cardView = cardView;
    this.continueButton = continueButton;
    this.headerText = headerText;
    this.newRxButton = newRxButton;
    this.newRxButtonContainer = newRxButtonContainer;
    this.patientName = patientName;
    this.primaryStateCardView = primaryStateCardView;
    this.rxContainer = rxContainer;
    this.upperPromoSvgImageView = upperPromoSvgImageView;
    this.viewAllButton = viewAllButton;
  }

  /**
   * Typed as LinearLayout to match the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPatientParentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPatientParentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, not the parent; when
    // attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.new_patient_parent_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * add_patient_button is checked first and cardView third, following field-name order. If both
   * add_patient_button and patient_name are absent, add_patient_button is reported.
   */
  @NonNull
  public static NewPatientParentListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.add_patient_button;
      Button addPatientButton = ViewBindings.findChildViewById(rootView, id);
      if (addPatientButton == null) {
        break missingId;
      }

      id = R.id.add_prescription_button;
      TextView addPrescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (addPrescriptionButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.new_rx_button;
      Button newRxButton = ViewBindings.findChildViewById(rootView, id);
      if (newRxButton == null) {
        break missingId;
      }

      id = R.id.new_rx_button_container;
      LinearLayout newRxButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (newRxButtonContainer == null) {
        break missingId;
      }

      id = R.id.patient_name;
      TextView patientName = ViewBindings.findChildViewById(rootView, id);
      if (patientName == null) {
        break missingId;
      }

      id = R.id.primary_state_card_view;
      CardView primaryStateCardView = ViewBindings.findChildViewById(rootView, id);
      if (primaryStateCardView == null) {
        break missingId;
      }

      id = R.id.rx_container;
      LinearLayout rxContainer = ViewBindings.findChildViewById(rootView, id);
      if (rxContainer == null) {
        break missingId;
      }

      id = R.id.upper_promo_svg_image_view;
      ImageView upperPromoSvgImageView = ViewBindings.findChildViewById(rootView, id);
      if (upperPromoSvgImageView == null) {
        break missingId;
      }

      id = R.id.view_all_button;
      TextView viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; the LinearLayout cast throws
      // ClassCastException if the root is of another type.
      return new NewPatientParentListItemBinding((LinearLayout) rootView, addPatientButton,
          addPrescriptionButton, cardView, continueButton, headerText, newRxButton,
          newRxButtonContainer, patientName, primaryStateCardView, rxContainer, upperPromoSvgImageView,
          viewAllButton);
    }
    // id holds the value of the failed lookup, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
