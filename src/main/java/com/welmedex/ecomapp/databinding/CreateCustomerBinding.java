/*
 * Holds typed references to every view of the customer-creation form so callers never search the
 * tree themselves. Both inflate overloads load create_customer and hand its root to bind. bind
 * resolves each child by resource ID once and passes the results to a private constructor that
 * only stores them. Every field is therefore set before an instance exists and is never looked up
 * again. A missing child makes bind throw instead of returning a partly filled binding.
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
 * Instances come only from bind, because the constructor is private; the ViewBinding contract is
 * met through getRoot.
 */
public final class CreateCustomerBinding implements ViewBinding {
  /**
   * The form's outer LinearLayout, private and exposed only through getRoot; it is the same object
   * bind was called with, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from R.id.content_container as a ScrollView, while the exam landing binding resolves
   * the same ID as a FrameLayout, so the class here belongs to this layout only.
   */
  @NonNull
  public final ScrollView contentContainer;

  /**
   * The only input typed as AutoCompleteTextView rather than EditText; code treating it as an
   * EditText still works because AutoCompleteTextView extends EditText.
   */
  @NonNull
  public final AutoCompleteTextView createCustomerAddress1EditText;

  /**
   * Each TextInputLayout is looked up by its own ID, separately from the EditText beside it, so
   * both must exist; bind never checks that one contains the other.
   */
  @NonNull
  public final TextInputLayout createCustomerAddress1FloatLabel;

  @NonNull
  public final EditText createCustomerAddress2EditText;

  @NonNull
  public final TextInputLayout createCustomerAddress2FloatLabel;

  @NonNull
  public final EditText createCustomerCityEditText;

  @NonNull
  public final TextInputLayout createCustomerCityFloatLabel;

  @NonNull
  public final Button createCustomerContinueButton;

  @NonNull
  public final EditText createCustomerFirstNameEditText;

  @NonNull
  public final TextInputLayout createCustomerFirstNameFloatLabel;

  @NonNull
  public final EditText createCustomerLastNameEditText;

  @NonNull
  public final TextInputLayout createCustomerLastNameFloatLabel;

  @NonNull
  public final CheckBox createCustomerManageSubscriptionCheckbox;

  @NonNull
  public final EditText createCustomerPhoneEditText;

  @NonNull
  public final TextInputLayout createCustomerPhoneFloatLabel;

  @NonNull
  public final EditText createCustomerStateEditText;

  @NonNull
  public final TextInputLayout createCustomerStateFloatLabel;

  /**
   * The androidx appcompat Toolbar, not android.widget.Toolbar; a platform Toolbar under this ID
   * would fail the cast in bind.
   */
  @NonNull
  public final Toolbar createCustomerToolbar;

  @NonNull
  public final EditText createCustomerZipcodeEditText;

  @NonNull
  public final TextInputLayout createCustomerZipcodeFloatLabel;

  /**
   * Searched under the same root as every other view, so it is found at any depth, inside the
   * toolbar or elsewhere.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * progress_container and progress_text are ID names also used by the other two bindings here;
   * R.id holds one constant per name, so the same int is found in each layout.
   */
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Stores the views without checking them; the non-null guarantee on each field comes from bind,
   * its only caller, which rejects any missing view first.
   */
  private CreateCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView contentContainer,
      @NonNull AutoCompleteTextView createCustomerAddress1EditText,
      @NonNull TextInputLayout createCustomerAddress1FloatLabel,
      @NonNull EditText createCustomerAddress2EditText,
      @NonNull TextInputLayout createCustomerAddress2FloatLabel,
      @NonNull EditText createCustomerCityEditText,
      @NonNull TextInputLayout createCustomerCityFloatLabel,
      @NonNull Button createCustomerContinueButton,
      @NonNull EditText createCustomerFirstNameEditText,
      @NonNull TextInputLayout createCustomerFirstNameFloatLabel,
      @NonNull EditText createCustomerLastNameEditText,
      @NonNull TextInputLayout createCustomerLastNameFloatLabel,
      @NonNull CheckBox createCustomerManageSubscriptionCheckbox,
      @NonNull EditText createCustomerPhoneEditText,
      @NonNull TextInputLayout createCustomerPhoneFloatLabel,
      @NonNull EditText createCustomerStateEditText,
      @NonNull TextInputLayout createCustomerStateFloatLabel, @NonNull Toolbar createCustomerToolbar,
      @NonNull EditText createCustomerZipcodeEditText,
      @NonNull TextInputLayout createCustomerZipcodeFloatLabel, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.createCustomerAddress1EditText = createCustomerAddress1EditText;
    this.createCustomerAddress1FloatLabel = createCustomerAddress1FloatLabel;
    this.createCustomerAddress2EditText = createCustomerAddress2EditText;
    this.createCustomerAddress2FloatLabel = createCustomerAddress2FloatLabel;
    this.createCustomerCityEditText = createCustomerCityEditText;
    this.createCustomerCityFloatLabel = createCustomerCityFloatLabel;
    this.createCustomerContinueButton = createCustomerContinueButton;
    this.createCustomerFirstNameEditText = createCustomerFirstNameEditText;
    this.createCustomerFirstNameFloatLabel = createCustomerFirstNameFloatLabel;
    this.createCustomerLastNameEditText = createCustomerLastNameEditText;
    this.createCustomerLastNameFloatLabel = createCustomerLastNameFloatLabel;
    this.createCustomerManageSubscriptionCheckbox = createCustomerManageSubscriptionCheckbox;
    this.createCustomerPhoneEditText = createCustomerPhoneEditText;
    this.createCustomerPhoneFloatLabel = createCustomerPhoneFloatLabel;
    this.createCustomerStateEditText = createCustomerStateEditText;
    this.createCustomerStateFloatLabel = createCustomerStateFloatLabel;
    this.createCustomerToolbar = createCustomerToolbar;
    this.createCustomerZipcodeEditText = createCustomerZipcodeEditText;
    this.createCustomerZipcodeFloatLabel = createCustomerZipcodeFloatLabel;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  /**
   * Returns the root held since construction, never a fresh lookup, so it is the view given to
   * bind or produced by inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout_ attributes into layout
    // parameters, so whoever adds the root later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters for that container type; false
    // keeps the inflater from attaching, so it returns the root itself.
    View root = inflater.inflate(R.layout.create_customer, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, so a parent
    // is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required child is missing the root is already inside
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any View but casts it to LinearLayout at the end, so a root of another class passes
   * every lookup and then fails with ClassCastException.
   */
  @NonNull
  public static CreateCustomerBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // id is assigned before each lookup so that after a break it still names the view not found;
    // the block's only normal exit is return, so the code after it runs only after a break.
    missingId: {
      id = R.id.content_container;
      // The result is cast to the declared local type, so a view of another class under this ID
      // throws ClassCastException instead of leaving through the break.
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, which decides what is reported when
      // several views are absent: with both the city and zipcode edit texts missing, the city ID
      // is named.
      id = R.id.create_customer_address1_edit_text;
      AutoCompleteTextView createCustomerAddress1EditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerAddress1EditText == null) {
        break missingId;
      }

