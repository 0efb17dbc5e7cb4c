/*
 * Carries only a success flag, set by the constructor.
 */
package com.welmedex.ecomapp.events;

public class CouponCodeCreatedEvent {
	public boolean success;

	public CouponCodeCreatedEvent(boolean success) {
		this.success = success;
	}
}
