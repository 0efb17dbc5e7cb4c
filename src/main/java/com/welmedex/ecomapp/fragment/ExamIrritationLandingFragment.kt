/*
 * Introduces the irritation check and puts a volume prompt in front of it. The prompt layout
 * starts hidden, and the first Continue only reveals it. Only the prompt's own Continue hides it
 * again and opens ExpressExamIrritationTestFragment with this fragment's arguments. The page is
 * recorded under the irritation test section, with the product list and flow type taken from the
 * shared exam eligibility info.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ExamIrritationLandingBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Introduces the redness (irritation) check. Continue asks the user to turn the volume up for the
 * spoken instructions, then starts the check. The disqualified screen comes back here from it.
 */
class ExamIrritationLandingFragment : Fragment(), AnimateBack {
    /**
     * Valid from onCreateView until onDestroyView; the getter throws if it is used outside that
     * span.
     */
    private var _binding: ExamIrritationLandingBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Irritation Landing"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ExamIrritationLandingBinding.inflate(inflater, container, false)
        App.currentPageName = mPageName
        TrackingHelper.trackPageWithPageFlowData(mPageName, TrackingHelper.APP_SECTION_IRRITATION_TEST,
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null)
        (activity as MyActivity).setNavigationAsset(binding.reskinRednessCheckGettingStartedToolbar, R.drawable.ic_back, R.color.white)
        binding.reskinRednessCheckGettingStartedToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // Reset on every onCreateView, so each new view starts without the prompt showing.
        binding.volumeUpLayout.visibility = View.GONE
        binding.reskinPretestGettingStartedContinueButton.setOnClickListener { binding.volumeUpLayout.visibility = View.VISIBLE }
        binding.volumeModalContinueButton.setOnClickListener {
            binding.volumeUpLayout.visibility = View.GONE
            // This fragment's arguments go unchanged to the test screen, which forwards its own
            // arguments again to the vision test.
            FragmentNavigationManager.navigateToFragment(activity, ExpressExamIrritationTestFragment::class.java, true, arguments,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
