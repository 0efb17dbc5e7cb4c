/*
 * Gives typed access to the twelve child views of the add_name layout and to its LinearLayout
 * root. Both inflate overloads inflate that layout and pass the root to bind, which is the only
 * caller of the private constructor. bind either finds every child or throws, so no instance
 * exists with a missing field.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class AddNameBinding implements ViewBinding {
  /**
   * The view that bind was given; getRoot returns it typed as LinearLayout, narrowing the View
   * return type of ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final Button customerContinueButton;

  /**
   * Each text entry appears as an EditText field and a TextInputLayout field bound from separate
   * ids, and bind requires both to be present.
   */
  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextInputLayout emailFloatLabel;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameFloatLabel;

  @NonNull
  public final EditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameFloatLabel;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final Toolbar patientAddNameToolbar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Performs no checks; bind, its only caller, guarantees that every argument is non-null.
   */
  private AddNameBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView contentContainer, @NonNull Button customerContinueButton,
      @NonNull EditText emailEditText, @NonNull TextInputLayout emailFloatLabel,
      @NonNull EditText firstNameEditText, @NonNull TextInputLayout firstNameFloatLabel,
      @NonNull EditText lastNameEditText, @NonNull TextInputLayout lastNameFloatLabel,
      @NonNull TextView mainToolbarTitle, @NonNull Toolbar patientAddNameToolbar,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.customerContinueButton = customerContinueButton;
    this.emailEditText = emailEditText;
    this.emailFloatLabel = emailFloatLabel;
    this.firstNameEditText = firstNameEditText;
    this.firstNameFloatLabel = firstNameFloatLabel;
    this.lastNameEditText = lastNameEditText;
    this.lastNameFloatLabel = lastNameFloatLabel;
    this.mainToolbarTitle = mainToolbarTitle;
    this.patientAddNameToolbar = patientAddNameToolbar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is attached nowhere and its layout_ attributes get no parent to
    // turn them into LayoutParams, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets LayoutParams from it. Attaching happens in the next
    // step, so bind receives the inflated root and not the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.add_name, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNameBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // Every failed check breaks to the statements after this block with id still set to the id
    // just tried; only a full set of views reaches the return inside it.
    missingId: {
      // Checks follow the alphabetical order of the field names: if email_edit_text and
      // progress_text were both absent, the message would name email_edit_text.
      id = R.id.content_container;
      // A view with this id but another class is not null, so it fails the implicit cast to
      // ScrollView with ClassCastException instead of producing the missing-id message.
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.customer_continue_button;
      Button customerContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (customerContinueButton == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_float_label;
      TextInputLayout emailFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailFloatLabel == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      EditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_float_label;
      TextInputLayout firstNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstNameFloatLabel == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      EditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_float_label;
      TextInputLayout lastNameFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastNameFloatLabel == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.patient_add_name_toolbar;
      Toolbar patientAddNameToolbar = ViewBindings.findChildViewById(rootView, id);
      if (patientAddNameToolbar == null) {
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

      // The root element of add_name must be a LinearLayout; otherwise this cast throws
      // ClassCastException after every child was found.
      return new AddNameBinding((LinearLayout) rootView, contentContainer, customerContinueButton,
          emailEditText, emailFloatLabel, firstNameEditText, firstNameFloatLabel, lastNameEditText,
          lastNameFloatLabel, mainToolbarTitle, patientAddNameToolbar, progressContainer,
          progressText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a name ending in id/progress_text rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
