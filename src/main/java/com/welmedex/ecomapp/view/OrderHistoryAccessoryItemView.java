/*
 * Fills the row once, in the constructor, from a single NonLensItem. Nothing updates it
 * afterwards.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TableRow;

import com.welmedex.ecomapp.databinding.OrderHistoryDetailAccessoryItemBinding;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * An accessory line of a past order: its image, name, number bought and their total price.
 */
public class OrderHistoryAccessoryItemView extends TableRow {

    public OrderHistoryAccessoryItemView(Activity activity, NonLensItem nonLensItem) {
        super(activity);
        OrderHistoryDetailAccessoryItemBinding binding = OrderHistoryDetailAccessoryItemBinding.inflate(LayoutInflater.from(activity), this);
        // A blank order-history name falls back to the brand name.
        binding.orderHistoryAccessoryNameTextView.setText(StringUtils.isNotBlank(nonLensItem.nameForOrderHistory)
                ? nonLensItem.nameForOrderHistory : nonLensItem.brandName);
        binding.orderHistoryAccessoryQuantityTextView.setText(String.valueOf(nonLensItem.quantity));
        // The total is unit price times quantity in US currency. Example: 2 at 12.5 gives $25.00.
        binding.orderHistoryAccessoryPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(nonLensItem.price * nonLensItem.quantity));
        // The image is requested at a fifth of the screen width, for example 216 px on a 1080 px
        // wide screen. A blank URL makes no request.
        String imageUrl = nonLensItem.getImageUrl(getResources().getDisplayMetrics().widthPixels / 5);
        if (StringUtils.isNotBlank(imageUrl)) {
            Picasso.with(activity).load(imageUrl).into(binding.orderHistoryAccessoryImageView);
        }
    }
}
