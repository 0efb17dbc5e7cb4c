/*
 * Pairs a device data string with an Exception; the two are stored independently and neither is
 * checked.
 */
package com.welmedex.ecomapp.events;

public class VenmoDeviceDataCollectorEvent {
	public String deviceData;
	public Exception error;

	public VenmoDeviceDataCollectorEvent(String deviceData, Exception error) {
		this.deviceData = deviceData;
		this.error = error;
	}
}
