/*
 * Holds a ContentReply privately and exposes it only through getContentReply, so no code outside
 * the class can reassign it.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.ContentReply;

public class CmsContentRetrievedEvent {
	private ContentReply contentReply;

	public CmsContentRetrievedEvent(ContentReply contentReply) {
		this.contentReply = contentReply;
	}

	public ContentReply getContentReply() {
		return contentReply;
	}
}
