package com.welmedex.ecomapp.fragment;

/**
 * Posted when the debug drawer turns the tracking logger on or off.
 */
public class ToggleTrackerEvent {
	/**
	 * True turns the tracking logger on, false turns it off.
	 */
	public boolean enabled;

	public ToggleTrackerEvent(boolean enabled) {
		this.enabled = enabled;
	}
}
