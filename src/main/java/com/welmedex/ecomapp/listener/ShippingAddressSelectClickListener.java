/*
 * Callbacks of a shipping address choice: edit one address, select one, or continue.
 */
package com.welmedex.ecomapp.listener;

import com.welmedex.ecomapp.model.ShippingAddress;

public interface ShippingAddressSelectClickListener {

    void onEditShippingAddress(ShippingAddress shippingAddress);

    void onShippingAddressSelected();

    void onContinueClicked();
}
