/*
 * Wraps one ShippingAddress in a public field, and the constructor stores the reference it is
 * given.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.ShippingAddress;

public class CreateOrUpdateShippingAddressEvent {
	public ShippingAddress shippingAddress;

	public CreateOrUpdateShippingAddressEvent(ShippingAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}
}
