/*
 * Binds the location check allow screen. The inflate overloads build the tree from
 * R.layout.exam_location_check_allow and pass it to bind. bind looks up the body text, the
 * continue MaterialButton and the toolbar by id, in that order. It returns the binding only if all
 * three are found, and otherwise throws naming the first missing id. The fields stay fixed for the
 * life of the instance and point into the tree that getRoot returns.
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

public final class ExamLocationCheckAllowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationCheckAllowBodyText;

  @NonNull
  public final MaterialButton locationCheckAllowContinueButton;

  @NonNull
  public final Toolbar reskinLocationCheckAllowToolbar;

  private ExamLocationCheckAllowBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static ExamLocationCheckAllowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamLocationCheckAllowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout parameters here; attaching happens on the next
    // lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.exam_location_check_allow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamLocationCheckAllowBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // If the body text is found but the button is not, id still holds
    // R.id.location_check_allow_continue_button at the break, and the toolbar is never looked up.
    missingId: {
      id = R.id.location_check_allow_body_text;
      TextView locationCheckAllowBodyText = ViewBindings.findChildViewById(rootView, id);
      if (locationCheckAllowBodyText == null) {
        break missingId;
      }

      id = R.id.location_check_allow_continue_button;
      // Assigning the result to a MaterialButton checks its type, so a different view type under
      // this id throws ClassCastException instead of breaking out.
      MaterialButton locationCheckAllowContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (locationCheckAllowContinueButton == null) {
        break missingId;
      }

      id = R.id.reskin_location_check_allow_toolbar;
      Toolbar reskinLocationCheckAllowToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinLocationCheckAllowToolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a missing child is
      // reported before a wrong root type.
      return new ExamLocationCheckAllowBinding((LinearLayout) rootView, locationCheckAllowBodyText,
          locationCheckAllowContinueButton, reskinLocationCheckAllowToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
