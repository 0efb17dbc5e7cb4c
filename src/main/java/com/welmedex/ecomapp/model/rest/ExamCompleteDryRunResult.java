package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to an exam-complete dry run: whether the exam could be submitted, and if not, what is
 * missing.
 */
public class ExamCompleteDryRunResult {
    @SerializedName("DryRunSuccess")
    public boolean dryRunSuccess;
    /**
     * A single String as sent, and null when the reply has no MissingInformation key.
     */
    @SerializedName("MissingInformation")
    public String missingInformation;
}
