/*
 * Carries one flag, show, and no other state.
 */
package com.welmedex.ecomapp.events;

public class ProgressEvent {
	public boolean show;

	public ProgressEvent(boolean show) {
		this.show = show;
	}
}
