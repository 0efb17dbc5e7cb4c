/*
 * Holds no state, and the explicit empty constructor only creates a bare instance.
 */
package com.welmedex.ecomapp.events;

public class SubscriptionDetailsFailedEvent {

	public SubscriptionDetailsFailedEvent() {
	}
}
