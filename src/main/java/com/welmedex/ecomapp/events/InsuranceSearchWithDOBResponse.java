/*
 * Pairs an InsuranceSearchResponse with a success flag; both are stored as given, so a result may
 * come with either flag value.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.InsuranceSearchResponse;

public class InsuranceSearchWithDOBResponse {
	public InsuranceSearchResponse result;
	public boolean success;

	public InsuranceSearchWithDOBResponse(InsuranceSearchResponse result, boolean success) {
		this.result = result;
		this.success = success;
	}
}
