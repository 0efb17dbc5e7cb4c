/*
 * Carries only a success flag, set by the constructor.
 */
package com.welmedex.ecomapp.events;

public class RebateRedemptionEvent {
	public boolean success;

	public RebateRedemptionEvent(boolean success) {
		this.success = success;
	}
}
