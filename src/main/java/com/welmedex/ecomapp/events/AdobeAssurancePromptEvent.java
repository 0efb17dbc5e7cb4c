/*
 * Carries one session id string, stored as given, null included.
 */
package com.welmedex.ecomapp.events;

public class AdobeAssurancePromptEvent {
	public String sessionId;

	public AdobeAssurancePromptEvent(String sessionId) {
		this.sessionId = sessionId;
	}
}
