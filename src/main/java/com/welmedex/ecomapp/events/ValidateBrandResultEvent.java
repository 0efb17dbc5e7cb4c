/*
 * Wraps a BrandResult privately and writes the given EyePosition into that result, so whoever
 * reads it gets the eye from the result itself.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.BrandResult;

public class ValidateBrandResultEvent {
	private BrandResult validateBrandResult;

	/**
	 * The result is marked with the eye whose lens was validated.
	 */
	public ValidateBrandResultEvent(BrandResult validateBrandResult, EyePosition eyePosition) {
		this.validateBrandResult = validateBrandResult;
		// A null result is stored as null and the eye position is dropped; otherwise the object
		// passed in is changed in place, not a copy.
		if (validateBrandResult != null) {
			validateBrandResult.eyePosition = eyePosition;
		}
	}

	public BrandResult getValidateBrandResult() {
		return validateBrandResult;
	}
}
