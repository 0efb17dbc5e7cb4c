/*
 * Holds a list of promotions by reference; the constructor neither copies nor checks it, so a null
 * list passes through.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.Promotion;
import java.util.ArrayList;

public class PrescriptionPromotionsAvailable {
	public ArrayList<Promotion> prescriptionPromotions;

	public PrescriptionPromotionsAvailable(ArrayList<Promotion> prescriptionPromotions) {
		this.prescriptionPromotions = prescriptionPromotions;
	}
}
