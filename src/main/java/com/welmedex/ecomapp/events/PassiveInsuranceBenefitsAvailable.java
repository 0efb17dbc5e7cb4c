/*
 * Wraps one InsuranceBenefitsResponse, the same type ActiveInsuranceBenefitsAvailable holds, in a
 * public field.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.InsuranceBenefitsResponse;

public class PassiveInsuranceBenefitsAvailable {
	public InsuranceBenefitsResponse response;

	public PassiveInsuranceBenefitsAvailable(InsuranceBenefitsResponse response) {
		this.response = response;
	}
}
