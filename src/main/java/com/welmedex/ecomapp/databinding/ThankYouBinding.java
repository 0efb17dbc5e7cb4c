/*
 * Holds typed references to the views of the thank_you layout: its toolbar, buttons, cards, text
 * views, image views, scroll views and container slots, so screen code can reach them without
 * looking each one up. An instance comes either from inflate, which builds the tree from
 * R.layout.thank_you and hands it to bind, or from bind directly on a tree that already exists.
 * bind resolves 44 child IDs in a fixed order and calls the private constructor only when every
 * one is found, so every public field of a returned binding is non-null. Otherwise it throws,
 * naming the first ID it could not find.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * The {@link ViewBinding} class for {@code thank_you.xml}.
 */
public final class ThankYouBinding implements ViewBinding {
  /**
   * The layout's top view, the same object that was passed to bind. Only getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field points at a view inside rootView's tree. The constructor stores the
   * reference it receives without copying, so a change made through a field shows in the displayed
   * layout.
   */
  @NonNull
  public final CardView Ad1BannerSlot;

  @NonNull
  public final MaterialButton ThankYouAddPasswordButton;

  @NonNull
  public final CardView ThankYouAddPasswordLayout;

  @NonNull
  public final LinearLayout ThankYouBottomBannerSlot;

  @NonNull
  public final TextView ThankYouConfirmationEmailTextView;

  @NonNull
  public final LinearLayout ThankYouInsuranceSlot;

  @NonNull
  public final LinearLayout ThankYouMainLayout;

  /**
   * Typed as a plain Button, unlike the other buttons, which are held as MaterialButton. Because
   * MaterialButton is a subclass of Button, either class in the layout satisfies this field.
   */
  @NonNull
  public final Button ThankYouNavDoneButton;

  @NonNull
  public final LinearLayout ThankYouOldInsuranceSlot;

  @NonNull
  public final ImageView ThankYouOrderStatusPizzaTrackerImageView;

  @NonNull
  public final TextView ThankYouPhotoBody;

  @NonNull
  public final TextView ThankYouPhotoHeader;

  @NonNull
  public final LinearLayout ThankYouRxCapturePrefSlot;

  @NonNull
  public final TextView ThankYouSetupReminderBody;

  @NonNull
  public final MaterialButton ThankYouSetupReminderButton;

  @NonNull
  public final CardView ThankYouSetupReminderCardView;

  @NonNull
  public final TextView ThankYouSetupReminderHeader;

  @NonNull
  public final TextView ThankYouShippingAddressBody;

  @NonNull
  public final TextView ThankYouShippingAddressLabel;

  /**
   * This is the androidx.appcompat Toolbar from the imports, not android.widget.Toolbar. The view
   * under this ID must be the appcompat class, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final Toolbar ThankYouToolbar;

  @NonNull
  public final TextView ThankYouUpdateAddressLink;

  @NonNull
  public final MaterialButton ThankYouUploadPhotoButton;

  @NonNull
  public final CardView ThankYouUploadPhotoCardView;

  @NonNull
  public final ProgressBar ThankYouUploadProgressBar;

  @NonNull
  public final MaterialButton ThankYouViewOrderDetailsButton;

  @NonNull
  public final LinearLayout ThankYouViewRebateFaqLayout;

  @NonNull
  public final ImageView boxTruckImage;

  /**
   * Most containers here are LinearLayout. This one is a FrameLayout, and shippingInfoContainer
   * below is a RelativeLayout, so code that adds children or sets layout parameters must use the
   * matching LayoutParams classes.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView examModalImageView;

  /**
   * mainScrollView and verifyRxModal are both ScrollViews. A ScrollView accepts only one direct
   * child, which matters when adding views to either at run time.
   */
  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final TextView noThanksLinkTextView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView rxCaptureModalCloseButton;

  @NonNull
  public final RelativeLayout shippingInfoContainer;

  /**
   * Space comes from androidx.legacy.widget, per the imports. The layout must use that class under
   * this ID for bind's assignment to succeed.
   */
  @NonNull
  public final Space smsOptInBannerPadding;

