/*
 * Binds the pb_tile_banner_1 layout, a LinearLayout root holding two mirrored tiles, to typed
 * fields. Each tile has a MaterialCardView, an image view, two text views and a linear layout.
 * inflate builds the tree and passes it to bind. bind looks up all ten children by id in a fixed
 * order, then builds the binding in one step. If any child is absent it throws naming that id, so
 * a returned binding has every field set. Unlike the card banners, no field here aliases the root;
 * getRoot is the only way to reach it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.card.MaterialCardView;

public final class PbTileBanner1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Left and right fields come in pairs with matching roles, one pair per tile.
   */
  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final ImageView imageViewRight;

  @NonNull
  public final MaterialCardView leftCardView;

  @NonNull
  public final MaterialCardView rightCardView;

  /**
   * The digit tells the text views apart within a tile: textView1Left and textView2Left both
   * belong to the left tile.
   */
  @NonNull
  public final TextView textView1Left;

  @NonNull
  public final TextView textView1Right;

  @NonNull
  public final TextView textView2Left;

  @NonNull
  public final TextView textView2Right;

  /**
   * Tile containers looked up by id, distinct from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout tileBannerLeft;

  @NonNull
  public final LinearLayout tileBannerRight;

  private PbTileBanner1Binding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewLeft,
      @NonNull ImageView imageViewRight, @NonNull MaterialCardView leftCardView,
      @NonNull MaterialCardView rightCardView, @NonNull TextView textView1Left,
      @NonNull TextView textView1Right, @NonNull TextView textView2Left,
      @NonNull TextView textView2Right, @NonNull LinearLayout tileBannerLeft,
      @NonNull LinearLayout tileBannerRight) {
    this.rootView = rootView;
    this.imageViewLeft = imageViewLeft;
    this.imageViewRight = imageViewRight;
    this.leftCardView = leftCardView;
    this.rightCardView = rightCardView;
    this.textView1Left = textView1Left;
    this.textView1Right = textView1Right;
    this.textView2Left = textView2Left;
    this.textView2Right = textView2Right;
    this.tileBannerLeft = tileBannerLeft;
    this.tileBannerRight = tileBannerRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbTileBanner1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbTileBanner1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; when attachToParent is true it must be
    // non-null since addView is called on it.
    View root = inflater.inflate(R.layout.pb_tile_banner_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbTileBanner1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The ten lookups run image views, card views, first text views, second text views, then tile
    // containers, each in left-then-right order. If leftCardView and textView2Right are both
    // absent, the block ends at leftCardView and the message names it.
    missingId: {
      id = R.id.imageViewLeft;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLeft == null) {
        break missingId;
      }

      id = R.id.imageViewRight;
      ImageView imageViewRight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRight == null) {
        break missingId;
      }

      id = R.id.leftCardView;
      MaterialCardView leftCardView = ViewBindings.findChildViewById(rootView, id);
      if (leftCardView == null) {
        break missingId;
      }

      id = R.id.rightCardView;
      MaterialCardView rightCardView = ViewBindings.findChildViewById(rootView, id);
      if (rightCardView == null) {
        break missingId;
      }

      id = R.id.textView1Left;
      TextView textView1Left = ViewBindings.findChildViewById(rootView, id);
      if (textView1Left == null) {
        break missingId;
      }

      id = R.id.textView1Right;
      TextView textView1Right = ViewBindings.findChildViewById(rootView, id);
      if (textView1Right == null) {
        break missingId;
      }

      id = R.id.textView2Left;
      TextView textView2Left = ViewBindings.findChildViewById(rootView, id);
      if (textView2Left == null) {
        break missingId;
      }

      id = R.id.textView2Right;
      TextView textView2Right = ViewBindings.findChildViewById(rootView, id);
      if (textView2Right == null) {
        break missingId;
      }

      id = R.id.tileBannerLeft;
      LinearLayout tileBannerLeft = ViewBindings.findChildViewById(rootView, id);
      if (tileBannerLeft == null) {
        break missingId;
      }

      id = R.id.tileBannerRight;
      LinearLayout tileBannerRight = ViewBindings.findChildViewById(rootView, id);
      if (tileBannerRight == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new PbTileBanner1Binding((LinearLayout) rootView, imageViewLeft, imageViewRight,
          leftCardView, rightCardView, textView1Left, textView1Right, textView2Left, textView2Right,
          tileBannerLeft, tileBannerRight);
    }
    // getResourceName gives package:type/entry, so a missing tileBannerRight produces a message
    // ending in com.welmedex.ecomapp:id/tileBannerRight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
