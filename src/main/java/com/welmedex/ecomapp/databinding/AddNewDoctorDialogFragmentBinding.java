/*
 * Gives typed access to the twelve child views of the add_new_doctor_dialog_fragment layout, among
 * them three EditText and TextInputLayout pairs, plus its LinearLayout root. inflate builds the
 * tree and hands it to bind. bind resolves each child once and passes them all to the private
 * constructor, and callers then read the final fields, which keep pointing at that same tree for
 * the life of the object. A partly bound instance cannot exist, since any missing child makes bind
 * throw before the constructor runs.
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

public final class AddNewDoctorDialogFragmentBinding implements ViewBinding {
  /**
   * Root of the layout as received by bind; it is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar addDoctorToolbar;

  @NonNull
  public final Button addEyeClinicButton;

  @NonNull
  public final ScrollView contentContainer;

  /**
   * Its TextInputLayout field is bound from its own id, not found through this EditText, so both
   * ids must exist in the layout.
   */
  @NonNull
  public final EditText eyeClinicNameEditText;

  @NonNull
  public final TextInputLayout eyeClinicNameTextInputLayout;

  @NonNull
  public final EditText eyeClinicPhoneEditText;

  @NonNull
  public final TextInputLayout eyeClinicPhoneTextInputLayout;

  @NonNull
  public final EditText eyeClinicStateEditText;

  @NonNull
  public final TextInputLayout eyeClinicStateTextInputLayout;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Private, so bind is the only way to obtain an instance; the arguments are stored unchecked.
   */
  private AddNewDoctorDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar addDoctorToolbar, @NonNull Button addEyeClinicButton,
      @NonNull ScrollView contentContainer, @NonNull EditText eyeClinicNameEditText,
      @NonNull TextInputLayout eyeClinicNameTextInputLayout,
      @NonNull EditText eyeClinicPhoneEditText,
      @NonNull TextInputLayout eyeClinicPhoneTextInputLayout,
      @NonNull EditText eyeClinicStateEditText,
      @NonNull TextInputLayout eyeClinicStateTextInputLayout, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.addDoctorToolbar = addDoctorToolbar;
    this.addEyeClinicButton = addEyeClinicButton;
    this.contentContainer = contentContainer;
    this.eyeClinicNameEditText = eyeClinicNameEditText;
    this.eyeClinicNameTextInputLayout = eyeClinicNameTextInputLayout;
    this.eyeClinicPhoneEditText = eyeClinicPhoneEditText;
    this.eyeClinicPhoneTextInputLayout = eyeClinicPhoneTextInputLayout;
    this.eyeClinicStateEditText = eyeClinicStateEditText;
    this.eyeClinicStateTextInputLayout = eyeClinicStateTextInputLayout;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewDoctorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached and without
    // LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewDoctorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; a true
    // value would return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.add_new_doctor_dialog_fragment, parent, false);
    // Requires a non-null parent when true; addView uses the LayoutParams the root received during
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws when the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AddNewDoctorDialogFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // id is assigned before each lookup so that, after a break, the code below knows which lookup
    // failed.
    missingId: {
      // Lookups run in alphabetical field order. If add_eye_clinic_button and progress_text are
      // both absent, the exception names add_eye_clinic_button, because checking stops at the
      // first failure.
      id = R.id.add_doctor_toolbar;
      Toolbar addDoctorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addDoctorToolbar == null) {
        break missingId;
      }

      id = R.id.add_eye_clinic_button;
      Button addEyeClinicButton = ViewBindings.findChildViewById(rootView, id);
      if (addEyeClinicButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.eye_clinic_name_edit_text;
      EditText eyeClinicNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (eyeClinicNameEditText == null) {
        break missingId;
      }

      id = R.id.eye_clinic_name_text_input_layout;
      // findChildViewById is generic, so the TextInputLayout type comes from this variable; a
      // different view class under this id throws ClassCastException at this assignment.
      TextInputLayout eyeClinicNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyeClinicNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.eye_clinic_phone_edit_text;
      EditText eyeClinicPhoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (eyeClinicPhoneEditText == null) {
        break missingId;
      }

      id = R.id.eye_clinic_phone_text_input_layout;
      TextInputLayout eyeClinicPhoneTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyeClinicPhoneTextInputLayout == null) {
        break missingId;
      }

      id = R.id.eye_clinic_state_edit_text;
      EditText eyeClinicStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (eyeClinicStateEditText == null) {
        break missingId;
      }

      id = R.id.eye_clinic_state_text_input_layout;
      TextInputLayout eyeClinicStateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyeClinicStateTextInputLayout == null) {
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

      // Reached only when all twelve lookups returned views; the cast requires the root element to
      // be a LinearLayout.
      return new AddNewDoctorDialogFragmentBinding((LinearLayout) rootView, addDoctorToolbar,
          addEyeClinicButton, contentContainer, eyeClinicNameEditText,
          eyeClinicNameTextInputLayout, eyeClinicPhoneEditText, eyeClinicPhoneTextInputLayout,
          eyeClinicStateEditText, eyeClinicStateTextInputLayout, mainToolbarTitle,
          progressContainer, progressText);
    }
    // Only a break reaches here; the resource name of the failed id, rather than its integer, goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
