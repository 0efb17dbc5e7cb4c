/*
 * Binds the new_order_history_list_item_card_view layout to a FrameLayout root and fourteen typed
 * child references, including two BrandQuantityImageView instances from the app's own view
 * package. inflate creates the tree, and bind resolves each id in a fixed order, stopping at the
 * first one missing and throwing with that resource's name. On success the private constructor
 * stores every reference. Both inflate overloads end in bind, so a missing or mistyped view shows
 * up when binding, not when a field is first used.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.view.BrandQuantityImageView;

public final class NewOrderHistoryListItemCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Requires androidx.cardview's CardView or a subclass at this id, since both the field and the
   * assignment in bind use that type.
   */
  @NonNull
  public final CardView cardViewLayout;

  @NonNull
  public final ProgressBar moreResultsLoadingIndicator;

  @NonNull
  public final TextView newOhdListItemAddressTextView;

  @NonNull
  public final ImageView newOhdListItemChevron;

  @NonNull
  public final View newOhdListItemDivider;

  @NonNull
  public final LinearLayout newOhdListItemImageContainer;

  /**
   * The layout must declare BrandQuantityImageView or a subclass for this id, and likewise for the
   * right image; a plain ImageView would fail the assignment in bind.
   */
  @NonNull
  public final BrandQuantityImageView newOhdListItemLeftBrandImage;

  @NonNull
  public final TextView newOhdListItemOrderDate;

  @NonNull
  public final BrandQuantityImageView newOhdListItemRightBrandImage;

  @NonNull
  public final TextView newOhdListItemStatusMessageTextView;

  /**
   * Typed as a TextView although named as a button. A Button in the layout would also satisfy it,
   * because Button extends TextView; the same holds for the track-order field.
   */
  @NonNull
  public final TextView newOhdListReorderButton;

  @NonNull
  public final TextView newOhdListTrackOrderButton;

  @NonNull
  public final RelativeLayout ohdListItemRelativeLayout;

  /**
   * The same id name is used in NewOrderHistoryListBinding. Each binding searches only under its
   * own root, so the two fields refer to different views.
   */
  @NonNull
  public final TextView showMoreResultsTextView;

  /**
   * Only bind calls this, after all fourteen lookups have returned non-null views.
   */
  private NewOrderHistoryListItemCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardViewLayout, @NonNull ProgressBar moreResultsLoadingIndicator,
      @NonNull TextView newOhdListItemAddressTextView, @NonNull ImageView newOhdListItemChevron,
      @NonNull View newOhdListItemDivider, @NonNull LinearLayout newOhdListItemImageContainer,
      @NonNull BrandQuantityImageView newOhdListItemLeftBrandImage,
      @NonNull TextView newOhdListItemOrderDate,
      @NonNull BrandQuantityImageView newOhdListItemRightBrandImage,
      @NonNull TextView newOhdListItemStatusMessageTextView,
      @NonNull TextView newOhdListReorderButton, @NonNull TextView newOhdListTrackOrderButton,
      @NonNull RelativeLayout ohdListItemRelativeLayout,
      @NonNull TextView showMoreResultsTextView) {
    this.rootView = rootView;
    this.cardViewLayout = cardViewLayout;
    this.moreResultsLoadingIndicator = moreResultsLoadingIndicator;
    this.newOhdListItemAddressTextView = newOhdListItemAddressTextView;
    this.newOhdListItemChevron = newOhdListItemChevron;
    this.newOhdListItemDivider = newOhdListItemDivider;
    this.newOhdListItemImageContainer = newOhdListItemImageContainer;
    this.newOhdListItemLeftBrandImage = newOhdListItemLeftBrandImage;
    this.newOhdListItemOrderDate = newOhdListItemOrderDate;
    this.newOhdListItemRightBrandImage = newOhdListItemRightBrandImage;
    this.newOhdListItemStatusMessageTextView = newOhdListItemStatusMessageTextView;
    this.newOhdListReorderButton = newOhdListReorderButton;
    this.newOhdListTrackOrderButton = newOhdListTrackOrderButton;
    this.ohdListItemRelativeLayout = ohdListItemRelativeLayout;
    this.showMoreResultsTextView = showMoreResultsTextView;
  }

  /**
   * Typed as FrameLayout to match the cast in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOrderHistoryListItemCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderHistoryListItemCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching happens below so that the returned view
    // stays the item's own root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.new_order_history_list_item_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field-name order, from card_view_layout to show_more_results_text_view. For a
   * layout lacking both the chevron and the order date, new_ohd_list_item_chevron is reached first
   * and reported.
   */
  @NonNull
  public static NewOrderHistoryListItemCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.card_view_layout;
      CardView cardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayout == null) {
        break missingId;
      }

      id = R.id.more_results_loading_indicator;
      ProgressBar moreResultsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (moreResultsLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_address_text_view;
      TextView newOhdListItemAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemAddressTextView == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_chevron;
      ImageView newOhdListItemChevron = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemChevron == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_divider;
      View newOhdListItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemDivider == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_image_container;
      LinearLayout newOhdListItemImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemImageContainer == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_left_brand_image;
      BrandQuantityImageView newOhdListItemLeftBrandImage = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemLeftBrandImage == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_order_date;
      TextView newOhdListItemOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemOrderDate == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_right_brand_image;
      BrandQuantityImageView newOhdListItemRightBrandImage = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemRightBrandImage == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_item_status_message_text_view;
      TextView newOhdListItemStatusMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListItemStatusMessageTextView == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_reorder_button;
      TextView newOhdListReorderButton = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListReorderButton == null) {
        break missingId;
      }

      id = R.id.new_ohd_list_track_order_button;
      TextView newOhdListTrackOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (newOhdListTrackOrderButton == null) {
        break missingId;
      }

      id = R.id.ohd_list_item_relative_layout;
      RelativeLayout ohdListItemRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ohdListItemRelativeLayout == null) {
        break missingId;
      }

      id = R.id.show_more_results_text_view;
      TextView showMoreResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreResultsTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the FrameLayout cast throws ClassCastException
      // if the root is of another type.
      return new NewOrderHistoryListItemCardViewBinding((FrameLayout) rootView, cardViewLayout,
          moreResultsLoadingIndicator, newOhdListItemAddressTextView, newOhdListItemChevron,
          newOhdListItemDivider, newOhdListItemImageContainer, newOhdListItemLeftBrandImage,
          newOhdListItemOrderDate, newOhdListItemRightBrandImage, newOhdListItemStatusMessageTextView,
          newOhdListReorderButton, newOhdListTrackOrderButton, ohdListItemRelativeLayout,
          showMoreResultsTextView);
    }
    // Turns the last id tried into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
