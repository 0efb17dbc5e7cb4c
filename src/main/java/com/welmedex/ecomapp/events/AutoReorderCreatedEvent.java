/*
 * Event carrying the result of creating an auto-reorder in a public field that the constructor
 * sets.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.CreateNewAutoReorderResult;

public class AutoReorderCreatedEvent {
	public CreateNewAutoReorderResult result;

	public AutoReorderCreatedEvent(CreateNewAutoReorderResult result) {
		this.result = result;
	}
}
