package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.welmedex.ecomapp.model.ShippingAddress;

/**
 * Suggests zip codes for a zip field: the zip code of the device's last known location first, then
 * the zip codes of the customer's saved addresses, those starting with the typed text.
 */
public class AutoCompleteZipcodeAdapter extends AutoCompleteCityAdapter {

    /**
     * Without a location, only the zip codes of saved addresses are offered.
     */
    public AutoCompleteZipcodeAdapter(Context context) {
        this(context, null);
    }

    public AutoCompleteZipcodeAdapter(Context context, Location lastLocation) {
        super(context, lastLocation);
    }

    @Override
    protected String valueOf(Address address) {
        return address.getPostalCode();
    }

    @Override
    protected String valueOf(ShippingAddress shippingAddress) {
        // A saved address with no address part yields null rather than throwing.
        return shippingAddress.address == null ? null : shippingAddress.address.postalCode;
    }
}
