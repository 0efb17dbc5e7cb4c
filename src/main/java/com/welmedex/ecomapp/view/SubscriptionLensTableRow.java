/*
 * Shows one eye's subscription lens line in the non-editable cart row layout. The row shows the
 * eye, the brand name, the box count and the given total price text.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TableRow;

import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.databinding.CartLensTableRowNonEditableBinding;
import com.welmedex.ecomapp.model.Brand;

/**
 * A subscription's lens line for one eye: the eye, the brand, the number of boxes and their
 * total price.
 */
public class SubscriptionLensTableRow extends TableRow {

    public SubscriptionLensTableRow(Activity activity, Brand brand, int quantity, String totalPrice, EyePosition eyePosition) {
        super(activity);
        // This binding's inflate takes only the parent and places the layout inside this row.
        CartLensTableRowNonEditableBinding binding = CartLensTableRowNonEditableBinding.inflate(LayoutInflater.from(activity), this);
        // Any position other than LEFT, including null, is shown as "Right".
        binding.cartListItemEyePosition.setText(eyePosition == EyePosition.LEFT ? "Left" : "Right");
        // A null brand shows an empty name instead of throwing.
        binding.cartListItemProductNameTextView.setText(brand != null ? brand.brandName : "");
        binding.cartListItemQuantityTextView.setText(String.valueOf(quantity));
        binding.cartListItemTotalPriceTextView.setText(totalPrice);
    }
}
