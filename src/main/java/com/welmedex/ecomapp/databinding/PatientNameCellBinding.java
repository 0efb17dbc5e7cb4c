/*
 * Binds the patient_name_cell layout, whose root is a CardView, and exposes the card and its
 * TextView. Both inflate overloads defer to bind. bind treats the root itself as the card and
 * searches it only for the text view.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PatientNameCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set from the same object as rootView, so this field and getRoot return one CardView.
   */
  @NonNull
  public final CardView patientNameCardview;

  @NonNull
  public final TextView patientNameCellTextView;

  private PatientNameCellBinding(@NonNull CardView rootView,
      @NonNull CardView patientNameCardview, @NonNull TextView patientNameCellTextView) {
    this.rootView = rootView;
    this.patientNameCardview = patientNameCardview;
    this.patientNameCellTextView = patientNameCellTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientNameCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the card gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientNameCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater set layout params, and the addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.patient_name_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientNameCellBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // The card is the root itself, so this cast, not a lookup, supplies it. It throws
      // ClassCastException before any search if the root is not a CardView.
      CardView patientNameCardview = (CardView) rootView;

      id = R.id.patient_name_cell_text_view;
      TextView patientNameCellTextView = ViewBindings.findChildViewById(rootView, id);
      if (patientNameCellTextView == null) {
        break missingId;
      }

      return new PatientNameCellBinding((CardView) rootView, patientNameCardview,
          patientNameCellTextView);
    }
    // Reached only when the text view is missing, since the card needs no lookup. id then holds
    // patient_name_cell_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
