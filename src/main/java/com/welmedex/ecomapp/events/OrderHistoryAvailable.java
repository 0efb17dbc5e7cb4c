/*
 * Event holding a list of orders; the constructor takes an ArrayList but exposes it as a List.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAvailable {
	public List<Order> orders;

	public OrderHistoryAvailable(ArrayList<Order> orders) {
		this.orders = orders;
	}
}
