package com.welmedex.ecomapp.model

/** A prescription that was submitted, and how it was entered. */
class RxSubmissionTags(val prescriptionId: Int, val rxSubmissionType: RxSubmissionType) : ClickstreamTags() {

    /**
     * The ways a submission can be entered; each tag carries exactly one.
     */
    enum class RxSubmissionType {
        MANUAL,
        SCAN_BOX,
        RX_UPLOAD
    }
}
