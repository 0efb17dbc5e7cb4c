/*
 * Holds typed references to the fourteen child views of the order history detail item layout. That
 * layout has a name text, left and right columns of product image, name, quantity and price, and
 * three subscription rows. Callers get an instance from inflate, which adds the layout's views
 * straight into a given parent, or from bind, which looks each view up beneath an existing root.
 * Either way every reference is resolved once, up front. A layout lacking any required ID fails at
 * once with a NullPointerException naming that ID, rather than later at first use.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class OrderHistoryDetailItemBinding implements ViewBinding {
  /**
   * Typed as plain View because inflate passes the caller's parent in here, so the root is
   * whatever container received the layout's children rather than a view of one fixed class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView orderHistoryDetailsListItemNameTextView;

  @NonNull
  public final ImageView orderHistoryLeftItemProductImageView;

  @NonNull
  public final TextView orderHistoryListItemLeftEyePriceTextView;

  @NonNull
  public final TextView orderHistoryListItemLeftEyeProductNameTextView;

  @NonNull
  public final TextView orderHistoryListItemLeftEyeQuantityTextView;

  @NonNull
  public final TableRow orderHistoryListItemLeftEyeTableRow;

  @NonNull
  public final TextView orderHistoryListItemRightEyePriceTextView;

  @NonNull
  public final TextView orderHistoryListItemRightEyeProductNameTextView;

  @NonNull
  public final TextView orderHistoryListItemRightEyeQuantityTextView;

  @NonNull
  public final TableRow orderHistoryListItemRightEyeTableRow;

  @NonNull
  public final ImageView orderHistoryRightItemProductImageView;

  @NonNull
  public final TextView subscriptionDetailsDescription;

  @NonNull
  public final TableRow subscriptionDividerTableRow;

  @NonNull
  public final TableRow subscriptionTableRow;

  /**
   * Reached only from bind, which has already checked each argument for null; the constructor just
   * stores the references and does no lookup of its own.
   */
  private OrderHistoryDetailItemBinding(@NonNull View rootView,
      @NonNull TextView orderHistoryDetailsListItemNameTextView,
      @NonNull ImageView orderHistoryLeftItemProductImageView,
      @NonNull TextView orderHistoryListItemLeftEyePriceTextView,
      @NonNull TextView orderHistoryListItemLeftEyeProductNameTextView,
      @NonNull TextView orderHistoryListItemLeftEyeQuantityTextView,
      @NonNull TableRow orderHistoryListItemLeftEyeTableRow,
      @NonNull TextView orderHistoryListItemRightEyePriceTextView,
      @NonNull TextView orderHistoryListItemRightEyeProductNameTextView,
      @NonNull TextView orderHistoryListItemRightEyeQuantityTextView,
      @NonNull TableRow orderHistoryListItemRightEyeTableRow,
      @NonNull ImageView orderHistoryRightItemProductImageView,
      @NonNull TextView subscriptionDetailsDescription,
      @NonNull TableRow subscriptionDividerTableRow, @NonNull TableRow subscriptionTableRow) {
    this.rootView = rootView;
    this.orderHistoryDetailsListItemNameTextView = orderHistoryDetailsListItemNameTextView;
    this.orderHistoryLeftItemProductImageView = orderHistoryLeftItemProductImageView;
    this.orderHistoryListItemLeftEyePriceTextView = orderHistoryListItemLeftEyePriceTextView;
    this.orderHistoryListItemLeftEyeProductNameTextView = orderHistoryListItemLeftEyeProductNameTextView;
    this.orderHistoryListItemLeftEyeQuantityTextView = orderHistoryListItemLeftEyeQuantityTextView;
    this.orderHistoryListItemLeftEyeTableRow = orderHistoryListItemLeftEyeTableRow;
    this.orderHistoryListItemRightEyePriceTextView = orderHistoryListItemRightEyePriceTextView;
    this.orderHistoryListItemRightEyeProductNameTextView = orderHistoryListItemRightEyeProductNameTextView;
    this.orderHistoryListItemRightEyeQuantityTextView = orderHistoryListItemRightEyeQuantityTextView;
    this.orderHistoryListItemRightEyeTableRow = orderHistoryListItemRightEyeTableRow;
    this.orderHistoryRightItemProductImageView = orderHistoryRightItemProductImageView;
    this.subscriptionDetailsDescription = subscriptionDetailsDescription;
    this.subscriptionDividerTableRow = subscriptionDividerTableRow;
    this.subscriptionTableRow = subscriptionTableRow;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent given to inflate or the view given to bind, not a separate root created
    // by this class.
    return rootView;
  }

  @NonNull
  public static OrderHistoryDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail here with the message "parent" instead of deeper
    // inside the inflater; a parent is required because the views are both attached to it and
    // bound from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent at
    // once, so they are already in the hierarchy that bind searches next.
    inflater.inflate(R.layout.order_history_detail_item, parent);
    // Binding from parent means lookups search everything under it, so if parent already holds an
    // earlier copy of this layout, a lookup can return those earlier views instead of the ones
    // just added.
    return bind(parent);
  }

  /**
   * Resolves each required view under rootView in a fixed order and stops at the first one that is
   * absent.
   */
  @NonNull
  public static OrderHistoryDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has only two exits: the return at its end, or a break that skips the
    // constructor call and lands on the error path with id still holding the lookup that failed.
    missingId: {
      // id is set before each lookup so that on failure it names exactly the missing view; the
      // same pattern repeats for every view below.
      id = R.id.orderHistoryDetailsListItemNameTextView;
      TextView orderHistoryDetailsListItemNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailsListItemNameTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryLeftItemProductImageView;
      ImageView orderHistoryLeftItemProductImageView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryLeftItemProductImageView == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemLeftEyePriceTextView;
      TextView orderHistoryListItemLeftEyePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemLeftEyePriceTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemLeftEyeProductNameTextView;
      TextView orderHistoryListItemLeftEyeProductNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemLeftEyeProductNameTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemLeftEyeQuantityTextView;
      TextView orderHistoryListItemLeftEyeQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemLeftEyeQuantityTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemLeftEyeTableRow;
      TableRow orderHistoryListItemLeftEyeTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemLeftEyeTableRow == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemRightEyePriceTextView;
      TextView orderHistoryListItemRightEyePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemRightEyePriceTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemRightEyeProductNameTextView;
      TextView orderHistoryListItemRightEyeProductNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemRightEyeProductNameTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemRightEyeQuantityTextView;
      TextView orderHistoryListItemRightEyeQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemRightEyeQuantityTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryListItemRightEyeTableRow;
      TableRow orderHistoryListItemRightEyeTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryListItemRightEyeTableRow == null) {
        break missingId;
      }

      id = R.id.orderHistoryRightItemProductImageView;
      ImageView orderHistoryRightItemProductImageView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRightItemProductImageView == null) {
        break missingId;
      }

      // These last three IDs are spelled with underscores in resources while their fields are
      // camel case, so searching for a field name will not find its ID.
      id = R.id.subscription_details_description;
      TextView subscriptionDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsDescription == null) {
        break missingId;
      }

      id = R.id.subscription_divider_table_row;
      TableRow subscriptionDividerTableRow = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDividerTableRow == null) {
        break missingId;
      }

      id = R.id.subscription_table_row;
      TableRow subscriptionTableRow = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTableRow == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, which is what lets every field
      // carry NonNull.
      return new OrderHistoryDetailItemBinding(rootView, orderHistoryDetailsListItemNameTextView,
          orderHistoryLeftItemProductImageView, orderHistoryListItemLeftEyePriceTextView,
          orderHistoryListItemLeftEyeProductNameTextView,
          orderHistoryListItemLeftEyeQuantityTextView, orderHistoryListItemLeftEyeTableRow,
          orderHistoryListItemRightEyePriceTextView,
          orderHistoryListItemRightEyeProductNameTextView,
          orderHistoryListItemRightEyeQuantityTextView, orderHistoryListItemRightEyeTableRow,
          orderHistoryRightItemProductImageView, subscriptionDetailsDescription,
          subscriptionDividerTableRow, subscriptionTableRow);
    }
    // getResourceName turns the int ID into its full package, type and entry name so the message
    // is readable. For example, a missing subscription_table_row, the last lookup, is reported
    // only after the thirteen before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
