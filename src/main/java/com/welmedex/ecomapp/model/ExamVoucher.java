package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * An exam bought with an order and where it stands (issued, taken...).
 */
public class ExamVoucher {

    @SerializedName("ExamVoucherStatus")
    private String examVoucherStatus;

    public String getExamVoucherStatus() {
        return examVoucherStatus;
    }
}
