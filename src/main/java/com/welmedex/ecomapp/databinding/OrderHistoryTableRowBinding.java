/*
 * Binds the date, price and status text views of an order history table row. inflate adds the
 * layout's views straight into a required parent and binds from that parent, so the binding's root
 * is the caller's container. bind can also be called on any view that already contains the three
 * IDs, and throws a NullPointerException naming the first one it cannot find.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class OrderHistoryTableRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView orderHistoryDate;

  @NonNull
  public final TextView orderHistoryPrice;

  @NonNull
  public final TextView orderHistoryStatus;

  private OrderHistoryTableRowBinding(@NonNull View rootView,
      @NonNull TextView orderHistoryDate, @NonNull TextView orderHistoryPrice,
      @NonNull TextView orderHistoryStatus) {
    this.rootView = rootView;
    this.orderHistoryDate = orderHistoryDate;
    this.orderHistoryPrice = orderHistoryPrice;
    this.orderHistoryStatus = orderHistoryStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent", since the views are both attached to this container
    // and looked up from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.order_history_table_row, parent);
    // Lookups run under parent, so a parent that already holds another row with these IDs can
    // yield that earlier row's views.
    return bind(parent);
  }

  @NonNull
  public static OrderHistoryTableRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.order_history_date;
      TextView orderHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDate == null) {
        break missingId;
      }

      id = R.id.order_history_price;
      TextView orderHistoryPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryPrice == null) {
        break missingId;
      }

      id = R.id.order_history_status;
      TextView orderHistoryStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryStatus == null) {
        break missingId;
      }

      return new OrderHistoryTableRowBinding(rootView, orderHistoryDate, orderHistoryPrice,
          orderHistoryStatus);
    }
    // For example, if only order_history_status is missing, date and price are found first, id is
    // left on the status ID, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
