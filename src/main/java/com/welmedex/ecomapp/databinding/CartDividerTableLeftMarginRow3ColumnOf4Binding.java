/*
 * Binds a layout made of one TableRow: a divider with a left margin that the name places in row 3
 * of a 4-column table. There are no child views to resolve. inflate creates the row and passes it
 * to bind, which rejects null, casts the view to TableRow and wraps it.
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

public final class CartDividerTableLeftMarginRow3ColumnOf4Binding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  /**
   * Private, so the binding is obtained only through bind or inflate.
   */
  private CartDividerTableLeftMarginRow3ColumnOf4Binding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static CartDividerTableLeftMarginRow3ColumnOf4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout params. A non-null parent is
   * required when attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static CartDividerTableLeftMarginRow3ColumnOf4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_divider_table_left_margin_row_3_column_of_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartDividerTableLeftMarginRow3ColumnOf4Binding bind(@NonNull View rootView) {
    // Explicit guard so that a null argument fails here with the message "rootView" rather than
    // later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a TableRow makes this cast throw ClassCastException.
    return new CartDividerTableLeftMarginRow3ColumnOf4Binding((TableRow) rootView);
  }
}
