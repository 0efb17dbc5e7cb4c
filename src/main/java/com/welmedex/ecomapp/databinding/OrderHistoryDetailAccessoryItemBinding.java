/*
 * Binds the views of the order_history_detail_accessory_item layout, whose children are inflated
 * straight into a caller-supplied parent. inflate requires that parent, inflates the layout into
 * it, and then binds the parent itself rather than a separate layout root. bind finds four
 * required child IDs in order and throws a NullPointerException naming the first one missing.
 * getRoot therefore returns whatever view was passed to bind, which after inflate is the parent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * Constructor is not meant to be accessed directly outside of this class
 */
public final class OrderHistoryDetailAccessoryItemBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is the container handed in by the caller, not a view of a
   * fixed class, so bind needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView orderHistoryAccessoryImageView;

  @NonNull
  public final TextView orderHistoryAccessoryNameTextView;

  @NonNull
  public final TextView orderHistoryAccessoryPriceTextView;

  @NonNull
  public final TextView orderHistoryAccessoryQuantityTextView;

  private OrderHistoryDetailAccessoryItemBinding(@NonNull View rootView,
      @NonNull ImageView orderHistoryAccessoryImageView,
      @NonNull TextView orderHistoryAccessoryNameTextView,
      @NonNull TextView orderHistoryAccessoryPriceTextView,
      @NonNull TextView orderHistoryAccessoryQuantityTextView) {
    this.rootView = rootView;
    this.orderHistoryAccessoryImageView = orderHistoryAccessoryImageView;
    this.orderHistoryAccessoryNameTextView = orderHistoryAccessoryNameTextView;
    this.orderHistoryAccessoryPriceTextView = orderHistoryAccessoryPriceTextView;
    this.orderHistoryAccessoryQuantityTextView = orderHistoryAccessoryQuantityTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, and it has no attach flag, because this layout's views always go
   * directly into the given parent.
   */
  @NonNull
  public static OrderHistoryDetailAccessoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check turns a null parent into
    // an immediate NullPointerException with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches to a non-null parent, so the layout's views
    // become children of parent.
    inflater.inflate(R.layout.order_history_detail_accessory_item, parent);
    // Binds the parent, since the inflated views were added to it and it now serves as their root;
    // the parent then becomes the binding's root.
    return bind(parent);
  }

  @NonNull
  public static OrderHistoryDetailAccessoryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps to the throw with id holding the ID that was being tried. If, for example, the
    // price view is missing, the quantity lookup is skipped and the message names the price ID.
    missingId: {
      id = R.id.orderHistoryAccessoryImageView;
      ImageView orderHistoryAccessoryImageView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryAccessoryImageView == null) {
        break missingId;
      }

      id = R.id.orderHistoryAccessoryNameTextView;
      TextView orderHistoryAccessoryNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryAccessoryNameTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryAccessoryPriceTextView;
      TextView orderHistoryAccessoryPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryAccessoryPriceTextView == null) {
        break missingId;
      }

      id = R.id.orderHistoryAccessoryQuantityTextView;
      TextView orderHistoryAccessoryQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryAccessoryQuantityTextView == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any view holding the four IDs among its descendants
      // can be bound.
      return new OrderHistoryDetailAccessoryItemBinding(rootView, orderHistoryAccessoryImageView,
          orderHistoryAccessoryNameTextView, orderHistoryAccessoryPriceTextView,
          orderHistoryAccessoryQuantityTextView);
    }
    // Reached only through a break. The resource name of the failed ID goes into the exception, so
    // bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
