/*
 * Wraps one SavePrescriptionReply in a public field; the constructor stores it unchanged, null
 * included.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.SavePrescriptionReply;

public class ConversionTempRxSavedEvent {
	public SavePrescriptionReply savePrescriptionReply;

	public ConversionTempRxSavedEvent(SavePrescriptionReply savePrescriptionReply) {
		this.savePrescriptionReply = savePrescriptionReply;
	}
}
