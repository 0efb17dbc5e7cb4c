/*
 * Entry screen of the active insurance flow. Building the view clears App.activeInsuranceInfo,
 * styles a link phrase that opens the out-of-network claim page in a browser, and wires Continue.
 * Continue goes one of three ways. If CampaignHelper reports the feature off, a dialog offers
 * Contact Us. If the customer has patients, it opens patient selection. Otherwise it resets the
 * insurance, cart-patient and prescription state and opens the lens decision screen. The view
 * binding is set in onCreateView, and binding throws if read before that.
 */
package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ActiveInsuranceLandingBinding
import com.welmedex.ecomapp.model.ActiveInsuranceInfo
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import org.json.JSONObject

class ActiveInsuranceLandingFragment : Fragment(), AnimateBack {
    private var _binding: ActiveInsuranceLandingBinding? = null
    /**
     * Non-null accessor. It throws a NullPointerException whenever _binding is null, so use it
     * only after onCreateView has set it.
     */
    private val binding get() = _binding!!
    private lateinit var mContinueButton: MaterialButton
    private lateinit var mOutOfNetworkTextView: TextView
    private lateinit var mToolbar: Toolbar
    private val mPageName = "Active Insurance Landing"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TrackingHelper.trackPage(mPageName, "Active Insurance", null)
        // Dropped each time the view is built, so a half-finished earlier flow does not carry its
        // insurance data into this one.
        App.activeInsuranceInfo = null
        _binding = ActiveInsuranceLandingBinding.inflate(layoutInflater, container, false)
        mOutOfNetworkTextView = binding.outOfNetworkTextView
        mOutOfNetworkTextView.setOnClickListener {
            downloadOONForm()
        }
        // The highlighted phrase is OON_COLORED_TEXT, which is expected to appear inside
        // R.string.oon_text. The two must be changed together.
        TextHelper.colorizeSubString(
            requireContext(),
            mOutOfNetworkTextView,
            getString(R.string.oon_text),
            OON_COLORED_TEXT,
            R.color.indigo
        )
        TextHelper.underlineText(OON_COLORED_TEXT, mOutOfNetworkTextView)
        mContinueButton = binding.activeInsuranceContinueButton
        mContinueButton.setOnClickListener {
            if (CampaignHelper.isActiveInsuranceEnabled()) {
                // A null customer, a null list and an empty list all fall through to the
                // fresh-start branch.
                val patients = App.customer?.patients
                if (!patients.isNullOrEmpty()) {
                    FragmentNavigationManager.navigateToFragment(
                        requireActivity(),
                        ActiveInsurancePatientSelectFragment::class.java, true, null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD
                    )
                } else {
                    // Fresh start for a customer without patients: new insurance info, no cart
                    // patients, an empty prescription and no chosen prescription id.
                    App.activeInsuranceInfo = ActiveInsuranceInfo()
                    App.cartManager.cartPatientList?.clear()
                    // Ensures an instance exists, because the clear call below has no null check.
                    if (App.newPrescription == null) {
                        App.newPrescription = NewPrescription()
                    }
                    App.newPrescription.clear()
                    App.selectedPrescriptionId = null
                    FragmentNavigationManager.navigateToFragment(
                        requireActivity(),
                        FindLensDecisionFragment::class.java, true, null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD
                    )
                }
            } else {
                // Feature off. The dialog's Contact Us button closes it and opens
                // ContactUsFragment with no animation, and OK only closes it.
                val alertDialog = AlertDialog.Builder(
                    requireActivity(),
                    R.style.AppCompatAlertDialogStyle
                )
                    .setTitle(getString(R.string.insurance_unavailable_title))
                    .setMessage(getString(R.string.insurance_unavailable_body))
                    .setNegativeButton(
                        getString(R.string.contact_us)
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        FragmentNavigationManager.navigateToFragment(
                            requireActivity(),
                            ContactUsFragment::class.java,
                            true,
                            null, FragmentNavigationManager.NavAnimDirection.NONE
                        )
                    }
                    .setPositiveButton(
                        getString(R.string.ok)
                    ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }.setCancelable(true)
                    .create()
                // Touching outside the dialog also dismisses it, on top of the back key enabled by
                // setCancelable.
                alertDialog.setCanceledOnTouchOutside(true)
                alertDialog.show()
            }
        }
        TextHelper.applyTypefaceToView(
            requireContext(),
            TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium)
        )
        mToolbar = binding.activeInsuranceLandingToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        return binding.root
    }

    /**
     * Logs leaving the app under this page's name, then hands App.OON_PAGE_URL to ActionQueuetils
     * with an empty JSON payload.
     */
    fun downloadOONForm() {
        TrackingHelper.trackEvent(
            "Left app to view OON insurance page", mPageName, null
        )
        ActionQueuetils.mockExternalBrowserLink(
            (requireActivity() as MyActivity),
            App.OON_PAGE_URL,
            JSONObject(), false
        )
    }

    companion object {
        /**
         * Must match the wording inside R.string.oon_text exactly for the colour and underline to
         * land.
         */
        private const val OON_COLORED_TEXT = "out-of-network claim form"
    }
}
