/*
 * Event with a public order field that stays null until a caller assigns it.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.Order;

public class OrderNotificationEvent {
	public Order order;

	public OrderNotificationEvent() {

	}
}
