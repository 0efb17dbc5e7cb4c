/*
 * Gives typed access to every required child view of the new_subscription_list_item_card layout,
 * so callers reach them through fields instead of repeated ID lookups. Control enters through one
 * of the inflate overloads, which inflate the layout and pass its root to bind, or through bind
 * directly on a view inflated elsewhere. bind resolves each child ID in a fixed order and builds
 * the binding only when every lookup succeeds. Otherwise it throws a NullPointerException naming
 * the first ID it could not find. All fields are final and are set once by the private
 * constructor, so a binding never changes which views it points at.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * Constructor is not meant to be accessed directly outside of this class
 */
public final class NewSubscriptionListItemCardBinding implements ViewBinding {
  /**
   * Root of the bound layout, handed back by getRoot. bind only reaches the constructor after
   * casting the root to CardView, so this is always the card itself.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Every public field below is final, is assigned only in the constructor, and is non-null in any
   * binding that bind returns, because bind throws before construction if any lookup comes back
   * empty.
   */
  @NonNull
  public final TextView editSubscriptionLinkyText;

  /**
   * Declared as plain View, so whatever view class the layout uses for this ID passes the lookup
   * without a type check.
   */
  @NonNull
  public final View singleButtonPaddingOffset;

  @NonNull
  public final LinearLayout subscriptionButtonsContainer;

  @NonNull
  public final TextView subscriptionErrorTextView;

  @NonNull
  public final ImageView subscriptionLeftBrandImageView;

  @NonNull
  public final LinearLayout subscriptionLeftBrandInfoContainer;

  @NonNull
  public final TextView subscriptionLeftBrandSubtitleTextView;

  @NonNull
  public final TextView subscriptionLeftBrandTitleTextView;

  /**
   * Both divider fields are plain View references, so their lookups cannot fail on type, only on
   * absence.
   */
  @NonNull
  public final View subscriptionListItemDivider;

  @NonNull
  public final View subscriptionListItemDivider2;

  @NonNull
  public final TextView subscriptionListNextShipmentLabel;

  @NonNull
  public final TextView subscriptionListNextShipmentTextView;

  @NonNull
  public final MaterialButton subscriptionOrderNowButton;

  @NonNull
  public final TextView subscriptionPatientNameTextView;

  @NonNull
  public final ImageView subscriptionRightBrandImageView;

  @NonNull
  public final LinearLayout subscriptionRightBrandInfoContainer;

  @NonNull
  public final TextView subscriptionRightBrandSubtitleTextView;

  @NonNull
  public final TextView subscriptionRightBrandTitleTextView;

  @NonNull
  public final MaterialButton subscriptionSnoozeButton;

  /**
   * Private, so bind is the only caller and the non-null guarantee of the fields rests on its
   * checks.
   */
  private NewSubscriptionListItemCardBinding(@NonNull CardView rootView,
      @NonNull TextView editSubscriptionLinkyText, @NonNull View singleButtonPaddingOffset,
      @NonNull LinearLayout subscriptionButtonsContainer,
      @NonNull TextView subscriptionErrorTextView,
      @NonNull ImageView subscriptionLeftBrandImageView,
      @NonNull LinearLayout subscriptionLeftBrandInfoContainer,
      @NonNull TextView subscriptionLeftBrandSubtitleTextView,
      @NonNull TextView subscriptionLeftBrandTitleTextView,
      @NonNull View subscriptionListItemDivider, @NonNull View subscriptionListItemDivider2,
      @NonNull TextView subscriptionListNextShipmentLabel,
      @NonNull TextView subscriptionListNextShipmentTextView,
      @NonNull MaterialButton subscriptionOrderNowButton,
      @NonNull TextView subscriptionPatientNameTextView,
      @NonNull ImageView subscriptionRightBrandImageView,
      @NonNull LinearLayout subscriptionRightBrandInfoContainer,
      @NonNull TextView subscriptionRightBrandSubtitleTextView,
      @NonNull TextView subscriptionRightBrandTitleTextView,
      @NonNull MaterialButton subscriptionSnoozeButton) {
    this.rootView = rootView;
    this.editSubscriptionLinkyText = editSubscriptionLinkyText;
    this.singleButtonPaddingOffset = singleButtonPaddingOffset;
    this.subscriptionButtonsContainer = subscriptionButtonsContainer;
    this.subscriptionErrorTextView = subscriptionErrorTextView;
    this.subscriptionLeftBrandImageView = subscriptionLeftBrandImageView;
    this.subscriptionLeftBrandInfoContainer = subscriptionLeftBrandInfoContainer;
    this.subscriptionLeftBrandSubtitleTextView = subscriptionLeftBrandSubtitleTextView;
    this.subscriptionLeftBrandTitleTextView = subscriptionLeftBrandTitleTextView;
    this.subscriptionListItemDivider = subscriptionListItemDivider;
    this.subscriptionListItemDivider2 = subscriptionListItemDivider2;
    this.subscriptionListNextShipmentLabel = subscriptionListNextShipmentLabel;
    this.subscriptionListNextShipmentTextView = subscriptionListNextShipmentTextView;
    this.subscriptionOrderNowButton = subscriptionOrderNowButton;
    this.subscriptionPatientNameTextView = subscriptionPatientNameTextView;
    this.subscriptionRightBrandImageView = subscriptionRightBrandImageView;
    this.subscriptionRightBrandInfoContainer = subscriptionRightBrandInfoContainer;
    this.subscriptionRightBrandSubtitleTextView = subscriptionRightBrandSubtitleTextView;
    this.subscriptionRightBrandTitleTextView = subscriptionRightBrandTitleTextView;
    this.subscriptionSnoozeButton = subscriptionSnoozeButton;
  }

