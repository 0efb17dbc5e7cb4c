/*
 * Exposes the button_tile layout as typed fields: the LinearLayout root, an inner LinearLayout
 * with id tileButton, a MaterialCardView, an ImageView and a TextView. Inflation always runs
 * through bind, which resolves the four children in a fixed order and stops at the first one
 * absent, so a built instance never carries a null field.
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

public final class ButtonTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tileButton;

  @NonNull
  public final MaterialCardView tileButtonCardView;

  @NonNull
  public final ImageView tileButtonImageView;

  @NonNull
  public final TextView tileButtonTextView;

  private ButtonTileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tileButton,
      @NonNull MaterialCardView tileButtonCardView, @NonNull ImageView tileButtonImageView,
      @NonNull TextView tileButtonTextView) {
    this.rootView = rootView;
    this.tileButton = tileButton;
    this.tileButtonCardView = tileButtonCardView;
    this.tileButtonImageView = tileButtonImageView;
    this.tileButtonTextView = tileButtonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Because attaching is a separate addView,
    // attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.button_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in constructor order: tileButton, card, image, text. Whichever is missing
      // first is the one reported, even if later ones are missing too.
      id = R.id.tileButton;
      LinearLayout tileButton = ViewBindings.findChildViewById(rootView, id);
      if (tileButton == null) {
        break missingId;
      }

      id = R.id.tileButtonCardView;
      MaterialCardView tileButtonCardView = ViewBindings.findChildViewById(rootView, id);
      if (tileButtonCardView == null) {
        break missingId;
      }

      id = R.id.tileButtonImageView;
      ImageView tileButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (tileButtonImageView == null) {
        break missingId;
      }

      id = R.id.tileButtonTextView;
      TextView tileButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (tileButtonTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ButtonTileBinding((LinearLayout) rootView, tileButton, tileButtonCardView,
          tileButtonImageView, tileButtonTextView);
    }
    // id holds the first missing child's id, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
