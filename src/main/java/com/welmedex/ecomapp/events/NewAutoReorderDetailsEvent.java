/*
 * Event carrying auto-reorder details in a final field, so the reference cannot be replaced after
 * construction.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.AutoReorderDetails;

public class NewAutoReorderDetailsEvent {
	public final AutoReorderDetails autoReorderDetails;

	public NewAutoReorderDetailsEvent(AutoReorderDetails autoReorderDetails) {
		this.autoReorderDetails = autoReorderDetails;
	}
}
