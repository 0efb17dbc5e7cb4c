/*
 * Binds the views of the shipping_info_edit_address layout into one object whose public fields
 * give typed, non-null access to the toolbar, the scrolling form, the progress area, the address
 * inputs with their TextInputLayout labels, two buttons and a checkbox. Callers inflate the layout
 * through either inflate overload, and both end in bind, or they pass an already inflated tree
 * straight to bind. bind looks up all twenty-four views by ID in a fixed order and builds the
 * object only once every one has been found. The first missing view stops it with an exception
 * that names that view. All fields are final, so a binding keeps pointing at the same views for as
 * long as it exists.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The constructor is private, so the only way to get an instance is through bind or the inflate
 * overloads that call it.
 */
public final class ShippingInfoEditAddressBinding implements ViewBinding {
  /**
   * This is the layout root, returned by getRoot. bind casts it to LinearLayout, so a layout whose
   * root is another view type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar addShippingAddressToolbar;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final Button deleteAddress;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button shippingInfoAddAddressButton;

  /**
   * City is an AutoCompleteTextView, like first name, last name, phone, street address 1 and zip
   * code. State and street address 2 are plain EditText, so AutoCompleteTextView-only calls such
   * as setAdapter compile only on the AutoCompleteTextView fields.
   */
  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressCityEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressCityFloatLabel;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressFirstNameEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressFirstNameFloatLabel;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressLastNameEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressLastNameFloatLabel;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressPhoneNumberEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressPhoneNumberFloatLabel;

  /**
   * State is a plain EditText, unlike most of its neighbouring fields, so no AutoCompleteTextView
   * methods are available on it.
   */
  @NonNull
  public final EditText shippingInfoAddAddressStateEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressStateFloatLabel;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressStreetAddress1EditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressStreetAddress1FloatLabel;

  /**
   * Street address 2 is also a plain EditText, the only street field without AutoCompleteTextView
   * behaviour.
   */
  @NonNull
  public final EditText shippingInfoAddAddressStreetAddress2EditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressStreetAddress2FloatLabel;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressZipCodeEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressZipCodeFloatLabel;

  @NonNull
  public final CheckBox shippingInfoManageSubscriptionCheckbox;

  private ShippingInfoEditAddressBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar addShippingAddressToolbar, @NonNull ScrollView contentContainer,
      @NonNull Button deleteAddress, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull Button shippingInfoAddAddressButton,
      @NonNull AutoCompleteTextView shippingInfoAddAddressCityEditText,
      @NonNull TextInputLayout shippingInfoAddAddressCityFloatLabel,
      @NonNull AutoCompleteTextView shippingInfoAddAddressFirstNameEditText,
      @NonNull TextInputLayout shippingInfoAddAddressFirstNameFloatLabel,
      @NonNull AutoCompleteTextView shippingInfoAddAddressLastNameEditText,
      @NonNull TextInputLayout shippingInfoAddAddressLastNameFloatLabel,
      @NonNull AutoCompleteTextView shippingInfoAddAddressPhoneNumberEditText,
      @NonNull TextInputLayout shippingInfoAddAddressPhoneNumberFloatLabel,
      @NonNull EditText shippingInfoAddAddressStateEditText,
      @NonNull TextInputLayout shippingInfoAddAddressStateFloatLabel,
      @NonNull AutoCompleteTextView shippingInfoAddAddressStreetAddress1EditText,
      @NonNull TextInputLayout shippingInfoAddAddressStreetAddress1FloatLabel,
      @NonNull EditText shippingInfoAddAddressStreetAddress2EditText,
      @NonNull TextInputLayout shippingInfoAddAddressStreetAddress2FloatLabel,
      @NonNull AutoCompleteTextView shippingInfoAddAddressZipCodeEditText,
      @NonNull TextInputLayout shippingInfoAddAddressZipCodeFloatLabel,
      @NonNull CheckBox shippingInfoManageSubscriptionCheckbox) {
    this.rootView = rootView;
    this.addShippingAddressToolbar = addShippingAddressToolbar;
    this.contentContainer = contentContainer;
    this.deleteAddress = deleteAddress;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.shippingInfoAddAddressButton = shippingInfoAddAddressButton;
    this.shippingInfoAddAddressCityEditText = shippingInfoAddAddressCityEditText;
    this.shippingInfoAddAddressCityFloatLabel = shippingInfoAddAddressCityFloatLabel;
    this.shippingInfoAddAddressFirstNameEditText = shippingInfoAddAddressFirstNameEditText;
    this.shippingInfoAddAddressFirstNameFloatLabel = shippingInfoAddAddressFirstNameFloatLabel;
    this.shippingInfoAddAddressLastNameEditText = shippingInfoAddAddressLastNameEditText;
    this.shippingInfoAddAddressLastNameFloatLabel = shippingInfoAddAddressLastNameFloatLabel;
    this.shippingInfoAddAddressPhoneNumberEditText = shippingInfoAddAddressPhoneNumberEditText;
    this.shippingInfoAddAddressPhoneNumberFloatLabel = shippingInfoAddAddressPhoneNumberFloatLabel;
    this.shippingInfoAddAddressStateEditText = shippingInfoAddAddressStateEditText;
    this.shippingInfoAddAddressStateFloatLabel = shippingInfoAddAddressStateFloatLabel;
    this.shippingInfoAddAddressStreetAddress1EditText = shippingInfoAddAddressStreetAddress1EditText;
    this.shippingInfoAddAddressStreetAddress1FloatLabel = shippingInfoAddAddressStreetAddress1FloatLabel;
    this.shippingInfoAddAddressStreetAddress2EditText = shippingInfoAddAddressStreetAddress2EditText;
    this.shippingInfoAddAddressStreetAddress2FloatLabel = shippingInfoAddAddressStreetAddress2FloatLabel;
    this.shippingInfoAddAddressZipCodeEditText = shippingInfoAddAddressZipCodeEditText;
    this.shippingInfoAddAddressZipCodeFloatLabel = shippingInfoAddAddressZipCodeFloatLabel;
    this.shippingInfoManageSubscriptionCheckbox = shippingInfoManageSubscriptionCheckbox;
  }

  /**
   * getRoot returns the root typed as LinearLayout rather than View, so callers can use
   * LinearLayout methods on it without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent, so the root's layout attributes get no LayoutParams
   * from a container. Use the three-argument overload when the view will sit in a known parent.
   */
  @NonNull
  public static ShippingInfoEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingInfoEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false. The inflater then builds the root's LayoutParams
    // from the parent's type but returns the inflated root rather than the parent, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.shipping_info_edit_address, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it here
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind also works on a tree inflated by other code, as long as its root is a LinearLayout and
   * every ID below exists beneath it.
   */
  @NonNull
  public static ShippingInfoEditAddressBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The labelled block sends each failed lookup to one shared error path through break. Success
    // leaves the block only through the return at its end, so any code after the block runs only
    // when a lookup returned null.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only the earliest missing
      // view is reported. For example, if both delete_address and progress_text are absent, the
      // message names delete_address.
      id = R.id.add_shipping_address_toolbar;
      // findChildViewById searches beneath the root, and its generic result is cast to the
      // declared type at this assignment. A view of the wrong class under a matching ID therefore
      // throws ClassCastException instead of the missing-view error.
      Toolbar addShippingAddressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addShippingAddressToolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.delete_address;
      Button deleteAddress = ViewBindings.findChildViewById(rootView, id);
      if (deleteAddress == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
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

      id = R.id.shippingInfoAddAddressButton;
      Button shippingInfoAddAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressButton == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressCityEditText;
      AutoCompleteTextView shippingInfoAddAddressCityEditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressCityEditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressCityFloatLabel;
      TextInputLayout shippingInfoAddAddressCityFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressCityFloatLabel == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressFirstNameEditText;
      AutoCompleteTextView shippingInfoAddAddressFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressFirstNameFloatLabel;
      TextInputLayout shippingInfoAddAddressFirstNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressFirstNameFloatLabel == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressLastNameEditText;
      AutoCompleteTextView shippingInfoAddAddressLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressLastNameEditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressLastNameFloatLabel;
      TextInputLayout shippingInfoAddAddressLastNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressLastNameFloatLabel == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressPhoneNumberEditText;
      AutoCompleteTextView shippingInfoAddAddressPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressPhoneNumberFloatLabel;
      TextInputLayout shippingInfoAddAddressPhoneNumberFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressPhoneNumberFloatLabel == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressStateEditText;
      EditText shippingInfoAddAddressStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressStateEditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressStateFloatLabel;
      TextInputLayout shippingInfoAddAddressStateFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressStateFloatLabel == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressStreetAddress1EditText;
      AutoCompleteTextView shippingInfoAddAddressStreetAddress1EditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressStreetAddress1EditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressStreetAddress1FloatLabel;
      TextInputLayout shippingInfoAddAddressStreetAddress1FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressStreetAddress1FloatLabel == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressStreetAddress2EditText;
      EditText shippingInfoAddAddressStreetAddress2EditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressStreetAddress2EditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressStreetAddress2FloatLabel;
      TextInputLayout shippingInfoAddAddressStreetAddress2FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressStreetAddress2FloatLabel == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressZipCodeEditText;
      AutoCompleteTextView shippingInfoAddAddressZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressZipCodeEditText == null) {
        break missingId;
      }

      id = R.id.shippingInfoAddAddressZipCodeFloatLabel;
      TextInputLayout shippingInfoAddAddressZipCodeFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoAddAddressZipCodeFloatLabel == null) {
        break missingId;
      }

      id = R.id.shipping_info_manage_subscription_checkbox;
      CheckBox shippingInfoManageSubscriptionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoManageSubscriptionCheckbox == null) {
        break missingId;
      }

      // All twenty-four views are found by this point. The root is cast to LinearLayout only here,
      // so a differently typed root throws ClassCastException after every lookup has already
      // succeeded.
      return new ShippingInfoEditAddressBinding((LinearLayout) rootView, addShippingAddressToolbar,
          contentContainer, deleteAddress, mainToolbarTitle, progressContainer, progressText,
          shippingInfoAddAddressButton, shippingInfoAddAddressCityEditText,
          shippingInfoAddAddressCityFloatLabel, shippingInfoAddAddressFirstNameEditText,
          shippingInfoAddAddressFirstNameFloatLabel, shippingInfoAddAddressLastNameEditText,
          shippingInfoAddAddressLastNameFloatLabel, shippingInfoAddAddressPhoneNumberEditText,
          shippingInfoAddAddressPhoneNumberFloatLabel, shippingInfoAddAddressStateEditText,
          shippingInfoAddAddressStateFloatLabel, shippingInfoAddAddressStreetAddress1EditText,
          shippingInfoAddAddressStreetAddress1FloatLabel,
          shippingInfoAddAddressStreetAddress2EditText,
          shippingInfoAddAddressStreetAddress2FloatLabel,
          shippingInfoAddAddressZipCodeEditText, shippingInfoAddAddressZipCodeFloatLabel,
          shippingInfoManageSubscriptionCheckbox);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into its full
    // package:type/entry name, for example one ending in id/delete_address.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException that carries that name, and no partial
    // binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
