/*
 * Carries a date of birth as a plain string, in whatever format given.
 */
package com.welmedex.ecomapp.events;

public class BeganFetchingPassiveInsuranceBenefitsEvent {
	public String dateOfBirth;

	public BeganFetchingPassiveInsuranceBenefitsEvent(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
}
