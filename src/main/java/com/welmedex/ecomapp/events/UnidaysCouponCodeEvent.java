/*
 * Event carrying a coupon code; the constructor argument replaces the null initial value.
 */
package com.welmedex.ecomapp.events;

public class UnidaysCouponCodeEvent {
	public String code = null;

	public UnidaysCouponCodeEvent(String code) {
		this.code = code;
	}
}
