/*
 * Shows the signed-in customer's patients and their prescriptions in one list, and turns taps on
 * that list into cart changes or navigation. onCreateView builds the RxWalletPatientAdapter with a
 * PrescriptionClickListener. Its callbacks either reset shared App state and open another screen,
 * or add a CartPatient to App.cartManager.cartPatientList. The list is filled from App.customer on
 * resume, and again whenever a Customer is posted on the bus. The screen hears bus events only
 * between onResume and onPause. The companion helper and the card callbacks both build their cart
 * entries through createCartPatient.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.adapter.RxWalletPatientAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.PrescriptionClickListener
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * The PRESCRIPTIONS tab of the home screen: the signed-in customer's patients, each with the
 * cards of their prescriptions. A card opens the prescription for editing or puts it in the cart.
 */
class RxWalletFragment : ProgressFragment() {

    companion object {
        /** Puts the patient's newest prescription in the cart, once, with its last ordered quantity. */
        fun addSelectedPatientToCart(patient: Patient) {
            val cartPatients = App.cartManager.cartPatientList
            // A patient who already has an entry with this patientId is left as is, so calling
            // this twice for the same patient adds only one entry.
            if (cartPatients.any { it.patientId == patient.patientId }) {
                return
            }
            // A null or empty prescription list means there is nothing to add.
            val prescription = patient.prescriptions?.firstOrNull() ?: return
            // A prescription flagged notPrescribedWhenOrdered is skipped, so the patient stays out
            // of the cart.
            if (!prescription.notPrescribedWhenOrdered) {
                // The cart manager's list is changed in place, so the cart sees the new entry at
                // once.
                cartPatients.add(createCartPatient(patient, prescription))
            }
        }

        /**
         * Builds a cart entry for one patient and prescription. As a side effect it marks the
         * prescription itself as selected. The quantity comes from OrderHelper, taken from the
         * last order of that prescription.
         */
        private fun createCartPatient(patient: Patient, prescription: Prescription): CartPatient {
            val cartPatient = CartPatient()
            cartPatient.patientId = patient.patientId
            cartPatient.setSelectedPrescription(prescription)
            prescription.isSelected = true
            cartPatient.selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(prescription)
            return cartPatient
        }
    }

    /**
     * Set in onCreateView, which runs before onResume and before the bus callback that use it.
     */
    private lateinit var mAdapter: RxWalletPatientAdapter
    private val mPageName = "Rx Wallet"

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Prescriptions", null)
        // With no customer yet, the adapter keeps its items and the progress view stays up until
        // handleCustomerReceived.
        App.customer?.let { mAdapter.setItems(it.patients) }
        setContentShown(App.customer != null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val recyclerView = inflater.inflate(R.layout.rx_wallet, container, false) as RecyclerView
        mAdapter = RxWalletPatientAdapter(requireActivity(), App.customer?.patients, null, object : PrescriptionClickListener {
            override fun showContent(showContent: Boolean) {
                setContentShown(showContent)
            }

            override fun addNewPrescriptionButtonClicked(activity: FragmentActivity, hasNoPatients: Boolean) {
                // A new prescription starts blank, as the cart's new patient does.
                App.newPrescription = NewPrescription()
                App.cartPatient = null
                App.selectedPrescriptionId = null
                // Saved quantity choices are cleared along with the cart patient and the selected
                // prescription before the lens finder opens.
                CartHelper.clearQuantitySelectionPrefs(activity)
                FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }

            override fun prescriptionCardClicked(activity: FragmentActivity, patient: Patient, prescription: Prescription) {
                val args = Bundle()
                // The editor gets a freshly built CartPatient, not one taken from the cart;
                // building it also marks the prescription as selected.
                args.putParcelable("CartPatient", createCartPatient(patient, prescription))
                args.putBoolean("FromRxWallet", true)
                FragmentNavigationManager.navigateToFragment(activity, NewEditPrescriptionFragment::class.java, true, args,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }

            override fun notifyDataSetChanged() {
                mAdapter.notifyDataSetChanged()
            }

            override fun addToCartButtonClicked(activity: FragmentActivity, pageName: String?, prescription: Prescription) {
                // The owning patient is found by list membership. If no patient holds this
                // prescription, nothing is added and the cart does not open.
                val patient = App.customer.patients.firstOrNull { p -> p.prescriptions?.contains(prescription) == true } ?: return
                // Unlike addSelectedPatientToCart, this adds the entry whether or not the patient
                // already has one.
                App.cartManager.cartPatientList.add(createCartPatient(patient, prescription))
                viewInCartButtonClicked(activity)
            }

            override fun viewInCartButtonClicked(activity: FragmentActivity) {
                // The campaign flag picks which cart screen opens.
                val cartClass: Class<out Fragment> = if (CampaignHelper.isCartRefactor()) NewCartFragment::class.java else CartFragment::class.java
                FragmentNavigationManager.navigateToFragment(activity, cartClass, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        return recyclerView
    }

    /**
     * Runs each time a Customer is posted while this screen is resumed, replacing the list and
     * hiding the progress view.
     */
    @Subscribe
    fun handleCustomerReceived(customer: Customer) {
        mAdapter.setItems(customer.patients)
        setContentShown(true)
    }
}
