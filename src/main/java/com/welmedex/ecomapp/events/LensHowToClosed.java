/*
 * Event with no fields whose constructor does nothing, so it signals by type alone.
 */
package com.welmedex.ecomapp.events;

public class LensHowToClosed {
	public LensHowToClosed() {
		
	}
}
