/*
 * Event that records the kind of authentication error (password, email or unknown) in a final
 * field.
 */
package com.welmedex.ecomapp.events;

public class UnidaysAuthErrorEvent {

	public final ERROR_TYPE errorType;

	public UnidaysAuthErrorEvent(ERROR_TYPE errorType) {
		this.errorType = errorType;
	}

	public enum ERROR_TYPE {
		PASSWORD, EMAIL, UNKNOWN
	}
}
