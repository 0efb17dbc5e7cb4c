/*
 * Binds six views of the cart_private_label_row layout: a brand image, a divider, a price, two
 * message texts and a progress bar. The layout is inflated directly into a caller-supplied parent.
 * inflate adds the layout's children to parent and hands parent to bind, so the binding's root is
 * the parent. bind checks the views in declaration order and throws, naming the first one not
 * found.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CartPrivateLabelRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView privateLabelBrandImage;

  @NonNull
  public final View privateLabelDivider;

  @NonNull
  public final TextView privateLabelPrice;

  @NonNull
  public final TextView privateLabelPrimaryMessage;

  @NonNull
  public final ProgressBar privateLabelProgress;

  @NonNull
  public final TextView privateLabelSecondaryMessage;

  /**
   * Private; each argument arrives already found and non-null through bind.
   */
  private CartPrivateLabelRowBinding(@NonNull View rootView,
      @NonNull ImageView privateLabelBrandImage, @NonNull View privateLabelDivider,
      @NonNull TextView privateLabelPrice, @NonNull TextView privateLabelPrimaryMessage,
      @NonNull ProgressBar privateLabelProgress, @NonNull TextView privateLabelSecondaryMessage) {
    this.rootView = rootView;
    this.privateLabelBrandImage = privateLabelBrandImage;
    this.privateLabelDivider = privateLabelDivider;
    this.privateLabelPrice = privateLabelPrice;
    this.privateLabelPrimaryMessage = privateLabelPrimaryMessage;
    this.privateLabelProgress = privateLabelProgress;
    this.privateLabelSecondaryMessage = privateLabelSecondaryMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    // When the binding came from inflate, this is the parent the caller passed in, not a view
    // created from the layout.
    return rootView;
  }

  @NonNull
  public static CartPrivateLabelRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent yields a NullPointerException with the message
    // "parent", not a failure inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the layout's children to parent, so they become parent's own
    // children and bind can find them there.
    inflater.inflate(R.layout.cart_private_label_row, parent);
    return bind(parent);
  }

  @NonNull
  public static CartPrivateLabelRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A missing view breaks out of this block with id set to that view's id. For example, if
    // private_label_price is absent, the brand image and divider are found first and the message
    // then names private_label_price.
    missingId: {
      id = R.id.private_label_brand_image;
      ImageView privateLabelBrandImage = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelBrandImage == null) {
        break missingId;
      }

      id = R.id.private_label_divider;
      View privateLabelDivider = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelDivider == null) {
        break missingId;
      }

      id = R.id.private_label_price;
      TextView privateLabelPrice = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelPrice == null) {
        break missingId;
      }

      id = R.id.private_label_primary_message;
      TextView privateLabelPrimaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelPrimaryMessage == null) {
        break missingId;
      }

      // The result is assigned to a ProgressBar variable, so a view of another class under this id
      // throws ClassCastException here.
      id = R.id.private_label_progress;
      ProgressBar privateLabelProgress = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelProgress == null) {
        break missingId;
      }

      id = R.id.private_label_secondary_message;
      TextView privateLabelSecondaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelSecondaryMessage == null) {
        break missingId;
      }

      return new CartPrivateLabelRowBinding(rootView, privateLabelBrandImage, privateLabelDivider,
          privateLabelPrice, privateLabelPrimaryMessage, privateLabelProgress,
          privateLabelSecondaryMessage);
    }
    // The failed id is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
