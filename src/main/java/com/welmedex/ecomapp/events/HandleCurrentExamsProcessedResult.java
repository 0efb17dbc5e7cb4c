/*
 * Bundles a rescue flag, a name to display, order details, an exam cost, and recapture and retake
 * flags, all in public fields.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.OrderDetails;

public class HandleCurrentExamsProcessedResult {
	public boolean didRescue;
	public String patientNameToDisplay;
	public OrderDetails orderDetails;
	public float examCost;
	public boolean isRecapture;
	public boolean isRetake;

	public HandleCurrentExamsProcessedResult(boolean didRescue, String patientNameToDisplay, OrderDetails orderDetails, float examCost, boolean isRecapture, boolean isRetake) {
		this.didRescue = didRescue;
		this.patientNameToDisplay = patientNameToDisplay;
		this.orderDetails = orderDetails;
		this.examCost = examCost;
		this.isRecapture = isRecapture;
		this.isRetake = isRetake;
	}

	/**
	 * Gives the same fields with the two booleans before the cost; it only reorders its arguments
	 * and delegates. For example, (true, name, order, false, true, 12.5f) gives isRecapture false,
	 * isRetake true and examCost 12.5.
	 */
	public HandleCurrentExamsProcessedResult(boolean didRescue, String patientNameToDisplay, OrderDetails orderDetails, boolean isRecapture, boolean isRetake, float examCost) {
		this(didRescue, patientNameToDisplay, orderDetails, examCost, isRecapture, isRetake);
	}
}
