package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.model.ExperssExamDoctor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The doctors who can review an express exam where the customer is.
 */
public class ExamDoctorLookupResponse {
    /**
     * Null, not empty, when the reply has no ExpressExamDoctors key.
     */
    @SerializedName("ExpressExamDoctors")
    public ArrayList<ExperssExamDoctor> expressExamDoctors;
}
