/*
 * Turns the exam_acuity_landing layout into one object with four typed descendant views under a
 * LinearLayout root. The views are a title, a continue button, a toolbar and a text view. inflate
 * builds the tree from R.layout.exam_acuity_landing, and bind looks each view up by ID before
 * calling the private constructor. bind fails fast with the first missing ID, so a binding object
 * always carries four non-null views.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ExamAcuityLandingBinding implements ViewBinding {
  /**
   * The View passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView acuityLandingTitle;

  @NonNull
  public final MaterialButton reskinAcuityGettingStartedContinueButton;

  @NonNull
  public final Toolbar reskinAcuityGettingStartedToolbar;

  @NonNull
  public final TextView wearingContactsTextView;

  /**
   * Private, so the only path to an instance is bind, after each view has been found.
   */
  private ExamAcuityLandingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView acuityLandingTitle,
      @NonNull MaterialButton reskinAcuityGettingStartedContinueButton,
      @NonNull Toolbar reskinAcuityGettingStartedToolbar,
      @NonNull TextView wearingContactsTextView) {
    this.rootView = rootView;
    this.acuityLandingTitle = acuityLandingTitle;
    this.reskinAcuityGettingStartedContinueButton = reskinAcuityGettingStartedContinueButton;
    this.reskinAcuityGettingStartedToolbar = reskinAcuityGettingStartedToolbar;
    this.wearingContactsTextView = wearingContactsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamAcuityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller gets a detached tree to add
    // wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamAcuityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's own root,
    // which bind expects. A non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.exam_acuity_landing, parent, false);
    // attachToParent true needs a non-null parent; a null one makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamAcuityLandingBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always names the view whose search has just failed when
    // the block is left.
    int id;
    // Lookups run in a fixed order; the first null ends the block. For example, if
    // acuityLandingTitle is found but the continue button is not, the toolbar and
    // wearingContactsTextView are never searched for.
    missingId: {
      id = R.id.acuityLandingTitle;
      MaterialTextView acuityLandingTitle = ViewBindings.findChildViewById(rootView, id);
      if (acuityLandingTitle == null) {
        break missingId;
      }

      id = R.id.reskin_acuity_getting_started_continue_button;
      MaterialButton reskinAcuityGettingStartedContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinAcuityGettingStartedContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_acuity_getting_started_toolbar;
      Toolbar reskinAcuityGettingStartedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinAcuityGettingStartedToolbar == null) {
        break missingId;
      }

      id = R.id.wearingContactsTextView;
      TextView wearingContactsTextView = ViewBindings.findChildViewById(rootView, id);
      if (wearingContactsTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a LinearLayout.
      return new ExamAcuityLandingBinding((LinearLayout) rootView, acuityLandingTitle,
          reskinAcuityGettingStartedContinueButton, reskinAcuityGettingStartedToolbar,
          wearingContactsTextView);
    }
    // Builds the message from the missing ID's package:id/entry name, for example one ending in
    // id/wearingContactsTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
