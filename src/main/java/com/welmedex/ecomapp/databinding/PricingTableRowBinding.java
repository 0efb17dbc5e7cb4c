/*
 * Binds the pricing_table_row layout, whose views are inflated straight into a caller-supplied
 * parent rather than under a root of their own. The binding's root is that parent, and bind finds
 * the calc value, label, value text and TextSwitcher views by ID inside it. There is no
 * single-argument inflate, because the views cannot exist without a parent to hold them.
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

public final class PricingTableRowBinding implements ViewBinding {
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

  private PricingTableRowBinding(@NonNull View rootView,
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
  public static PricingTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with a NullPointerException naming parent, before any
    // inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind receives
    // parent rather than the inflated content.
    inflater.inflate(R.layout.pricing_table_row, parent);
    return bind(parent);
  }

  @NonNull
  public static PricingTableRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Because the root is the shared parent, these lookups cover everything already inside it,
      // not only the views just inflated.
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

      // rootView is stored uncast as a plain View, so bind accepts any view type as long as the
      // four children are found.
      return new PricingTableRowBinding(rootView, pricingTableCalcValueTextView,
          pricingTableLabelTextView, pricingTableValueTextSwicher, pricingTableValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
