/*
 * Flags a prescription as express exam when the clinic name or the doctor's first or last name
 * matches, ignoring case. A null doctor gives false.
 */
package com.welmedex.ecomapp.extensions

import com.welmedex.ecomapp.model.Prescription

fun Prescription.hasExpressExamDoctor(): Boolean {
    return (doctor?.clinicName ?: "").equals("express exam", true)
            || (doctor?.clinicName ?: "").equals("expressexam", true)
            || doctor?.firstName.equals("express", true)
            || doctor?.lastName.equals("exam", true)
}
