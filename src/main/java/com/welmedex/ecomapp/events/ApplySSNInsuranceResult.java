/*
 * Carries only a success flag, public and set by the constructor.
 */
package com.welmedex.ecomapp.events;

public class ApplySSNInsuranceResult {
	public boolean success;

	public ApplySSNInsuranceResult(boolean success) {
		this.success = success;
	}
}
