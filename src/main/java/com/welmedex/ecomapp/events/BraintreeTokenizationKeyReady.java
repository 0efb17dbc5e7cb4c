/*
 * Holds a success flag privately, and getSuccess is the only way to read it.
 */
package com.welmedex.ecomapp.events;

public class BraintreeTokenizationKeyReady {
	private boolean success;

	public BraintreeTokenizationKeyReady(boolean success) {
		this.success = success;
	}

	public boolean getSuccess() {
		return success;
	}
}
