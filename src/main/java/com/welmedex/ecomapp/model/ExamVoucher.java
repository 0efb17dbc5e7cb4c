/*
 * Read-only view of one exam voucher as Gson reads it from an order's ExamInformation; there are
 * no setters, so every value comes from the answer.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * An exam bought with an order and where it stands (issued, taken...).
 */
public class ExamVoucher {

    @SerializedName("ExamVoucherStatus")
    private String examVoucherStatus;
    /**
     * Read from the same JSON key the eligibility request sends its voucher token under.
     */
    @SerializedName("ExamVoucherToken")
    private String examVoucherToken;
    /**
     * A float, and 0 when the answer leaves the key out.
     */
    @SerializedName("ExamCost")
    private float examCost;
    @SerializedName("IsPaymentNeeded")
    private boolean isPaymentNeeded;
    @SerializedName("PatientId")
    private String patientId;
    @SerializedName("PrescriptionId")
    private String prescriptionId;

    public String getExamVoucherStatus() {
        return examVoucherStatus;
    }

    public String getExamVoucherToken() {
        return examVoucherToken;
    }

    public float getExamCost() {
        return examCost;
    }

    public boolean isPaymentNeeded() {
        return isPaymentNeeded;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }
}
