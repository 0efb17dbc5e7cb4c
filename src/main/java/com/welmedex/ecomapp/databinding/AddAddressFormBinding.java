/*
 * Wraps the views of the add_address_form layout in typed, final fields, so callers can reach the
 * address inputs, their label wrappers, the toolbar, the progress area and two checkboxes without
 * their own lookups. An instance can only come from the static factories. inflate builds the view
 * tree from the layout and passes its root to bind. bind looks up every required child by resource
 * id and hands all of them to the private constructor. bind either finds every listed view or
 * throws, so a returned binding never holds a null field, and getRoot returns the same view that
 * was given to bind.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding, so getRoot is the view a screen should display or attach. All references
 * are set once in the constructor and never change, so a binding stays tied to the one view tree
 * it was built from.
 */
public final class AddAddressFormBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the root to LinearLayout, so if the
   * layout's root is any other type, bind throws ClassCastException instead of returning a
   * binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addAddressHeaderImage;

  /**
   * Typed as the AppCompat Toolbar. findChildViewById returns whatever view carries the id, and
   * assigning it to this type fails with ClassCastException if the layout declares a different
   * class under that id.
   */
  @NonNull
  public final Toolbar addShippingAddressToolbar;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button shippingInfoAddAddressButton;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressCityEditText;

  /**
   * Each input field has a matching TextInputLayout field found by its own id. The two lookups are
   * independent, so nothing here checks that the input actually sits inside that wrapper.
   */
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
   * A plain EditText, unlike most inputs in this form, so code that treats all inputs as
   * AutoCompleteTextView must handle this one separately.
   */
  @NonNull
  public final EditText shippingInfoAddAddressStateEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressStateFloatLabel;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressStreetAddress1EditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressStreetAddress1FloatLabel;

  @NonNull
  public final EditText shippingInfoAddAddressStreetAddress2EditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressStreetAddress2FloatLabel;

  @NonNull
  public final AutoCompleteTextView shippingInfoAddAddressZipCodeEditText;

  @NonNull
  public final TextInputLayout shippingInfoAddAddressZipCodeFloatLabel;

  /**
   * Both checkboxes are required views like the text fields; if either is absent from the layout,
   * bind fails.
   */
  @NonNull
  public final CheckBox shippingInfoManageSubscriptionCheckbox;

  @NonNull
  public final CheckBox shippingInfoSameBillingShippingCheckbox;

  /**
   * Private and free of checks: it trusts bind to have already rejected null views. The parameter
   * order must match the argument order at the single call in bind, because many parameters share
   * a type and a swap would still compile.
   */
  private AddAddressFormBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addAddressHeaderImage, @NonNull Toolbar addShippingAddressToolbar,
      @NonNull ScrollView contentContainer, @NonNull TextView mainToolbarTitle,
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
      @NonNull CheckBox shippingInfoManageSubscriptionCheckbox,
      @NonNull CheckBox shippingInfoSameBillingShippingCheckbox) {
    this.rootView = rootView;
    this.addAddressHeaderImage = addAddressHeaderImage;
    this.addShippingAddressToolbar = addShippingAddressToolbar;
    this.contentContainer = contentContainer;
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
    this.shippingInfoSameBillingShippingCheckbox = shippingInfoSameBillingShippingCheckbox;
  }

  /**
   * Returns the LinearLayout that bind received, not a copy or a new view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. With a null parent, LayoutInflater has no parent to
   * build layout params for the root, so the root's layout_ attributes have no effect until the
   * view is added somewhere.
   */
  @NonNull
  public static AddAddressFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException. With a parent and false, the parent is used only to build layout params
   * and the caller attaches the root later.
   */
  @NonNull
  public static AddAddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent.
    // The parent is still passed so the root gets layout params that match it. Attaching is done
    // by hand just below.
    View root = inflater.inflate(R.layout.add_address_form, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, but bind only searches within root, so adding it to the
      // parent does not change which views are found.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on any mismatch between the layout and this class: a missing id ends in
   * NullPointerException and a wrong view type in ClassCastException. The caller gets either a
   * complete binding or an exception, never a partial one.
   */
  @NonNull
  public static AddAddressFormBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails, id still holds that view's id and the error
    // message can name exactly the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path. The success path
    // returns from inside the block, so any code after the block runs only after a break.
    missingId: {
      id = R.id.add_address_header_image;
      // A null result means no view with this id was found in the tree under rootView; the checks
      // then continue in a fixed order, and the first missing view stops the search.
      ImageView addAddressHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (addAddressHeaderImage == null) {
        break missingId;
      }

      // Worked case: if the layout lacked progress_text, the five lookups from the header image
      // through progress_container would succeed, id would become R.id.progress_text, that lookup
      // would return null, and control would jump to the throw with that id.
      id = R.id.add_shipping_address_toolbar;
      Toolbar addShippingAddressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addShippingAddressToolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      // From here on, ids mix camelCase and snake_case names. Each name must match the layout
      // exactly, because a renamed id in the layout shows up only at runtime, as the missing-view
      // exception.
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

      // The two checkbox ids are checked last, so a layout missing both a text field and a
      // checkbox reports the text field first.
      id = R.id.shipping_info_manage_subscription_checkbox;
      CheckBox shippingInfoManageSubscriptionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoManageSubscriptionCheckbox == null) {
        break missingId;
      }

      id = R.id.shipping_info_same_billing_shipping_checkbox;
      CheckBox shippingInfoSameBillingShippingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoSameBillingShippingCheckbox == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups returned non-null. The cast here is where a
      // non-LinearLayout root fails.
      return new AddAddressFormBinding((LinearLayout) rootView, addAddressHeaderImage,
          addShippingAddressToolbar, contentContainer, mainToolbarTitle, progressContainer,
          progressText, shippingInfoAddAddressButton, shippingInfoAddAddressCityEditText,
          shippingInfoAddAddressCityFloatLabel, shippingInfoAddAddressFirstNameEditText,
          shippingInfoAddAddressFirstNameFloatLabel, shippingInfoAddAddressLastNameEditText,
          shippingInfoAddAddressLastNameFloatLabel, shippingInfoAddAddressPhoneNumberEditText,
          shippingInfoAddAddressPhoneNumberFloatLabel, shippingInfoAddAddressStateEditText,
          shippingInfoAddAddressStateFloatLabel, shippingInfoAddAddressStreetAddress1EditText,
          shippingInfoAddAddressStreetAddress1FloatLabel, shippingInfoAddAddressStreetAddress2EditText,
          shippingInfoAddAddressStreetAddress2FloatLabel, shippingInfoAddAddressZipCodeEditText,
          shippingInfoAddAddressZipCodeFloatLabel, shippingInfoManageSubscriptionCheckbox,
          shippingInfoSameBillingShippingCheckbox);
    }
    // Turns the failed id into its full resource name, in the form package:type/entry. In the
    // worked case the message would end with com.welmedex.ecomapp:id/progress_text, which is
    // easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals failure with NullPointerException rather than a checked exception, so callers are
    // not forced to handle it. A layout mismatch therefore crashes whichever screen calls bind or
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
