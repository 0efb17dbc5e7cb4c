/*
 * Wraps one DeleteSubscriptionResult in a public field; SubscriptionSnoozedEvent holds the same
 * result type.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.DeleteSubscriptionResult;

public class DeleteSubscripionEvent {
	public DeleteSubscriptionResult deleteSubscriptionResult;

	public DeleteSubscripionEvent(DeleteSubscriptionResult deleteSubscriptionResult) {
		this.deleteSubscriptionResult = deleteSubscriptionResult;
	}
}
