/*
 * Binds the reskin_exam_location_check_allow layout, whose root is a LinearLayout, to typed
 * references for its body text, continue button and toolbar. Both inflate overloads end in bind.
 * bind looks up every child by id once and passes them to the private constructor. A caller either
 * gets a fully populated binding or an exception naming the first id that could not be found.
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

public final class ReskinExamLocationCheckAllowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationCheckAllowBodyText;

  @NonNull
  public final MaterialButton locationCheckAllowContinueButton;

  @NonNull
  public final Toolbar reskinLocationCheckAllowToolbar;

  private ReskinExamLocationCheckAllowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView locationCheckAllowBodyText,
      @NonNull MaterialButton locationCheckAllowContinueButton,
      @NonNull Toolbar reskinLocationCheckAllowToolbar) {
    this.rootView = rootView;
    this.locationCheckAllowBodyText = locationCheckAllowBodyText;
    this.locationCheckAllowContinueButton = locationCheckAllowContinueButton;
    this.reskinLocationCheckAllowToolbar = reskinLocationCheckAllowToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ReskinExamLocationCheckAllowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamLocationCheckAllowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, and
    // attaching is done by hand below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.reskin_exam_location_check_allow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below. If the body text is present but the continue button is absent,
   * the exception names the button with a resource name ending in
   * ":id/location_check_allow_continue_button", and the toolbar is never searched.
   */
  @NonNull
  public static ReskinExamLocationCheckAllowBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.location_check_allow_body_text;
      TextView locationCheckAllowBodyText = ViewBindings.findChildViewById(rootView, id);
      if (locationCheckAllowBodyText == null) {
        break missingId;
      }

      id = R.id.location_check_allow_continue_button;
      MaterialButton locationCheckAllowContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (locationCheckAllowContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_location_check_allow_toolbar;
      Toolbar reskinLocationCheckAllowToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinLocationCheckAllowToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout. findChildViewById
      // searches only beneath rootView, never rootView itself.
      return new ReskinExamLocationCheckAllowBinding((LinearLayout) rootView,
          locationCheckAllowBodyText, locationCheckAllowContinueButton,
          reskinLocationCheckAllowToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
