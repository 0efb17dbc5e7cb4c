package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.adapter.RxWalletPrescriptionAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.PrescriptionClickListener
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.ViewConfiguration

/**
 * RxCard provided by the MAML template.
 * Shows the customer's most recent Rx card, or the first one available.
 */
class PB_RxCard(val mActivity: Activity, var viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean) : PB_Template(mActivity, viewConfig) {

    /**
     * Assigned in init below, so these non-null properties need no initializer; init runs after
     * the property declarations.
     */
    private var mRecyclerView: RecyclerView
    private var mContentView: View
    private
    var mRxCardAdaper: RxWalletPrescriptionAdapter

    override fun getTemplateName(): String {
        return "RxCard"
    }

    /**
     * Content comes from the customer object, not the MAML, so any MAML passes.
     */
    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        return true // No MAML fields to validate
    }

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        // No values are populated from the MAMLObject
    }

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    init {
        mContentView = View.inflate(mActivity, R.layout.rx_test_card, this)
        mRecyclerView = mContentView.findViewById(R.id.rxCardRecyclerView)
        val patientToUse: Patient?
        val prescriptionToUse: Prescription
        val mostRecentOrderDetails = App.mostRecentOrderDetails
        // Attempt to pull the most recent Rx card used in an order
        val recentPatient = mostRecentOrderDetails?.patients?.firstOrNull()
        // Looked up in the current customer so a card from an old order that is no longer on the
        // customer is not shown.
        val recentRx = App.customer.getPrescriptionForId(recentPatient?.prescriptions?.firstOrNull()?.prescriptionId)

        // Use the Rx card of the most recent order if it is
        // currently available in the customer object
        if(recentPatient != null && recentRx != null) {
            // Can still be null if the patient from the order is not found on the customer; the Rx
            // card is kept either way.
            patientToUse = App.customer.getPatientWithId(recentPatient.patientId)
            prescriptionToUse = recentRx
        } else {
            // If there is no recent Rx card, then find the first patient that has an Rx
            patientToUse = App.customer.patients?.firstOrNull { it.prescriptions.any() }
            // Use that patient's first Rx card, or an empty one if there is none
            prescriptionToUse = patientToUse?.prescriptions?.firstOrNull() ?: Prescription()
        }

        // The adapter takes a list of prescriptions
        val listToUse = ArrayList<Prescription>()
        // prescriptionToUse is never null here, since the fallback is an empty Prescription(), so
        // the list always holds exactly one item.
        listToUse.add(prescriptionToUse) // this is null safe

        // The list holds only the single chosen card.
        mRxCardAdaper = RxWalletPrescriptionAdapter(mActivity, mPageName, patientToUse, listToUse,null, true)

        // This card is display only, so click callbacks do nothing; only data refresh is passed
        // through to the adapter.
        mRxCardAdaper.setClickListener(object : PrescriptionClickListener {
            override fun showContent(showContent: Boolean) {
            } //NO-OP

            override fun addNewPrescriptionButtonClicked(activity: FragmentActivity, hasNoPatients: Boolean) {
            } // NO-OP

            override fun prescriptionCardClicked(activity: FragmentActivity, patient: Patient, prescription: Prescription) {
            } //NO-OP

            override fun notifyDataSetChanged() {
                mRxCardAdaper.notifyDataSetChanged()
            }
        })
        mRecyclerView.adapter = mRxCardAdaper
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
    }

}
