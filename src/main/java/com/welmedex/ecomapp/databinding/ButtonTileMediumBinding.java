/*
 * Binds the button_tile_medium layout, which holds two tiles plus an ImageView with id
 * defaultSeemoreImageView, all under a LinearLayout root. Each tile is made of a MaterialCardView,
 * an ImageView and a TextView. Callers inflate the layout or bind an existing tree; bind finds all
 * seven children once and the private constructor stores them, so code reaches a tile's views by
 * field instead of by id. The tile 1 and tile 2 fields mirror each other, so code that treats both
 * tiles alike can pair them by number.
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

public final class ButtonTileMediumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so its absence is reported before any tile view.
   */
  @NonNull
  public final ImageView defaultSeemoreImageView;

  @NonNull
  public final MaterialCardView tileButton1CardView;

  @NonNull
  public final ImageView tileButton1ImageView;

  @NonNull
  public final TextView tileButton1TextView;

  /**
   * The second tile's views are checked only after all of the first tile's views are found.
   */
  @NonNull
  public final MaterialCardView tileButton2CardView;

  @NonNull
  public final ImageView tileButton2ImageView;

  @NonNull
  public final TextView tileButton2TextView;

  private ButtonTileMediumBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView defaultSeemoreImageView,
      @NonNull MaterialCardView tileButton1CardView,
      @NonNull ImageView tileButton1ImageView,
      @NonNull TextView tileButton1TextView,
      @NonNull MaterialCardView tileButton2CardView,
      @NonNull ImageView tileButton2ImageView,
      @NonNull TextView tileButton2TextView) {
    this.rootView = rootView;
    this.defaultSeemoreImageView = defaultSeemoreImageView;
    this.tileButton1CardView = tileButton1CardView;
    this.tileButton1ImageView = tileButton1ImageView;
    this.tileButton1TextView = tileButton1TextView;
    this.tileButton2CardView = tileButton2CardView;
    this.tileButton2ImageView = tileButton2ImageView;
    this.tileButton2TextView = tileButton2TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTileMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonTileMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching goes through the addView below.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.button_tile_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTileMediumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step sets id before looking up, so a break leaves id naming the missing view. For
      // example, if only tileButton2ImageView is missing, five lookups succeed and the message
      // names that id.
      id = R.id.defaultSeemoreImageView;
      ImageView defaultSeemoreImageView = ViewBindings.findChildViewById(rootView, id);
      if (defaultSeemoreImageView == null) {
        break missingId;
      }

      id = R.id.tileButton1CardView;
      MaterialCardView tileButton1CardView = ViewBindings.findChildViewById(rootView, id);
      if (tileButton1CardView == null) {
        break missingId;
      }

      id = R.id.tileButton1ImageView;
      ImageView tileButton1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (tileButton1ImageView == null) {
        break missingId;
      }

      id = R.id.tileButton1TextView;
      TextView tileButton1TextView = ViewBindings.findChildViewById(rootView, id);
      if (tileButton1TextView == null) {
        break missingId;
      }

      id = R.id.tileButton2CardView;
      MaterialCardView tileButton2CardView = ViewBindings.findChildViewById(rootView, id);
      if (tileButton2CardView == null) {
        break missingId;
      }

      id = R.id.tileButton2ImageView;
      ImageView tileButton2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (tileButton2ImageView == null) {
        break missingId;
      }

      id = R.id.tileButton2TextView;
      TextView tileButton2TextView = ViewBindings.findChildViewById(rootView, id);
      if (tileButton2TextView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires a LinearLayout root.
      return new ButtonTileMediumBinding((LinearLayout) rootView, defaultSeemoreImageView,
          tileButton1CardView, tileButton1ImageView, tileButton1TextView, tileButton2CardView,
          tileButton2ImageView, tileButton2TextView);
    }
    // Converts the missing id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
