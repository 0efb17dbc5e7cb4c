/*
 * Gives typed access to the views of the legal_information layout. inflate builds the view tree
 * and hands its root to bind. bind looks up seven required children by id and passes them, with
 * the root cast to LinearLayout, to the private constructor. Every field is final and set once, so
 * a binding always refers to one inflated tree. A missing child makes bind throw, so a caller
 * never gets a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LegalInformationBinding implements ViewBinding {
  /**
   * Private so callers reach it through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersionTextView;

  @NonNull
  public final Toolbar legalInformationToolbar;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout patentsContainer;

  @NonNull
  public final LinearLayout privacyPolicyContainer;

  @NonNull
  public final LinearLayout softwareLicensesContainer;

  @NonNull
  public final LinearLayout termsAndConditionsContainer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private LegalInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appVersionTextView, @NonNull Toolbar legalInformationToolbar,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout patentsContainer,
      @NonNull LinearLayout privacyPolicyContainer,
      @NonNull LinearLayout softwareLicensesContainer,
      @NonNull LinearLayout termsAndConditionsContainer) {
    this.rootView = rootView;
    this.appVersionTextView = appVersionTextView;
    this.legalInformationToolbar = legalInformationToolbar;
    this.mainToolbarTitle = mainToolbarTitle;
    this.patentsContainer = patentsContainer;
    this.privacyPolicyContainer = privacyPolicyContainer;
    this.softwareLicensesContainer = softwareLicensesContainer;
    this.termsAndConditionsContainer = termsAndConditionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToRoot false, the inflater uses parent for layout parameters but
    // returns the inflated root itself. With true it would return parent, and bind would search
    // the wrong view, so attaching is done separately below.
    View root = inflater.inflate(R.layout.legal_information, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appVersionTextView;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches. A view that has the id but is not a TextView fails the cast on assignment.
      TextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      id = R.id.legalInformationToolbar;
      Toolbar legalInformationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (legalInformationToolbar == null) {
        break missingId;
      }

      // main_toolbarTitle is an id that other bindings also look up. The search is limited to this
      // rootView, so the shared id does not clash.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.patentsContainer;
      LinearLayout patentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (patentsContainer == null) {
        break missingId;
      }

      id = R.id.privacyPolicyContainer;
      LinearLayout privacyPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyContainer == null) {
        break missingId;
      }

      id = R.id.softwareLicensesContainer;
      LinearLayout softwareLicensesContainer = ViewBindings.findChildViewById(rootView, id);
      if (softwareLicensesContainer == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsContainer;
      LinearLayout termsAndConditionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsContainer == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new LegalInformationBinding((LinearLayout) rootView, appVersionTextView,
          legalInformationToolbar, mainToolbarTitle, patentsContainer, privacyPolicyContainer,
          softwareLicensesContainer, termsAndConditionsContainer);
    }
    // Reached only through a break, so id holds the id that failed. For example, if both the
    // toolbar and the title are missing, the toolbar is checked first and its name is reported.
    // getResourceName returns the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no binding ever holds an unresolved view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
