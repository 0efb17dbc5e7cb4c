/*
 * Lists three insurance benefit kinds, with toString giving each one a fixed display label.
 */
package com.welmedex.ecomapp.utils

enum class InsuranceType {
    EXAM,GLASSES,CONTACT_LENS;

    override fun toString(): String {
        return when(this){
            InsuranceType.EXAM -> {"Exam"}
            InsuranceType.GLASSES -> {"Glasses"}
            InsuranceType.CONTACT_LENS -> {"ContactLens"}
        }
    }
}