  @NonNull
  public final LinearLayout smsOptInBannerSlot;

  @NonNull
  public final MaterialButton startExamButton;

  @NonNull
  public final MaterialButton uploadPrescriptionButton;

  @NonNull
  public final LinearLayout verifyRxBanner;

  @NonNull
  public final MaterialButton verifyRxBannerButton;

  @NonNull
  public final ScrollView verifyRxModal;

  /**
   * Typed as MaterialCardView, the Material library subclass of CardView, while the other card
   * fields are plain CardView. A plain CardView under this ID would fail bind's cast.
   */
  @NonNull
  public final MaterialCardView verifyRxModalCardView;

  @NonNull
  public final LinearLayout verifyRxModalTransparency;

  /**
   * Arguments are positional, and many share a type: there are ten TextView and seven
   * MaterialButton parameters. A swapped pair in the call from bind would still compile but wire
   * fields to the wrong views, so that call must keep exactly this order.
   */
  private ThankYouBinding(@NonNull LinearLayout rootView, @NonNull CardView Ad1BannerSlot,
      @NonNull MaterialButton ThankYouAddPasswordButton,
      @NonNull CardView ThankYouAddPasswordLayout,
      @NonNull LinearLayout ThankYouBottomBannerSlot,
      @NonNull TextView ThankYouConfirmationEmailTextView,
      @NonNull LinearLayout ThankYouInsuranceSlot, @NonNull LinearLayout ThankYouMainLayout,
      @NonNull Button ThankYouNavDoneButton, @NonNull LinearLayout ThankYouOldInsuranceSlot,
      @NonNull ImageView ThankYouOrderStatusPizzaTrackerImageView,
      @NonNull TextView ThankYouPhotoBody, @NonNull TextView ThankYouPhotoHeader,
      @NonNull LinearLayout ThankYouRxCapturePrefSlot,
      @NonNull TextView ThankYouSetupReminderBody,
      @NonNull MaterialButton ThankYouSetupReminderButton,
      @NonNull CardView ThankYouSetupReminderCardView,
      @NonNull TextView ThankYouSetupReminderHeader,
      @NonNull TextView ThankYouShippingAddressBody,
      @NonNull TextView ThankYouShippingAddressLabel, @NonNull Toolbar ThankYouToolbar,
      @NonNull TextView ThankYouUpdateAddressLink,
      @NonNull MaterialButton ThankYouUploadPhotoButton,
      @NonNull CardView ThankYouUploadPhotoCardView, @NonNull ProgressBar ThankYouUploadProgressBar,
      @NonNull MaterialButton ThankYouViewOrderDetailsButton,
      @NonNull LinearLayout ThankYouViewRebateFaqLayout, @NonNull ImageView boxTruckImage,
      @NonNull FrameLayout contentContainer, @NonNull ImageView examModalImageView,
      @NonNull ScrollView mainScrollView, @NonNull TextView noThanksLinkTextView,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull ImageView rxCaptureModalCloseButton,
      @NonNull RelativeLayout shippingInfoContainer, @NonNull Space smsOptInBannerPadding,
      @NonNull LinearLayout smsOptInBannerSlot, @NonNull MaterialButton startExamButton,
      @NonNull MaterialButton uploadPrescriptionButton, @NonNull LinearLayout verifyRxBanner,
      @NonNull MaterialButton verifyRxBannerButton, @NonNull ScrollView verifyRxModal,
      @NonNull MaterialCardView verifyRxModalCardView,
      @NonNull LinearLayout verifyRxModalTransparency) {
    // Plain assignments with no checks of their own. The non-null guarantee comes entirely from
    // bind, which is the only caller.
    this.rootView = rootView;
    this.Ad1BannerSlot = Ad1BannerSlot;
    this.ThankYouAddPasswordButton = ThankYouAddPasswordButton;
    this.ThankYouAddPasswordLayout = ThankYouAddPasswordLayout;
    this.ThankYouBottomBannerSlot = ThankYouBottomBannerSlot;
    this.ThankYouConfirmationEmailTextView = ThankYouConfirmationEmailTextView;
    this.ThankYouInsuranceSlot = ThankYouInsuranceSlot;
    this.ThankYouMainLayout = ThankYouMainLayout;
    this.ThankYouNavDoneButton = ThankYouNavDoneButton;
    this.ThankYouOldInsuranceSlot = ThankYouOldInsuranceSlot;
    this.ThankYouOrderStatusPizzaTrackerImageView = ThankYouOrderStatusPizzaTrackerImageView;
    this.ThankYouPhotoBody = ThankYouPhotoBody;
    this.ThankYouPhotoHeader = ThankYouPhotoHeader;
    this.ThankYouRxCapturePrefSlot = ThankYouRxCapturePrefSlot;
    this.ThankYouSetupReminderBody = ThankYouSetupReminderBody;
    this.ThankYouSetupReminderButton = ThankYouSetupReminderButton;
    this.ThankYouSetupReminderCardView = ThankYouSetupReminderCardView;
    this.ThankYouSetupReminderHeader = ThankYouSetupReminderHeader;
    this.ThankYouShippingAddressBody = ThankYouShippingAddressBody;
    this.ThankYouShippingAddressLabel = ThankYouShippingAddressLabel;
    this.ThankYouToolbar = ThankYouToolbar;
    this.ThankYouUpdateAddressLink = ThankYouUpdateAddressLink;
    this.ThankYouUploadPhotoButton = ThankYouUploadPhotoButton;
    this.ThankYouUploadPhotoCardView = ThankYouUploadPhotoCardView;
    this.ThankYouUploadProgressBar = ThankYouUploadProgressBar;
    this.ThankYouViewOrderDetailsButton = ThankYouViewOrderDetailsButton;
    this.ThankYouViewRebateFaqLayout = ThankYouViewRebateFaqLayout;
    this.boxTruckImage = boxTruckImage;
    this.contentContainer = contentContainer;
    this.examModalImageView = examModalImageView;
    this.mainScrollView = mainScrollView;
    this.noThanksLinkTextView = noThanksLinkTextView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.rxCaptureModalCloseButton = rxCaptureModalCloseButton;
    this.shippingInfoContainer = shippingInfoContainer;
    this.smsOptInBannerPadding = smsOptInBannerPadding;
    this.smsOptInBannerSlot = smsOptInBannerSlot;
    this.startExamButton = startExamButton;
    this.uploadPrescriptionButton = uploadPrescriptionButton;
    this.verifyRxBanner = verifyRxBanner;
    this.verifyRxBannerButton = verifyRxBannerButton;
    this.verifyRxModal = verifyRxModal;
    this.verifyRxModalCardView = verifyRxModalCardView;
    this.verifyRxModalTransparency = verifyRxModalTransparency;
  }

