/*
 * Gives typed access to the pb_svg_mini_banner layout: a CardView root holding an image view and a
 * main linear layout. Either inflate overload creates the views and calls bind. bind resolves both
 * children by id and builds the binding, or throws naming the missing id. rootCardView is the root
 * itself.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbSvgMiniBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Refers to the root view, the same instance getRoot returns.
   */
  @NonNull
  public final CardView rootCardView;

  private PbSvgMiniBannerBinding(@NonNull CardView rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout mainLayout, @NonNull CardView rootCardView) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.mainLayout = mainLayout;
    this.rootCardView = rootCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbSvgMiniBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbSvgMiniBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params. When attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.pb_svg_mini_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbSvgMiniBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookup order is image_view1 then main_layout, and the first one missing stops the search.
    missingId: {
      id = R.id.image_view1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException instead of the
      // missing-view error.
      CardView rootCardView = (CardView) rootView;

      return new PbSvgMiniBannerBinding((CardView) rootView, imageView1, mainLayout, rootCardView);
    }
    // For a missing image_view1 the message ends in com.welmedex.ecomapp:id/image_view1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
