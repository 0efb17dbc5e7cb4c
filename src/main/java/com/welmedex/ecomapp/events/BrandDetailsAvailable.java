/*
 * Wraps one BrandDetails object in a public field set at construction.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.rest.BrandDetails;

public class BrandDetailsAvailable {
	public BrandDetails details;

	public BrandDetailsAvailable(BrandDetails details) {
		this.details = details;
	}
}
