package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The exams that came with an order.
 */
public class ExamInformation {

    /**
     * Null when the order answer has no ExamVouchers.
     */
    @SerializedName("ExamVouchers")
    private List<ExamVoucher> examVouchers;

    public List<ExamVoucher> getExamVouchers() {
        return examVouchers;
    }
}
