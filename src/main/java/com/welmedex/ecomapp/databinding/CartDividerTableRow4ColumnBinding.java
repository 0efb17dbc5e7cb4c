/*
 * Wraps a single TableRow divider laid out for a 4-column table and keeps no child views. The two
 * inflate overloads create it, optionally attaching it to a parent. bind only guards against null
 * and casts the root, so getRoot is the one thing callers use.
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

public final class CartDividerTableRow4ColumnBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  /**
   * The root row is the binding's only field.
   */
  private CartDividerTableRow4ColumnBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static CartDividerTableRow4ColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own; when attachToParent is true, parent must be non-null so
   * addView can run on it.
   */
  @NonNull
  public static CartDividerTableRow4ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_divider_table_row_4_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartDividerTableRow4ColumnBinding bind(@NonNull View rootView) {
    // A null argument fails fast here with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TableRow, or this cast throws ClassCastException.
    return new CartDividerTableRow4ColumnBinding((TableRow) rootView);
  }
}
