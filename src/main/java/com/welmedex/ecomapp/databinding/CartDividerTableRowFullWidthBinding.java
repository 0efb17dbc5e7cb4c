/*
 * Wraps a full-width TableRow divider layout with no child views to bind. inflate creates the row,
 * optionally adding it to a parent, and bind checks the view for null, casts it to TableRow and
 * stores it as the root that getRoot returns.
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

public final class CartDividerTableRowFullWidthBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  /**
   * Holds nothing but the root row.
   */
  private CartDividerTableRowFullWidthBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static CartDividerTableRowFullWidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params during inflation. Attaching, if requested, is a separate
   * addView that needs a non-null parent.
   */
  @NonNull
  public static CartDividerTableRowFullWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_divider_table_row_full_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartDividerTableRowFullWidthBinding bind(@NonNull View rootView) {
    // Null input is rejected here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TableRow.
    return new CartDividerTableRowFullWidthBinding((TableRow) rootView);
  }
}
