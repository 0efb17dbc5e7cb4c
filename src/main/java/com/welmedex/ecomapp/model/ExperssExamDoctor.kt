package com.welmedex.ecomapp.model

import com.google.gson.annotations.SerializedName

/** A doctor licensed in the patient's state who reads exams. */
class ExperssExamDoctor {
    /**
     * Every field is null when the answer leaves it out, so callers must handle a doctor without a
     * name or image.
     */
    @SerializedName("FirstName")
    var firstName: String? = null
    @SerializedName("LastName")
    var lastName: String? = null
    @SerializedName("Specialty")
    var specialty: String? = null
    @SerializedName("ProfileImage")
    var profileImage: String? = null
    @SerializedName("LicenseNumber")
    var licenseNumber: String? = null
}
