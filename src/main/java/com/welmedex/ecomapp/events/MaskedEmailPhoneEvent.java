/*
 * Wraps one MaskedEmailPhoneInfo in a public field named data.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.rest.MaskedEmailPhoneInfo;

public class MaskedEmailPhoneEvent {
	public MaskedEmailPhoneInfo data;

	public MaskedEmailPhoneEvent(MaskedEmailPhoneInfo data) {
		this.data = data;
	}
}
