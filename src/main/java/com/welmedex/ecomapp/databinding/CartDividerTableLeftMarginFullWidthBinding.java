/*
 * Wraps a layout whose root is a single TableRow used as a full-width divider with a left margin.
 * No child views are looked up or kept. inflate builds the row and bind only checks for null and
 * casts, so the binding carries nothing but that root.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class CartDividerTableLeftMarginFullWidthBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  /**
   * The only state is the root row, and there are no child fields.
   */
  private CartDividerTableLeftMarginFullWidthBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static CartDividerTableLeftMarginFullWidthBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only provides layout params; the row is added to it separately when
   * attachToParent is true.
   */
  @NonNull
  public static CartDividerTableLeftMarginFullWidthBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_divider_table_left_margin_full_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartDividerTableLeftMarginFullWidthBinding bind(@NonNull View rootView) {
    // Runtime null check, since the @NonNull annotation alone does not stop a null argument. The
    // message names only the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TableRow.
    return new CartDividerTableLeftMarginFullWidthBinding((TableRow) rootView);
  }
}
