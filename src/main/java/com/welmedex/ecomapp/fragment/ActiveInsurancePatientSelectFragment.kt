/*
 * Lists the account's patients and sends the chosen one into the active insurance flow, passing
 * state through App's global fields. onCreateView starts a fresh App.activeInsuranceInfo, builds
 * one PatientNameCell per patient and wires the add button and toolbar. The cells report taps back
 * through patientClicked, which copies the patient's name and id into App.activeInsuranceInfo. If
 * the patient has prescriptions it opens the prescription picker; otherwise it resets
 * App.newPrescription with that patient and opens FindLensDecisionFragment.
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
import com.welmedex.ecomapp.databinding.InsurancePatientSelectBinding
import com.welmedex.ecomapp.listener.PatientSelectClickListener
import com.welmedex.ecomapp.model.ActiveInsuranceInfo
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.PatientNameCell

class ActiveInsurancePatientSelectFragment : Fragment(), AnimateBack, PatientSelectClickListener {

    private var mPageName = "Active Insurance Select Patient"

    /**
     * UI
     */
    private lateinit var mToolbar: Toolbar
    private lateinit var mPatientListView: LinearLayout
    private lateinit var mPatientListDivider: View
    private lateinit var mAddNewPatientButton: TextView

    private var _binding : InsurancePatientSelectBinding? = null

    /**
     * Non-null view onto _binding; it throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        TrackingHelper.trackPage(mPageName, "Active Insurance", null)
        _binding = InsurancePatientSelectBinding.inflate(layoutInflater, container, false)
        // Create a new insurance info object for this session
        App.activeInsuranceInfo = ActiveInsuranceInfo()
        // initPatientList writes into these views, so they must be assigned before it is called.
        mPatientListView = binding.insurancePatientListView
        mPatientListDivider = binding.patientListDivider
        mAddNewPatientButton = binding.insurancePatientListAddTextView
        initPatientList()

        // Starts a new prescription for someone not yet chosen from the list: cart patients are
        // cleared and App.newPrescription is created if missing, then cleared, so it carries no
        // name or patient id.
        mAddNewPatientButton.setOnClickListener {
            App.cartManager.cartPatientList?.clear()
            if (App.newPrescription == null) {
                App.newPrescription = NewPrescription()
            }
            App.newPrescription.clear()
            App.selectedPrescriptionId = null
            FragmentNavigationManager.navigateToFragment(requireActivity(), FindLensDecisionFragment::class.java,
                    true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        mToolbar = binding.insuranceSelectPatientToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // The toolbar arrow goes through the activity's onBackPressed, so it acts like the system
        // back button.
        mToolbar.setNavigationOnClickListener { (activity as MyActivity).onBackPressed() }
        return binding.getRoot()
    }

    private fun initPatientList() {

        // The list is rebuilt on every onCreateView, so old cells are removed first to avoid
        // duplicates.
        mPatientListView.removeAllViews()

        // Display the patients from the account
        val patientList = App.customer?.patients

        if (!patientList.isNullOrEmpty()) {
            for (patient in patientList) {
                val patientCell = PatientNameCell(requireActivity(), patient, this)
                mPatientListView.addView(patientCell)
            }
            // The divider is only ever made visible here, never hidden. With four patients it
            // shows; with three or fewer it keeps the visibility set in the layout.
            if (mPatientListView.childCount > 3) {
                mPatientListDivider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Callback for the cells built in initPatientList, which receive this fragment as their
     * PatientSelectClickListener.
     */
    override fun patientClicked(patient: Patient) {
        // Unload patients that may have been selected in another flow
        App.cartManager.cartPatientList?.clear()

        // Save selected patient's info in the model
        App.activeInsuranceInfo.firstName = patient.firstName
        App.activeInsuranceInfo.lastName = patient.lastName
        // The patient id stored here is what ActiveInsuranceSelectPrescriptionFragment uses to
        // look the patient up again.
        App.activeInsuranceInfo.patientId = patient.patientId

        // Check if patient has prescriptions
        val prescriptionList = patient.prescriptions

        // A null prescription list and an empty one both take the new-Rx branch.
        if (!prescriptionList.isNullOrEmpty()) {
            // Let the user pick one of the patient's prescriptions
            FragmentNavigationManager.navigateToFragment(requireActivity(),
                    ActiveInsuranceSelectPrescriptionFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            // No prescriptions on file, start the new Rx flow
            if (App.newPrescription == null) {
                App.newPrescription = NewPrescription()
            }
            App.newPrescription.clear()
            App.selectedPrescriptionId = null
            // These values are read back from activeInsuranceInfo, which was filled above, so the
            // new Rx starts out with the clicked patient's details.
            App.newPrescription.firstName = App.activeInsuranceInfo.firstName
            App.newPrescription.lastName = App.activeInsuranceInfo.lastName
            App.newPrescription.patientId = App.activeInsuranceInfo.patientId
            FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java, true,
                    null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }
}
