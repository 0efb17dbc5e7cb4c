/*
 * Event with no data whose constructor does nothing, so a receiver can act only on its type.
 */
package com.welmedex.ecomapp.events;

public class DoctorTabsUpdateFinishedEvent {
	public DoctorTabsUpdateFinishedEvent() {

	}
}
