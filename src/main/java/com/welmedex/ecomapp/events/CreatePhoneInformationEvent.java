/*
 * Wraps one PhoneInformationResponse in a public field, which the constructor stores without any
 * check or copy.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.rest.PhoneInformationResponse;

public class CreatePhoneInformationEvent {
	public PhoneInformationResponse phoneInformationResponse;

	public CreatePhoneInformationEvent(PhoneInformationResponse phoneInformationResponse) {
		this.phoneInformationResponse = phoneInformationResponse;
	}
}
