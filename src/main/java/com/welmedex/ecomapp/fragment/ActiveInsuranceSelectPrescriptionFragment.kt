/*
 * Shows the selected patient's prescriptions as a horizontally snapping card carousel and turns a
 * tapped card into a single-entry cart. The patient is found through
 * App.activeInsuranceInfo.patientId, which the patient select screen sets. The adapter getter
 * looks the patient up and also caches the prescription list that onViewCreated then uses for the
 * header text. A tap either adds the Rx and continues to ActiveInsuranceLookupFragment or, when
 * the "IsFromPbInsurance" argument is true, attaches the accepted benefit's coverage token and
 * jumps to the cart. The add button instead prefills App.newPrescription and opens
 * FindLensDecisionFragment.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.SelectPrescriptionCardAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ApplyInsuranceRequest
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.QuantitySelectHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.welmedex.ecomapp.view.SelectPrescriptionClickListener

class ActiveInsuranceSelectPrescriptionFragment : ProgressFragment(), AnimateBack {

    private var mPageName = "Active Insurance Select Prescription"


    /**
     * UI
     */
    private lateinit var mToolbar: Toolbar
    private lateinit var mAddNewRxButton: TextView
    private lateinit var mContentView: View
    private lateinit var mPrescriptionRecyclerView: RecyclerView
    private lateinit var mHeaderText: TextView


    /**
     * Set only as a side effect of the selectPrescriptionAdapter getter; it stays null until the
     * adapter has been built.
     */
    private var mRxListForAdapter: List<Prescription>? = null


    override fun onResume() {
        super.onResume()
        // Registration in onResume is paired with unregistration in onPause, so this fragment is
        // only subscribed to App.bus while it is resumed.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        mContentView = inflater.inflate(R.layout.active_insurance_select_prescription, null, false)
        mToolbar = mContentView.findViewById(R.id.reskin_select_prescription_toolbar)
        mHeaderText = mContentView.findViewById(R.id.location_success_header_textview)
        mAddNewRxButton = mContentView.findViewById(R.id.exam_prescription_list_add_text_view)
        mPrescriptionRecyclerView = mContentView.findViewById(R.id.prescription_select_recycler_view)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Active Insurance", null)
        mAddNewRxButton.setOnClickListener(View.OnClickListener {
            navigateToFindLens()
        })

        val density = App.getScreenWidth()
        val centerSnapController = CenterSnapHorizontalRecyclerViewHelper.getDefaultDotParams(
                requireActivity(),
                R.color.active_pager_dot,
                R.color.white)
        // Reading selectPrescriptionAdapter here is what fills mRxListForAdapter, so this call
        // must come before the header block below.
        CenterSnapHorizontalRecyclerViewHelper.build(requireContext(), mPrescriptionRecyclerView, centerSnapController, density,
                selectPrescriptionAdapter)

        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { (activity as MyActivity).onBackPressed() }

        // With one prescription the single-Rx header is used. With two or more, or an empty list,
        // the multi-Rx header stays.
        mRxListForAdapter?.let { rxList ->
            var headerString = getString(R.string.select_multi_rxs)
            if (rxList.size == 1) {
                headerString = getString(R.string.select_single_rxs)
            }
            mHeaderText.text = headerString
        }

        // The view set up above is ready at this point, so the content is now shown.
        setContentShown(true)
    }

    /**
     * Same reset the patient select screen uses for a patient with no prescriptions: the new Rx is
     * prefilled from App.activeInsuranceInfo.
     */
    private fun navigateToFindLens() {
        if (App.newPrescription == null) {
            App.newPrescription = NewPrescription()
        }
        App.newPrescription.clear()
        // Default to `App.selectedPrescriptionId = null` - This is a new profile when adding new Rx
        App.selectedPrescriptionId = null
        App.newPrescription.firstName = App.activeInsuranceInfo.firstName
        App.newPrescription.lastName = App.activeInsuranceInfo.lastName
        App.newPrescription.patientId = App.activeInsuranceInfo.patientId
        FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java,
                true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * Runs on every read, building a new adapter and overwriting mRxListForAdapter. The `!!`
     * throws if the looked-up patient's prescriptions are null.
     */
    private val selectPrescriptionAdapter: SelectPrescriptionCardAdapter
        get() {
            val patient = App.customer.getPatientWithId(App.activeInsuranceInfo.patientId)
            mRxListForAdapter = patient.prescriptions
            return SelectPrescriptionCardAdapter(requireActivity(),
                    true,
                    patient.fullName(),
                    mRxListForAdapter!!,
                    object : SelectPrescriptionClickListener {
                        override fun onPrescriptionClicked(prescription: Prescription) {
                            // The flag is read at tap time; missing arguments count as false.
                            if (BundleUtils.getBooleanFromBundle(arguments, "IsFromPbInsurance", false)) {
                                addRxAndGoToCartWithActiveInsuranceInfoApplied(prescription)
                            } else {
                                addRxAndNavigateToInsuranceLookup(prescription, patient)
                            }
                        }
                    }
            )

        }

    /**
     * Builds the cart entry for the activeInsuranceInfo patient. The default quantity is computed
     * from a temporary NewPrescription converted from the tapped Rx.
     */
    private fun addRxAndNavigateToInsuranceLookup(prescription: Prescription, patient:Patient){
        App.cartManager.cartPatientList?.clear() // Force it to have a max of 1.
        val cartPatient = CartPatient()
        cartPatient.patientId = App.activeInsuranceInfo.patientId
        cartPatient.setSelectedPrescription(prescription)
        val tempNewRx = PrescriptionUtils.convertPrescriptionToNewPrescription(prescription,
                patient.firstName, patient.lastName)
        // Takes the first generated quantity, so at least one must be returned.
        cartPatient.selectedQuantity = QuantitySelectHelper.generateDefaultQuantities(tempNewRx, cartPatient)[0]
        App.cartManager.cartPatientList.add(cartPatient)

        // Remember the selected prescription on the insurance info
        App.activeInsuranceInfo.prescriptionId = prescription.prescriptionId
        // The prescription id is stored on App.activeInsuranceInfo before navigating, so it is in
        // place when the lookup screen opens.
        FragmentNavigationManager.navigateToFragment(activity, ActiveInsuranceLookupFragment::class.java,
                true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * Path for a benefit that has already been accepted. It uses the prescription's own patient,
     * and it passes an ApplyInsuranceRequest carrying App.insuranceCoverageToken to CartFragment
     * as the "ApplyInsuranceRequest" argument.
     */
    private fun addRxAndGoToCartWithActiveInsuranceInfoApplied(prescription : Prescription) {
        App.cartManager.cartPatientList?.clear() // Force it to have a max of 1.

        val patient = prescription.patient
        TrackingHelper.trackEvent("Active Insurance Benefit Claimed", mPageName, null)
        val applyInsuranceRequest = ApplyInsuranceRequest()
        applyInsuranceRequest.insuranceCoverageToken = App.insuranceCoverageToken
        // The request uses the prescription's patient.
        applyInsuranceRequest.patientId = patient!!.patientId
        val arguments = Bundle()
        arguments.putSerializable("ApplyInsuranceRequest", applyInsuranceRequest)

        // Attach to cart patient list
        Log.d("Insurance Flow DOB", "Getting cart patient for prescription")
        val cartPatient: CartPatient = CartUtils.createCartPatientForPrescription(
                patient!!,
                prescription)
        // The coverage token must be read before activeInsuranceInfo is reset below. The `!!`
        // throws if no benefits were loaded, and the `!!` on patient above throws if the
        // prescription has no patient.
        cartPatient.activeInsuranceCoverageToken = App.activeInsuranceInfo.benefits!!.coverageToken
        App.cartManager.cartPatientList.add(cartPatient)

        //Reset activeInsuranceInfo
        App.activeInsuranceInfo = null

        // Clear the backstack back to ActiveInsuranceAcceptBenefit, then go to the cart

        FragmentNavigationManager.clearBackStack("ActiveInsuranceAcceptBenefit")
        // After the stack is cleared back to the benefit screen, HomeTabsFragment is added to the
        // back stack before the cart is opened.
        FragmentNavigationManager.addFragmentToBackstack(requireActivity(), HomeTabsFragment::class.java, null, false)
        Log.d("Insurance Flow DOB", "Navigating to cart")
        // Here `arguments` is the local Bundle built above, which shadows the fragment's own
        // arguments.
        FragmentNavigationManager.navigateToFragment(requireActivity(),
                CartFragment::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

}
