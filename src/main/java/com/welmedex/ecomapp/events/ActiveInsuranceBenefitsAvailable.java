/*
 * Wraps one InsuranceBenefitsResponse in a public field that the constructor sets without checking
 * it.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.InsuranceBenefitsResponse;

public class ActiveInsuranceBenefitsAvailable {
	public InsuranceBenefitsResponse benefits;

	public ActiveInsuranceBenefitsAvailable(InsuranceBenefitsResponse benefits) {
		this.benefits = benefits;
	}
}
