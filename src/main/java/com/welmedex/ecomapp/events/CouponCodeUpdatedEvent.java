/*
 * Wraps one OrderSummary in a public field that the constructor sets.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.OrderSummary;

public class CouponCodeUpdatedEvent {
	public OrderSummary orderSummary;

	public CouponCodeUpdatedEvent(OrderSummary orderSummary) {
		this.orderSummary = orderSummary;
	}
}
