/*
 * Pairs a success flag with the pin request it concerns; the constructor sets both public fields.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.rest.CreateAccountPinRequest;

public class AccountPinCreated {
	public boolean success;
	public CreateAccountPinRequest accountPinRequest;

	public AccountPinCreated(boolean success, CreateAccountPinRequest accountPinRequest) {
		this.success = success;
		this.accountPinRequest = accountPinRequest;
	}
}
