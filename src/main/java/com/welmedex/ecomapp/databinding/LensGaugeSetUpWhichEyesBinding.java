/*
 * Wraps the inflated which-eyes set-up layout and holds typed references to its three eye-choice
 * buttons, its toolbar and the toolbar's title text. Callers get an instance from either inflate
 * overload, which inflates the layout and passes its root to bind, or they call bind on a root
 * they already hold. bind looks up each child by id and constructs the object only once every one
 * is found, so all public view fields are non-null for the binding's whole life.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LensGaugeSetUpWhichEyesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button lensGaugeBothEyesButton;

  @NonNull
  public final Button lensGaugeLeftEyeButton;

  @NonNull
  public final Button lensGaugeRightEyeButton;

  @NonNull
  public final Toolbar lensGaugeSetUpWhichEyesToolbar;

  @NonNull
  public final TextView mainToolbarTitle;

  private LensGaugeSetUpWhichEyesBinding(@NonNull LinearLayout rootView,
      @NonNull Button lensGaugeBothEyesButton, @NonNull Button lensGaugeLeftEyeButton,
      @NonNull Button lensGaugeRightEyeButton, @NonNull Toolbar lensGaugeSetUpWhichEyesToolbar,
      @NonNull TextView mainToolbarTitle) {
    this.rootView = rootView;
    this.lensGaugeBothEyesButton = lensGaugeBothEyesButton;
    this.lensGaugeLeftEyeButton = lensGaugeLeftEyeButton;
    this.lensGaugeRightEyeButton = lensGaugeRightEyeButton;
    this.lensGaugeSetUpWhichEyesToolbar = lensGaugeSetUpWhichEyesToolbar;
    this.mainToolbarTitle = mainToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LensGaugeSetUpWhichEyesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout parameters, then adds the root
   * to parent itself when attachToParent is true. parent must therefore be non-null in that case,
   * and may be null otherwise, as the single-argument overload passes.
   */
  @NonNull
  public static LensGaugeSetUpWhichEyesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lens_gauge_set_up_which_eyes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LensGaugeSetUpWhichEyesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by resource name.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // not found; if the both-eyes button is found but the left-eye button is not, the block exits
    // at the second check and the message names lens_gauge_left_eye_button.
    missingId: {
      id = R.id.lens_gauge_both_eyes_button;
      Button lensGaugeBothEyesButton = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeBothEyesButton == null) {
        break missingId;
      }

      id = R.id.lens_gauge_left_eye_button;
      Button lensGaugeLeftEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeLeftEyeButton == null) {
        break missingId;
      }

      id = R.id.lens_gauge_right_eye_button;
      Button lensGaugeRightEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeRightEyeButton == null) {
        break missingId;
      }

      id = R.id.lens_gauge_set_up_which_eyes_toolbar;
      Toolbar lensGaugeSetUpWhichEyesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeSetUpWhichEyesToolbar == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      return new LensGaugeSetUpWhichEyesBinding((LinearLayout) rootView, lensGaugeBothEyesButton,
          lensGaugeLeftEyeButton, lensGaugeRightEyeButton, lensGaugeSetUpWhichEyesToolbar,
          mainToolbarTitle);
    }
    // Reached only by a break; the id of the failed lookup is turned into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
