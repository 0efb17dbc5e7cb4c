/*
 * Wraps one inflated credit-card details screen: card number, expiry and CVV fields, name-on-card,
 * a billing address block, a toolbar, save and delete buttons, and a progress area, each exposed
 * as a typed final field. Control runs from either inflate overload into bind, which resolves
 * every child view by id in a fixed order and then calls the private constructor. If any lookup
 * fails, bind throws and names the first missing id instead of returning a partial object. The
 * instance keeps no state beyond these view references, all taken from the one tree whose root
 * getRoot returns.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances hold strong references to every bound view, so a holder that outlives the view tree
 * keeps the whole tree in memory.
 */
public final class CreditCardDetailsWithCardBinding implements ViewBinding {
  /**
   * Stored as LinearLayout because bind casts the root to that type; a layout whose root is
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain TextView rather than a button, so only TextView and View methods are
   * available on it.
   */
  @NonNull
  public final TextView addNewCardButton;

  /**
   * Typed as AutoCompleteTextView, unlike the second address line, so it accepts an adapter for
   * drop-down suggestions.
   */
  @NonNull
  public final AutoCompleteTextView address1EditText;

  /**
   * Each InputLabel field is the TextInputLayout wrapping the matching EditText field; hints and
   * error text set on the layout appear around that field.
   */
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
   * Bound from the id content_container; view binding converts underscore ids to camelCase field
   * names.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView createCardBillingHeader;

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
   * Also an AutoCompleteTextView, like address1EditText, while the other text inputs are
   * TextInputEditText.
   */
  @NonNull
  public final AutoCompleteTextView nameOnCardEditText;

  @NonNull
  public final TextInputLayout nameOnCardInputLabel;

  /**
   * Bound from progress_container, and progressText below from progress_text, following the same
   * underscore-to-camelCase naming.
   */
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * A MaterialCheckBox; reading or changing its checked state goes through the usual
   * CompoundButton methods.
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
   * Private, so bind is the only path to an instance, and bind calls it only after all 30 lookups
   * return non-null views.
   */
  private CreditCardDetailsWithCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addNewCardButton, @NonNull AutoCompleteTextView address1EditText,
      @NonNull TextInputLayout address1InputLabel, @NonNull TextInputEditText address2EditText,
      @NonNull TextInputLayout address2InputLabel, @NonNull TextInputEditText cityEditText,
      @NonNull TextInputLayout cityInputLabel, @NonNull FrameLayout contentContainer,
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
    // Many parameters share a type (for example nine TextInputEditText-or-layout pairs), so
    // swapping two arguments in bind's call still compiles but wires fields to the wrong views;
    // the order here must match bind.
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

  /**
   * Returns the same LinearLayout that bind received, suitable for setContentView or as a
   * fragment's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes from XML have no parent to resolve
   * LayoutParams against and are not applied.
   */
  @NonNull
  public static CreditCardDetailsWithCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardDetailsWithCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so inflate returns the layout's own root rather
    // than the parent; the parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.credit_card_details_with_card, parent, false);
    // With attachToParent true a non-null parent is required, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so the returned object references views already in the
    // parent's hierarchy.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, for example one created by an adapter or a
   * fragment, not only views made by inflate.
   */
  @NonNull
  public static CreditCardDetailsWithCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup break out to the error code below while id still
    // holds the id that failed.
    missingId: {
      id = R.id.addNewCardButton;
      // ViewBindings.findChildViewById searches rootView's descendants, not rootView itself, and
      // returns null when no view carries the id.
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

      // Lookup order follows the alphabetical field order, so when several views are missing the
      // error names whichever comes first in this sequence.
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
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

      // A view that exists but has a different type than declared here is not caught by the null
      // check; the generic assignment fails with ClassCastException instead.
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

      // Checked like every other view: no field here is optional, so a layout variant without the
      // checkbox fails binding entirely.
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

      // Last of the 30 lookups; passing this check is the only path to the return below.
      id = R.id.zipCodeInputLabel;
      TextInputLayout zipCodeInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeInputLabel == null) {
        break missingId;
      }

      // The root cast happens only here, after every child is found, so a missing child is
      // reported before any wrong root type.
      return new CreditCardDetailsWithCardBinding((LinearLayout) rootView, addNewCardButton,
          address1EditText, address1InputLabel, address2EditText, address2InputLabel, cityEditText,
          cityInputLabel, contentContainer, createCardBillingHeader, createCreditCardToolbar,
          creditCardDetailsTitle, creditCardLogoImageView, creditCardNumberEditText,
          creditCardNumberInputLabel, cvvEditText, cvvHelpImageView, cvvInputLabel,
          deleteCreditCardButton, expirationDateEditText, expirationDateInputLabel,
          nameOnCardEditText, nameOnCardInputLabel, progressContainer, progressText,
          sameBillingShippingCheckbox, saveCreditCardButton, stateEditText, stateInputLabel,
          zipCodeEditText, zipCodeInputLabel);
    }
    // getResourceName gives the package:type/entry form, so a missing cvvEditText yields
    // com.welmedex.ecomapp:id/cvvEditText in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers get either a fully bound
    // object or an exception naming only the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
