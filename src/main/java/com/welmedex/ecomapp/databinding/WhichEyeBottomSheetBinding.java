/*
 * Binds the which_eye_bottom_sheet layout to typed fields so callers reach its nine child views
 * without their own lookups. Both inflate overloads inflate the layout and pass the root to bind,
 * which finds each child by ID, casts the root to FrameLayout and builds the holder. bind also
 * serves views that were inflated elsewhere. A missing child stops construction with a
 * NullPointerException naming that ID, so a holder never has a null field. getRoot returns the
 * same root view that was passed to bind.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class WhichEyeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bothEyesSelectionButton;

  @NonNull
  public final LinearLayout eyeSelectionLayout;

  @NonNull
  public final Button leftEyeSelectionButton;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final TextView plpEyeSelectionTitle;

  @NonNull
  public final Button rightEyeSelectionButton;

  @NonNull
  public final LinearLayout whichEyeBottomSheetImageContainer;

  @NonNull
  public final ImageView whichEyeBottomSheetImageView;

  @NonNull
  public final LinearLayout whichEyeProgress;

  private WhichEyeBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull Button bothEyesSelectionButton, @NonNull LinearLayout eyeSelectionLayout,
      @NonNull Button leftEyeSelectionButton, @NonNull FrameLayout mask,
      @NonNull TextView plpEyeSelectionTitle, @NonNull Button rightEyeSelectionButton,
      @NonNull LinearLayout whichEyeBottomSheetImageContainer,
      @NonNull ImageView whichEyeBottomSheetImageView, @NonNull LinearLayout whichEyeProgress) {
    this.rootView = rootView;
    this.bothEyesSelectionButton = bothEyesSelectionButton;
    this.eyeSelectionLayout = eyeSelectionLayout;
    this.leftEyeSelectionButton = leftEyeSelectionButton;
    this.mask = mask;
    this.plpEyeSelectionTitle = plpEyeSelectionTitle;
    this.rightEyeSelectionButton = rightEyeSelectionButton;
    this.whichEyeBottomSheetImageContainer = whichEyeBottomSheetImageContainer;
    this.whichEyeBottomSheetImageView = whichEyeBottomSheetImageView;
    this.whichEyeProgress = whichEyeProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhichEyeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not resolved against any
    // container, and the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhichEyeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters, then adds the
    // root by hand when asked. Passing true with a null parent fails at addView, so attaching
    // requires a parent.
    View root = inflater.inflate(R.layout.which_eye_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhichEyeBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // Lookup order decides which ID is reported. For example, if both mask and
    // plp_eye_selection_title are absent, mask is checked first, so its name appears in the
    // message.
    missingId: {
      id = R.id.both_eyes_selection_button;
      Button bothEyesSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (bothEyesSelectionButton == null) {
        break missingId;
      }

      id = R.id.eye_selection_layout;
      LinearLayout eyeSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyeSelectionLayout == null) {
        break missingId;
      }

      id = R.id.left_eye_selection_button;
      Button leftEyeSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeSelectionButton == null) {
        break missingId;
      }

      id = R.id.mask;
      FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.plp_eye_selection_title;
      TextView plpEyeSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (plpEyeSelectionTitle == null) {
        break missingId;
      }

      id = R.id.right_eye_selection_button;
      Button rightEyeSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeSelectionButton == null) {
        break missingId;
      }

      id = R.id.which_eye_bottom_sheet_image_container;
      LinearLayout whichEyeBottomSheetImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (whichEyeBottomSheetImageContainer == null) {
        break missingId;
      }

      id = R.id.which_eye_bottom_sheet_image_view;
      ImageView whichEyeBottomSheetImageView = ViewBindings.findChildViewById(rootView, id);
      if (whichEyeBottomSheetImageView == null) {
        break missingId;
      }

      id = R.id.whichEyeProgress;
      LinearLayout whichEyeProgress = ViewBindings.findChildViewById(rootView, id);
      if (whichEyeProgress == null) {
        break missingId;
      }

      // This line runs only after all nine lookups succeed. The cast requires the layout's root to
      // be a FrameLayout, or it throws ClassCastException.
      return new WhichEyeBottomSheetBinding((FrameLayout) rootView, bothEyesSelectionButton,
          eyeSelectionLayout, leftEyeSelectionButton, mask, plpEyeSelectionTitle,
          rightEyeSelectionButton, whichEyeBottomSheetImageContainer, whichEyeBottomSheetImageView,
          whichEyeProgress);
    }
    // id still holds the value assigned just before the lookup that failed, and getResourceName
    // turns it into the readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
