/*
 * Opens the lens gauge set up. It records the page, passes the lens gauge menu item id to
 * alterHamburgerMenu, and wires the back arrow to the activity. Continue copies this fragment's
 * arguments into a fresh bundle and opens LensGaugeChangeDateQuestionFragment with that copy.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.databinding.LensGaugeSetUpBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * First screen of the lens gauge set up; Continue starts the questions with the change date of
 * both eyes. The arguments (a reset from the dashboard passes the old days remaining) go along.
 */
class LensGaugeSetUpFragment : Fragment(), AnimateBack {
    /**
     * Holds the view binding only from onCreateView to onDestroyView; the getter throws outside
     * that time.
     */
    private var _binding: LensGaugeSetUpBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TrackingHelper.trackPage("Lens Gauge Set Up", "Lens Gauge", null)
        _binding = LensGaugeSetUpBinding.inflate(inflater, container, false)

        binding.continueButton.setOnClickListener {
            // The copy keeps the next screen's bundle separate from this one, so keys added there
            // do not change these arguments; with no arguments, an empty bundle is sent.
            val args = Bundle(arguments ?: Bundle())
            FragmentNavigationManager.navigateToFragment(activity, LensGaugeChangeDateQuestionFragment::class.java, true, args,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        (activity as MyActivity).setNavigationAsset(binding.lensGaugeSetUpToolbar, R.drawable.ic_back, R.color.text_primary)
        binding.lensGaugeSetUpToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        (activity as MyActivity).alterHamburgerMenu(arrayListOf(R.id.menu_item_lens_gauge))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
