/*
 * Pairs a DeleteSubscriptionResult with a day count; the count may be any int, since nothing
 * checks its range.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.DeleteSubscriptionResult;

public class SubscriptionSnoozedEvent {
	public DeleteSubscriptionResult result;
	public int daysSnoozed;

	public SubscriptionSnoozedEvent(DeleteSubscriptionResult result, int daysSnoozed) {
		this.result = result;
		this.daysSnoozed = daysSnoozed;
	}
}
