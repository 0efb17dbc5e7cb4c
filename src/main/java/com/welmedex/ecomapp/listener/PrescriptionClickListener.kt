package com.welmedex.ecomapp.listener

import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription

/**
 * Clicks on the prescription cards of the Rx wallet. A display-only list need not handle the cart
 * buttons: by default they do nothing.
 */
interface PrescriptionClickListener {

    /**
     * False hides the content and true shows it.
     */
    fun showContent(showContent: Boolean)

    fun addNewPrescriptionButtonClicked(activity: FragmentActivity, hasNoPatients: Boolean)

    fun prescriptionCardClicked(activity: FragmentActivity, patient: Patient, prescription: Prescription)

    fun notifyDataSetChanged()

    /**
     * Empty by default. pageName may be null.
     */
    fun addToCartButtonClicked(activity: FragmentActivity, pageName: String?, prescription: Prescription) {
    }

    fun viewInCartButtonClicked(activity: FragmentActivity) {
    }
}
