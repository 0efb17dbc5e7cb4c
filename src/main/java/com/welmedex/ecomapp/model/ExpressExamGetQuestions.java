package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The exam's eye health questions for the patient's age; a "yes" to any of them ends the exam.
 */
public class ExpressExamGetQuestions {
    /**
     * Null when the answer has no Questions, which is different from an empty list.
     */
    @SerializedName("Questions")
    public List<String> questions;
}
