/*
 * Carries one code string, stored exactly as given.
 */
package com.welmedex.ecomapp.events;

public class SmsPinExtractedEvent {
	public String code;

	public SmsPinExtractedEvent(String code) {
		this.code = code;
	}
}
