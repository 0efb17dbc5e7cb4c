/*
 * Lists the customer's patients during the express exam eligibility flow and sends the user to the
 * next step based on the choice. Each patient becomes a PatientNameCell that reports clicks back
 * to this fragment through PatientSelectClickListener. Picking a patient clears app-wide
 * prescription selection state and stores a prescription-free copy of the patient on the shared
 * eligibility request. It then opens either prescription selection or the lens finder, depending
 * on whether the patient has a qualifying prescription. "Add new patient" clears the request's
 * patient and goes to the lens finder. App.expressExamEligibilityInfo is used without a null check
 * here.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.PatientSelectClickListener
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.PatientNameCell

class ExamSelectPatientFragment : Fragment(), AnimateBack, PatientSelectClickListener {

    private lateinit var mToolbar: Toolbar
    private var mPageName = "Select Patient"
    private lateinit var mPatientListView: LinearLayout
    private lateinit var mContentView: View
    private lateinit var mPatientListDivider: View
    private lateinit var mAddNewPatientButton: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without a parent, and its child views are cached in lateinit fields
        // used by onViewCreated.
        mContentView = inflater.inflate(R.layout.exam_select_patient, null, false)

        mToolbar = mContentView.findViewById(R.id.reskin_select_patient_toolbar)
        mPatientListView = mContentView.findViewById(R.id.exam_patient_list_view)
        mPatientListDivider = mContentView.findViewById(R.id.patient_list_divider)
        mAddNewPatientButton = mContentView.findViewById(R.id.exam_patient_list_add_text_view)

        return mContentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TrackingHelper.trackPageWithPageFlowData(
            mPageName,
            "Eligibility",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
            null
        )
        // The list is built before the listeners are set, because building it only needs the views
        // found in onCreateView.
        initPatientList()

        mAddNewPatientButton.setOnClickListener {
            // A null patient on the request marks the new-patient path before the lens-finder
            // step.
            App.expressExamEligibilityInfo.eligibilityCheckRequest.patient = null
            navigateToFindLens()
        }

        (activity as MyActivity).setNavigationAsset(
            mToolbar,
            R.drawable.ic_back,
            R.color.white
        )
        mToolbar.setNavigationOnClickListener { (activity as MyActivity).onBackPressed() }
    }


    private fun initPatientList() {
        // Clearing first keeps cells from being duplicated when the view is created again.
        mPatientListView.removeAllViews()

        // With no customer, a null list or an empty list, no cells are added and the divider keeps
        // its layout visibility.
        if (App.customer?.patients != null && App.customer.patients.isNotEmpty()) {
            val patients = App.customer.patients
            for (patient in patients) {
                val patientNameCell = PatientNameCell(requireActivity(), patient, this)
                mPatientListView.addView(patientNameCell)
            }

            // The divider is shown only when there are more than three cells; four patients show
            // it, three do not.
            if (mPatientListView.childCount > 3) {
                mPatientListDivider.visibility = View.VISIBLE
            }

        }
    }

    private fun navigateToRxSelection() {
        val bundle = Bundle()
        // Flag the destination fragment reads to know it was opened from the exam flow.
        bundle.putBoolean("IsInExamFlow", true)

        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamSelectPrescriptionFragment::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    private fun navigateToFindLens() {
        // Clears stored exam lens data so the lens finder starts fresh.
        ExpressExamHelper.resetExamLensData()
        val bundle = Bundle()
        bundle.putBoolean("IsInExamFlow", true)

        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamFindLensDecision::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    override fun patientClicked(patient: Patient) {
        // Resets the cart patient, the new prescription and the selected prescription id so
        // earlier selections do not carry into this flow.
        App.cartPatient = null
        App.newPrescription = NewPrescription()
        App.selectedPrescriptionId = null
        // The eligibility request gets a copy of the patient without prescriptions
        val copy = Patient(patient)
        copy.run {
            prescriptions.clear()
            listedPrescriptions.clear()
        }
        App.expressExamEligibilityInfo.eligibilityCheckRequest.patient = copy
        when {
            // The qualifying-prescription check runs on the patient passed in, not on the copy
            // whose prescription lists were cleared.
            ExpressExamHelper.patientHasQualifyingRxForExam(patient) -> {
                navigateToRxSelection()
            }
            else -> {
                navigateToFindLens()
            }
        }
    }


}
