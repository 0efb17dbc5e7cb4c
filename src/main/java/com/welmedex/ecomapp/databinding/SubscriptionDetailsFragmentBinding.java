/*
 * Gives code typed access to 27 required child views of the subscription_details_fragment layout,
 * including snooze and cancellation controls, pricing and product tables, and shipping and payment
 * rows. Both inflate overloads create the view tree and pass it to bind. bind searches the tree
 * for each id in a fixed order and leaves at the first id it cannot find. If every view is
 * present, bind constructs the instance around the LinearLayout root. A layout that drops any of
 * these ids makes bind throw, so no field is ever left null.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.welmedex.ecomapp.R;

public final class SubscriptionDetailsFragmentBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout, and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields, constructor parameters and bind's lookups share one order. Adding a view means
   * inserting it at the matching position in all three, including the argument list at bind's
   * return. Many neighbours share a type, so a misplaced argument still compiles and wires the
   * wrong view.
   */
  @NonNull
  public final TextView dontWantToSnoozeLinkTextView;

  @NonNull
  public final CardView nextOrderLayout;

  /**
   * Read from id patient_name: ids here mix snake_case and camelCase, and each field takes the
   * camelCase form, so a layout id and its field name can differ.
   */
  @NonNull
  public final TextView patientName;

  @NonNull
  public final ImageView paymentMethodCardImageView;

  @NonNull
  public final LinearLayout paymentMethodLinearLayout;

  @NonNull
  public final TextView paymentMethodValueTextView;

  @NonNull
  public final TableLayout productTable;

  @NonNull
  public final TextView reorderDateValueTextView;

  @NonNull
  public final LinearLayout shippingAddressLinearLayout;

  /**
   * The four snooze buttons are typed MaterialButton, while snoozeOrderButton and the subscription
   * buttons are typed Button, so only these four require the Material class during bind.
   */
  @NonNull
  public final MaterialButton snooze1MonthButton;

  @NonNull
  public final MaterialButton snooze1WeekButton;

  @NonNull
  public final MaterialButton snooze2MonthButton;

  @NonNull
  public final MaterialButton snooze2WeeksButton;

  @NonNull
  public final MaterialCardView snoozeBottomSheet;

  /**
   * Declared as plain View, so bind accepts any widget under this id; each other field narrows the
   * type and throws ClassCastException if the widget is of another class.
   */
  @NonNull
  public final View snoozeBottomSheetTransparency;

  @NonNull
  public final CardView snoozeButtonLayout;

  /**
   * Typed Button, which a MaterialButton in the layout also satisfies, since MaterialButton
   * extends Button.
   */
  @NonNull
  public final Button snoozeOrderButton;

  @NonNull
  public final Button subscriptionCancelButton;

  /**
   * Typed CardView, which a MaterialCardView also satisfies; snoozeBottomSheet instead requires
   * MaterialCardView.
   */
  @NonNull
  public final CardView subscriptionCancellationModalCardview;

  @NonNull
  public final LinearLayout subscriptionCancellationModalLayout;

  @NonNull
  public final Button subscriptionContinueButton;

  @NonNull
  public final TableLayout subscriptionDetailsPricingTableLayout;

  @NonNull
  public final Toolbar subscriptionDetailsToolbar;

  @NonNull
  public final TextView subscriptionDisclaimerTextView;

  @NonNull
  public final Button subscriptionEditRxButton;

  @NonNull
  public final ScrollView subscriptionScrollView;

  @NonNull
  public final TextView summaryShippingAddressValueTextView;

  /**
   * Private, taking the views in the order bind finds them; only bind calls it, after every
   * argument passed its null check.
   */
  private SubscriptionDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dontWantToSnoozeLinkTextView,
      @NonNull CardView nextOrderLayout,
      @NonNull TextView patientName,
      @NonNull ImageView paymentMethodCardImageView,
      @NonNull LinearLayout paymentMethodLinearLayout,
      @NonNull TextView paymentMethodValueTextView,
      @NonNull TableLayout productTable,
      @NonNull TextView reorderDateValueTextView,
      @NonNull LinearLayout shippingAddressLinearLayout,
      @NonNull MaterialButton snooze1MonthButton,
      @NonNull MaterialButton snooze1WeekButton,
      @NonNull MaterialButton snooze2MonthButton,
      @NonNull MaterialButton snooze2WeeksButton,
      @NonNull MaterialCardView snoozeBottomSheet,
      @NonNull View snoozeBottomSheetTransparency,
      @NonNull CardView snoozeButtonLayout,
      @NonNull Button snoozeOrderButton,
      @NonNull Button subscriptionCancelButton,
      @NonNull CardView subscriptionCancellationModalCardview,
      @NonNull LinearLayout subscriptionCancellationModalLayout,
      @NonNull Button subscriptionContinueButton,
      @NonNull TableLayout subscriptionDetailsPricingTableLayout,
      @NonNull Toolbar subscriptionDetailsToolbar,
      @NonNull TextView subscriptionDisclaimerTextView,
      @NonNull Button subscriptionEditRxButton,
      @NonNull ScrollView subscriptionScrollView,
      @NonNull TextView summaryShippingAddressValueTextView) {
    this.rootView = rootView;
    this.dontWantToSnoozeLinkTextView = dontWantToSnoozeLinkTextView;
    this.nextOrderLayout = nextOrderLayout;
    this.patientName = patientName;
    this.paymentMethodCardImageView = paymentMethodCardImageView;
    this.paymentMethodLinearLayout = paymentMethodLinearLayout;
    this.paymentMethodValueTextView = paymentMethodValueTextView;
    this.productTable = productTable;
    this.reorderDateValueTextView = reorderDateValueTextView;
    this.shippingAddressLinearLayout = shippingAddressLinearLayout;
    this.snooze1MonthButton = snooze1MonthButton;
    this.snooze1WeekButton = snooze1WeekButton;
    this.snooze2MonthButton = snooze2MonthButton;
    this.snooze2WeeksButton = snooze2WeeksButton;
    this.snoozeBottomSheet = snoozeBottomSheet;
    this.snoozeBottomSheetTransparency = snoozeBottomSheetTransparency;
    this.snoozeButtonLayout = snoozeButtonLayout;
    this.snoozeOrderButton = snoozeOrderButton;
    this.subscriptionCancelButton = subscriptionCancelButton;
    this.subscriptionCancellationModalCardview = subscriptionCancellationModalCardview;
    this.subscriptionCancellationModalLayout = subscriptionCancellationModalLayout;
    this.subscriptionContinueButton = subscriptionContinueButton;
    this.subscriptionDetailsPricingTableLayout = subscriptionDetailsPricingTableLayout;
    this.subscriptionDetailsToolbar = subscriptionDetailsToolbar;
    this.subscriptionDisclaimerTextView = subscriptionDisclaimerTextView;
    this.subscriptionEditRxButton = subscriptionEditRxButton;
    this.subscriptionScrollView = subscriptionScrollView;
    this.summaryShippingAddressValueTextView = summaryShippingAddressValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the new root; with attach true it would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.subscription_details_fragment, parent, false);
    // Manual attach; attachToParent true requires a non-null parent, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, bind receives the inflated root itself, never parent.
    return bind(root);
  }

  @NonNull
  public static SubscriptionDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, then looks up the view, then breaks out of this block on null, leaving id
    // on the first missing view. Example: if productTable is absent, the six lookups before it
    // succeed, id holds R.id.productTable, the twenty views after it are never searched, and
    // control drops to the message below.
    missingId: {
      id = R.id.dontWantToSnoozeLinkTextView;
      // findChildViewById searches the views beneath rootView; assigning its generic result to a
      // TextView adds a cast that throws ClassCastException for a view of another class.
      TextView dontWantToSnoozeLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (dontWantToSnoozeLinkTextView == null) {
        break missingId;
      }

      id = R.id.nextOrderLayout;
      CardView nextOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextOrderLayout == null) {
        break missingId;
      }

      id = R.id.patient_name;
      TextView patientName = ViewBindings.findChildViewById(rootView, id);
      if (patientName == null) {
        break missingId;
      }

      id = R.id.payment_method_card_image_view;
      ImageView paymentMethodCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodCardImageView == null) {
        break missingId;
      }

      id = R.id.payment_method_linear_layout;
      LinearLayout paymentMethodLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLinearLayout == null) {
        break missingId;
      }

      id = R.id.payment_method_value_text_view;
      TextView paymentMethodValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodValueTextView == null) {
        break missingId;
      }

      id = R.id.productTable;
      TableLayout productTable = ViewBindings.findChildViewById(rootView, id);
      if (productTable == null) {
        break missingId;
      }

      id = R.id.reorderDateValueTextView;
      TextView reorderDateValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (reorderDateValueTextView == null) {
        break missingId;
      }

      id = R.id.shipping_address_linear_layout;
      LinearLayout shippingAddressLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLinearLayout == null) {
        break missingId;
      }

      id = R.id.snooze1MonthButton;
      MaterialButton snooze1MonthButton = ViewBindings.findChildViewById(rootView, id);
      if (snooze1MonthButton == null) {
        break missingId;
      }

      id = R.id.snooze1WeekButton;
      MaterialButton snooze1WeekButton = ViewBindings.findChildViewById(rootView, id);
      if (snooze1WeekButton == null) {
        break missingId;
      }

      id = R.id.snooze2MonthButton;
      MaterialButton snooze2MonthButton = ViewBindings.findChildViewById(rootView, id);
      if (snooze2MonthButton == null) {
        break missingId;
      }

      id = R.id.snooze2WeeksButton;
      MaterialButton snooze2WeeksButton = ViewBindings.findChildViewById(rootView, id);
      if (snooze2WeeksButton == null) {
        break missingId;
      }

      id = R.id.snoozeBottomSheet;
      MaterialCardView snoozeBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (snoozeBottomSheet == null) {
        break missingId;
      }

      id = R.id.snoozeBottomSheetTransparency;
      // Assigned to View, so this lookup adds no narrowing cast.
      View snoozeBottomSheetTransparency = ViewBindings.findChildViewById(rootView, id);
      if (snoozeBottomSheetTransparency == null) {
        break missingId;
      }

      id = R.id.snoozeButtonLayout;
      CardView snoozeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (snoozeButtonLayout == null) {
        break missingId;
      }

      id = R.id.snoozeOrderButton;
      Button snoozeOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (snoozeOrderButton == null) {
        break missingId;
      }

      id = R.id.subscriptionCancelButton;
      Button subscriptionCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCancelButton == null) {
        break missingId;
      }

      id = R.id.subscriptionCancellationModalCardview;
      CardView subscriptionCancellationModalCardview = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCancellationModalCardview == null) {
        break missingId;
      }

      id = R.id.subscriptionCancellationModalLayout;
      LinearLayout subscriptionCancellationModalLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCancellationModalLayout == null) {
        break missingId;
      }

      id = R.id.subscriptionContinueButton;
      Button subscriptionContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContinueButton == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsPricingTableLayout;
      TableLayout subscriptionDetailsPricingTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsPricingTableLayout == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsToolbar;
      Toolbar subscriptionDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.subscriptionDisclaimerTextView;
      TextView subscriptionDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDisclaimerTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionEditRxButton;
      Button subscriptionEditRxButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditRxButton == null) {
        break missingId;
      }

      id = R.id.subscriptionScrollView;
      ScrollView subscriptionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionScrollView == null) {
        break missingId;
      }

      id = R.id.summary_shipping_address_value_text_view;
      TextView summaryShippingAddressValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryShippingAddressValueTextView == null) {
        break missingId;
      }

      // Reached only when all 27 lookups found views. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout, and argument order must track the constructor's.
      return new SubscriptionDetailsFragmentBinding((LinearLayout) rootView, dontWantToSnoozeLinkTextView, nextOrderLayout, patientName, paymentMethodCardImageView, paymentMethodLinearLayout, paymentMethodValueTextView, productTable, reorderDateValueTextView, shippingAddressLinearLayout, snooze1MonthButton, snooze1WeekButton, snooze2MonthButton, snooze2WeeksButton, snoozeBottomSheet, snoozeBottomSheetTransparency, snoozeButtonLayout, snoozeOrderButton, subscriptionCancelButton, subscriptionCancellationModalCardview, subscriptionCancellationModalLayout, subscriptionContinueButton, subscriptionDetailsPricingTableLayout, subscriptionDetailsToolbar, subscriptionDisclaimerTextView, subscriptionEditRxButton, subscriptionScrollView, summaryShippingAddressValueTextView);
    }
    // Converts the int id into a name of the form package:id/entry, so the message names the view
    // that is missing rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface here as a NullPointerException at bind time, not as a null field
    // discovered later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
