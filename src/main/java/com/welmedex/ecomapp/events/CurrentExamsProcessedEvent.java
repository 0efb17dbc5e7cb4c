/*
 * Bundles an exam voucher, a patient name, order details, retake and recapture flags and an exam
 * cost, all in public fields.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.ExamVoucher;
import com.welmedex.ecomapp.model.OrderDetails;

public class CurrentExamsProcessedEvent {
	public ExamVoucher currentExam;
	public String patientName;
	public OrderDetails orderDetails;
	public boolean isRetake;
	public boolean isRecaptureFlow;
	public float examCost;

	public CurrentExamsProcessedEvent(ExamVoucher currentExam, String patientName, OrderDetails orderDetails, boolean isRetake, boolean isRecaptureFlow, float examCost) {
		this.currentExam = currentExam;
		this.patientName = patientName;
		this.orderDetails = orderDetails;
		this.isRetake = isRetake;
		this.isRecaptureFlow = isRecaptureFlow;
		this.examCost = examCost;
	}

	/**
	 * This shorter form takes its arguments in a different order, leaves the patient name null and
	 * sets the exam cost to 0f; for example, (exam, true, false, order) gives isRetake true and
	 * isRecaptureFlow false.
	 */
	public CurrentExamsProcessedEvent(ExamVoucher currentExam, boolean isRetake, boolean isRecaptureFlow, OrderDetails orderDetails) {
		this(currentExam, null, orderDetails, isRetake, isRecaptureFlow, 0f);
	}
}
