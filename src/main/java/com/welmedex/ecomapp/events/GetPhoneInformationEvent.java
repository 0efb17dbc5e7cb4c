/*
 * Wraps one PhoneInformation in a public field set by the constructor.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.PhoneInformation;

public class GetPhoneInformationEvent {
	public PhoneInformation phoneInformation;

	public GetPhoneInformationEvent(PhoneInformation phoneInformation) {
		this.phoneInformation = phoneInformation;
	}
}
