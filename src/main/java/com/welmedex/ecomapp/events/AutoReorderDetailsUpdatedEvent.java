/*
 * Event carrying updated auto-reorder details in a public, reassignable field that the constructor
 * sets.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.AutoReorderDetails;

public class AutoReorderDetailsUpdatedEvent {
	public AutoReorderDetails autoReorderDetails;

	public AutoReorderDetailsUpdatedEvent(AutoReorderDetails autoReorderDetails) {
		this.autoReorderDetails = autoReorderDetails;
	}
}
