/*
 * Holds a list of orders by reference in one public field.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.Order;
import java.util.ArrayList;

public class RecentOrdersAvailable {
	public ArrayList<Order> orders;

	public RecentOrdersAvailable(ArrayList<Order> orders) {
		this.orders = orders;
	}
}
