/*
 * Holds typed references to the views of the pb_color_picker layout, so callers can reach them
 * without doing their own ID lookups. Both inflate overloads inflate that layout and pass its root
 * to bind. bind looks up each required child view by ID in a fixed order, stops at the first one
 * that is absent and throws a NullPointerException naming it; otherwise it builds the instance
 * through the private constructor. The views form fifteen color entries, each made of a
 * LinearLayout row, a MaterialCardView swatch and a TextView label, plus a Toolbar and a title
 * TextView. All fields are final and are set once.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Instances can only come from bind, so every public view field is non-null once an instance
 * exists; nothing in this class changes the views themselves.
 */
public final class PbColorPickerBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to LinearLayout, so a layout whose root is another
   * type fails there with a ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each color entry uses the same three-field pattern that starts here: the row container, the
   * card swatch and the label, each bound from an ID with the same name as the field.
   */
  @NonNull
  public final LinearLayout betterWayBlueColorRow;

  @NonNull
  public final MaterialCardView betterWayBlueColorSwatch;

  @NonNull
  public final TextView betterWayBlueColorTextView;

  @NonNull
  public final LinearLayout brightYellowColorRow;

  @NonNull
  public final MaterialCardView brightYellowColorSwatch;

  @NonNull
  public final TextView brightYellowColorTextView;

  @NonNull
  public final LinearLayout gray100ColorRow;

  @NonNull
  public final MaterialCardView gray100ColorSwatch;

  @NonNull
  public final TextView gray100ColorTextView;

  @NonNull
  public final LinearLayout gray200ColorRow;

  @NonNull
  public final MaterialCardView gray200ColorSwatch;

  @NonNull
  public final TextView gray200ColorTextView;

  @NonNull
  public final LinearLayout gray300ColorRow;

  @NonNull
  public final MaterialCardView gray300ColorSwatch;

  @NonNull
  public final TextView gray300ColorTextView;

  @NonNull
  public final LinearLayout gray400ColorRow;

  @NonNull
  public final MaterialCardView gray400ColorSwatch;

  @NonNull
  public final TextView gray400ColorTextView;

  @NonNull
  public final LinearLayout gray500ColorRow;

  @NonNull
  public final MaterialCardView gray500ColorSwatch;

  @NonNull
  public final TextView gray500ColorTextView;

  @NonNull
  public final LinearLayout greenColorRow;

  @NonNull
  public final MaterialCardView greenColorSwatch;

  @NonNull
  public final TextView greenColorTextView;

  @NonNull
  public final LinearLayout indigoColorRow;

  @NonNull
  public final MaterialCardView indigoColorSwatch;

  @NonNull
  public final TextView indigoColorTextView;

  @NonNull
  public final LinearLayout lightBlueColorRow;

  @NonNull
  public final MaterialCardView lightBlueColorSwatch;

  @NonNull
  public final TextView lightBlueColorTextView;

  /**
   * Bound from the ID main_toolbarTitle, the only lookup whose ID name differs from its field
   * name; renaming that ID in the layout means changing the constant used in bind.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout mediumBlueColorRow;

  @NonNull
  public final MaterialCardView mediumBlueColorSwatch;

  @NonNull
  public final TextView mediumBlueColorTextView;

  @NonNull
  public final LinearLayout orangeColorRow;

  @NonNull
  public final MaterialCardView orangeColorSwatch;

  @NonNull
  public final TextView orangeColorTextView;

  /**
   * The view with this ID must be the androidx appcompat Toolbar class, since bind assigns the
   * found view to this type.
   */
  @NonNull
  public final Toolbar pbColorPickerToolbar;

  @NonNull
  public final LinearLayout pureWhiteColorRow;

  @NonNull
  public final MaterialCardView pureWhiteColorSwatch;

  @NonNull
  public final TextView pureWhiteColorTextView;

  @NonNull
  public final LinearLayout redColorRow;

  @NonNull
  public final MaterialCardView redColorSwatch;

  @NonNull
  public final TextView redColorTextView;

  @NonNull
  public final LinearLayout textBlueColorRow;

  @NonNull
  public final MaterialCardView textBlueColorSwatch;

  @NonNull
  public final TextView textBlueColorTextView;

  /**
   * Only bind calls this, after every lookup has succeeded; the long positional list has many
   * adjacent parameters of the same type, so the argument order in bind must match this order
   * exactly or views are silently stored in the wrong fields.
   */
  private PbColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout betterWayBlueColorRow,
      @NonNull MaterialCardView betterWayBlueColorSwatch,
      @NonNull TextView betterWayBlueColorTextView, @NonNull LinearLayout brightYellowColorRow,
      @NonNull MaterialCardView brightYellowColorSwatch,
      @NonNull TextView brightYellowColorTextView, @NonNull LinearLayout gray100ColorRow,
      @NonNull MaterialCardView gray100ColorSwatch, @NonNull TextView gray100ColorTextView,
      @NonNull LinearLayout gray200ColorRow, @NonNull MaterialCardView gray200ColorSwatch,
      @NonNull TextView gray200ColorTextView, @NonNull LinearLayout gray300ColorRow,
      @NonNull MaterialCardView gray300ColorSwatch, @NonNull TextView gray300ColorTextView,
      @NonNull LinearLayout gray400ColorRow, @NonNull MaterialCardView gray400ColorSwatch,
      @NonNull TextView gray400ColorTextView, @NonNull LinearLayout gray500ColorRow,
      @NonNull MaterialCardView gray500ColorSwatch, @NonNull TextView gray500ColorTextView,
      @NonNull LinearLayout greenColorRow, @NonNull MaterialCardView greenColorSwatch,
      @NonNull TextView greenColorTextView, @NonNull LinearLayout indigoColorRow,
      @NonNull MaterialCardView indigoColorSwatch, @NonNull TextView indigoColorTextView,
      @NonNull LinearLayout lightBlueColorRow, @NonNull MaterialCardView lightBlueColorSwatch,
      @NonNull TextView lightBlueColorTextView, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout mediumBlueColorRow, @NonNull MaterialCardView mediumBlueColorSwatch,
      @NonNull TextView mediumBlueColorTextView, @NonNull LinearLayout orangeColorRow,
      @NonNull MaterialCardView orangeColorSwatch, @NonNull TextView orangeColorTextView,
      @NonNull Toolbar pbColorPickerToolbar, @NonNull LinearLayout pureWhiteColorRow,
      @NonNull MaterialCardView pureWhiteColorSwatch, @NonNull TextView pureWhiteColorTextView,
      @NonNull LinearLayout redColorRow, @NonNull MaterialCardView redColorSwatch,
      @NonNull TextView redColorTextView, @NonNull LinearLayout textBlueColorRow,
      @NonNull MaterialCardView textBlueColorSwatch, @NonNull TextView textBlueColorTextView) {
    // Stores each reference as given, so the binding and the view tree point at the same view
    // objects and changes made through a field show on the displayed view.
    this.rootView = rootView;
    this.betterWayBlueColorRow = betterWayBlueColorRow;
    this.betterWayBlueColorSwatch = betterWayBlueColorSwatch;
    this.betterWayBlueColorTextView = betterWayBlueColorTextView;
    this.brightYellowColorRow = brightYellowColorRow;
    this.brightYellowColorSwatch = brightYellowColorSwatch;
    this.brightYellowColorTextView = brightYellowColorTextView;
    this.gray100ColorRow = gray100ColorRow;
    this.gray100ColorSwatch = gray100ColorSwatch;
    this.gray100ColorTextView = gray100ColorTextView;
    this.gray200ColorRow = gray200ColorRow;
    this.gray200ColorSwatch = gray200ColorSwatch;
    this.gray200ColorTextView = gray200ColorTextView;
    this.gray300ColorRow = gray300ColorRow;
    this.gray300ColorSwatch = gray300ColorSwatch;
    this.gray300ColorTextView = gray300ColorTextView;
    this.gray400ColorRow = gray400ColorRow;
    this.gray400ColorSwatch = gray400ColorSwatch;
    this.gray400ColorTextView = gray400ColorTextView;
    this.gray500ColorRow = gray500ColorRow;
    this.gray500ColorSwatch = gray500ColorSwatch;
    this.gray500ColorTextView = gray500ColorTextView;
    this.greenColorRow = greenColorRow;
    this.greenColorSwatch = greenColorSwatch;
    this.greenColorTextView = greenColorTextView;
    this.indigoColorRow = indigoColorRow;
    this.indigoColorSwatch = indigoColorSwatch;
    this.indigoColorTextView = indigoColorTextView;
    this.lightBlueColorRow = lightBlueColorRow;
    this.lightBlueColorSwatch = lightBlueColorSwatch;
    this.lightBlueColorTextView = lightBlueColorTextView;
    this.mainToolbarTitle = mainToolbarTitle;
    this.mediumBlueColorRow = mediumBlueColorRow;
    this.mediumBlueColorSwatch = mediumBlueColorSwatch;
    this.mediumBlueColorTextView = mediumBlueColorTextView;
    this.orangeColorRow = orangeColorRow;
    this.orangeColorSwatch = orangeColorSwatch;
    this.orangeColorTextView = orangeColorTextView;
    this.pbColorPickerToolbar = pbColorPickerToolbar;
    this.pureWhiteColorRow = pureWhiteColorRow;
    this.pureWhiteColorSwatch = pureWhiteColorSwatch;
    this.pureWhiteColorTextView = pureWhiteColorTextView;
    this.redColorRow = redColorRow;
    this.redColorSwatch = redColorSwatch;
    this.redColorTextView = redColorTextView;
    this.textBlueColorRow = textBlueColorRow;
    this.textBlueColorSwatch = textBlueColorSwatch;
    this.textBlueColorTextView = textBlueColorTextView;
  }

  /**
   * Returns the stored root narrowed to LinearLayout, whereas ViewBinding declares it only as a
   * View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not resolved
   * against any container and the view is left unattached.
   */
  @NonNull
  public static PbColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching off, the one call path where the attachToParent
    // branch cannot run.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attachToRoot is always false here, and attaching is done by the next step.
    View root = inflater.inflate(R.layout.pb_color_picker, parent, false);
    // Attaching happens before bind, so if bind then throws for a missing view, the root has
    // already been added to the parent; a null parent with attachToParent true throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw for a missing view or a wrong root type; inflate adds no handling, so those
    // exceptions reach its caller.
    return bind(root);
  }

  /**
   * Searches rootView's children for each required ID through ViewBindings.findChildViewById,
   * keeping the found views in locals until all are found, then passes them to the constructor in
   * one call.
   */
  @NonNull
  public static PbColorPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below; the block
    // only completes through its return, so the code after it runs only when a view is absent.
    // Lookups run in alphabetical order of their ID names, and only the first absent one is
    // reported even if several are absent.
    missingId: {
      id = R.id.betterWayBlueColorRow;
      // The generic lookup takes its type from this assignment, so a view that has the ID but a
      // different class throws ClassCastException here instead of being treated as missing.
      LinearLayout betterWayBlueColorRow = ViewBindings.findChildViewById(rootView, id);
      if (betterWayBlueColorRow == null) {
        break missingId;
      }

      // Every later step repeats this pattern: set id, look up, break on null. Making another view
      // required means adding such a step, a field, a constructor parameter and a constructor
      // argument, all in matching positions.
      id = R.id.betterWayBlueColorSwatch;
      MaterialCardView betterWayBlueColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (betterWayBlueColorSwatch == null) {
        break missingId;
      }

      id = R.id.betterWayBlueColorTextView;
      TextView betterWayBlueColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (betterWayBlueColorTextView == null) {
        break missingId;
      }

      id = R.id.brightYellowColorRow;
      LinearLayout brightYellowColorRow = ViewBindings.findChildViewById(rootView, id);
      if (brightYellowColorRow == null) {
        break missingId;
      }

      id = R.id.brightYellowColorSwatch;
      MaterialCardView brightYellowColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (brightYellowColorSwatch == null) {
        break missingId;
      }

      id = R.id.brightYellowColorTextView;
      TextView brightYellowColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (brightYellowColorTextView == null) {
        break missingId;
      }

      id = R.id.gray100ColorRow;
      LinearLayout gray100ColorRow = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacks gray100ColorRow, id has just been set to
      // R.id.gray100ColorRow, the lookup returns null, this break skips every later lookup, and
      // the message names gray100ColorRow.
      if (gray100ColorRow == null) {
        break missingId;
      }

      id = R.id.gray100ColorSwatch;
      MaterialCardView gray100ColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (gray100ColorSwatch == null) {
        break missingId;
      }

      id = R.id.gray100ColorTextView;
      TextView gray100ColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (gray100ColorTextView == null) {
        break missingId;
      }

      id = R.id.gray200ColorRow;
      LinearLayout gray200ColorRow = ViewBindings.findChildViewById(rootView, id);
      if (gray200ColorRow == null) {
        break missingId;
      }

      id = R.id.gray200ColorSwatch;
      MaterialCardView gray200ColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (gray200ColorSwatch == null) {
        break missingId;
      }

      id = R.id.gray200ColorTextView;
      TextView gray200ColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (gray200ColorTextView == null) {
        break missingId;
      }

      id = R.id.gray300ColorRow;
      LinearLayout gray300ColorRow = ViewBindings.findChildViewById(rootView, id);
      if (gray300ColorRow == null) {
        break missingId;
      }

      id = R.id.gray300ColorSwatch;
      MaterialCardView gray300ColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (gray300ColorSwatch == null) {
        break missingId;
      }

      id = R.id.gray300ColorTextView;
      TextView gray300ColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (gray300ColorTextView == null) {
        break missingId;
      }

      id = R.id.gray400ColorRow;
      LinearLayout gray400ColorRow = ViewBindings.findChildViewById(rootView, id);
      if (gray400ColorRow == null) {
        break missingId;
      }

      id = R.id.gray400ColorSwatch;
      MaterialCardView gray400ColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (gray400ColorSwatch == null) {
        break missingId;
      }

      id = R.id.gray400ColorTextView;
      TextView gray400ColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (gray400ColorTextView == null) {
        break missingId;
      }

      id = R.id.gray500ColorRow;
      LinearLayout gray500ColorRow = ViewBindings.findChildViewById(rootView, id);
      if (gray500ColorRow == null) {
        break missingId;
      }

      id = R.id.gray500ColorSwatch;
      MaterialCardView gray500ColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (gray500ColorSwatch == null) {
        break missingId;
      }

      id = R.id.gray500ColorTextView;
      TextView gray500ColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (gray500ColorTextView == null) {
        break missingId;
      }

      id = R.id.greenColorRow;
      LinearLayout greenColorRow = ViewBindings.findChildViewById(rootView, id);
      if (greenColorRow == null) {
        break missingId;
      }

      id = R.id.greenColorSwatch;
      MaterialCardView greenColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (greenColorSwatch == null) {
        break missingId;
      }

      id = R.id.greenColorTextView;
      TextView greenColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (greenColorTextView == null) {
        break missingId;
      }

      id = R.id.indigoColorRow;
      LinearLayout indigoColorRow = ViewBindings.findChildViewById(rootView, id);
      if (indigoColorRow == null) {
        break missingId;
      }

      id = R.id.indigoColorSwatch;
      MaterialCardView indigoColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (indigoColorSwatch == null) {
        break missingId;
      }

      id = R.id.indigoColorTextView;
      TextView indigoColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (indigoColorTextView == null) {
        break missingId;
      }

      id = R.id.lightBlueColorRow;
      LinearLayout lightBlueColorRow = ViewBindings.findChildViewById(rootView, id);
      if (lightBlueColorRow == null) {
        break missingId;
      }

      id = R.id.lightBlueColorSwatch;
      MaterialCardView lightBlueColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (lightBlueColorSwatch == null) {
        break missingId;
      }

      id = R.id.lightBlueColorTextView;
      TextView lightBlueColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (lightBlueColorTextView == null) {
        break missingId;
      }

      // Sits between the lightBlue and mediumBlue lookups because the order follows the ID names
      // alphabetically, underscore spelling included.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.mediumBlueColorRow;
      LinearLayout mediumBlueColorRow = ViewBindings.findChildViewById(rootView, id);
      if (mediumBlueColorRow == null) {
        break missingId;
      }

      id = R.id.mediumBlueColorSwatch;
      MaterialCardView mediumBlueColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (mediumBlueColorSwatch == null) {
        break missingId;
      }

      id = R.id.mediumBlueColorTextView;
      TextView mediumBlueColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (mediumBlueColorTextView == null) {
        break missingId;
      }

      id = R.id.orangeColorRow;
      LinearLayout orangeColorRow = ViewBindings.findChildViewById(rootView, id);
      if (orangeColorRow == null) {
        break missingId;
      }

      id = R.id.orangeColorSwatch;
      MaterialCardView orangeColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (orangeColorSwatch == null) {
        break missingId;
      }

      id = R.id.orangeColorTextView;
      TextView orangeColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (orangeColorTextView == null) {
        break missingId;
      }

      id = R.id.pbColorPickerToolbar;
      Toolbar pbColorPickerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pbColorPickerToolbar == null) {
        break missingId;
      }

      // pureWhite comes after pbColorPickerToolbar in this order, so a layout missing both views
      // reports only the toolbar.
      id = R.id.pureWhiteColorRow;
      LinearLayout pureWhiteColorRow = ViewBindings.findChildViewById(rootView, id);
      if (pureWhiteColorRow == null) {
        break missingId;
      }

      id = R.id.pureWhiteColorSwatch;
      MaterialCardView pureWhiteColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (pureWhiteColorSwatch == null) {
        break missingId;
      }

      id = R.id.pureWhiteColorTextView;
      TextView pureWhiteColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (pureWhiteColorTextView == null) {
        break missingId;
      }

      id = R.id.redColorRow;
      LinearLayout redColorRow = ViewBindings.findChildViewById(rootView, id);
      if (redColorRow == null) {
        break missingId;
      }

      id = R.id.redColorSwatch;
      MaterialCardView redColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (redColorSwatch == null) {
        break missingId;
      }

      id = R.id.redColorTextView;
      TextView redColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (redColorTextView == null) {
        break missingId;
      }

      id = R.id.textBlueColorRow;
      LinearLayout textBlueColorRow = ViewBindings.findChildViewById(rootView, id);
      if (textBlueColorRow == null) {
        break missingId;
      }

      id = R.id.textBlueColorSwatch;
      MaterialCardView textBlueColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (textBlueColorSwatch == null) {
        break missingId;
      }

      // Last lookup in the sequence; once it passes, no break can occur and control reaches the
      // constructor call.
      id = R.id.textBlueColorTextView;
      TextView textBlueColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (textBlueColorTextView == null) {
        break missingId;
      }

      // Reached only when all forty-seven child lookups returned non-null views; the root cast
      // happens last, after every child was found.
      return new PbColorPickerBinding((LinearLayout) rootView, betterWayBlueColorRow,
          betterWayBlueColorSwatch, betterWayBlueColorTextView, brightYellowColorRow,
          brightYellowColorSwatch, brightYellowColorTextView, gray100ColorRow, gray100ColorSwatch,
          gray100ColorTextView, gray200ColorRow, gray200ColorSwatch, gray200ColorTextView,
          gray300ColorRow, gray300ColorSwatch, gray300ColorTextView, gray400ColorRow,
          gray400ColorSwatch, gray400ColorTextView, gray500ColorRow, gray500ColorSwatch,
          gray500ColorTextView, greenColorRow, greenColorSwatch, greenColorTextView,
          indigoColorRow, indigoColorSwatch, indigoColorTextView, lightBlueColorRow,
          lightBlueColorSwatch, lightBlueColorTextView, mainToolbarTitle, mediumBlueColorRow,
          mediumBlueColorSwatch, mediumBlueColorTextView, orangeColorRow, orangeColorSwatch,
          orangeColorTextView, pbColorPickerToolbar, pureWhiteColorRow, pureWhiteColorSwatch,
          pureWhiteColorTextView, redColorRow, redColorSwatch, redColorTextView, textBlueColorRow,
          textBlueColorSwatch, textBlueColorTextView);
    }
    // Only reached through a break, so id still holds the constant of the first absent view;
    // getResourceName turns it into a full name of the form package:id/entry, for example one
    // ending in id/redColorSwatch if that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so inflate callers get it without declaring it
    // and no partly built binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
