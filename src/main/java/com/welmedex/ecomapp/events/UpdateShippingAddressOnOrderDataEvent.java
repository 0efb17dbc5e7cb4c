package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.ShippingAddress;

public class UpdateShippingAddressOnOrderDataEvent {
	public ShippingAddress result;

	/**
	 * The address is marked with the id of the screen that asked for the change.
	 */
	public UpdateShippingAddressOnOrderDataEvent(ShippingAddress result, String requestId) {
		this.result = result;
		// This changes the caller's address object itself. With a null result the requestId is
		// lost.
		if (result != null) {
			result.requestId = requestId;
		}
	}
}
