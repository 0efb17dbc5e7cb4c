/*
 * Gives typed, final references to the views of the edit_credit_card_info layout, so callers reach
 * each field, spinner and button through a field instead of repeated id lookups. Both inflate
 * overloads inflate that layout and pass its root to bind. bind looks up 27 descendant views by id
 * in a fixed order and only then calls the private constructor. Because the constructor is reached
 * only after every lookup returned non-null, no instance ever holds a null view; a layout lacking
 * any of the ids makes bind throw instead. Each instance belongs to one inflated tree, and
 * inflating again builds a new tree and a new instance.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing ViewBinding lets code that handles bindings generically obtain the root through
 * getRoot without knowing this layout's fields.
 */
public final class EditCreditCardInfoBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the view it receives to
   * LinearLayout; callers get it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The city, card number, name, first street and zip fields are AutoCompleteTextView, so they
   * accept a suggestion adapter. The state and second street fields are plain EditText and do not.
   */
  @NonNull
  public final AutoCompleteTextView addNewCreditCardInfoCityEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoCityFloatLabel;

  @NonNull
  public final Button addNewCreditCardInfoContinueButton;

  @NonNull
  public final AutoCompleteTextView addNewCreditCardInfoCreditCardNumberEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoCreditCardNumberFloatLabel;

  @NonNull
  public final TextView addNewCreditCardInfoExpirationDateTV;

  @NonNull
  public final LinearLayout addNewCreditCardInfoLayout;

  @NonNull
  public final AutoCompleteTextView addNewCreditCardInfoNameEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoNameFloatLabel;

  @NonNull
  public final EditText addNewCreditCardInfoStateEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoStateFloatLabel;

  @NonNull
  public final AutoCompleteTextView addNewCreditCardInfoStreetAddress1EditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoStreetAddress1FloatLabel;

  @NonNull
  public final EditText addNewCreditCardInfoStreetAddress2EditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoStreetAddress2FloatLabel;

  @NonNull
  public final AutoCompleteTextView addNewCreditCardInfoZipCodeEditText;

  @NonNull
  public final TextInputLayout addNewCreditCardInfoZipCodeFloatLabel;

  /**
   * Typed ScrollView here, while the acuity test binding types the same content_container id as
   * FrameLayout; the field type follows each layout's element, not the id.
   */
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final Button deletePayment;

  @NonNull
  public final Toolbar editCreditCardToolbar;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Spinner spinnerMonth;

  @NonNull
  public final LinearLayout spinnerMonthLayout;

  @NonNull
  public final Spinner spinnerYear;

  @NonNull
  public final LinearLayout spinnerYearLayout;

  /**
   * Only bind calls this, after every lookup succeeded, so every argument is non-null. Many
   * parameters share a type, so the argument order in bind must match this list exactly: swapping
   * two AutoCompleteTextView or TextInputLayout arguments still compiles but wires fields to the
   * wrong views.
   */
  private EditCreditCardInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView addNewCreditCardInfoCityEditText,
      @NonNull TextInputLayout addNewCreditCardInfoCityFloatLabel,
      @NonNull Button addNewCreditCardInfoContinueButton,
      @NonNull AutoCompleteTextView addNewCreditCardInfoCreditCardNumberEditText,
      @NonNull TextInputLayout addNewCreditCardInfoCreditCardNumberFloatLabel,
      @NonNull TextView addNewCreditCardInfoExpirationDateTV,
      @NonNull LinearLayout addNewCreditCardInfoLayout,
      @NonNull AutoCompleteTextView addNewCreditCardInfoNameEditText,
      @NonNull TextInputLayout addNewCreditCardInfoNameFloatLabel,
      @NonNull EditText addNewCreditCardInfoStateEditText,
      @NonNull TextInputLayout addNewCreditCardInfoStateFloatLabel,
      @NonNull AutoCompleteTextView addNewCreditCardInfoStreetAddress1EditText,
      @NonNull TextInputLayout addNewCreditCardInfoStreetAddress1FloatLabel,
      @NonNull EditText addNewCreditCardInfoStreetAddress2EditText,
      @NonNull TextInputLayout addNewCreditCardInfoStreetAddress2FloatLabel,
      @NonNull AutoCompleteTextView addNewCreditCardInfoZipCodeEditText,
      @NonNull TextInputLayout addNewCreditCardInfoZipCodeFloatLabel,
      @NonNull ScrollView contentContainer, @NonNull Button deletePayment,
      @NonNull Toolbar editCreditCardToolbar, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull Spinner spinnerMonth, @NonNull LinearLayout spinnerMonthLayout,
      @NonNull Spinner spinnerYear, @NonNull LinearLayout spinnerYearLayout) {
    this.rootView = rootView;
    this.addNewCreditCardInfoCityEditText = addNewCreditCardInfoCityEditText;
    this.addNewCreditCardInfoCityFloatLabel = addNewCreditCardInfoCityFloatLabel;
    this.addNewCreditCardInfoContinueButton = addNewCreditCardInfoContinueButton;
    this.addNewCreditCardInfoCreditCardNumberEditText = addNewCreditCardInfoCreditCardNumberEditText;
    this.addNewCreditCardInfoCreditCardNumberFloatLabel = addNewCreditCardInfoCreditCardNumberFloatLabel;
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
    this.contentContainer = contentContainer;
    this.deletePayment = deletePayment;
    this.editCreditCardToolbar = editCreditCardToolbar;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.spinnerMonth = spinnerMonth;
    this.spinnerMonthLayout = spinnerMonthLayout;
    this.spinnerYear = spinnerYear;
    this.spinnerYearLayout = spinnerYearLayout;
  }

  /**
   * Returns the view passed to bind. For an instance made by inflate, that is the freshly inflated
   * root, which has a parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout parameters are not resolved against any container and
   * the root is left unattached; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static EditCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from the root
    // element's attributes. Attaching is done separately below because inflating with attachment
    // would return the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.edit_credit_card_info, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCreditCardInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break. Every lookup assigns it
    // first, so after a break it holds exactly the id that was not found.
    int id;
    // Any failed lookup breaks out of this block to the throw below. The block's only normal exit
    // is the return, so reaching the code after it always means a view was missing.
    missingId: {
      // Lookups run in field order and the first missing one ends binding, so only one id is ever
      // reported: if both this city field and spinner_year are absent, the message names only the
      // city id.
      id = R.id.addNewCreditCardInfoCityEditText;
      // findChildViewById searches the views under rootView and returns the match cast to the
      // declared type, so a view with this id but another class fails with ClassCastException
      // rather than yielding null.
      AutoCompleteTextView addNewCreditCardInfoCityEditText = ViewBindings.findChildViewById(rootView, id);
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
      AutoCompleteTextView addNewCreditCardInfoCreditCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoCreditCardNumberEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoCreditCardNumberFloatLabel;
      TextInputLayout addNewCreditCardInfoCreditCardNumberFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoCreditCardNumberFloatLabel == null) {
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
      EditText addNewCreditCardInfoStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStateEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStateFloatLabel;
      TextInputLayout addNewCreditCardInfoStateFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStateFloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress1EditText;
      AutoCompleteTextView addNewCreditCardInfoStreetAddress1EditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress1EditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress1FloatLabel;
      TextInputLayout addNewCreditCardInfoStreetAddress1FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress1FloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress2EditText;
      EditText addNewCreditCardInfoStreetAddress2EditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress2EditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoStreetAddress2FloatLabel;
      TextInputLayout addNewCreditCardInfoStreetAddress2FloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoStreetAddress2FloatLabel == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoZipCodeEditText;
      AutoCompleteTextView addNewCreditCardInfoZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoZipCodeEditText == null) {
        break missingId;
      }

      id = R.id.addNewCreditCardInfoZipCodeFloatLabel;
      TextInputLayout addNewCreditCardInfoZipCodeFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addNewCreditCardInfoZipCodeFloatLabel == null) {
        break missingId;
      }

      // From here the resource names are snake_case while the field names are camelCase; the R.id
      // constant, not the field name, is what must match the layout.
      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.delete_payment;
      Button deletePayment = ViewBindings.findChildViewById(rootView, id);
      if (deletePayment == null) {
        break missingId;
      }

      id = R.id.edit_credit_card_toolbar;
      Toolbar editCreditCardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editCreditCardToolbar == null) {
        break missingId;
      }

      // This id mixes naming styles, so the constant must be written exactly as main_toolbarTitle;
      // the same id is also bound by the acuity distance binding.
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

      // The month and year spinners and their layouts are looked up separately, so each of the
      // four must carry its own id in the layout.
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

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here, after all 27 lookups have succeeded.
      return new EditCreditCardInfoBinding((LinearLayout) rootView, addNewCreditCardInfoCityEditText,
          addNewCreditCardInfoCityFloatLabel, addNewCreditCardInfoContinueButton,
          addNewCreditCardInfoCreditCardNumberEditText,
          addNewCreditCardInfoCreditCardNumberFloatLabel, addNewCreditCardInfoExpirationDateTV,
          addNewCreditCardInfoLayout, addNewCreditCardInfoNameEditText,
          addNewCreditCardInfoNameFloatLabel, addNewCreditCardInfoStateEditText,
          addNewCreditCardInfoStateFloatLabel, addNewCreditCardInfoStreetAddress1EditText,
          addNewCreditCardInfoStreetAddress1FloatLabel, addNewCreditCardInfoStreetAddress2EditText,
          addNewCreditCardInfoStreetAddress2FloatLabel, addNewCreditCardInfoZipCodeEditText,
          addNewCreditCardInfoZipCodeFloatLabel, contentContainer, deletePayment,
          editCreditCardToolbar, mainToolbarTitle, progressContainer, progressText, spinnerMonth,
          spinnerMonthLayout, spinnerYear, spinnerYearLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing spinner_year
    // produces a message ending in id/spinner_year rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so neither bind nor inflate declares it and a layout
    // mismatch shows up only at run time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
