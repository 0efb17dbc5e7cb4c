/*
 * Wraps one IPAddressLookupResponse in a public field set by the constructor.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.rest.IPAddressLookupResponse;

public class IPAddressLookupEvent {
	public IPAddressLookupResponse response;

	public IPAddressLookupEvent(IPAddressLookupResponse response) {
		this.response = response;
	}
}
