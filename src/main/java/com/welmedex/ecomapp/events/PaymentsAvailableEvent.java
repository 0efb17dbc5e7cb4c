/*
 * Holds a list of payments by reference in one public field.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.Payment;
import java.util.ArrayList;

public class PaymentsAvailableEvent {
	public ArrayList<Payment> payments;

	public PaymentsAvailableEvent(ArrayList<Payment> payments) {
		this.payments = payments;
	}
}
