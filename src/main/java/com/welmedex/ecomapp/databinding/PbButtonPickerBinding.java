/*
 * Binds a LinearLayout screen holding an appcompat Toolbar, a title text view, and a row named
 * pureWhiteColorRow with a MaterialButton swatch and a text view. inflate builds the layout and
 * calls bind. bind finds all five children by id in a fixed order, then builds the binding through
 * the private constructor, so every field is non-null once an instance exists.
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

public final class PbButtonPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Typed as the androidx.appcompat Toolbar, so a platform android.widget.Toolbar at this id would
   * fail the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final Toolbar pbColorPickerToolbar;

  @NonNull
  public final LinearLayout pureWhiteColorRow;

  /**
   * A MaterialButton, so its Material button attributes can be set through this field without a
   * cast.
   */
  @NonNull
  public final MaterialButton pureWhiteColorSwatch;

  @NonNull
  public final TextView pureWhiteColorTextView;

  private PbButtonPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mainToolbarTitle, @NonNull Toolbar pbColorPickerToolbar,
      @NonNull LinearLayout pureWhiteColorRow, @NonNull MaterialButton pureWhiteColorSwatch,
      @NonNull TextView pureWhiteColorTextView) {
    this.rootView = rootView;
    this.mainToolbarTitle = mainToolbarTitle;
    this.pbColorPickerToolbar = pbColorPickerToolbar;
    this.pureWhiteColorRow = pureWhiteColorRow;
    this.pureWhiteColorSwatch = pureWhiteColorSwatch;
    this.pureWhiteColorTextView = pureWhiteColorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbButtonPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters only. The root is added by hand afterward when
   * attachToParent is true, and a null parent in that case throws a NullPointerException.
   */
  @NonNull
  public static PbButtonPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pb_button_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up main_toolbarTitle, pbColorPickerToolbar, pureWhiteColorRow, pureWhiteColorSwatch and
   * pureWhiteColorTextView in that order, and stops at the first that is absent.
   */
  @NonNull
  public static PbButtonPickerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.pbColorPickerToolbar;
      Toolbar pbColorPickerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pbColorPickerToolbar == null) {
        break missingId;
      }

      id = R.id.pureWhiteColorRow;
      LinearLayout pureWhiteColorRow = ViewBindings.findChildViewById(rootView, id);
      if (pureWhiteColorRow == null) {
        break missingId;
      }

      id = R.id.pureWhiteColorSwatch;
      MaterialButton pureWhiteColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (pureWhiteColorSwatch == null) {
        break missingId;
      }

      id = R.id.pureWhiteColorTextView;
      TextView pureWhiteColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (pureWhiteColorTextView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout after every child is found; a different root type throws a
      // ClassCastException here.
      return new PbButtonPickerBinding((LinearLayout) rootView, mainToolbarTitle,
          pbColorPickerToolbar, pureWhiteColorRow, pureWhiteColorSwatch, pureWhiteColorTextView);
    }
    // Builds the readable resource name of the first missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
