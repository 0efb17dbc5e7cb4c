/*
 * Carries one boolean telling whether messages are available.
 */
package com.welmedex.ecomapp.events;

public class InAppMessagesAvailable {
	public boolean messagesAvailable;

	public InAppMessagesAvailable(boolean messagesAvailable) {
		this.messagesAvailable = messagesAvailable;
	}
}
