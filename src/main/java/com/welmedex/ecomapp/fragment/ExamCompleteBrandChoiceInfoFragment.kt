/*
 * Shows the brand choice explanation after the exam. When the view is created it records the page
 * with the product list and flow type taken from App.expressExamEligibilityInfo, then wires the
 * back arrow and the pick-new-contacts button. That button forwards this fragment's arguments as
 * they are to BrandChoiceBuyBothLandingFragment, which is the same screen the exam-complete brand
 * choice screen opens.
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
import com.welmedex.ecomapp.databinding.ExamCompleteBrandChoiceInfoBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Tells a patient choosing lenses after the exam that other brands fit too; "Pick new contacts"
 * shows the alternate lenses ("AlternateProductsList" argument).
 */
class ExamCompleteBrandChoiceInfoFragment : Fragment(), AnimateBack {
    /**
     * Set in onCreateView and cleared in onDestroyView, since the fragment can outlive its view;
     * reading binding while it is null throws.
     */
    private var _binding: ExamCompleteBrandChoiceInfoBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Exam Brand Choice Info"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ExamCompleteBrandChoiceInfoBinding.inflate(inflater, container, false)
        TrackingHelper.trackPageWithPageFlowData(mPageName, "Exam Complete",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null)
        (activity as MyActivity).setNavigationAsset(binding.examCompleteBrandChoiceToolbar, R.drawable.ic_back, R.color.white)
        // Back goes through the activity's back handling, so the back stack decides which screen
        // comes next.
        binding.examCompleteBrandChoiceToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.pickNewContactsButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(activity, BrandChoiceBuyBothLandingFragment::class.java, true, arguments,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
