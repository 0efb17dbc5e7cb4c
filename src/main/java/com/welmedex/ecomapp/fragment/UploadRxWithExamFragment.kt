/*
 * Offers two ways forward from a prescription upload link: upload a photo or take the online exam.
 * onCreateView does all the work: it tracks the page, sets the back toolbar and wires both
 * buttons, while onViewCreated only shows the content. The upload button forwards the incoming
 * "UploadRxId" argument to UploadRxFragment. The exam button picks one of two landing screens,
 * depending on ExpressExamHelper.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.databinding.UploadRxWithExamBinding
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Reached from an "upload your prescription" link ("UploadRxId"): the user either uploads a photo
 * of the prescription or takes the online eye exam instead.
 */
class UploadRxWithExamFragment : ProgressFragment(), AnimateBack {

    private var _binding: UploadRxWithExamBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, when _binding is set.
     */
    private val binding get() = _binding!!
    private val mPageName = "Upload Rx With Exam"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = UploadRxWithExamBinding.inflate(inflater, container, false)
        TrackingHelper.trackPage(mPageName, "Prescription", null)
        (activity as MyActivity).setNavigationAsset(binding.uploadRxWithExamToolbar, R.drawable.ic_back, R.color.white)
        binding.uploadRxWithExamToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        binding.uploadRxButton.setOnClickListener {
            val args = Bundle()
            // Copies the id from this fragment's own arguments, or null when it is absent, so
            // UploadRxFragment receives the same "UploadRxId" this screen was opened with.
            args.putString("UploadRxId", BundleUtils.getStringFromBundle(arguments, "UploadRxId", null))
            FragmentNavigationManager.navigateToFragment(activity, UploadRxFragment::class.java, true, args,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        binding.takeExpressExamButton.setOnClickListener {
            val args = Bundle()
            // When isExamLandingDLP holds, getExamLandingBundle fills args for the dynamic landing
            // page; otherwise ExamLandingFragment opens with an empty bundle.
            if (ExpressExamHelper.isExamLandingDLP()) {
                ExpressExamHelper.getExamLandingBundle(args)
                FragmentNavigationManager.navigateToFragment(activity, ExamDynamicLandingPageFragment::class.java, true, args,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, ExamLandingFragment::class.java, true, args,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
