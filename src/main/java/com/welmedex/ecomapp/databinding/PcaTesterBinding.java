/*
 * Wraps an inflated instance of the pca_tester layout and exposes nineteen of its child views as
 * typed final fields, so callers reach the widgets without repeated lookups. Both inflate
 * overloads build the view tree through LayoutInflater and pass its root to bind. bind looks up
 * the nineteen ids in a fixed order and builds the object only when every lookup succeeds. A
 * missing view stops binding with a NullPointerException that names the resource, and the root
 * itself must be a LinearLayout. Every field is set once in the private constructor and never
 * reassigned.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class PcaTesterBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind obtains it by casting its argument.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AutoCompleteTextView, so if the view with this id is some other class, bind fails
   * with ClassCastException rather than NullPointerException.
   */
  @NonNull
  public final AutoCompleteTextView brandIdEditText;

  /**
   * Looked up through its own id, separately from brandIdEditText, so both ids must be present for
   * bind to succeed.
   */
  @NonNull
  public final TextInputLayout brandIdInputLabel;

  @NonNull
  public final TextView brandNameLabel;

  @NonNull
  public final TextView brandNameValue;

  @NonNull
  public final TextView brandNotFoundTextView;

  @NonNull
  public final TextView canBeOrderedLabel;

  @NonNull
  public final TextView canBeOrderedValue;

  @NonNull
  public final TextView costLabel;

  @NonNull
  public final TextView costValue;

  @NonNull
  public final TextView includeInSearchLabel;

  @NonNull
  public final TextView includeInSearchValue;

  @NonNull
  public final TextView noPromotionsAvailabelTextView;

  @NonNull
  public final Toolbar pcaTesterToolbar;

  /**
   * The binding holds only the container reference, not any views that callers add to it later.
   */
  @NonNull
  public final LinearLayout promotionsContainer;

  @NonNull
  public final TextView promotionsLabel;

  @NonNull
  public final ProgressBar promotionsLoadingSpinner;

  /**
   * Typed as plain View, so a view of any class with this id passes bind.
   */
  @NonNull
  public final View promotionsSeparator;

  @NonNull
  public final ConstraintLayout resultsContainer;

  @NonNull
  public final MaterialButton searchButton;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup before
   * calling it.
   */
  private PcaTesterBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView brandIdEditText, @NonNull TextInputLayout brandIdInputLabel,
      @NonNull TextView brandNameLabel, @NonNull TextView brandNameValue,
      @NonNull TextView brandNotFoundTextView, @NonNull TextView canBeOrderedLabel,
      @NonNull TextView canBeOrderedValue, @NonNull TextView costLabel,
      @NonNull TextView costValue, @NonNull TextView includeInSearchLabel,
      @NonNull TextView includeInSearchValue, @NonNull TextView noPromotionsAvailabelTextView,
      @NonNull Toolbar pcaTesterToolbar, @NonNull LinearLayout promotionsContainer,
      @NonNull TextView promotionsLabel, @NonNull ProgressBar promotionsLoadingSpinner,
      @NonNull View promotionsSeparator, @NonNull ConstraintLayout resultsContainer,
      @NonNull MaterialButton searchButton) {
    this.rootView = rootView;
    this.brandIdEditText = brandIdEditText;
    this.brandIdInputLabel = brandIdInputLabel;
    this.brandNameLabel = brandNameLabel;
    this.brandNameValue = brandNameValue;
    this.brandNotFoundTextView = brandNotFoundTextView;
    this.canBeOrderedLabel = canBeOrderedLabel;
    this.canBeOrderedValue = canBeOrderedValue;
    this.costLabel = costLabel;
    this.costValue = costValue;
    this.includeInSearchLabel = includeInSearchLabel;
    this.includeInSearchValue = includeInSearchValue;
    this.noPromotionsAvailabelTextView = noPromotionsAvailabelTextView;
    this.pcaTesterToolbar = pcaTesterToolbar;
    this.promotionsContainer = promotionsContainer;
    this.promotionsLabel = promotionsLabel;
    this.promotionsLoadingSpinner = promotionsLoadingSpinner;
    this.promotionsSeparator = promotionsSeparator;
    this.resultsContainer = resultsContainer;
    this.searchButton = searchButton;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached
   * until the caller adds getRoot to a hierarchy.
   */
  @NonNull
  public static PcaTesterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcaTesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit parent without
    // attaching the view. Attaching is done separately below so that bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.pca_tester, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree from either inflate overload or on one inflated elsewhere, as long as its root
   * is a LinearLayout and all nineteen ids are present below it.
   */
  @NonNull
  public static PcaTesterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      // id is set before each search, so after a break it still holds the first id that was not
      // found. The order of the lookups therefore decides which view gets reported: if costLabel
      // and searchButton are both absent, the error names costLabel.
      id = R.id.brandIdEditText;
      AutoCompleteTextView brandIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (brandIdEditText == null) {
        break missingId;
      }

      id = R.id.brandIdInputLabel;
      TextInputLayout brandIdInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (brandIdInputLabel == null) {
        break missingId;
      }

      id = R.id.brandNameLabel;
      TextView brandNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (brandNameLabel == null) {
        break missingId;
      }

      id = R.id.brandNameValue;
      TextView brandNameValue = ViewBindings.findChildViewById(rootView, id);
      if (brandNameValue == null) {
        break missingId;
      }

      id = R.id.brandNotFoundTextView;
      TextView brandNotFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (brandNotFoundTextView == null) {
        break missingId;
      }

      id = R.id.canBeOrderedLabel;
      TextView canBeOrderedLabel = ViewBindings.findChildViewById(rootView, id);
      if (canBeOrderedLabel == null) {
        break missingId;
      }

      id = R.id.canBeOrderedValue;
      TextView canBeOrderedValue = ViewBindings.findChildViewById(rootView, id);
      if (canBeOrderedValue == null) {
        break missingId;
      }

      id = R.id.costLabel;
      TextView costLabel = ViewBindings.findChildViewById(rootView, id);
      if (costLabel == null) {
        break missingId;
      }

      id = R.id.costValue;
      TextView costValue = ViewBindings.findChildViewById(rootView, id);
      if (costValue == null) {
        break missingId;
      }

      id = R.id.includeInSearchLabel;
      TextView includeInSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (includeInSearchLabel == null) {
        break missingId;
      }

      id = R.id.includeInSearchValue;
      TextView includeInSearchValue = ViewBindings.findChildViewById(rootView, id);
      if (includeInSearchValue == null) {
        break missingId;
      }

      id = R.id.noPromotionsAvailabelTextView;
      TextView noPromotionsAvailabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (noPromotionsAvailabelTextView == null) {
        break missingId;
      }

      id = R.id.pcaTesterToolbar;
      Toolbar pcaTesterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pcaTesterToolbar == null) {
        break missingId;
      }

      id = R.id.promotionsContainer;
      LinearLayout promotionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotionsContainer == null) {
        break missingId;
      }

      id = R.id.promotionsLabel;
      TextView promotionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (promotionsLabel == null) {
        break missingId;
      }

      id = R.id.promotionsLoadingSpinner;
      ProgressBar promotionsLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (promotionsLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.promotionsSeparator;
      View promotionsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (promotionsSeparator == null) {
        break missingId;
      }

      id = R.id.resultsContainer;
      ConstraintLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.searchButton;
      MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new PcaTesterBinding((LinearLayout) rootView, brandIdEditText, brandIdInputLabel,
          brandNameLabel, brandNameValue, brandNotFoundTextView, canBeOrderedLabel,
          canBeOrderedValue, costLabel, costValue, includeInSearchLabel, includeInSearchValue,
          noPromotionsAvailabelTextView, pcaTesterToolbar, promotionsContainer, promotionsLabel,
          promotionsLoadingSpinner, promotionsSeparator, resultsContainer, searchButton);
    }
    // Runs only after a break, and turns the int id into its package:id/name resource string.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name, which points straight at the id missing from the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
