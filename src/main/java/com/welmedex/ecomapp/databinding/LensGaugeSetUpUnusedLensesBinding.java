/*
 * Binds the lens_gauge_set_up_unused_lenses layout: a LinearLayout root plus eleven child views.
 * These include left and right counterparts for labels, layouts, lens text and quantity
 * containers. inflate builds the tree and calls bind, which resolves the ids in a fixed order and
 * throws a NullPointerException naming the first id not found. A successful bind passes all
 * references to the private constructor, which stores them in final public fields for callers to
 * read.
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

public final class LensGaugeSetUpUnusedLensesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  /**
   * Typed as plain View, so whatever widget carries the divider id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView leftEyeLabel;

  @NonNull
  public final LinearLayout leftEyeLayout;

  @NonNull
  public final TextView leftLenses;

  @NonNull
  public final Toolbar lensGaugeSetUpUnusedLensesToolbar;

  @NonNull
  public final TextView rightEyeLabel;

  @NonNull
  public final LinearLayout rightEyeLayout;

  @NonNull
  public final TextView rightLenses;

  @NonNull
  public final LinearLayout unusedLeftQtyContainer;

  @NonNull
  public final LinearLayout unusedRightQtyContainer;

  private LensGaugeSetUpUnusedLensesBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton,
      @NonNull View divider,
      @NonNull TextView leftEyeLabel,
      @NonNull LinearLayout leftEyeLayout,
      @NonNull TextView leftLenses,
      @NonNull Toolbar lensGaugeSetUpUnusedLensesToolbar,
      @NonNull TextView rightEyeLabel,
      @NonNull LinearLayout rightEyeLayout,
      @NonNull TextView rightLenses,
      @NonNull LinearLayout unusedLeftQtyContainer,
      @NonNull LinearLayout unusedRightQtyContainer) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.divider = divider;
    this.leftEyeLabel = leftEyeLabel;
    this.leftEyeLayout = leftEyeLayout;
    this.leftLenses = leftLenses;
    this.lensGaugeSetUpUnusedLensesToolbar = lensGaugeSetUpUnusedLensesToolbar;
    this.rightEyeLabel = rightEyeLabel;
    this.rightEyeLayout = rightEyeLayout;
    this.rightLenses = rightLenses;
    this.unusedLeftQtyContainer = unusedLeftQtyContainer;
    this.unusedRightQtyContainer = unusedRightQtyContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, the same view bind received.
    return rootView;
  }

  @NonNull
  public static LensGaugeSetUpUnusedLensesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is detached and has no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LensGaugeSetUpUnusedLensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns this layout's root, not parent. The optional addView
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.lens_gauge_set_up_unused_lenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LensGaugeSetUpUnusedLensesBinding bind(@NonNull View rootView) {
    int id;
    // Every check shares this exit: a null lookup breaks out with id still set to the id that
    // failed, and later ids are not examined.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // This lookup can only fail by absence, since View accepts any type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_eye_label;
      TextView leftEyeLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeLabel == null) {
        break missingId;
      }

      id = R.id.left_eye_layout;
      LinearLayout leftEyeLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeLayout == null) {
        break missingId;
      }

      id = R.id.left_lenses;
      TextView leftLenses = ViewBindings.findChildViewById(rootView, id);
      if (leftLenses == null) {
        break missingId;
      }

      id = R.id.lens_gauge_set_up_unused_lenses_toolbar;
      Toolbar lensGaugeSetUpUnusedLensesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeSetUpUnusedLensesToolbar == null) {
        break missingId;
      }

      id = R.id.right_eye_label;
      TextView rightEyeLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeLabel == null) {
        break missingId;
      }

      id = R.id.right_eye_layout;
      LinearLayout rightEyeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeLayout == null) {
        break missingId;
      }

      id = R.id.right_lenses;
      TextView rightLenses = ViewBindings.findChildViewById(rootView, id);
      if (rightLenses == null) {
        break missingId;
      }

      // The left and right quantity containers are checked separately, so either one missing fails
      // the bind on its own id.
      id = R.id.unused_left_qty_container;
      LinearLayout unusedLeftQtyContainer = ViewBindings.findChildViewById(rootView, id);
      if (unusedLeftQtyContainer == null) {
        break missingId;
      }

      id = R.id.unused_right_qty_container;
      LinearLayout unusedRightQtyContainer = ViewBindings.findChildViewById(rootView, id);
      if (unusedRightQtyContainer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Several parameters
      // share a type, so a swap would still compile.
      return new LensGaugeSetUpUnusedLensesBinding((LinearLayout) rootView, continueButton, divider, leftEyeLabel, leftEyeLayout, leftLenses, lensGaugeSetUpUnusedLensesToolbar, rightEyeLabel, rightEyeLayout, rightLenses, unusedLeftQtyContainer, unusedRightQtyContainer);
    }
    // For example, if unused_right_qty_container is absent, ten checks have passed and id equals
    // R.id.unused_right_qty_container. getResourceName then yields a name ending in
    // id/unused_right_qty_container for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
