/*
 * Holds typed references to the views of the text_tile_wide layout, so callers reach its two
 * TextViews and its inner LinearLayout through fields instead of repeated lookups. An instance
 * comes from inflate, which builds the view tree and passes it on, or from bind, when the tree
 * already exists. bind looks up each child by ID and builds the binding only when all three are
 * found, so every field of a returned instance is non-null.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * The {@link ViewBinding} class for {@code text_tile_wide.xml}.
 */
public final class TextTileWideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tileTextWideBottomTextView;

  @NonNull
  public final LinearLayout tileTextWideCardView;

  @NonNull
  public final TextView tileTextWideTopTextView;

  /**
   * Private, so bind is the only way to construct an instance, and bind passes only views it has
   * already checked for null.
   */
  private TextTileWideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tileTextWideBottomTextView, @NonNull LinearLayout tileTextWideCardView,
      @NonNull TextView tileTextWideTopTextView) {
    this.rootView = rootView;
    this.tileTextWideBottomTextView = tileTextWideBottomTextView;
    this.tileTextWideCardView = tileTextWideCardView;
    this.tileTextWideTopTextView = tileTextWideTopTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link #getRoot() rootView} for this binding class.
   */
  @NonNull
  public static TextTileWideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link #getRoot() rootView} for this binding class.
   * @param parent Parent used for layout parameters.
   * @param attachToParent Whether the inflated view is added to {@code parent}.
   */
  @NonNull
  public static TextTileWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from it. Passing false keeps the
    // inflater from attaching the view, which happens on the next line only when attachToParent is
    // true.
    View view = inflater.inflate(R.layout.text_tile_wide, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TextTileWideBinding bind(@NonNull View view) {
    int id;
    // Each step writes its ID into id before searching, so a break leaves id naming the first
    // missing view, in this block's order, for the error message below.
    missingId: {
      id = R.id.tileTextWideBottomTextView;
      TextView tileTextWideBottomTextView = ViewBindings.findChildViewById(view, id);
      if (tileTextWideBottomTextView == null) {
        break missingId;
      }

      id = R.id.tileTextWideCardView;
      LinearLayout tileTextWideCardView = ViewBindings.findChildViewById(view, id);
      if (tileTextWideCardView == null) {
        break missingId;
      }

      id = R.id.tileTextWideTopTextView;
      TextView tileTextWideTopTextView = ViewBindings.findChildViewById(view, id);
      if (tileTextWideTopTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a LinearLayout.
      return new TextTileWideBinding((LinearLayout) view, tileTextWideBottomTextView,
          tileTextWideCardView, tileTextWideTopTextView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
