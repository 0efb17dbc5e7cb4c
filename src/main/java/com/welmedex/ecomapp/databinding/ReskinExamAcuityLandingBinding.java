/*
 * Gives typed access to the two views of the reskin acuity getting-started screen, a Material
 * continue button and an AppCompat toolbar under a LinearLayout root. The inflate overloads build
 * the view tree and hand it to bind, which looks up the button and then the toolbar, and returns
 * an instance only when both exist.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ReskinExamAcuityLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton reskinAcuityGettingStartedContinueButton;

  @NonNull
  public final Toolbar reskinAcuityGettingStartedToolbar;

  private ReskinExamAcuityLandingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton reskinAcuityGettingStartedContinueButton,
      @NonNull Toolbar reskinAcuityGettingStartedToolbar) {
    this.rootView = rootView;
    this.reskinAcuityGettingStartedContinueButton = reskinAcuityGettingStartedContinueButton;
    this.reskinAcuityGettingStartedToolbar = reskinAcuityGettingStartedToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamAcuityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params have nothing to resolve against; pass a parent
    // to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamAcuityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so bind sees the same root either way;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.reskin_exam_acuity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReskinExamAcuityLandingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new ReskinExamAcuityLandingBinding((LinearLayout) rootView,
          reskinAcuityGettingStartedContinueButton, reskinAcuityGettingStartedToolbar);
    }
    // Reached only after a failed lookup; id still holds that view's id, so when both views are
    // missing the message names the button, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
