package com.welmedex.ecomapp.model;

/**
 * A lens voucher kept on the device while a prescription is converted: the converted prescription
 * and the exam voucher it belongs to.
 */
public class ConvertLensVoucherCache {
    /**
     * The constructor checks neither for null, and both fields can be reassigned afterwards.
     */
    public String prescriptionId;
    public String examVoucherToken;

    public ConvertLensVoucherCache(String prescriptionId, String examVoucherToken) {
        this.prescriptionId = prescriptionId;
        this.examVoucherToken = examVoucherToken;
    }
}
