/*
 * Event with no data and an empty constructor, so only its type carries meaning.
 */
package com.welmedex.ecomapp.events;

public class UpdateRichPushMessagesEvent {
	public UpdateRichPushMessagesEvent() {

	}

}
