/*
 * Gives typed, non-null access to the child views of the credit_card_details_with_no_card layout.
 * Callers get an instance in one of two ways: from either inflate method, both of which end in
 * bind, or by calling bind on a root they inflated themselves. bind looks up 30 child views by id
 * in a fixed order and passes them, with the root cast to LinearLayout, to the private
 * constructor. If a view is missing, bind throws an exception naming that view's id, so a binding
 * is never returned half filled. The instance holds nothing but these view references and never
 * changes after it is built.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds only final view references, so a new view tree needs a fresh inflate or bind rather than
 * an update of an existing instance.
 */
public final class CreditCardDetailsWithNoCardBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; typed LinearLayout because bind casts the root it
   * receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed TextView even though deleteCreditCardButton and saveCreditCardButton are MaterialButton,
   * so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView addNewCardButton;

  /**
   * Typed AutoCompleteTextView, unlike the TextInputEditText used for address2, city, state and
   * zip, so it supports a suggestion dropdown.
   */
  @NonNull
  public final AutoCompleteTextView address1EditText;

  @NonNull
  public final TextInputLayout address1InputLabel;

  @NonNull
  public final TextInputEditText address2EditText;

  @NonNull
  public final TextInputLayout address2InputLabel;

  @NonNull
  public final TextInputEditText cityEditText;

  @NonNull
  public final TextInputLayout cityInputLabel;

  /**
   * Bound from the snake_case id content_container, whose camelCase form is the field name;
   * progressContainer and progressText follow the same pattern.
   */
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final TextView createCardBillingHeader;

  /**
   * This is the androidx.appcompat Toolbar, so the view under createCreditCardToolbar must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final Toolbar createCreditCardToolbar;

  @NonNull
  public final TextView creditCardDetailsTitle;

  @NonNull
  public final ImageView creditCardLogoImageView;

  @NonNull
  public final TextInputEditText creditCardNumberEditText;

  @NonNull
  public final TextInputLayout creditCardNumberInputLabel;

  @NonNull
  public final TextInputEditText cvvEditText;

  @NonNull
  public final ImageView cvvHelpImageView;

  @NonNull
  public final TextInputLayout cvvInputLabel;

  @NonNull
  public final MaterialButton deleteCreditCardButton;

  @NonNull
  public final TextInputEditText expirationDateEditText;

  @NonNull
  public final TextInputLayout expirationDateInputLabel;

  /**
   * Also an AutoCompleteTextView, like address1EditText, while the other entry fields in the form
   * are TextInputEditText.
   */
  @NonNull
  public final AutoCompleteTextView nameOnCardEditText;

  @NonNull
  public final TextInputLayout nameOnCardInputLabel;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * MaterialCheckBox is the Material Components subclass of CheckBox, so the usual checked-state
   * methods of CheckBox apply to it.
   */
  @NonNull
  public final MaterialCheckBox sameBillingShippingCheckbox;

  @NonNull
  public final MaterialButton saveCreditCardButton;

  @NonNull
  public final TextInputEditText stateEditText;

  @NonNull
  public final TextInputLayout stateInputLabel;

  @NonNull
  public final TextInputEditText zipCodeEditText;

  @NonNull
  public final TextInputLayout zipCodeInputLabel;

  /**
   * Private so that only bind creates instances, and only after every lookup has returned
   * non-null. Many parameters share a type, such as the TextInputEditText and TextInputLayout
   * pairs, so the call in bind would still compile with two of them swapped; keep its argument
   * order matched to this list.
   */
  private CreditCardDetailsWithNoCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addNewCardButton, @NonNull AutoCompleteTextView address1EditText,
      @NonNull TextInputLayout address1InputLabel, @NonNull TextInputEditText address2EditText,
      @NonNull TextInputLayout address2InputLabel, @NonNull TextInputEditText cityEditText,
      @NonNull TextInputLayout cityInputLabel, @NonNull ScrollView contentContainer,
      @NonNull TextView createCardBillingHeader, @NonNull Toolbar createCreditCardToolbar,
      @NonNull TextView creditCardDetailsTitle, @NonNull ImageView creditCardLogoImageView,
      @NonNull TextInputEditText creditCardNumberEditText,
      @NonNull TextInputLayout creditCardNumberInputLabel, @NonNull TextInputEditText cvvEditText,
      @NonNull ImageView cvvHelpImageView, @NonNull TextInputLayout cvvInputLabel,
      @NonNull MaterialButton deleteCreditCardButton,
      @NonNull TextInputEditText expirationDateEditText,
      @NonNull TextInputLayout expirationDateInputLabel,
      @NonNull AutoCompleteTextView nameOnCardEditText,
      @NonNull TextInputLayout nameOnCardInputLabel, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialCheckBox sameBillingShippingCheckbox,
      @NonNull MaterialButton saveCreditCardButton, @NonNull TextInputEditText stateEditText,
      @NonNull TextInputLayout stateInputLabel, @NonNull TextInputEditText zipCodeEditText,
      @NonNull TextInputLayout zipCodeInputLabel) {
    this.rootView = rootView;
    this.addNewCardButton = addNewCardButton;
    this.address1EditText = address1EditText;
    this.address1InputLabel = address1InputLabel;
    this.address2EditText = address2EditText;
    this.address2InputLabel = address2InputLabel;
    this.cityEditText = cityEditText;
    this.cityInputLabel = cityInputLabel;
    this.contentContainer = contentContainer;
    this.createCardBillingHeader = createCardBillingHeader;
    this.createCreditCardToolbar = createCreditCardToolbar;
    this.creditCardDetailsTitle = creditCardDetailsTitle;
    this.creditCardLogoImageView = creditCardLogoImageView;
    this.creditCardNumberEditText = creditCardNumberEditText;
    this.creditCardNumberInputLabel = creditCardNumberInputLabel;
    this.cvvEditText = cvvEditText;
    this.cvvHelpImageView = cvvHelpImageView;
    this.cvvInputLabel = cvvInputLabel;
    this.deleteCreditCardButton = deleteCreditCardButton;
    this.expirationDateEditText = expirationDateEditText;
    this.expirationDateInputLabel = expirationDateInputLabel;
    this.nameOnCardEditText = nameOnCardEditText;
    this.nameOnCardInputLabel = nameOnCardInputLabel;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.sameBillingShippingCheckbox = sameBillingShippingCheckbox;
    this.saveCreditCardButton = saveCreditCardButton;
    this.stateEditText = stateEditText;
    this.stateInputLabel = stateInputLabel;
    this.zipCodeEditText = zipCodeEditText;
    this.zipCodeInputLabel = zipCodeInputLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, so callers get the layout's root
    // without casting.
    return rootView;
  }

  @NonNull
  public static CreditCardDetailsWithNoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither parents nor attaches the root, so the root gets no layout params from a parent and
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardDetailsWithNoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from it, while the return value stays the inflated root rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.credit_card_details_with_no_card, parent, false);
    // Attaching is a separate step; with attachToParent true a null parent makes addView throw
    // NullPointerException, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when a required view is missing the exception comes with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on any root already inflated from this layout, not only one made by inflate. Each child
   * is found by id beneath rootView and assigned to a typed local; the generic lookup casts to
   * that local's type, so a view of another class under the same id throws ClassCastException
   * instead of breaking out.
   */
  @NonNull
  public static CreditCardDetailsWithNoCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Only the reporting depends on this order: when several views are missing, the one checked
      // earliest is the one named in the exception.
      id = R.id.addNewCardButton;
      TextView addNewCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewCardButton == null) {
        break missingId;
      }

      id = R.id.address1EditText;
      AutoCompleteTextView address1EditText = ViewBindings.findChildViewById(rootView, id);
      if (address1EditText == null) {
        break missingId;
      }

      id = R.id.address1InputLabel;
      TextInputLayout address1InputLabel = ViewBindings.findChildViewById(rootView, id);
      if (address1InputLabel == null) {
        break missingId;
      }

      id = R.id.address2EditText;
      TextInputEditText address2EditText = ViewBindings.findChildViewById(rootView, id);
      if (address2EditText == null) {
        break missingId;
      }

      id = R.id.address2InputLabel;
      TextInputLayout address2InputLabel = ViewBindings.findChildViewById(rootView, id);
      if (address2InputLabel == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      TextInputEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.cityInputLabel;
      TextInputLayout cityInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityInputLabel == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.createCardBillingHeader;
      TextView createCardBillingHeader = ViewBindings.findChildViewById(rootView, id);
      if (createCardBillingHeader == null) {
        break missingId;
      }

      id = R.id.createCreditCardToolbar;
      Toolbar createCreditCardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (createCreditCardToolbar == null) {
        break missingId;
      }

      id = R.id.creditCardDetailsTitle;
      TextView creditCardDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditCardDetailsTitle == null) {
        break missingId;
      }

      id = R.id.creditCardLogoImageView;
      ImageView creditCardLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (creditCardLogoImageView == null) {
        break missingId;
      }

      id = R.id.creditCardNumberEditText;
      TextInputEditText creditCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumberEditText == null) {
        break missingId;
      }

      id = R.id.creditCardNumberInputLabel;
      TextInputLayout creditCardNumberInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumberInputLabel == null) {
        break missingId;
      }

      id = R.id.cvvEditText;
      TextInputEditText cvvEditText = ViewBindings.findChildViewById(rootView, id);
      if (cvvEditText == null) {
        break missingId;
      }

      id = R.id.cvvHelpImageView;
      ImageView cvvHelpImageView = ViewBindings.findChildViewById(rootView, id);
      if (cvvHelpImageView == null) {
        break missingId;
      }

      id = R.id.cvvInputLabel;
      TextInputLayout cvvInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (cvvInputLabel == null) {
        break missingId;
      }

      id = R.id.deleteCreditCardButton;
      MaterialButton deleteCreditCardButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteCreditCardButton == null) {
        break missingId;
      }

      id = R.id.expirationDateEditText;
      TextInputEditText expirationDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateEditText == null) {
        break missingId;
      }

      id = R.id.expirationDateInputLabel;
      TextInputLayout expirationDateInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateInputLabel == null) {
        break missingId;
      }

      id = R.id.nameOnCardEditText;
      AutoCompleteTextView nameOnCardEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameOnCardEditText == null) {
        break missingId;
      }

      id = R.id.nameOnCardInputLabel;
      TextInputLayout nameOnCardInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameOnCardInputLabel == null) {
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

      id = R.id.sameBillingShippingCheckbox;
      MaterialCheckBox sameBillingShippingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sameBillingShippingCheckbox == null) {
        break missingId;
      }

      id = R.id.saveCreditCardButton;
      MaterialButton saveCreditCardButton = ViewBindings.findChildViewById(rootView, id);
      if (saveCreditCardButton == null) {
        break missingId;
      }

      id = R.id.stateEditText;
      TextInputEditText stateEditText = ViewBindings.findChildViewById(rootView, id);
      if (stateEditText == null) {
        break missingId;
      }

      id = R.id.stateInputLabel;
      TextInputLayout stateInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateInputLabel == null) {
        break missingId;
      }

      id = R.id.zipCodeEditText;
      TextInputEditText zipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeEditText == null) {
        break missingId;
      }

      id = R.id.zipCodeInputLabel;
      TextInputLayout zipCodeInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeInputLabel == null) {
        break missingId;
      }

      // Reached only after all 30 lookups succeed; the cast of rootView to LinearLayout throws
      // ClassCastException if bind was given another view class, even when every child was found.
      return new CreditCardDetailsWithNoCardBinding((LinearLayout) rootView, addNewCardButton,
          address1EditText, address1InputLabel, address2EditText, address2InputLabel,
          cityEditText, cityInputLabel, contentContainer, createCardBillingHeader,
          createCreditCardToolbar, creditCardDetailsTitle, creditCardLogoImageView,
          creditCardNumberEditText, creditCardNumberInputLabel, cvvEditText, cvvHelpImageView,
          cvvInputLabel, deleteCreditCardButton, expirationDateEditText, expirationDateInputLabel,
          nameOnCardEditText, nameOnCardInputLabel, progressContainer, progressText,
          sameBillingShippingCheckbox, saveCreditCardButton, stateEditText, stateInputLabel,
          zipCodeEditText, zipCodeInputLabel);
    }
    // Worked case: if cvvEditText and zipCodeEditText are both absent, the block breaks at the
    // cvvEditText check, which comes first, so id is R.id.cvvEditText and getResourceName returns
    // its full name in package:type/entry form, ending in id/cvvEditText.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries that name, so a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