      id = R.id.create_customer_address1_float_label;
      TextInputLayout createCustomerAddress1FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerAddress1FloatLabel == null) {
        break missingId;
      }

      id = R.id.create_customer_address2_edit_text;
      EditText createCustomerAddress2EditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerAddress2EditText == null) {
        break missingId;
      }

      id = R.id.create_customer_address2_float_label;
      TextInputLayout createCustomerAddress2FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerAddress2FloatLabel == null) {
        break missingId;
      }

      id = R.id.create_customer_city_edit_text;
      EditText createCustomerCityEditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerCityEditText == null) {
        break missingId;
      }

      id = R.id.create_customer_city_float_label;
      TextInputLayout createCustomerCityFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerCityFloatLabel == null) {
        break missingId;
      }

      id = R.id.create_customer_continue_button;
      Button createCustomerContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerContinueButton == null) {
        break missingId;
      }

      id = R.id.create_customer_first_name_edit_text;
      EditText createCustomerFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.create_customer_first_name_float_label;
      TextInputLayout createCustomerFirstNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerFirstNameFloatLabel == null) {
        break missingId;
      }

      id = R.id.create_customer_last_name_edit_text;
      EditText createCustomerLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerLastNameEditText == null) {
        break missingId;
      }

      id = R.id.create_customer_last_name_float_label;
      TextInputLayout createCustomerLastNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerLastNameFloatLabel == null) {
        break missingId;
      }

      id = R.id.create_customer_manage_subscription_checkbox;
      CheckBox createCustomerManageSubscriptionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerManageSubscriptionCheckbox == null) {
        break missingId;
      }

      id = R.id.create_customer_phone_edit_text;
      EditText createCustomerPhoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerPhoneEditText == null) {
        break missingId;
      }

      id = R.id.create_customer_phone_float_label;
      TextInputLayout createCustomerPhoneFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerPhoneFloatLabel == null) {
        break missingId;
      }

      id = R.id.create_customer_state_edit_text;
      EditText createCustomerStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerStateEditText == null) {
        break missingId;
      }

      id = R.id.create_customer_state_float_label;
      TextInputLayout createCustomerStateFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerStateFloatLabel == null) {
        break missingId;
      }

      id = R.id.create_customer_toolbar;
      Toolbar createCustomerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerToolbar == null) {
        break missingId;
      }

      id = R.id.create_customer_zipcode_edit_text;
      EditText createCustomerZipcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerZipcodeEditText == null) {
        break missingId;
      }

      id = R.id.create_customer_zipcode_float_label;
      TextInputLayout createCustomerZipcodeFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerZipcodeFloatLabel == null) {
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

      // Reached only after all 23 children are found; the cast of rootView is the last check.
      return new CreateCustomerBinding((LinearLayout) rootView, contentContainer,
          createCustomerAddress1EditText, createCustomerAddress1FloatLabel,
          createCustomerAddress2EditText, createCustomerAddress2FloatLabel,
          createCustomerCityEditText, createCustomerCityFloatLabel, createCustomerContinueButton,
          createCustomerFirstNameEditText, createCustomerFirstNameFloatLabel,
          createCustomerLastNameEditText, createCustomerLastNameFloatLabel,
          createCustomerManageSubscriptionCheckbox, createCustomerPhoneEditText,
          createCustomerPhoneFloatLabel, createCustomerStateEditText, createCustomerStateFloatLabel,
          createCustomerToolbar, createCustomerZipcodeEditText, createCustomerZipcodeFloatLabel,
          mainToolbarTitle, progressContainer, progressText);
    }
    // getResourceName gives the full package:type/entry form, so a missing progress_text yields a
    // message ending in :id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully populated binding or
    // none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
