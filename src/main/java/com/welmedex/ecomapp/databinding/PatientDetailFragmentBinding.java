/*
 * Binds the patient_detail_fragment layout to five typed views: a RecyclerView, a toolbar title, a
 * toolbar and a progress container with its text. inflate builds the tree and calls bind, which
 * resolves each ID in turn. bind returns a binding only when all five views are found and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PatientDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The content_container ID resolves to a RecyclerView in this layout. The assignment's cast
   * throws a ClassCastException if the layout holds another view type under that ID.
   */
  @NonNull
  public final RecyclerView contentContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final Toolbar patientDetailToolbar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private PatientDetailFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentContainer, @NonNull TextView mainToolbarTitle,
      @NonNull Toolbar patientDetailToolbar, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.patientDetailToolbar = patientDetailToolbar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null for the addView call to succeed.
   */
  @NonNull
  public static PatientDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment is left to the explicit addView,
    // so the root itself is returned.
    View root = inflater.inflate(R.layout.patient_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientDetailFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break leaves id naming the failed lookup and jumps to the throw. The return runs only
    // after all five views are found.
    missingId: {
      id = R.id.content_container;
      RecyclerView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.patient_detail_toolbar;
      Toolbar patientDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (patientDetailToolbar == null) {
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

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new PatientDetailFragmentBinding((LinearLayout) rootView, contentContainer,
          mainToolbarTitle, patientDetailToolbar, progressContainer, progressText);
    }
    // The numeric ID is converted to its resource name so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
