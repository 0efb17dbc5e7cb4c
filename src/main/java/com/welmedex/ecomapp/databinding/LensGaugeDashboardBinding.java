/*
 * Gives typed access to the lens_gauge_dashboard layout. The layout has a left and a right
 * counterpart for most controls: a BigLensView, a MinusButton and a PlusButton, a start-new-lens
 * Button, and TextViews for unused-lens counts and labels, reorder date labels and supply end
 * dates. Shared parts are a toolbar with its title, a divider, two eye layouts and three more
 * Buttons. bind resolves all twenty-four children by id in a fixed order, then passes them with
 * the LinearLayout root to the private constructor. The first lookup that fails ends the process
 * with an exception naming that id.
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
import com.welmedex.ecomapp.view.BigLensView;
import com.welmedex.ecomapp.view.MinusButton;
import com.welmedex.ecomapp.view.PlusButton;

public final class LensGaugeDashboardBinding implements ViewBinding {
  /**
   * The root of the inflated layout, exposed through getRoot. bind's cast requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button disableLensGaugeButton;

  /**
   * Typed as the app's MinusButton. The view with id left_minus must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MinusButton leftMinus;

  /**
   * Same type rule as leftMinus, but for PlusButton. rightPlus is its right-side counterpart.
   */
  @NonNull
  public final PlusButton leftPlus;

  /**
   * Declared as a plain View, so a widget of any type with this id is accepted.
   */
  @NonNull
  public final View lensGaugeDashboardDivider;

  /**
   * The left container and its right counterpart below must both be LinearLayouts for bind to
   * succeed.
   */
  @NonNull
  public final LinearLayout lensGaugeDashboardLeftEyeLayout;

  @NonNull
  public final LinearLayout lensGaugeDashboardRightEyeLayout;

  @NonNull
  public final Toolbar lensGaugeDashboardToolbar;

  /**
   * The left count and lensGaugeRightEyeUnusedLensesCount form a left/right pair. The reorder date
   * labels, the unused lenses labels and the supply end dates below are matching pairs too.
   */
  @NonNull
  public final TextView lensGaugeLeftEyeUnusedLensesCount;

  @NonNull
  public final TextView lensGaugeLeftReorderDateLabel;

  @NonNull
  public final TextView lensGaugeRightEyeUnusedLensesCount;

  @NonNull
  public final TextView lensGaugeRightReorderDateLabel;

  @NonNull
  public final TextView lensGaugeUnusedLensesLabelLeft;

  @NonNull
  public final TextView lensGaugeUnusedLensesLabelRight;

  /**
   * Typed as BigLensView, so the views with ids lens_view_left and lens_view_right must be of that
   * class.
   */
  @NonNull
  public final BigLensView lensViewLeft;

  @NonNull
  public final BigLensView lensViewRight;

  /**
   * Uses main_toolbarTitle, an id also resolved in other layouts. The lookup is scoped to this
   * rootView, so there is no clash.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final Button resetSettingsButton;

  @NonNull
  public final MinusButton rightMinus;

  @NonNull
  public final PlusButton rightPlus;

  @NonNull
  public final Button startNewLensLeft;

  @NonNull
  public final Button startNewLensRight;

  @NonNull
  public final TextView supplyEndDateLeft;

  @NonNull
  public final TextView supplyEndDateRight;

  @NonNull
  public final Button updateSupplyButton;

  /**
   * There are twenty-five parameters, in the same order as the fields. Many share a type, so
   * bind's call must keep this order exactly.
   */
  private LensGaugeDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull Button disableLensGaugeButton, @NonNull MinusButton leftMinus,
      @NonNull PlusButton leftPlus, @NonNull View lensGaugeDashboardDivider,
      @NonNull LinearLayout lensGaugeDashboardLeftEyeLayout,
      @NonNull LinearLayout lensGaugeDashboardRightEyeLayout,
      @NonNull Toolbar lensGaugeDashboardToolbar,
      @NonNull TextView lensGaugeLeftEyeUnusedLensesCount,
      @NonNull TextView lensGaugeLeftReorderDateLabel,
      @NonNull TextView lensGaugeRightEyeUnusedLensesCount,
      @NonNull TextView lensGaugeRightReorderDateLabel,
      @NonNull TextView lensGaugeUnusedLensesLabelLeft,
      @NonNull TextView lensGaugeUnusedLensesLabelRight, @NonNull BigLensView lensViewLeft,
      @NonNull BigLensView lensViewRight, @NonNull TextView mainToolbarTitle,
      @NonNull Button resetSettingsButton, @NonNull MinusButton rightMinus,
      @NonNull PlusButton rightPlus, @NonNull Button startNewLensLeft,
      @NonNull Button startNewLensRight, @NonNull TextView supplyEndDateLeft,
      @NonNull TextView supplyEndDateRight, @NonNull Button updateSupplyButton) {
    this.rootView = rootView;
    this.disableLensGaugeButton = disableLensGaugeButton;
    this.leftMinus = leftMinus;
    this.leftPlus = leftPlus;
    this.lensGaugeDashboardDivider = lensGaugeDashboardDivider;
    this.lensGaugeDashboardLeftEyeLayout = lensGaugeDashboardLeftEyeLayout;
    this.lensGaugeDashboardRightEyeLayout = lensGaugeDashboardRightEyeLayout;
    this.lensGaugeDashboardToolbar = lensGaugeDashboardToolbar;
    this.lensGaugeLeftEyeUnusedLensesCount = lensGaugeLeftEyeUnusedLensesCount;
    this.lensGaugeLeftReorderDateLabel = lensGaugeLeftReorderDateLabel;
    this.lensGaugeRightEyeUnusedLensesCount = lensGaugeRightEyeUnusedLensesCount;
    this.lensGaugeRightReorderDateLabel = lensGaugeRightReorderDateLabel;
    this.lensGaugeUnusedLensesLabelLeft = lensGaugeUnusedLensesLabelLeft;
    this.lensGaugeUnusedLensesLabelRight = lensGaugeUnusedLensesLabelRight;
    this.lensViewLeft = lensViewLeft;
    this.lensViewRight = lensViewRight;
    this.mainToolbarTitle = mainToolbarTitle;
    this.resetSettingsButton = resetSettingsButton;
    this.rightMinus = rightMinus;
    this.rightPlus = rightPlus;
    this.startNewLensLeft = startNewLensLeft;
    this.startNewLensRight = startNewLensRight;
    this.supplyEndDateLeft = supplyEndDateLeft;
    this.supplyEndDateRight = supplyEndDateRight;
    this.updateSupplyButton = updateSupplyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LensGaugeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LensGaugeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated root and not parent. bind needs that
    // root.
    View root = inflater.inflate(R.layout.lens_gauge_dashboard, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LensGaugeDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order. When several views are missing, only the first one reached is
      // reported. For example, if both left_minus and right_plus are absent, left_minus is named.
      id = R.id.disable_lens_gauge_button;
      Button disableLensGaugeButton = ViewBindings.findChildViewById(rootView, id);
      if (disableLensGaugeButton == null) {
        break missingId;
      }

      // The generic lookup casts to MinusButton on assignment. A plain Button with this id fails
      // here with ClassCastException rather than returning null.
      id = R.id.left_minus;
      MinusButton leftMinus = ViewBindings.findChildViewById(rootView, id);
      if (leftMinus == null) {
        break missingId;
      }

      id = R.id.left_plus;
      PlusButton leftPlus = ViewBindings.findChildViewById(rootView, id);
      if (leftPlus == null) {
        break missingId;
      }

      // Any view type passes this check, because the local is declared as View.
      id = R.id.lens_gauge_dashboard_divider;
      View lensGaugeDashboardDivider = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeDashboardDivider == null) {
        break missingId;
      }

      // The two eye layouts are checked one after the other. A missing left layout stops the
      // search before the right one is looked up.
      id = R.id.lens_gauge_dashboard_left_eye_layout;
      LinearLayout lensGaugeDashboardLeftEyeLayout = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeDashboardLeftEyeLayout == null) {
        break missingId;
      }

      id = R.id.lens_gauge_dashboard_right_eye_layout;
      LinearLayout lensGaugeDashboardRightEyeLayout = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeDashboardRightEyeLayout == null) {
        break missingId;
      }

      id = R.id.lens_gauge_dashboard_toolbar;
      Toolbar lensGaugeDashboardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeDashboardToolbar == null) {
        break missingId;
      }

      id = R.id.lens_gauge_left_eye_unused_lenses_count;
      TextView lensGaugeLeftEyeUnusedLensesCount = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeLeftEyeUnusedLensesCount == null) {
        break missingId;
      }

      id = R.id.lens_gauge_left_reorder_date_label;
      TextView lensGaugeLeftReorderDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeLeftReorderDateLabel == null) {
        break missingId;
      }

      id = R.id.lens_gauge_right_eye_unused_lenses_count;
      TextView lensGaugeRightEyeUnusedLensesCount = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeRightEyeUnusedLensesCount == null) {
        break missingId;
      }

      id = R.id.lens_gauge_right_reorder_date_label;
      TextView lensGaugeRightReorderDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeRightReorderDateLabel == null) {
        break missingId;
      }

      id = R.id.lens_gauge_unused_lenses_label_left;
      TextView lensGaugeUnusedLensesLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeUnusedLensesLabelLeft == null) {
        break missingId;
      }

      id = R.id.lens_gauge_unused_lenses_label_right;
      TextView lensGaugeUnusedLensesLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeUnusedLensesLabelRight == null) {
        break missingId;
      }

      // Both lens views are resolved next to each other, and each must be a BigLensView.
      id = R.id.lens_view_left;
      BigLensView lensViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (lensViewLeft == null) {
        break missingId;
      }

      id = R.id.lens_view_right;
      BigLensView lensViewRight = ViewBindings.findChildViewById(rootView, id);
      if (lensViewRight == null) {
        break missingId;
      }

      // This id is shared with other layouts. Only descendants of this rootView are searched.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.reset_settings_button;
      Button resetSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (resetSettingsButton == null) {
        break missingId;
      }

      // The right-hand MinusButton and PlusButton are checked after reset_settings_button, not
      // next to their left counterparts.
      id = R.id.right_minus;
      MinusButton rightMinus = ViewBindings.findChildViewById(rootView, id);
      if (rightMinus == null) {
        break missingId;
      }

      id = R.id.right_plus;
      PlusButton rightPlus = ViewBindings.findChildViewById(rootView, id);
      if (rightPlus == null) {
        break missingId;
      }

      id = R.id.start_new_lens_left;
      Button startNewLensLeft = ViewBindings.findChildViewById(rootView, id);
      if (startNewLensLeft == null) {
        break missingId;
      }

      id = R.id.start_new_lens_right;
      Button startNewLensRight = ViewBindings.findChildViewById(rootView, id);
      if (startNewLensRight == null) {
        break missingId;
      }

      id = R.id.supply_end_date_left;
      TextView supplyEndDateLeft = ViewBindings.findChildViewById(rootView, id);
      if (supplyEndDateLeft == null) {
        break missingId;
      }

      id = R.id.supply_end_date_right;
      TextView supplyEndDateRight = ViewBindings.findChildViewById(rootView, id);
      if (supplyEndDateRight == null) {
        break missingId;
      }

      // The last lookup. If it fails, id still names update_supply_button for the message below.
      id = R.id.update_supply_button;
      Button updateSupplyButton = ViewBindings.findChildViewById(rootView, id);
      if (updateSupplyButton == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. The arguments must match the constructor's parameter
      // order: fifteen TextViews and Buttons could be swapped without a compile error.
      return new LensGaugeDashboardBinding((LinearLayout) rootView, disableLensGaugeButton,
          leftMinus, leftPlus, lensGaugeDashboardDivider, lensGaugeDashboardLeftEyeLayout,
          lensGaugeDashboardRightEyeLayout, lensGaugeDashboardToolbar,
          lensGaugeLeftEyeUnusedLensesCount, lensGaugeLeftReorderDateLabel,
          lensGaugeRightEyeUnusedLensesCount, lensGaugeRightReorderDateLabel,
          lensGaugeUnusedLensesLabelLeft, lensGaugeUnusedLensesLabelRight, lensViewLeft,
          lensViewRight, mainToolbarTitle, resetSettingsButton, rightMinus, rightPlus,
          startNewLensLeft, startNewLensRight, supplyEndDateLeft, supplyEndDateRight,
          updateSupplyButton);
    }
    // Reached only through a break. getResourceName turns the failed id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding always has all twenty-four views set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
