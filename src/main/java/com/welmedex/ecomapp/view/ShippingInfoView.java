/*
 * Shows an order's shipping address and, when one is given, the chosen shipping method with its
 * price. Taps on either section go to the ShippingHandler so it can start the matching selection
 * flow. The layout is inflated once in the constructor, and callers refresh the text through
 * updateView whenever the address or option changes.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.handler.ShippingHandler;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.ShippingOption;

/**
 * Reusable UI Component which is used to show Shipping Address and Options for an Order.
 */
public class ShippingInfoView extends LinearLayout{
    private ViewGroup mPlaceOrderShippingMethodContainer;
    private ViewGroup mPlaceOrderShippingAddressContainer;
    private TextView mPlaceOrderShippingMethodTextView;
    private TextView mPlaceOrderShippingMethodSpecialRateTextView;
    private TextView mPlaceOrderShippingAddressTextView;
    /**
     * The handler receives both click callbacks and is not null-checked, so one must be supplied.
     */
    private ShippingHandler mHandler;
    private final String PLEASE_ENTER_ADDRESS_STR = "Please enter a shipping address";

    public ShippingInfoView(Context context, ShippingHandler handler){
        super(context);

        mHandler = handler;

        View.inflate(context, R.layout.shipping, this);
        mPlaceOrderShippingMethodTextView = (TextView) findViewById(R.id.placeOrderShippingMethodTextView);
        mPlaceOrderShippingMethodSpecialRateTextView = (TextView) findViewById(R.id.placeOrderShippingMethodSpecialRateTextView);
        mPlaceOrderShippingAddressTextView = (TextView) findViewById(R.id.placeOrderShippingAddressTextView);

        mPlaceOrderShippingMethodContainer = (ViewGroup) findViewById(R.id.placeOrderShippingMethodContainer);
        mPlaceOrderShippingMethodContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.selectShippingOption();
            }
        });

        mPlaceOrderShippingAddressContainer = (ViewGroup) findViewById(R.id.placeOrderShippingAddressContainer);
        mPlaceOrderShippingAddressContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.selectShippingAddress();
            }
        });
    }

    /**
     * This is an address-only update: the null option hides the shipping method section and its
     * divider.
     */
    public void updateView(ShippingAddress shippingAddress) {

        updateView(shippingAddress, null);
    }

    public void updateView(ShippingAddress shippingAddress, ShippingOption shippingOption) {

        // A missing ShippingAddress, or one without an address object, shows the red prompt.
        // Otherwise the name goes on the first line and the address object's toString below it.
        if (shippingAddress != null && shippingAddress.address != null) {
            mPlaceOrderShippingAddressTextView.setText(shippingAddress.address.firstName +
                    " " + shippingAddress.address.lastName + "\n" + shippingAddress.address.toString());
            mPlaceOrderShippingAddressTextView.setTextColor(getResources().getColor(R.color.contacts_black));
        } else {
            mPlaceOrderShippingAddressTextView.setText(PLEASE_ENTER_ADDRESS_STR);
            mPlaceOrderShippingAddressTextView.setTextColor(getResources().getColor(R.color.red));
        }

        if (shippingOption != null) {
            mPlaceOrderShippingMethodContainer.setVisibility(View.VISIBLE);
            // The divider is looked up on each call and may be absent from the layout, hence the
            // null check.
            View divider = findViewById(R.id.shipping_info_divider);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            mPlaceOrderShippingMethodTextView.setText(shippingOption.description);

            // Costs within half a cent of zero count as free: 0.004 shows the free label in bold
            // blue, while 0.01 shows "$0.01".
            if (Math.abs(shippingOption.cost) < 0.005) {
                mPlaceOrderShippingMethodSpecialRateTextView.setText(getContext().getString(R.string.free));
                mPlaceOrderShippingMethodSpecialRateTextView.setTextColor(getResources().getColor(R.color.baby_blue));
                mPlaceOrderShippingMethodSpecialRateTextView.setTypeface(null, Typeface.BOLD);
            } else {
                // String.valueOf does no currency formatting, so 5.0 shows as "$5.0" and 4.5 as
                // "$4.5".
                mPlaceOrderShippingMethodSpecialRateTextView.setText("$" + String.valueOf(shippingOption.cost));
                mPlaceOrderShippingMethodSpecialRateTextView.setTextColor(getResources().getColor(android.R.color.black));
                mPlaceOrderShippingMethodSpecialRateTextView.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            // Once hidden, the method container is made visible again by a later call that
            // passes an option.
            mPlaceOrderShippingMethodContainer.setVisibility(View.GONE);
            View divider = findViewById(R.id.shipping_info_divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
