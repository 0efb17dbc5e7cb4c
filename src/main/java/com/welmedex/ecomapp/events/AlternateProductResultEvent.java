/*
 * Pairs a success flag with an AlternateProductResponse; the constructor sets the two
 * independently and checks neither, so any response may come with either flag value.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.rest.AlternateProductResponse;

public class AlternateProductResultEvent {
	public boolean success;
	public AlternateProductResponse alternateProductResponse;

	public AlternateProductResultEvent(boolean success, AlternateProductResponse alternateProductResponse) {
		this.success = success;
		this.alternateProductResponse = alternateProductResponse;
	}
}
