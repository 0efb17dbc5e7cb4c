/*
 * Keeps a DataResult of CreateReferralResult together with a referral id; both fields are private,
 * and once the object is built they can only be read through the getters.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.DataResult;

public class CreateReferralEvent {
	private DataResult<CreateReferralResult> result;
	private String referralId;

	public CreateReferralEvent(DataResult<CreateReferralResult> result, String referralId) {
		this.result = result;
		this.referralId = referralId;
	}

	public DataResult<CreateReferralResult> getResult() {
		return result;
	}

	public String getReferralId() {
		return referralId;
	}
}
