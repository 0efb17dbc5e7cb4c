package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** The exam eligibility check's answer and the doctors who would read the exam; posted on the bus. */
class EligibilityCheckResponse {
    /**
     * Both lists stay null when the answer leaves them out, and the results list may hold null
     * entries.
     */
    @SerializedName("Success")
    var success: Boolean = false
    @SerializedName("EligibilityCheckResults")
    var eligibilityCheckResults: List<EligibilityCheckResults?>? = null
    @SerializedName("ExpressExamDoctors")
    var expressExamDoctors: ArrayList<ExperssExamDoctor>? = null
}
