package com.welmedex.ecomapp.exceptions;

import java.io.IOException;

/**
 * Thrown before a request goes out when the device has no network, so callers can tell offline
 * apart from a server failure.
 */
public class NoConnectivityException extends IOException {

	/**
	 * Because this extends IOException, code that catches IOException also catches it.
	 */
	public NoConnectivityException(String message) {
		super(message);
	}
}
