/*
 * Shows the exam-complete confirmation for the brand choice path. When the view is created it
 * records the exam-complete page, fills in the confirmation line from the signed-in account, and
 * wires the toolbar's back arrow to the activity's back handling. Continue hands this fragment's
 * own arguments, unchanged, to BrandChoiceBuyBothLandingFragment, so whatever the caller put there
 * reaches the next screen.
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
import com.welmedex.ecomapp.databinding.ExamCompleteBrandChoiceBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Exam complete for a patient the doctor may fit with other lenses: the confirmation goes to the
 * account's email, and Continue shows the alternate lenses ("AlternateProductsList" argument).
 */
class ExamCompleteBrandChoiceFragment : Fragment(), AnimateBack {
    /**
     * Holds the view binding only from onCreateView to onDestroyView, because the fragment can
     * outlive its view; the binding getter throws when read outside that window.
     */
    private var _binding: ExamCompleteBrandChoiceBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Exam Complete Brand Choice"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ExamCompleteBrandChoiceBinding.inflate(inflater, container, false)
        TrackingHelper.trackExamComplete(mPageName, "Exam Complete", App.expressExamEligibilityInfo)
        // With no account or no email address, the layout's own text is left in place.
        App.account?.emailAddress?.let { binding.emailConfirmationTextView.text = "A confirmation was sent to $it" }
        (activity as MyActivity).setNavigationAsset(binding.examCompleteBrandChoiceToolbar, R.drawable.ic_back, R.color.white)
        binding.examCompleteBrandChoiceToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.continueButton.setOnClickListener {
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
