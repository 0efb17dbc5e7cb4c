/*
 * Event carrying an authentication cookie string in a final field set once.
 */
package com.welmedex.ecomapp.events;

public class UnidaysAuthEvent {

	public final String authCookie;

	public UnidaysAuthEvent(String authCookie) {
		this.authCookie = authCookie;
	}
}
