/*
 * Holds an order token and a success flag, both public and set together.
 */
package com.welmedex.ecomapp.events;

public class AfterpayCheckoutAvailableEvent {
	public String orderToken;
	public boolean success;

	public AfterpayCheckoutAvailableEvent(String orderToken, boolean success) {
		this.orderToken = orderToken;
		this.success = success;
	}
}
