package com.welmedex.ecomapp.events;

/**
 * Event to send if the getAutoReorderDetails method failed
 */
public class GetAutoReorderDetailsFailedEvent {
}
