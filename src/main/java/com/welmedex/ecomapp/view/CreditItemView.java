package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TableRow;

import com.welmedex.ecomapp.databinding.CreditItemBinding;
import com.welmedex.ecomapp.model.Credit;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A price table row for a credit on the account: its description and the amount taken off.
 */
public class CreditItemView extends TableRow {

    private final CreditItemBinding binding;

    public CreditItemView(Context context) {
        super(context);
        binding = CreditItemBinding.inflate(LayoutInflater.from(context), this);
    }

    public void updateView(Credit credit) {
        binding.creditItemNameTextView.setText(credit.description + ":");
        // Taking the absolute value and negating shows the credit as a negative US dollar amount,
        // whether it is stored as 5.0 or -5.0.
        binding.creditItemPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(credit.creditAmount) * -1.0));
    }
}
