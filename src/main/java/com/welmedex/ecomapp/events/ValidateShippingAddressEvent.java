/*
 * Holds a list of suggested shipping addresses by reference; a null or empty list is stored as
 * given.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.ShippingAddress;
import java.util.ArrayList;

public class ValidateShippingAddressEvent {
	public ArrayList<ShippingAddress> suggestedAddresses;

	public ValidateShippingAddressEvent(ArrayList<ShippingAddress> suggestedAddresses) {
		this.suggestedAddresses = suggestedAddresses;
	}
}
