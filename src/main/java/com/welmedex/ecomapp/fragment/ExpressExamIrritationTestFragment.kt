/*
 * Runs the irritation check using the camera view's face detection. Each detection callback is
 * checked against the mDone flag, an empty face set and a zero eye distance from
 * ExpressExamHelper. The first frame that passes all three sets mDone and opens
 * ExamAcuityLandingFragment with this fragment's arguments. The camera starts in onResume and
 * stops in onPause, so detection runs only while the screen is in the foreground.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.vision.face.Face
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ExpressExamIrritationTestBinding
import com.welmedex.ecomapp.model.ExpressExamTestFragment
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.wonderkiln.camerakit.CameraListener
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * The redness (irritation) check: the front camera looks for the patient's face and, once both
 * eyes are in view, the check is done and the vision test follows.
 */
class ExpressExamIrritationTestFragment : ProgressFragment(), AnimateBack, ExpressExamTestFragment {
    private var _binding: ExpressExamIrritationTestBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Irritation Test"
    /**
     * Set once a usable face is seen, and never cleared; later callbacks return at once, so the
     * vision test opens only once per fragment instance.
     */
    private var mDone = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ExpressExamIrritationTestBinding.inflate(inflater, container, false)
        App.currentPageName = mPageName
        TrackingHelper.trackPageWithPageFlowData(mPageName, TrackingHelper.APP_SECTION_IRRITATION_TEST,
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null)
        (activity as MyActivity).setNavigationAsset(binding.irritationToolbar, R.drawable.ic_back, R.color.white)
        binding.irritationToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.expressExamIrritationTestStatusText.text = "Look at the camera"
        binding.cameraView.setFacing(1)
        binding.cameraView.enableFaceDetection(true)
        binding.cameraView.setCameraListener(object : CameraListener() {
            override fun onFaceDetected(faces: SparseArray<Face>) {
                // Only the first face in the set is measured; a zero eye distance counts as not
                // yet usable, and the check waits for a later frame.
                if (mDone || faces.size() == 0 || ExpressExamHelper.getEyeDistance(faces.valueAt(0)) == 0.0) return
                mDone = true
                FragmentNavigationManager.navigateToFragment(activity, ExamAcuityLandingFragment::class.java, true, arguments,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is loaded here, so the progress view gives way to content as soon as the view
        // exists.
        setContentShown(true)
    }

    override fun onResume() {
        super.onResume()
        binding.cameraView.start()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here pairs with the start in onResume, so the camera runs only while the screen
        // is resumed.
        binding.cameraView.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
