/*
 * Posted by getCurrentExams. A failed call, or one with no result, posts an empty instance whose
 * list is null.
 */
package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.model.ExamVoucher;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The customer's exams still in progress.
 */
public class CurrentExamsResponse {
    @SerializedName("CurrentExams")
    public ArrayList<ExamVoucher> currentExams;
}
