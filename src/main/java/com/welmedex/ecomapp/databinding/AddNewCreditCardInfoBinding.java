/*
 * Builds typed references to the views of the add-new-credit-card layout so callers can reach them
 * without their own id lookups. Either inflate method inflates R.layout.add_new_credit_card_info,
 * adds it to a parent if asked, and hands the root to bind. bind resolves every required view by
 * id and only then calls the private constructor. A binding is therefore either complete, with
 * every field non-null, or never created: the first missing view stops bind with a
 * NullPointerException naming that id. Fields are final and set once, so a binding stays tied to
 * the one view tree it was built from.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.CustomErrorAutoCompleteTextView;
import com.welmedex.ecomapp.model.CustomErrorEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the root LinearLayout plus one public final field per required view; callers read the
 * fields directly instead of calling findViewById, and getRoot gives the view to attach or show.
 */
public final class AddNewCreditCardInfoBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout because bind casts the root to that class; it is reached
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field types match the view classes the layout declares; if a layout element changes class, its
   * lookup in bind fails with a ClassCastException rather than returning null.
   */
  @NonNull
  public final CustomErrorAutoCompleteTextView addNewCreditCardInfoCityEditText;

  /**
   * Each input is bound twice, the TextInputLayout under its FloatLabel id and the text field
   * under its EditText id, so the field's text and its TextInputLayout are reached through
   * different fields.
   */
  @NonNull
  public final TextInputLayout addNewCreditCardInfoCityFloatLabel;

  @NonNull
  public final Button addNewCreditCardInfoContinueButton;

  @NonNull
  public final CustomErrorEditText addNewCreditCardInfoCreditCardNumberEditText;

  @NonNull
  public final TextView addNewCreditCardInfoExpirationDateTV;

  @NonNull
  public final LinearLayout addNewCreditCardInfoLayout;

  /**
   * Unlike the city, first street and zip fields, which are CustomErrorAutoCompleteTextView, the
   * name field is a plain AutoCompleteTextView, so methods of the custom class are not available
   * on it.
   */
  @NonNull
  public final AutoCompleteTextView addNewCreditCardInfoNameEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoNameFloatLabel;

  /**
   * State and the second street line use CustomErrorEditText, the same class as the card number
   * field.
   */
  @NonNull
  public final CustomErrorEditText addNewCreditCardInfoStateEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoStateFloatLabel;

  @NonNull
  public final CustomErrorAutoCompleteTextView addNewCreditCardInfoStreetAddress1EditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoStreetAddress1FloatLabel;

  @NonNull
  public final CustomErrorEditText addNewCreditCardInfoStreetAddress2EditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoStreetAddress2FloatLabel;

  @NonNull
  public final CustomErrorAutoCompleteTextView addNewCreditCardInfoZipCodeEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoZipCodeFloatLabel;

  /**
   * This is the AndroidX AppCompat Toolbar, not android.widget.Toolbar, so toolbar calls must use
   * the AppCompat API.
   */
  @NonNull
  public final Toolbar addNewCreditCardToolbar;

  @NonNull
  public final TextView billingAddressHeader;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final TextInputLayout creditCardFloatLabel;

  @NonNull
  public final ImageView creditCardImageView;

  /**
   * The ids main_toolbarTitle, content_container, progress_container and progress_text are also
   * bound by ChoosePaymentTypeBinding; one R.id constant serves both layouts because each bind
   * searches only below its own root.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final CheckBox sameBillingShippingCheckbox;

  /**
   * Month and year are picked with Spinner widgets, each bound alongside a LinearLayout under the
   * matching _layout id.
   */
  @NonNull
  public final Spinner spinnerMonth;

  @NonNull
  public final LinearLayout spinnerMonthLayout;

  @NonNull
  public final Spinner spinnerYear;

  @NonNull
  public final LinearLayout spinnerYearLayout;

  private AddNewCreditCardInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomErrorAutoCompleteTextView addNewCreditCardInfoCityEditText,
      @NonNull TextInputLayout addNewCreditCardInfoCityFloatLabel,
      @NonNull Button addNewCreditCardInfoContinueButton,
      @NonNull CustomErrorEditText addNewCreditCardInfoCreditCardNumberEditText,
      @NonNull TextView addNewCreditCardInfoExpirationDateTV,
      @NonNull LinearLayout addNewCreditCardInfoLayout,
      @NonNull AutoCompleteTextView addNewCreditCardInfoNameEditText,
      @NonNull TextInputLayout addNewCreditCardInfoNameFloatLabel,
      @NonNull CustomErrorEditText addNewCreditCardInfoStateEditText,
      @NonNull TextInputLayout addNewCreditCardInfoStateFloatLabel,
      @NonNull CustomErrorAutoCompleteTextView addNewCreditCardInfoStreetAddress1EditText,
      @NonNull TextInputLayout addNewCreditCardInfoStreetAddress1FloatLabel,
      @NonNull CustomErrorEditText addNewCreditCardInfoStreetAddress2EditText,
      @NonNull TextInputLayout addNewCreditCardInfoStreetAddress2FloatLabel,
      @NonNull CustomErrorAutoCompleteTextView addNewCreditCardInfoZipCodeEditText,
      @NonNull TextInputLayout addNewCreditCardInfoZipCodeFloatLabel,
      @NonNull Toolbar addNewCreditCardToolbar, @NonNull TextView billingAddressHeader,
      @NonNull ScrollView contentContainer, @NonNull TextInputLayout creditCardFloatLabel,
      @NonNull ImageView creditCardImageView, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull CheckBox sameBillingShippingCheckbox, @NonNull Spinner spinnerMonth,
      @NonNull LinearLayout spinnerMonthLayout, @NonNull Spinner spinnerYear,
      @NonNull LinearLayout spinnerYearLayout) {
    // Stores the references as given, so the fields point at the live views in the tree passed to
    // bind.
    this.rootView = rootView;
    this.addNewCreditCardInfoCityEditText = addNewCreditCardInfoCityEditText;
    this.addNewCreditCardInfoCityFloatLabel = addNewCreditCardInfoCityFloatLabel;
    this.addNewCreditCardInfoContinueButton = addNewCreditCardInfoContinueButton;
    this.addNewCreditCardInfoCreditCardNumberEditText = addNewCreditCardInfoCreditCardNumberEditText;
    this.addNewCreditCardInfoExpirationDateTV = addNewCreditCardInfoExpirationDateTV;
    this.addNewCreditCardInfoLayout = addNewCreditCardInfoLayout;
    this.addNewCreditCardInfoNameEditText = addNewCreditCardInfoNameEditText;
    this.addNewCreditCardInfoNameFloatLabel = addNewCreditCardInfoNameFloatLabel;
    this.addNewCreditCardInfoStateEditText = addNewCreditCardInfoStateEditText;
    this.addNewCreditCardInfoStateFloatLabel = addNewCreditCardInfoStateFloatLabel;
    this.addNewCreditCardInfoStreetAddress1EditText = addNewCreditCardInfoStreetAddress1EditText;
    this.addNewCreditCardInfoStreetAddress1FloatLabel = addNewCreditCardInfoStreetAddress1FloatLabel;
    this.addNewCreditCardInfoStreetAddress2EditText = addNewCreditCardInfoStreetAddress2EditText;
    this.addNewCreditCardInfoStreetAddress2FloatLabel = addNewCreditCardInfoStreetAddress2FloatLabel;
    this.addNewCreditCardInfoZipCodeEditText = addNewCreditCardInfoZipCodeEditText;
    this.addNewCreditCardInfoZipCodeFloatLabel = addNewCreditCardInfoZipCodeFloatLabel;
    this.addNewCreditCardToolbar = addNewCreditCardToolbar;
    this.billingAddressHeader = billingAddressHeader;
    this.contentContainer = contentContainer;
    this.creditCardFloatLabel = creditCardFloatLabel;
    this.creditCardImageView = creditCardImageView;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.sameBillingShippingCheckbox = sameBillingShippingCheckbox;
    this.spinnerMonth = spinnerMonth;
    this.spinnerMonthLayout = spinnerMonthLayout;
    this.spinnerYear = spinnerYear;
    this.spinnerYearLayout = spinnerYearLayout;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, for example to hand to setContentView
   * or to return as a fragment's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; without a parent, the root's own
   * layout_ attributes are not resolved against any container.
   */
  @NonNull
  public static AddNewCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, attaches it on request, then binds it. When attachToParent is true,
   * parent must not be null, because parent.addView is then called on it.
   */
  @NonNull
  public static AddNewCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here whatever attachToParent says, so inflate returns the layout's own root
    // rather than the parent, while the parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.add_new_credit_card_info, parent, false);
    // Attaching is done afterwards by hand so that bind always receives the layout root, never the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because addView has already run, a missing view makes bind throw with the inflated layout
    // already added to the parent.
    return bind(root);
  }

  /**
   * Resolves each required id below rootView in a fixed order and builds the binding only if all
   * are found; it accepts any already-inflated tree of this layout, not just one produced by
   * inflate.
   */
  @NonNull
  public static AddNewCreditCardInfoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block replaces early returns: a null lookup breaks out to the error path after
    // the block, and reaching the return inside it means every view was found.
    missingId: {
      // Lookups follow the alphabetical order of the field names, not the on-screen order, so the
      // id reported for a broken layout is the alphabetically first missing one.
      id = R.id.addNewCreditCardInfoCityEditText;
      // findChildViewById searches the children of rootView and their descendants, and returns
      // null instead of throwing when the id is absent.
      CustomErrorAutoCompleteTextView addNewCreditCardInfoCityEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoCityEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoCityFloatLabel;
      TextInputLayout addNewCreditCardInfoCityFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoCityFloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoContinueButton;
      Button addNewCreditCardInfoContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoContinueButton == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoCreditCardNumberEditText;
      CustomErrorEditText addNewCreditCardInfoCreditCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoCreditCardNumberEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoExpirationDateTV;
      TextView addNewCreditCardInfoExpirationDateTV = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoExpirationDateTV == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoLayout;
      LinearLayout addNewCreditCardInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoLayout == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoNameEditText;
      AutoCompleteTextView addNewCreditCardInfoNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoNameEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoNameFloatLabel;
      TextInputLayout addNewCreditCardInfoNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoNameFloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStateEditText;
      CustomErrorEditText addNewCreditCardInfoStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStateEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStateFloatLabel;
      TextInputLayout addNewCreditCardInfoStateFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStateFloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress1EditText;
      CustomErrorAutoCompleteTextView addNewCreditCardInfoStreetAddress1EditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress1EditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress1FloatLabel;
      TextInputLayout addNewCreditCardInfoStreetAddress1FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress1FloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress2EditText;
      CustomErrorEditText addNewCreditCardInfoStreetAddress2EditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress2EditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress2FloatLabel;
      TextInputLayout addNewCreditCardInfoStreetAddress2FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress2FloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoZipCodeEditText;
      CustomErrorAutoCompleteTextView addNewCreditCardInfoZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoZipCodeEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoZipCodeFloatLabel;
      TextInputLayout addNewCreditCardInfoZipCodeFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoZipCodeFloatLabel == null) {
        break missingId;
      }

      // Ids in this layout mix camelCase and snake_case, but the field name is the camelCase form
      // in each case; for example, add_new_credit_card_toolbar becomes addNewCreditCardToolbar.
      id = R.id.add_new_credit_card_toolbar;
      Toolbar addNewCreditCardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardToolbar == null) {
        break missingId;
      }

      id = R.id.billing_address_header;
      TextView billingAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressHeader == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // creditCardFloatLabel lacks the addNewCreditCardInfo prefix, so it sorts after
      // contentContainer and is checked here rather than with the other labels.
      id = R.id.creditCardFloatLabel;
      TextInputLayout creditCardFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditCardFloatLabel == null) {
        break missingId;
      }

      id = R.id.credit_card_image_view;
      ImageView creditCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (creditCardImageView == null) {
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

      id = R.id.same_billing_shipping_checkbox;
      CheckBox sameBillingShippingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sameBillingShippingCheckbox == null) {
        break missingId;
      }

      // Example: if the layout lacks spinner_month, every earlier lookup succeeds, id becomes
      // R.id.spinner_month, this lookup yields null, and the method throws with a message ending
      // in id/spinner_month.
      id = R.id.spinner_month;
      Spinner spinnerMonth = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMonth == null) {
        break missingId;
      }

      id = R.id.spinner_month_layout;
      LinearLayout spinnerMonthLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMonthLayout == null) {
        break missingId;
      }

      id = R.id.spinner_year;
      Spinner spinnerYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYear == null) {
        break missingId;
      }

      id = R.id.spinner_year_layout;
      LinearLayout spinnerYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYearLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root class makes
      // this line throw ClassCastException after all lookups have passed.
      return new AddNewCreditCardInfoBinding((LinearLayout) rootView,
          addNewCreditCardInfoCityEditText, addNewCreditCardInfoCityFloatLabel,
          addNewCreditCardInfoContinueButton, addNewCreditCardInfoCreditCardNumberEditText,
          addNewCreditCardInfoExpirationDateTV, addNewCreditCardInfoLayout,
          addNewCreditCardInfoNameEditText, addNewCreditCardInfoNameFloatLabel,
          addNewCreditCardInfoStateEditText, addNewCreditCardInfoStateFloatLabel,
          addNewCreditCardInfoStreetAddress1EditText, addNewCreditCardInfoStreetAddress1FloatLabel,
          addNewCreditCardInfoStreetAddress2EditText, addNewCreditCardInfoStreetAddress2FloatLabel,
          addNewCreditCardInfoZipCodeEditText, addNewCreditCardInfoZipCodeFloatLabel,
          addNewCreditCardToolbar, billingAddressHeader, contentContainer, creditCardFloatLabel,
          creditCardImageView, mainToolbarTitle, progressContainer, progressText,
          sameBillingShippingCheckbox, spinnerMonth, spinnerMonthLayout, spinnerYear,
          spinnerYearLayout);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its package:type/entry
    // form, such as a name ending in id/spinner_year, so the message names the id as written in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of inflate or bind see a NullPointerException, not a resource exception, when a
    // required view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
