package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to an express exam submission: on success the exam voucher token the order carries, else
 * what went wrong.
 */
public class ExpressExamSubmissionResult {
    @SerializedName("Success")
    public boolean success;
    @SerializedName("ErrorMessage")
    public String errorMessage;
    /**
     * Read through the getter. A failed call is posted as a new instance, with success false, a
     * null message and a null token.
     */
    @SerializedName("ExamVoucherToken")
    private String examVoucherToken;

    public String getExamVoucherToken() {
        return examVoucherToken;
    }
}
