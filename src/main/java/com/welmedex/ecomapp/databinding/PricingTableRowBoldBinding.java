/*
 * Binds the pricing_table_row_bold layout, which carries the same four view IDs as the plain
 * pricing row but is inflated from its own resource. The layout's views are added directly into
 * the parent passed to inflate, and that parent becomes the binding's root. bind then resolves the
 * calc value, label, value TextView and value TextSwitcher beneath it, failing on the first one it
 * cannot find.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PricingTableRowBoldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pricingTableCalcValueTextView;

  @NonNull
  public final TextView pricingTableLabelTextView;

  @NonNull
  public final TextSwitcher pricingTableValueTextSwicher;

  @NonNull
  public final TextView pricingTableValueTextView;

  private PricingTableRowBoldBinding(@NonNull View rootView,
      @NonNull TextView pricingTableCalcValueTextView,
      @NonNull TextView pricingTableLabelTextView,
      @NonNull TextSwitcher pricingTableValueTextSwicher,
      @NonNull TextView pricingTableValueTextView) {
    this.rootView = rootView;
    this.pricingTableCalcValueTextView = pricingTableCalcValueTextView;
    this.pricingTableLabelTextView = pricingTableLabelTextView;
    this.pricingTableValueTextSwicher = pricingTableValueTextSwicher;
    this.pricingTableValueTextView = pricingTableValueTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PricingTableRowBoldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required, because inflating into it is the only way the row's views get a
    // container. A null parent is refused with an explicit NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A two-argument inflate with a non-null root attaches the result to that root and returns the
    // root, which is why bind below is handed parent.
    inflater.inflate(R.layout.pricing_table_row_bold, parent);
    return bind(parent);
  }

  @NonNull
  public static PricingTableRowBoldBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.pricing_table_calc_value_text_view;
      TextView pricingTableCalcValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricingTableCalcValueTextView == null) {
        break missingId;
      }

      id = R.id.pricing_table_label_text_view;
      TextView pricingTableLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricingTableLabelTextView == null) {
        break missingId;
      }

      // If the TextSwitcher is absent, the error names it, and the value TextView after it is
      // never looked up.
      id = R.id.pricing_table_value_text_swicher;
      TextSwitcher pricingTableValueTextSwicher = ViewBindings.findChildViewById(rootView, id);
      if (pricingTableValueTextSwicher == null) {
        break missingId;
      }

      id = R.id.pricing_table_value_text_view;
      TextView pricingTableValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricingTableValueTextView == null) {
        break missingId;
      }

      // As with the root, no cast happens, so any parent type works as long as all four children
      // are present under it.
      return new PricingTableRowBoldBinding(rootView, pricingTableCalcValueTextView,
          pricingTableLabelTextView, pricingTableValueTextSwicher, pricingTableValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
