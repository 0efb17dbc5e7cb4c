/*
 * Builds one check box for each eye health question in App.expressExamQuestions and picks the next
 * exam step from the boxes that are checked. handleContinue collects the labels of the checked
 * boxes. When none are checked, the user goes on to ExamAcuityLandingFragment with this fragment's
 * arguments; when any are checked, ExamDisqualifiedFragment opens with a new bundle that describes
 * the conditions. Nothing is loaded here, so the progress view switches to content as soon as the
 * view exists.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ExamEyeHealthHistoryBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Lists the eye health questions fetched for the patient (App.expressExamQuestions) as check
 * boxes. A patient who checks any of them cannot take the exam online and is sent to the
 * disqualified screen; everyone else goes on to the vision test.
 */
class ExamEyeHealthHistory : ProgressFragment(), AnimateBack {
    private var _binding: ExamEyeHealthHistoryBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Eye Health History"
    /**
     * Tracks the boxes of the current view only; the list is cleared before each rebuild in
     * onCreateView.
     */
    private val mCheckBoxes = ArrayList<AppCompatCheckBox>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ExamEyeHealthHistoryBinding.inflate(inflater, container, false)
        App.currentPageName = mPageName
        TrackingHelper.trackPageWithPageFlowData(mPageName, "Eligibility",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null)

        (activity as MyActivity).setNavigationAsset(binding.reskinEyeHealthHistoryToolbar, R.drawable.ic_back, R.color.white)
        binding.reskinEyeHealthHistoryToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // onCreateView runs again when the view is recreated from the back stack; without this
        // clear, boxes from the old view would stay in the list and their checked state would
        // still count.
        mCheckBoxes.clear()
        // A null question set gives no boxes, and Continue then always goes on to the vision test.
        for (question in App.expressExamQuestions?.questions.orEmpty()) {
            val checkBox = AppCompatCheckBox(requireContext())
            checkBox.text = question
            mCheckBoxes.add(checkBox)
            binding.reskinHealthConditionsList.addView(checkBox)
        }
        binding.reskinEyeHealthContinueButton.setOnClickListener { handleContinue() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(true)
    }

    private fun handleContinue() {
        val conditions = mCheckBoxes.filter { it.isChecked }.map { it.text.toString() }
        if (conditions.isEmpty()) {
            FragmentNavigationManager.navigateToFragment(activity, ExamAcuityLandingFragment::class.java, true, arguments,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            val bundle = Bundle()
            bundle.putString("ErrorType", "EyeHealthHistory")
            // The labels are joined with the default comma separator: checked "Dry eye" and
            // "Glaucoma" give "Eye health conditions: Dry eye, Glaucoma".
            bundle.putString("ErrorDescription", "Eye health conditions: " + conditions.joinToString())
            bundle.putString("PreviousPage", mPageName)
            bundle.putBoolean("shouldBlockAdminErrorTracking", true)
            FragmentNavigationManager.navigateToFragment(activity, ExamDisqualifiedFragment::class.java, true, bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
