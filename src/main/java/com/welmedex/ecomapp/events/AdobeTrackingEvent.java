/*
 * Wraps one TrackingEvent in a public field, stored as given without checks.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.utils.TrackingEvent;

public class AdobeTrackingEvent {
	public TrackingEvent trackingEvent;

	public AdobeTrackingEvent(TrackingEvent trackingEvent) {
		this.trackingEvent = trackingEvent;
	}
}
