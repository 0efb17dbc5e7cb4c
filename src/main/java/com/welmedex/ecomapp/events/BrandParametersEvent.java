/*
 * Pairs a list of brand attribute values with the EyePosition they go with; the list is stored by
 * reference, so later changes to the caller's list show through here.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.BrandAttributeValues;
import java.util.ArrayList;

public class BrandParametersEvent {
	public ArrayList<BrandAttributeValues> brandAttributes;
	public EyePosition eyePosition;

	public BrandParametersEvent(ArrayList<BrandAttributeValues> brandAttributes, EyePosition eyePosition) {
		this.brandAttributes = brandAttributes;
		this.eyePosition = eyePosition;
	}
}
