/*
 * Shows a marketing tools screen whose two text entries each open another fragment through
 * FragmentNavigationManager with a forward animation. onCreateView inflates the binding, wires
 * those clicks and the toolbar, and has the hosting MyActivity set the back icon and adjust its
 * hamburger menu for the marketing tools item. The fragment stays registered on App.bus only
 * between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment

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
import com.welmedex.ecomapp.databinding.MarketingToolsBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.FragmentNavigationManager.NavAnimDirection

class MarketingToolsFragment : Fragment(), AnimateBack {

    private lateinit var mAppLandingPagesTextView: TextView
    private lateinit var mAppPersonalContentTextView: TextView
    private lateinit var mToolbar: Toolbar
    private var _binding: MarketingToolsBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onPause() {
        super.onPause()
        // Paired with the register call in onResume, so bus events reach this fragment only while
        // it is resumed.
        App.bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = MarketingToolsBinding.inflate(layoutInflater, container, false)

        mAppLandingPagesTextView = binding.appLandingPagesTextView
        mAppLandingPagesTextView.setOnClickListener {

            FragmentNavigationManager.navigateToFragment(requireActivity(), AppLandingPageListFragment::class.java, true, null, NavAnimDirection.FORWARD)
        }

        mAppPersonalContentTextView = binding.appPersonalContentTextView
        mAppPersonalContentTextView.setOnClickListener {

            FragmentNavigationManager.navigateToFragment(requireActivity(), PB_SandboxFragment::class.java, true, null, NavAnimDirection.FORWARD)
        }

        mToolbar = binding.marketingToolsToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener {
            // The toolbar arrow runs the activity's normal back handling, the same path as the
            // system Back button.
            requireActivity().onBackPressed()
        }

        (activity as MyActivity).alterHamburgerMenu(arrayListOf(R.id.menu_item_marketing_tools))
        return binding.root
    }
}
