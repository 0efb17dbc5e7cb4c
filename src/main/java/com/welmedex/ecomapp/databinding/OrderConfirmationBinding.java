/*
 * Binds the order_confirmation layout to typed fields so callers can reach its 25 child views
 * without looking each one up themselves. inflate builds the view tree from
 * R.layout.order_confirmation, optionally adds it to a parent, and passes the root to bind. bind
 * resolves each child by its R.id and calls the private constructor only once all of them are
 * found, so every instance holds non-null references. If any child is absent, bind throws a
 * NullPointerException that names the first missing ID, and no partial binding is returned.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * The instance holds no state besides view references that are fixed at construction, so reading a
 * field costs no lookup and never changes which view it points to.
 */
public final class OrderConfirmationBinding implements ViewBinding {
  /**
   * The layout's root, given to bind and returned by getRoot. Its children are all reached through
   * the public fields below.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are final and are set once in the constructor. None can be null, because
   * bind constructs only after every lookup has succeeded.
   */
  @NonNull
  public final CardView adBanner1Slot;

  @NonNull
  public final Button addAPasswordButton;

  @NonNull
  public final CardView addPasswordLayout;

  @NonNull
  public final ImageView boxTruckImage;

  @NonNull
  public final TextView deliveringToLabel;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout insuranceSlot;

  @NonNull
  public final TextView orderConfimationEmailTextview;

  @NonNull
  public final LinearLayout orderConfirmationLL;

  @NonNull
  public final Toolbar orderConfirmationToolbar;

  @NonNull
  public final ImageView orderStatusPizzaTrackerImageView;

  @NonNull
  public final TextView photoBody;

  @NonNull
  public final Button photoButton;

  @NonNull
  public final TextView photoHeader;

  @NonNull
  public final TextView reorderBody;

  @NonNull
  public final Button reorderButton;

  @NonNull
  public final TextView reorderHeader;

  @NonNull
  public final LinearLayout rxCapturePrefSlot;

  @NonNull
  public final CardView setupReminderCardview;

  @NonNull
  public final TextView updateAddressLink;

  @NonNull
  public final TextView updateShippingAddressBody;

  @NonNull
  public final CardView uploadPhotoCardView;

  @NonNull
  public final ProgressBar uploadProgressSpinner;

  @NonNull
  public final LinearLayout viewOrderDetailsLayout;

  @NonNull
  public final LinearLayout viewRebateFaqLayout;

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type, such as the
   * TextViews and Buttons, so swapping two arguments in the call from bind would still compile and
   * would bind the wrong views.
   */
  private OrderConfirmationBinding(@NonNull LinearLayout rootView, @NonNull CardView adBanner1Slot,
      @NonNull Button addAPasswordButton, @NonNull CardView addPasswordLayout,
      @NonNull ImageView boxTruckImage, @NonNull TextView deliveringToLabel,
      @NonNull Button doneButton, @NonNull LinearLayout insuranceSlot,
      @NonNull TextView orderConfimationEmailTextview, @NonNull LinearLayout orderConfirmationLL,
      @NonNull Toolbar orderConfirmationToolbar, @NonNull ImageView orderStatusPizzaTrackerImageView,
      @NonNull TextView photoBody, @NonNull Button photoButton, @NonNull TextView photoHeader,
      @NonNull TextView reorderBody, @NonNull Button reorderButton,
      @NonNull TextView reorderHeader, @NonNull LinearLayout rxCapturePrefSlot,
      @NonNull CardView setupReminderCardview, @NonNull TextView updateAddressLink,
      @NonNull TextView updateShippingAddressBody, @NonNull CardView uploadPhotoCardView,
      @NonNull ProgressBar uploadProgressSpinner, @NonNull LinearLayout viewOrderDetailsLayout,
      @NonNull LinearLayout viewRebateFaqLayout) {
    this.rootView = rootView;
    this.adBanner1Slot = adBanner1Slot;
    this.addAPasswordButton = addAPasswordButton;
    this.addPasswordLayout = addPasswordLayout;
    this.boxTruckImage = boxTruckImage;
    this.deliveringToLabel = deliveringToLabel;
    this.doneButton = doneButton;
    this.insuranceSlot = insuranceSlot;
    this.orderConfimationEmailTextview = orderConfimationEmailTextview;
    this.orderConfirmationLL = orderConfirmationLL;
    this.orderConfirmationToolbar = orderConfirmationToolbar;
    this.orderStatusPizzaTrackerImageView = orderStatusPizzaTrackerImageView;
    this.photoBody = photoBody;
    this.photoButton = photoButton;
    this.photoHeader = photoHeader;
    this.reorderBody = reorderBody;
    this.reorderButton = reorderButton;
    this.reorderHeader = reorderHeader;
    this.rxCapturePrefSlot = rxCapturePrefSlot;
    this.setupReminderCardview = setupReminderCardview;
    this.updateAddressLink = updateAddressLink;
    this.updateShippingAddressBody = updateShippingAddressBody;
    this.uploadPhotoCardView = uploadPhotoCardView;
    this.uploadProgressSpinner = uploadProgressSpinner;
    this.viewOrderDetailsLayout = viewOrderDetailsLayout;
    this.viewRebateFaqLayout = viewRebateFaqLayout;
  }

