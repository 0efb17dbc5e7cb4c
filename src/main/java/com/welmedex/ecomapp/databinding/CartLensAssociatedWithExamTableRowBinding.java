/*
 * Wraps the cart_lens_associated_with_exam_table_row layout, whose root is a TableRow with no
 * child views exposed, so the binding offers only typed access to that root.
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

public final class CartLensAssociatedWithExamTableRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private CartLensAssociatedWithExamTableRowBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static CartLensAssociatedWithExamTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartLensAssociatedWithExamTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_lens_associated_with_exam_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartLensAssociatedWithExamTableRowBinding bind(@NonNull View rootView) {
    // This check is needed because casting null to TableRow succeeds in Java. Without it, a
    // binding with a null root could be created. A root that is not a TableRow still throws
    // ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CartLensAssociatedWithExamTableRowBinding((TableRow) rootView);
  }
}
