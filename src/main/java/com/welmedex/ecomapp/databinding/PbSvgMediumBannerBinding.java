/*
 * Binds the pb_svg_medium_banner layout, a CardView root with an image view and a main linear
 * layout, to typed fields. inflate builds the tree and hands it to bind. bind finds the two
 * children by id and returns the binding, or throws naming the first one missing. rootCardView is
 * the root cast to CardView, not a separate child.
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

public final class PbSvgMediumBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Same object as the private root and getRoot.
   */
  @NonNull
  public final CardView rootCardView;

  private PbSvgMediumBannerBinding(@NonNull CardView rootView, @NonNull ImageView imageView1,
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
  public static PbSvgMediumBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbSvgMediumBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens next and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pb_svg_medium_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbSvgMediumBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // image_view1 is checked before main_layout, so if both are absent the message names
    // image_view1.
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

      // The root must be a CardView, or this cast throws ClassCastException.
      CardView rootCardView = (CardView) rootView;

      return new PbSvgMediumBannerBinding((CardView) rootView, imageView1, mainLayout,
          rootCardView);
    }
    // A missing main_layout yields a message ending in com.welmedex.ecomapp:id/main_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
