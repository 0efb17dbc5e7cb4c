/*
 * Carries only a success flag, set by the constructor.
 */
package com.welmedex.ecomapp.events;

public class UpdateCollectionItemEvent {
	public boolean success;

	public UpdateCollectionItemEvent(boolean success) {
		this.success = success;
	}
}