  /**
   * Narrows ViewBinding's View return type to CardView, so callers can use card methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams and the card is
   * left detached, so the caller must add it somewhere itself.
   */
  @NonNull
  public static NewSubscriptionListItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent argument may be null only while attachToParent is false; a true flag with a null
   * parent throws at addView.
   */
  @NonNull
  public static NewSubscriptionListItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when the caller wants attaching, because LayoutInflater
    // returns the parent rather than the new view when it attaches, and bind needs the card root.
    // The parent is used only to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.new_subscription_list_item_card, parent, false);
    if (attachToParent) {
      // Adding the view separately after a detached inflate gives the same end result as attaching
      // during inflation, while keeping root pointing at the card.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view that was inflated from this layout by other code. rootView must be a
   * CardView whose descendants carry all the IDs looked up below.
   */
  @NonNull
  public static NewSubscriptionListItemCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block and falls through to the throw below, with id still holding the ID
    // that was being tried. For example, if the first two lookups succeed and
    // subscriptionButtonsContainer is absent, id equals R.id.subscriptionButtonsContainer when the
    // exception is built. Later IDs are never checked, so only the first gap is reported.
    missingId: {
      id = R.id.editSubscriptionLinkyText;
      // findChildViewById searches the views beneath rootView and returns null when the ID is
      // absent. Its generic result is cast to the declared type, so a view of the wrong class
      // raises ClassCastException here instead of the missing-ID error.
      TextView editSubscriptionLinkyText = ViewBindings.findChildViewById(rootView, id);
      if (editSubscriptionLinkyText == null) {
        break missingId;
      }

      id = R.id.singleButtonPaddingOffset;
      View singleButtonPaddingOffset = ViewBindings.findChildViewById(rootView, id);
      if (singleButtonPaddingOffset == null) {
        break missingId;
      }

      id = R.id.subscriptionButtonsContainer;
      LinearLayout subscriptionButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButtonsContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionErrorTextView;
      TextView subscriptionErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionErrorTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionLeftBrandImageView;
      ImageView subscriptionLeftBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLeftBrandImageView == null) {
        break missingId;
      }

      id = R.id.subscriptionLeftBrandInfoContainer;
      LinearLayout subscriptionLeftBrandInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLeftBrandInfoContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionLeftBrandSubtitleTextView;
      TextView subscriptionLeftBrandSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLeftBrandSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionLeftBrandTitleTextView;
      TextView subscriptionLeftBrandTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLeftBrandTitleTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionListItemDivider;
      View subscriptionListItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionListItemDivider == null) {
        break missingId;
      }

      id = R.id.subscriptionListItemDivider2;
      View subscriptionListItemDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionListItemDivider2 == null) {
        break missingId;
      }

      id = R.id.subscriptionListNextShipmentLabel;
      TextView subscriptionListNextShipmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionListNextShipmentLabel == null) {
        break missingId;
      }

      id = R.id.subscriptionListNextShipmentTextView;
      TextView subscriptionListNextShipmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionListNextShipmentTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionOrderNowButton;
      MaterialButton subscriptionOrderNowButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOrderNowButton == null) {
        break missingId;
      }

      id = R.id.subscriptionPatientNameTextView;
      TextView subscriptionPatientNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPatientNameTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionRightBrandImageView;
      ImageView subscriptionRightBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRightBrandImageView == null) {
        break missingId;
      }

      id = R.id.subscriptionRightBrandInfoContainer;
      LinearLayout subscriptionRightBrandInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRightBrandInfoContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionRightBrandSubtitleTextView;
      TextView subscriptionRightBrandSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRightBrandSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionRightBrandTitleTextView;
      TextView subscriptionRightBrandTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRightBrandTitleTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionSnoozeButton;
      MaterialButton subscriptionSnoozeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSnoozeButton == null) {
        break missingId;
      }

      // The CardView cast runs only after all lookups succeed, so a root of another class still
      // gets its children checked first and then fails with ClassCastException.
      return new NewSubscriptionListItemCardBinding((CardView) rootView, editSubscriptionLinkyText,
          singleButtonPaddingOffset, subscriptionButtonsContainer, subscriptionErrorTextView,
          subscriptionLeftBrandImageView, subscriptionLeftBrandInfoContainer,
          subscriptionLeftBrandSubtitleTextView, subscriptionLeftBrandTitleTextView,
          subscriptionListItemDivider, subscriptionListItemDivider2,
          subscriptionListNextShipmentLabel, subscriptionListNextShipmentTextView,
          subscriptionOrderNowButton, subscriptionPatientNameTextView,
          subscriptionRightBrandImageView, subscriptionRightBrandInfoContainer,
          subscriptionRightBrandSubtitleTextView, subscriptionRightBrandTitleTextView,
          subscriptionSnoozeButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, for example one ending in id/subscriptionSnoozeButton, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null is what lets bind and both inflate overloads promise a
    // non-null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
