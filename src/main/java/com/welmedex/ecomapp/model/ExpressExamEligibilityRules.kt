package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** The exam's rules, such as its price; posted on the bus, success telling whether they came. */
class ExpressExamEligibilityRules {
    /**
     * 0 when the answer has no ExamCost.
     */
    @SerializedName("ExamCost")
    var examCost: Float = 0f

    /**
     * Gson skips transient fields, so this stays false until the app sets it after a successful
     * fetch.
     */
    @Transient
    var success: Boolean = false
}
