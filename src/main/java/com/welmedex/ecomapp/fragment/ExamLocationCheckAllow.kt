/*
 * Asks for device location permission during the express exam eligibility flow and moves on to the
 * success screen once it is granted. onCreateView inflates the view binding and makes sure the
 * shared App.expressExamEligibilityInfo exists. onViewCreated then logs the page view, wires the
 * continue button and the toolbar back arrow, and may show a message naming a state taken from the
 * fragment arguments. The continue button hands a PermissionFragmentResultImpl to the host
 * activity before asking it to request the permissions, so the result comes back to that callback.
 * The callback either navigates forward or shows a denial dialog. The host activity is always cast
 * to MyActivity, so it must be one.
 */
package com.welmedex.ecomapp.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ExamLocationCheckAllowBinding
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton

class ExamLocationCheckAllow : Fragment(), AnimateBack {

    /**
     * Holds views only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the non-null assertion.
     */
    private var _binding: ExamLocationCheckAllowBinding? = null
    private val binding get() = _binding!!
    /**
     * Page name sent with the tracking event.
     */
    private var mPageName = "Location Check"

    /**
     * State name passed in under the "ExamFailedStateSelection" key; stays null when no arguments
     * are given.
     */
    private var mFailedStateSelection: String? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var mContinueButton: MaterialButton
    private lateinit var mBodyTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = ExamLocationCheckAllowBinding.inflate(layoutInflater, container, false)

        // Creates the shared eligibility info if it is missing, so the tracking calls in
        // onViewCreated have an object to read.
        if (App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }

        return binding.root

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

        mContinueButton = binding.locationCheckAllowContinueButton
        mContinueButton.setOnClickListener { handleContinueClicked() }

        mBodyTextView = binding.locationCheckAllowBodyText

        //Get arguments if provided
        val arguments: Bundle? = arguments
        if (arguments != null) {
            // The default of null leaves the field null when the key is absent.
            mFailedStateSelection =
                BundleUtils.getStringFromBundle(arguments, "ExamFailedStateSelection", null)
        }
        // With no usable state name the body keeps the text from the layout; otherwise the state
        // name fills the string's placeholder and the same text is passed as the part to color.
        if ((arguments != null) && StringUtils.isNotBlank(mFailedStateSelection)) {
            val bodyText = getString(R.string.t_exam_location_allow_state_message, mFailedStateSelection)
            //Colorize the State portion of the string
            TextHelper.colorizeSubString(
                requireContext(),
                mBodyTextView,
                bodyText,
                mFailedStateSelection!!,
                R.color.success_green
            )
        }
        mToolbar = binding.reskinLocationCheckAllowToolbar
        (activity as MyActivity).setNavigationAsset(
            mToolbar,
            R.drawable.ic_back,
            R.color.white
        )
        // Back is delegated to the host activity, so it follows the same back handling as the
        // system back button.
        mToolbar.setNavigationOnClickListener { (activity as MyActivity).onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    /**
     * The result callback is registered before the request is made, so the permission answer is
     * routed to this fragment's handler.
     */
    private fun handleContinueClicked() {
        (activity as MyActivity)
            .setPermissionFragmentResult(PermissionFragmentResultImpl())
        // Request code 5025 identifies the location permission request in the result callback
        (activity as MyActivity)
            .doRequestPermissions(
                arrayOf(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                ),
                5025
            )
    }

    /**
     * Declared inner so it can use the fragment's requireActivity, getString and navigation
     * method.
     */
    private inner class PermissionFragmentResultImpl : PermissionFragmentResult {

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
            // Only grantResults[0] is checked, which answers the first permission in the requested
            // array (coarse location).
            if ((requestCode == 5025) && (grantResults.isNotEmpty())
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                navigateToLocationCheckSuccess()

            } else if ((requestCode == 5025)
                && ((grantResults.isEmpty())
                        || (grantResults[0] == PackageManager.PERMISSION_DENIED))
            ) {
                ActivityUtils.getErrorDialog(
                    requireActivity(),
                    getString(R.string.permission_denied_title),
                    getString(R.string.permission_denied_location_express_exam)
                ).show()
            }
        }
    }

    private fun navigateToLocationCheckSuccess() {
        // Moves forward to the success fragment without arguments.
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamLocationCheckSuccessFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }
}
