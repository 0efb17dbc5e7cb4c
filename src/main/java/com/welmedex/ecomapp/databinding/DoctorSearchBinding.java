/*
 * Binds the doctor_search layout: a LinearLayout root holding sixteen required views, including
 * two EditText fields, a RecyclerView, a Toolbar, three buttons and several containers. inflate
 * creates the tree and always routes it through bind. bind checks the ids one by one in a fixed
 * order. It stops at the first absent one and reports it; otherwise it hands every view to the
 * private constructor. Callers then reach all sixteen views through the public final fields, which
 * stay valid as long as the tree returned by getRoot.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class DoctorSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearSearchDoctor;

  @NonNull
  public final ImageView clearSearchLocation;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Typed as plain View, so bind accepts any view class carrying this id and callers get only View
   * methods on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText doctorClinicPhoneEdittext;

  @NonNull
  public final RecyclerView doctorRecyclerview;

  @NonNull
  public final Button doctorSearchAddEyeClinicButton;

  /**
   * The androidx.appcompat Toolbar class; a view under doctor_toolbar of any other class makes
   * bind throw ClassCastException at its lookup.
   */
  @NonNull
  public final Toolbar doctorToolbar;

  @NonNull
  public final EditText locationEdittext;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout noResultsFoundLayout;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button redoSearchButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final LinearLayout searchOverlay;

  /**
   * Private, so every instance comes from bind with all sixteen views already checked for null.
   */
  private DoctorSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearSearchDoctor,
      @NonNull ImageView clearSearchLocation, @NonNull LinearLayout contentContainer,
      @NonNull View divider, @NonNull EditText doctorClinicPhoneEdittext,
      @NonNull RecyclerView doctorRecyclerview, @NonNull Button doctorSearchAddEyeClinicButton,
      @NonNull Toolbar doctorToolbar, @NonNull EditText locationEdittext,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout noResultsFoundLayout,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull Button redoSearchButton, @NonNull ImageButton searchButton,
      @NonNull LinearLayout searchOverlay) {
    this.rootView = rootView;
    this.clearSearchDoctor = clearSearchDoctor;
    this.clearSearchLocation = clearSearchLocation;
    this.contentContainer = contentContainer;
    this.divider = divider;
    this.doctorClinicPhoneEdittext = doctorClinicPhoneEdittext;
    this.doctorRecyclerview = doctorRecyclerview;
    this.doctorSearchAddEyeClinicButton = doctorSearchAddEyeClinicButton;
    this.doctorToolbar = doctorToolbar;
    this.locationEdittext = locationEdittext;
    this.mainToolbarTitle = mainToolbarTitle;
    this.noResultsFoundLayout = noResultsFoundLayout;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.redoSearchButton = redoSearchButton;
    this.searchButton = searchButton;
    this.searchOverlay = searchOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoctorSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root's layout attributes then have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoctorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's LinearLayout root rather than parent,
    // which bind requires; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.doctor_search, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so a null parent must not be combined with a true
      // flag.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoctorSearchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so it always names the
    // view being sought when a break occurs.
    int id;
    missingId: {
      id = R.id.clear_search_doctor;
      // findChildViewById returns an unchecked generic result. If the view under an id has the
      // wrong class, the assignment throws ClassCastException rather than taking the missing-id
      // path.
      ImageView clearSearchDoctor = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchDoctor == null) {
        break missingId;
      }

      id = R.id.clear_search_location;
      ImageView clearSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchLocation == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View, so any view class with this id satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.doctor_clinic_phone_edittext;
      EditText doctorClinicPhoneEdittext = ViewBindings.findChildViewById(rootView, id);
      if (doctorClinicPhoneEdittext == null) {
        break missingId;
      }

      id = R.id.doctor_recyclerview;
      RecyclerView doctorRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (doctorRecyclerview == null) {
        break missingId;
      }

      id = R.id.doctor_search_add_eye_clinic_button;
      Button doctorSearchAddEyeClinicButton = ViewBindings.findChildViewById(rootView, id);
      if (doctorSearchAddEyeClinicButton == null) {
        break missingId;
      }

      id = R.id.doctor_toolbar;
      Toolbar doctorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (doctorToolbar == null) {
        break missingId;
      }

      id = R.id.location_edittext;
      EditText locationEdittext = ViewBindings.findChildViewById(rootView, id);
      if (locationEdittext == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.no_results_found_layout;
      LinearLayout noResultsFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultsFoundLayout == null) {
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

      id = R.id.redo_search_button;
      Button redoSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (redoSearchButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_overlay;
      LinearLayout searchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (searchOverlay == null) {
        break missingId;
      }

      // The cast requires bind's argument to be a LinearLayout; a different root class throws
      // ClassCastException after all lookups succeed.
      return new DoctorSearchBinding((LinearLayout) rootView, clearSearchDoctor, clearSearchLocation,
          contentContainer, divider, doctorClinicPhoneEdittext, doctorRecyclerview,
          doctorSearchAddEyeClinicButton, doctorToolbar, locationEdittext, mainToolbarTitle,
          noResultsFoundLayout, progressContainer, progressText, redoSearchButton, searchButton,
          searchOverlay);
    }
    // Example: if every view up to progress_container exists but progress_text does not, id holds
    // R.id.progress_text. The message names that id, and redo_search_button, search_button and
    // search_overlay are never checked, even if they are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
