package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** Whether the patient may take the exam and, if not, what they are offered instead. */
class EligibilityCheckResults {
    /**
     * A missing IsEligible reads as false, so an answer without it counts as not eligible.
     */
    @SerializedName("IsEligible")
    var isEligible: Boolean = false
    @SerializedName("FailureReward")
    var failureReward: ExpressExamFailureReward? = null
}
