/*
 * Starts the acuity test once both the camera and the microphone permissions are granted,
 * requesting whichever are missing. startTest navigates straight to
 * ExpressExamAcuityTestDistanceFragment when nothing is missing. Otherwise it first registers a
 * result callback with MyActivity and then requests the permissions. The activity passes the
 * result back, and the callback runs startTest again.
 */
package com.welmedex.ecomapp.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ExamAcuityLandingBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Introduces the vision (acuity) test. Continue asks for the camera, which measures the distance,
 * and the microphone, which takes the spoken answers, then starts the distance step. The acuity
 * screens come back here when a test is abandoned.
 */
class ExamAcuityLandingFragment : Fragment(), AnimateBack {
    private var _binding: ExamAcuityLandingBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Acuity Landing"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ExamAcuityLandingBinding.inflate(inflater, container, false)
        // The page is recorded in App.currentPageName, then tracked with a product list and a flow
        // type derived from App.expressExamEligibilityInfo.
        App.currentPageName = mPageName
        TrackingHelper.trackPageWithPageFlowData(mPageName, "Acuity",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null)

        (activity as MyActivity).setNavigationAsset(binding.reskinAcuityGettingStartedToolbar, R.drawable.ic_back, R.color.white)
        binding.reskinAcuityGettingStartedToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.reskinAcuityGettingStartedContinueButton.setOnClickListener { startTest() }
        return binding.root
    }

    private fun startTest() {
        // Only the permissions not yet granted are requested; e.g. with the camera granted but not
        // the microphone, missing holds just RECORD_AUDIO.
        val missing = PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            FragmentNavigationManager.navigateToFragment(activity, ExpressExamAcuityTestDistanceFragment::class.java, true, null,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            (activity as MyActivity).setPermissionFragmentResult(object : PermissionFragmentResult {
                override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                    // The request code keeps other permission results from starting the test; an
                    // empty result or any denial does nothing, and the user stays on this screen.
                    if (requestCode == REQUEST_ACUITY_PERMISSIONS && grantResults.isNotEmpty()
                        && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                        // startTest rechecks every permission rather than trusting the result,
                        // then navigates.
                        startTest()
                    }
                }
            })
            ActivityCompat.requestPermissions(requireActivity(), missing.toTypedArray(), REQUEST_ACUITY_PERMISSIONS)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val REQUEST_ACUITY_PERMISSIONS = 7301
        private val PERMISSIONS = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
