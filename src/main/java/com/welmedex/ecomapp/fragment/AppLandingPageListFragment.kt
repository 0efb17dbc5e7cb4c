/*
 * Lists each distinct app landing page label named by the test groups of the exam landing
 * campaigns, one tappable text row per label, and opens the landing page editor for the tapped
 * label. The rows are built once in onCreateView from App.examLandingCampaigns, so the list
 * reflects the campaigns as they stood when the view was created. The view binding is valid only
 * between onCreateView and onDestroyView.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.AppLandingPageListBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager

/**
 * Marketing tool: the app landing pages the exam landing campaigns show; tapping one opens it in
 * the landing page editor.
 */
class AppLandingPageListFragment : ProgressFragment(), AnimateBack {
    private var _binding: AppLandingPageListBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AppLandingPageListBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.appLandingPageListToolbar, R.drawable.ic_back, R.color.white)
        binding.appLandingPageListToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.mainToolbarTitle.text = "App landing pages"

        // A null campaign holder or a null test-group list adds no rows, blank labels are dropped,
        // and repeats collapse, so two groups naming the same page give one row.
        val labels = App.examLandingCampaigns?.campaigns.orEmpty()
            .flatMap { it.testGroups.orEmpty() }
            .mapNotNull { it.appLandingPage?.takeIf { label -> label.isNotBlank() } }
            .distinct()
        for (label in labels) {
            val row = layoutInflater.inflate(android.R.layout.simple_list_item_1, binding.appLandingPageListContainer, false) as TextView
            row.text = label
            row.setOnClickListener {
                val args = Bundle()
                // The editor receives the tapped label under the key LandingPageLabel.
                args.putString("LandingPageLabel", label)
                FragmentNavigationManager.navigateToFragment(activity, AppLandingPageEditFragment::class.java, true, args,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
            binding.appLandingPageListContainer.addView(row)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the content at once, because the rows were built synchronously above with no
        // request to wait for.
        setContentShown(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
