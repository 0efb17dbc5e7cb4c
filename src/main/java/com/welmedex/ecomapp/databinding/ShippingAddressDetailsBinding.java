/*
 * Wraps one inflated shipping-address-details layout and exposes each of its named child views as
 * a public final field. These cover the address form fields and their TextInputLayout wrappers,
 * the entered and recommended address panels, the progress panel, the buttons and the text-me
 * checkbox, so callers need no repeated lookups. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated view to bind, and both paths end in bind.
 * Bind resolves every child id and only then calls the private constructor. The result is
 * all-or-nothing: either every field holds a found view, or bind throws and no binding object
 * exists.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so code that handles bindings generically can reach the root through
 * getRoot. Every field is final and set once, so the binding keeps pointing at the views found at
 * bind time even if the hierarchy is changed later.
 */
public final class ShippingAddressDetailsBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy. bind casts the view it receives to LinearLayout, so a root of
   * another type fails with ClassCastException, but only after every child lookup below has
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first-name, last-name and first address line fields are AutoCompleteTextView, while the
   * second address line, city, state, zip and phone fields are TextInputEditText. Code that reads
   * or fills them must use the API of the matching type.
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
  public final ScrollView addressScrollView;

  @NonNull
  public final TextInputEditText cityEditText;

  @NonNull
  public final TextInputLayout cityInputLabel;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final MaterialButton deleteAddressButton;

  @NonNull
  public final LinearLayout enteredAddressContainer;

  @NonNull
  public final TextView enteredAddressTextView;

  @NonNull
  public final TextView enteredAddressTitleTextView;

  @NonNull
  public final AutoCompleteTextView firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLabel;

  @NonNull
  public final LinearLayout freshAddressModal;

  @NonNull
  public final CardView freshAddressModalCardView;

  @NonNull
  public final AutoCompleteTextView lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInputLabel;

  @NonNull
  public final TextInputEditText phoneNumberEditText;

  @NonNull
  public final TextInputLayout phoneNumberInputLabel;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout recommendedAddressContainer;

  @NonNull
  public final TextView recommendedAddressTextView;

  @NonNull
  public final TextView recommendedAddressTitleTextView;

  @NonNull
  public final TextView shippingAddressDetailsTitle;

  @NonNull
  public final Toolbar shippingAddressDetailsToolbar;

  @NonNull
  public final TextInputEditText stateEditText;

  @NonNull
  public final TextInputLayout stateInputLabel;

  @NonNull
  public final LinearLayout termsAndConditionsContainer;

  @NonNull
  public final TextView termsAndConditionsLink;

  @NonNull
  public final MaterialCheckBox textEnabledCheckbox;

  @NonNull
  public final TextView textMeLegalText;

  @NonNull
  public final MaterialButton useAddressButton;

  @NonNull
  public final TextInputEditText zipCodeEditText;

  @NonNull
  public final TextInputLayout zipCodeInputLabel;

  /**
   * Only bind calls this, and only after every lookup returned a view, which is what makes the
   * NonNull annotations on the fields hold. Many parameters share a type, so a swapped argument
   * would still compile but store the wrong view in a field; the argument order must match this
   * parameter list exactly.
   */
  private ShippingAddressDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView address1EditText, @NonNull TextInputLayout address1InputLabel,
      @NonNull TextInputEditText address2EditText, @NonNull TextInputLayout address2InputLabel,
      @NonNull ScrollView addressScrollView, @NonNull TextInputEditText cityEditText,
      @NonNull TextInputLayout cityInputLabel, @NonNull FrameLayout contentContainer,
      @NonNull MaterialButton continueButton, @NonNull MaterialButton deleteAddressButton,
      @NonNull LinearLayout enteredAddressContainer, @NonNull TextView enteredAddressTextView,
      @NonNull TextView enteredAddressTitleTextView,
      @NonNull AutoCompleteTextView firstNameEditText, @NonNull TextInputLayout firstNameInputLabel,
      @NonNull LinearLayout freshAddressModal, @NonNull CardView freshAddressModalCardView,
      @NonNull AutoCompleteTextView lastNameEditText, @NonNull TextInputLayout lastNameInputLabel,
      @NonNull TextInputEditText phoneNumberEditText,
      @NonNull TextInputLayout phoneNumberInputLabel, @NonNull TextView privacyPolicyLink,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull LinearLayout recommendedAddressContainer,
      @NonNull TextView recommendedAddressTextView,
      @NonNull TextView recommendedAddressTitleTextView,
      @NonNull TextView shippingAddressDetailsTitle,
      @NonNull Toolbar shippingAddressDetailsToolbar, @NonNull TextInputEditText stateEditText,
      @NonNull TextInputLayout stateInputLabel, @NonNull LinearLayout termsAndConditionsContainer,
      @NonNull TextView termsAndConditionsLink, @NonNull MaterialCheckBox textEnabledCheckbox,
      @NonNull TextView textMeLegalText, @NonNull MaterialButton useAddressButton,
      @NonNull TextInputEditText zipCodeEditText, @NonNull TextInputLayout zipCodeInputLabel) {
    this.rootView = rootView;
    this.address1EditText = address1EditText;
    this.address1InputLabel = address1InputLabel;
    this.address2EditText = address2EditText;
    this.address2InputLabel = address2InputLabel;
    this.addressScrollView = addressScrollView;
    this.cityEditText = cityEditText;
    this.cityInputLabel = cityInputLabel;
    this.contentContainer = contentContainer;
    this.continueButton = continueButton;
    this.deleteAddressButton = deleteAddressButton;
    this.enteredAddressContainer = enteredAddressContainer;
    this.enteredAddressTextView = enteredAddressTextView;
    this.enteredAddressTitleTextView = enteredAddressTitleTextView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLabel = firstNameInputLabel;
    this.freshAddressModal = freshAddressModal;
    this.freshAddressModalCardView = freshAddressModalCardView;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLabel = lastNameInputLabel;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberInputLabel = phoneNumberInputLabel;
    this.privacyPolicyLink = privacyPolicyLink;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.recommendedAddressContainer = recommendedAddressContainer;
    this.recommendedAddressTextView = recommendedAddressTextView;
    this.recommendedAddressTitleTextView = recommendedAddressTitleTextView;
    this.shippingAddressDetailsTitle = shippingAddressDetailsTitle;
    this.shippingAddressDetailsToolbar = shippingAddressDetailsToolbar;
    this.stateEditText = stateEditText;
    this.stateInputLabel = stateInputLabel;
    this.termsAndConditionsContainer = termsAndConditionsContainer;
    this.termsAndConditionsLink = termsAndConditionsLink;
    this.textEnabledCheckbox = textEnabledCheckbox;
    this.textMeLegalText = textMeLegalText;
    this.useAddressButton = useAddressButton;
    this.zipCodeEditText = zipCodeEditText;
    this.zipCodeInputLabel = zipCodeInputLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance bind received, not a copy or a new wrapper.
    return rootView;
  }

  @NonNull
  public static ShippingAddressDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root from its layout_
    // attributes, and the root is left detached, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingAddressDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams suited to it, but attachToRoot is false
    // so that inflate returns the layout's own root rather than the parent. Attaching is then done
    // by hand below.
    View root = inflater.inflate(R.layout.shipping_address_details, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths go through bind, so the missing-view check applies to freshly inflated
    // layouts as well as to views passed in directly.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, because every id is searched only beneath it.
   * Lookups run in a fixed order, and the first one that fails decides which id is reported.
   */
  @NonNull
  public static ShippingAddressDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    // A break jumps past the return to the throw after this block, with id still holding the id
    // that was not found. The String named missingId below is unrelated to this label, since
    // labels and variables live in separate namespaces.
    missingId: {
      // id is assigned before each lookup rather than after, so after any break it names exactly
      // the view that failed.
      id = R.id.address1EditText;
      // findChildViewById searches the children of rootView and their subtrees, and returns null
      // when nothing matches instead of throwing. Its generic result is cast on assignment, so a
      // view found with the wrong class fails here with ClassCastException rather than being
      // reported as missing.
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

      id = R.id.addressScrollView;
      ScrollView addressScrollView = ViewBindings.findChildViewById(rootView, id);
      if (addressScrollView == null) {
        break missingId;
      }

      // Order matters for the report: if both cityEditText and zipCodeEditText are absent, bind
      // stops here at city, and the message names only cityEditText.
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

      // The layout id is content_container while the field is contentContainer. Renaming the id in
      // the layout requires changing this R.id reference, not the field.
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.deleteAddressButton;
      MaterialButton deleteAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAddressButton == null) {
        break missingId;
      }

      id = R.id.enteredAddressContainer;
      LinearLayout enteredAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (enteredAddressContainer == null) {
        break missingId;
      }

      id = R.id.enteredAddressTextView;
      TextView enteredAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (enteredAddressTextView == null) {
        break missingId;
      }

      id = R.id.enteredAddressTitleTextView;
      TextView enteredAddressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (enteredAddressTitleTextView == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      AutoCompleteTextView firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameInputLabel;
      TextInputLayout firstNameInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLabel == null) {
        break missingId;
      }

      id = R.id.freshAddressModal;
      LinearLayout freshAddressModal = ViewBindings.findChildViewById(rootView, id);
      if (freshAddressModal == null) {
        break missingId;
      }

      id = R.id.freshAddressModalCardView;
      CardView freshAddressModalCardView = ViewBindings.findChildViewById(rootView, id);
      if (freshAddressModalCardView == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      AutoCompleteTextView lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameInputLabel;
      TextInputLayout lastNameInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLabel == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      TextInputEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberInputLabel;
      TextInputLayout phoneNumberInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputLabel == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      // As with content_container, the snake-case ids progress_container and progress_text map to
      // camel-case fields.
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

      id = R.id.recommendedAddressContainer;
      LinearLayout recommendedAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendedAddressContainer == null) {
        break missingId;
      }

      id = R.id.recommendedAddressTextView;
      TextView recommendedAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendedAddressTextView == null) {
        break missingId;
      }

      id = R.id.recommendedAddressTitleTextView;
      TextView recommendedAddressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendedAddressTitleTextView == null) {
        break missingId;
      }

      id = R.id.shippingAddressDetailsTitle;
      TextView shippingAddressDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressDetailsTitle == null) {
        break missingId;
      }

      id = R.id.shippingAddressDetailsToolbar;
      Toolbar shippingAddressDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressDetailsToolbar == null) {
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

      id = R.id.termsAndConditionsContainer;
      LinearLayout termsAndConditionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsContainer == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsLink;
      TextView termsAndConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsLink == null) {
        break missingId;
      }

      id = R.id.textEnabledCheckbox;
      MaterialCheckBox textEnabledCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (textEnabledCheckbox == null) {
        break missingId;
      }

      id = R.id.textMeLegalText;
      TextView textMeLegalText = ViewBindings.findChildViewById(rootView, id);
      if (textMeLegalText == null) {
        break missingId;
      }

      id = R.id.useAddressButton;
      MaterialButton useAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (useAddressButton == null) {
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

      // Reached only when all lookups above found their views; the cast of rootView to
      // LinearLayout happens here.
      return new ShippingAddressDetailsBinding((LinearLayout) rootView, address1EditText,
          address1InputLabel, address2EditText, address2InputLabel, addressScrollView,
          cityEditText, cityInputLabel, contentContainer, continueButton, deleteAddressButton,
          enteredAddressContainer, enteredAddressTextView, enteredAddressTitleTextView,
          firstNameEditText, firstNameInputLabel, freshAddressModal, freshAddressModalCardView,
          lastNameEditText, lastNameInputLabel, phoneNumberEditText, phoneNumberInputLabel,
          privacyPolicyLink, progressContainer, progressText, recommendedAddressContainer,
          recommendedAddressTextView, recommendedAddressTitleTextView, shippingAddressDetailsTitle,
          shippingAddressDetailsToolbar, stateEditText, stateInputLabel, termsAndConditionsContainer,
          termsAndConditionsLink, textEnabledCheckbox, textMeLegalText, useAddressButton,
          zipCodeEditText, zipCodeInputLabel);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:id/name, for example ending in id/cityEditText when that view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause. The
    // failure surfaces at bind time instead of later, at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