  /**
   * Returns the LinearLayout given to bind. Adding it to a window or parent displays every view
   * that the public fields point at.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link #getRoot() rootView} for this binding class.
   */
  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout parameters from, and the root is
    // left unattached. The caller must place it, for example with an Activity's
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link #getRoot() rootView} for this binding class.
   * @param parent Parent used for layout parameters.
   * @param attachToParent Whether the inflated view is added to {@code parent}.
   */
  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true. Inflating with attach set to true would
    // return the parent rather than the new root, so attaching is done separately below, and bind
    // always receives the layout's own root.
    View view = inflater.inflate(R.layout.thank_you, parent, false);
    // Only when attachToParent is true is the new tree added to parent, as its last child.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after the attach step, so if a lookup fails and bind throws, the inflated tree
    // remains inside parent.
    return bind(view);
  }

  @NonNull
  public static ThankYouBinding bind(@NonNull View view) {
    // Declared outside the labeled block so that its last value survives a break and can name the
    // missing view in the message at the end.
    int id;
    // The labeled block acts as a jump target. Any break skips the constructor call and falls
    // through to the throw, while the success path returns from inside the block, so a partial
    // binding is never built.
    missingId: {
      // Lookups run in this fixed order, from Ad1BannerSlot to verifyRxModalTransparency. When
      // several views are missing, only the first one reached here is reported.
      id = R.id.Ad1BannerSlot;
      // findChildViewById searches below view for the ID and returns null when nothing matches.
      // The result is cast to the local's type, so a view with the right ID but the wrong class
      // throws ClassCastException here instead of reaching the null check.
      CardView Ad1BannerSlot = ViewBindings.findChildViewById(view, id);
      if (Ad1BannerSlot == null) {
        break missingId;
      }

      id = R.id.ThankYouAddPasswordButton;
      MaterialButton ThankYouAddPasswordButton = ViewBindings.findChildViewById(view, id);
      if (ThankYouAddPasswordButton == null) {
        break missingId;
      }

      id = R.id.ThankYouAddPasswordLayout;
      CardView ThankYouAddPasswordLayout = ViewBindings.findChildViewById(view, id);
      if (ThankYouAddPasswordLayout == null) {
        break missingId;
      }

      id = R.id.ThankYouBottomBannerSlot;
      LinearLayout ThankYouBottomBannerSlot = ViewBindings.findChildViewById(view, id);
      if (ThankYouBottomBannerSlot == null) {
        break missingId;
      }

      id = R.id.ThankYouConfirmationEmailTextView;
      TextView ThankYouConfirmationEmailTextView = ViewBindings.findChildViewById(view, id);
      if (ThankYouConfirmationEmailTextView == null) {
        break missingId;
      }

      id = R.id.ThankYouInsuranceSlot;
      LinearLayout ThankYouInsuranceSlot = ViewBindings.findChildViewById(view, id);
      if (ThankYouInsuranceSlot == null) {
        break missingId;
      }

      id = R.id.ThankYouMainLayout;
      LinearLayout ThankYouMainLayout = ViewBindings.findChildViewById(view, id);
      if (ThankYouMainLayout == null) {
        break missingId;
      }

      id = R.id.ThankYouNavDoneButton;
      // A MaterialButton under this ID also passes, because the local is typed as its superclass
      // Button. The reverse does not hold for the lookups typed MaterialButton.
      Button ThankYouNavDoneButton = ViewBindings.findChildViewById(view, id);
      if (ThankYouNavDoneButton == null) {
        break missingId;
      }

      id = R.id.ThankYouOldInsuranceSlot;
      LinearLayout ThankYouOldInsuranceSlot = ViewBindings.findChildViewById(view, id);
      if (ThankYouOldInsuranceSlot == null) {
        break missingId;
      }

      id = R.id.ThankYouOrderStatusPizzaTrackerImageView;
      ImageView ThankYouOrderStatusPizzaTrackerImageView = ViewBindings.findChildViewById(view, id);
      if (ThankYouOrderStatusPizzaTrackerImageView == null) {
        break missingId;
      }

      id = R.id.ThankYouPhotoBody;
      TextView ThankYouPhotoBody = ViewBindings.findChildViewById(view, id);
      if (ThankYouPhotoBody == null) {
        break missingId;
      }

      id = R.id.ThankYouPhotoHeader;
      TextView ThankYouPhotoHeader = ViewBindings.findChildViewById(view, id);
      if (ThankYouPhotoHeader == null) {
        break missingId;
      }

      id = R.id.ThankYouRxCapturePrefSlot;
      LinearLayout ThankYouRxCapturePrefSlot = ViewBindings.findChildViewById(view, id);
      if (ThankYouRxCapturePrefSlot == null) {
        break missingId;
      }

      id = R.id.ThankYouSetupReminderBody;
      TextView ThankYouSetupReminderBody = ViewBindings.findChildViewById(view, id);
      if (ThankYouSetupReminderBody == null) {
        break missingId;
      }

      id = R.id.ThankYouSetupReminderButton;
      MaterialButton ThankYouSetupReminderButton = ViewBindings.findChildViewById(view, id);
      if (ThankYouSetupReminderButton == null) {
        break missingId;
      }

      id = R.id.ThankYouSetupReminderCardView;
      CardView ThankYouSetupReminderCardView = ViewBindings.findChildViewById(view, id);
      if (ThankYouSetupReminderCardView == null) {
        break missingId;
      }

      id = R.id.ThankYouSetupReminderHeader;
      TextView ThankYouSetupReminderHeader = ViewBindings.findChildViewById(view, id);
      if (ThankYouSetupReminderHeader == null) {
        break missingId;
      }

      id = R.id.ThankYouShippingAddressBody;
      TextView ThankYouShippingAddressBody = ViewBindings.findChildViewById(view, id);
      if (ThankYouShippingAddressBody == null) {
        break missingId;
      }

      id = R.id.ThankYouShippingAddressLabel;
      TextView ThankYouShippingAddressLabel = ViewBindings.findChildViewById(view, id);
      if (ThankYouShippingAddressLabel == null) {
        break missingId;
      }

      id = R.id.ThankYouToolbar;
      // The cast targets the appcompat Toolbar imported above, so an android.widget.Toolbar in the
      // layout fails here with ClassCastException.
      Toolbar ThankYouToolbar = ViewBindings.findChildViewById(view, id);
      if (ThankYouToolbar == null) {
        break missingId;
      }

      id = R.id.ThankYouUpdateAddressLink;
      TextView ThankYouUpdateAddressLink = ViewBindings.findChildViewById(view, id);
      if (ThankYouUpdateAddressLink == null) {
        break missingId;
      }

      id = R.id.ThankYouUploadPhotoButton;
      MaterialButton ThankYouUploadPhotoButton = ViewBindings.findChildViewById(view, id);
      if (ThankYouUploadPhotoButton == null) {
        break missingId;
      }

      id = R.id.ThankYouUploadPhotoCardView;
      CardView ThankYouUploadPhotoCardView = ViewBindings.findChildViewById(view, id);
      if (ThankYouUploadPhotoCardView == null) {
        break missingId;
      }

      id = R.id.ThankYouUploadProgressBar;
      ProgressBar ThankYouUploadProgressBar = ViewBindings.findChildViewById(view, id);
      if (ThankYouUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.ThankYouViewOrderDetailsButton;
      MaterialButton ThankYouViewOrderDetailsButton = ViewBindings.findChildViewById(view, id);
      if (ThankYouViewOrderDetailsButton == null) {
        break missingId;
      }

      id = R.id.ThankYouViewRebateFaqLayout;
      LinearLayout ThankYouViewRebateFaqLayout = ViewBindings.findChildViewById(view, id);
      if (ThankYouViewRebateFaqLayout == null) {
        break missingId;
      }

      // Some IDs from here on use snake_case (box_truck_image, content_container,
      // progress_container, progress_text), while their locals and fields use camelCase. To find
      // these views in the layout, search for the R.id spelling.
      id = R.id.box_truck_image;
      ImageView boxTruckImage = ViewBindings.findChildViewById(view, id);
      if (boxTruckImage == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(view, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.examModalImageView;
      ImageView examModalImageView = ViewBindings.findChildViewById(view, id);
      if (examModalImageView == null) {
        break missingId;
      }

      id = R.id.mainScrollView;
      ScrollView mainScrollView = ViewBindings.findChildViewById(view, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.noThanksLinkTextView;
      TextView noThanksLinkTextView = ViewBindings.findChildViewById(view, id);
      if (noThanksLinkTextView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(view, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(view, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.rxCaptureModalCloseButton;
      ImageView rxCaptureModalCloseButton = ViewBindings.findChildViewById(view, id);
      if (rxCaptureModalCloseButton == null) {
        break missingId;
      }

      id = R.id.shippingInfoContainer;
      RelativeLayout shippingInfoContainer = ViewBindings.findChildViewById(view, id);
      if (shippingInfoContainer == null) {
        break missingId;
      }

      id = R.id.smsOptInBannerPadding;
      // The local is the androidx.legacy Space class. An android.widget.Space with this ID would
      // fail the cast.
      Space smsOptInBannerPadding = ViewBindings.findChildViewById(view, id);
      if (smsOptInBannerPadding == null) {
        break missingId;
      }

      id = R.id.smsOptInBannerSlot;
      LinearLayout smsOptInBannerSlot = ViewBindings.findChildViewById(view, id);
      if (smsOptInBannerSlot == null) {
        break missingId;
      }

      id = R.id.startExamButton;
      MaterialButton startExamButton = ViewBindings.findChildViewById(view, id);
      if (startExamButton == null) {
        break missingId;
      }

      id = R.id.uploadPrescriptionButton;
      MaterialButton uploadPrescriptionButton = ViewBindings.findChildViewById(view, id);
      if (uploadPrescriptionButton == null) {
        break missingId;
      }

      id = R.id.verifyRxBanner;
      LinearLayout verifyRxBanner = ViewBindings.findChildViewById(view, id);
      if (verifyRxBanner == null) {
        break missingId;
      }

      id = R.id.verifyRxBannerButton;
      MaterialButton verifyRxBannerButton = ViewBindings.findChildViewById(view, id);
      if (verifyRxBannerButton == null) {
        break missingId;
      }

      id = R.id.verifyRxModal;
      ScrollView verifyRxModal = ViewBindings.findChildViewById(view, id);
      if (verifyRxModal == null) {
        break missingId;
      }

      id = R.id.verifyRxModalCardView;
      // Typed as the subclass MaterialCardView, unlike the CardView lookups earlier in this block.
      MaterialCardView verifyRxModalCardView = ViewBindings.findChildViewById(view, id);
      if (verifyRxModalCardView == null) {
        break missingId;
      }

      id = R.id.verifyRxModalTransparency;
      LinearLayout verifyRxModalTransparency = ViewBindings.findChildViewById(view, id);
      if (verifyRxModalTransparency == null) {
        break missingId;
      }

      // Reached only when all 44 lookups return non-null. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout, and the arguments must follow the constructor's
      // parameter order exactly.
      return new ThankYouBinding((LinearLayout) view, Ad1BannerSlot, ThankYouAddPasswordButton,
          ThankYouAddPasswordLayout, ThankYouBottomBannerSlot, ThankYouConfirmationEmailTextView,
          ThankYouInsuranceSlot, ThankYouMainLayout, ThankYouNavDoneButton,
          ThankYouOldInsuranceSlot, ThankYouOrderStatusPizzaTrackerImageView, ThankYouPhotoBody,
          ThankYouPhotoHeader, ThankYouRxCapturePrefSlot, ThankYouSetupReminderBody,
          ThankYouSetupReminderButton, ThankYouSetupReminderCardView, ThankYouSetupReminderHeader,
          ThankYouShippingAddressBody, ThankYouShippingAddressLabel, ThankYouToolbar,
          ThankYouUpdateAddressLink, ThankYouUploadPhotoButton, ThankYouUploadPhotoCardView,
          ThankYouUploadProgressBar, ThankYouViewOrderDetailsButton, ThankYouViewRebateFaqLayout,
          boxTruckImage, contentContainer, examModalImageView, mainScrollView,
          noThanksLinkTextView, progressContainer, progressText, rxCaptureModalCloseButton,
          shippingInfoContainer, smsOptInBannerPadding, smsOptInBannerSlot, startExamButton,
          uploadPrescriptionButton, verifyRxBanner, verifyRxBannerButton, verifyRxModal,
          verifyRxModalCardView, verifyRxModalTransparency);
    }
    // id still holds the ID of the lookup that failed, so getResourceName returns its full name in
    // package:type/entry form. For example, if verifyRxModal returns null, the result is
    // com.welmedex.ecomapp:id/verifyRxModal.
    String missingId = view.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers of bind and inflate receive either a
    // complete binding or an exception. The message names only the first missing view, not all of
    // them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
