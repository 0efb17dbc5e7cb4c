/*
 * Binds the order_confirmation_promo_cell layout, a CardView holding a WebView and a TextView, to
 * typed fields. inflate builds the card detached, attaches it only on request, and passes it to
 * bind. bind requires both child IDs and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * Constructor is not meant to be accessed directly outside of this class
 */
public final class OrderConfirmationPromoCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Non-null in every returned binding, because bind checks both lookups before calling the
   * constructor.
   */
  @NonNull
  public final WebView promoViewWebView;

  @NonNull
  public final TextView promoWebViewContentDescription;

  private OrderConfirmationPromoCellBinding(@NonNull CardView rootView,
      @NonNull WebView promoViewWebView, @NonNull TextView promoWebViewContentDescription) {
    this.rootView = rootView;
    this.promoViewWebView = promoViewWebView;
    this.promoWebViewContentDescription = promoWebViewContentDescription;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmationPromoCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmationPromoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the card itself reaches bind; attachToParent true requires a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.order_confirmation_promo_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderConfirmationPromoCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The XML IDs here use underscores, such as promo_view_web_view, while the fields use camel
    // case, so a search by field name will not find the layout entry. A break leaves id at the ID
    // that failed, for the message below.
    missingId: {
      id = R.id.promo_view_web_view;
      WebView promoViewWebView = ViewBindings.findChildViewById(rootView, id);
      if (promoViewWebView == null) {
        break missingId;
      }

      id = R.id.promo_web_view_content_description;
      TextView promoWebViewContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoWebViewContentDescription == null) {
        break missingId;
      }

      // The CardView cast is applied only after both children are found, so a root of another
      // class fails here with ClassCastException.
      return new OrderConfirmationPromoCellBinding((CardView) rootView, promoViewWebView,
          promoWebViewContentDescription);
    }
    // Reached only when a lookup returned null. The ID's resource name goes into the exception so
    // the missing view can be traced in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