  /**
   * The return type is narrowed from the interface's View to LinearLayout, so callers can use
   * layout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the full overload with no parent. The root's layout attributes then have no container to
   * resolve against, and the caller must add the returned root to a view hierarchy itself.
   */
  @NonNull
  public static OrderConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater create layout params suited to that parent
    // without attaching. The call then returns the layout root rather than the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.order_confirmation, parent, false);
    // When attachToParent is true, parent must be non-null, because with null this addView call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Child lookup happens here whether or not the root was attached, so a layout missing a view
    // fails at inflate time.
    return bind(root);
  }

  @NonNull
  public static OrderConfirmationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check jumps past the return to the throw below, with id still holding the
    // ID that failed. The return is reached only when all 25 lookups succeed.
    missingId: {
      id = R.id.ad_banner_1_slot;
      // findChildViewById has a generic return type, so the assignment performs a cast. A view
      // that exists under this ID but is not a CardView throws a ClassCastException here instead
      // of taking the missing-ID path.
      CardView adBanner1Slot = ViewBindings.findChildViewById(rootView, id);
      if (adBanner1Slot == null) {
        break missingId;
      }

      id = R.id.add_a_password_button;
      Button addAPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (addAPasswordButton == null) {
        break missingId;
      }

      id = R.id.add_password_layout;
      CardView addPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (addPasswordLayout == null) {
        break missingId;
      }

      id = R.id.box_truck_image;
      ImageView boxTruckImage = ViewBindings.findChildViewById(rootView, id);
      if (boxTruckImage == null) {
        break missingId;
      }

      id = R.id.delivering_to_label;
      TextView deliveringToLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveringToLabel == null) {
        break missingId;
      }

      // Lookups stop at the first failure. For example, if done_button and photo_body are both
      // absent, the check here breaks first and photo_body is never searched for.
      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.insurance_slot;
      LinearLayout insuranceSlot = ViewBindings.findChildViewById(rootView, id);
      if (insuranceSlot == null) {
        break missingId;
      }

      id = R.id.order_confimation_email_textview;
      TextView orderConfimationEmailTextview = ViewBindings.findChildViewById(rootView, id);
      if (orderConfimationEmailTextview == null) {
        break missingId;
      }

      id = R.id.orderConfirmationLL;
      LinearLayout orderConfirmationLL = ViewBindings.findChildViewById(rootView, id);
      if (orderConfirmationLL == null) {
        break missingId;
      }

      id = R.id.order_confirmation_toolbar;
      Toolbar orderConfirmationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orderConfirmationToolbar == null) {
        break missingId;
      }

      id = R.id.order_status_pizza_tracker_image_view;
      ImageView orderStatusPizzaTrackerImageView = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusPizzaTrackerImageView == null) {
        break missingId;
      }

      id = R.id.photo_body;
      TextView photoBody = ViewBindings.findChildViewById(rootView, id);
      if (photoBody == null) {
        break missingId;
      }

      id = R.id.photo_button;
      Button photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.photo_header;
      TextView photoHeader = ViewBindings.findChildViewById(rootView, id);
      if (photoHeader == null) {
        break missingId;
      }

      id = R.id.reorder_body;
      TextView reorderBody = ViewBindings.findChildViewById(rootView, id);
      if (reorderBody == null) {
        break missingId;
      }

      id = R.id.reorder_button;
      Button reorderButton = ViewBindings.findChildViewById(rootView, id);
      if (reorderButton == null) {
        break missingId;
      }

      id = R.id.reorder_header;
      TextView reorderHeader = ViewBindings.findChildViewById(rootView, id);
      if (reorderHeader == null) {
        break missingId;
      }

      id = R.id.rx_capture_pref_slot;
      LinearLayout rxCapturePrefSlot = ViewBindings.findChildViewById(rootView, id);
      if (rxCapturePrefSlot == null) {
        break missingId;
      }

      id = R.id.setup_reminder_cardview;
      CardView setupReminderCardview = ViewBindings.findChildViewById(rootView, id);
      if (setupReminderCardview == null) {
        break missingId;
      }

      id = R.id.update_address_link;
      TextView updateAddressLink = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressLink == null) {
        break missingId;
      }

      id = R.id.update_shipping_address_body;
      TextView updateShippingAddressBody = ViewBindings.findChildViewById(rootView, id);
      if (updateShippingAddressBody == null) {
        break missingId;
      }

      id = R.id.upload_photo_card_view;
      CardView uploadPhotoCardView = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoCardView == null) {
        break missingId;
      }

      id = R.id.upload_progress_spinner;
      ProgressBar uploadProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressSpinner == null) {
        break missingId;
      }

      id = R.id.view_order_details_layout;
      LinearLayout viewOrderDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderDetailsLayout == null) {
        break missingId;
      }

      id = R.id.view_rebate_faq_layout;
      LinearLayout viewRebateFaqLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewRebateFaqLayout == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout. Any other root type throws
      // a ClassCastException even after every child was found.
      return new OrderConfirmationBinding((LinearLayout) rootView, adBanner1Slot,
          addAPasswordButton, addPasswordLayout, boxTruckImage, deliveringToLabel, doneButton,
          insuranceSlot, orderConfimationEmailTextview, orderConfirmationLL, orderConfirmationToolbar,
          orderStatusPizzaTrackerImageView, photoBody, photoButton, photoHeader, reorderBody,
          reorderButton, reorderHeader, rxCapturePrefSlot, setupReminderCardview,
          updateAddressLink, updateShippingAddressBody, uploadPhotoCardView, uploadProgressSpinner,
          viewOrderDetailsLayout, viewRebateFaqLayout);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message names
    // the view instead of printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and inflate need no try block. The message is
    // the fixed prefix joined to that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
