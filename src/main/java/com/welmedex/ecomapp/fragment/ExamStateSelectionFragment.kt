/*
 * Lets the user pick a state from a dropdown and, on Continue, sends them to a success screen or
 * to the location-check-allow screen. onCreateView inflates the binding, reads the state list
 * passed in the arguments and records a page-tracking event. onViewCreated wires the dropdown, the
 * Continue button and the toolbar. The picked state is held in mSelectedState: item clicks set it,
 * onResume clears it, and the Continue handler reads it.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ExamStateSelectionBinding
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

class ExamStateSelectionFragment : Fragment(), AnimateBack {
    private var _binding: ExamStateSelectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Stays null when there are no arguments or the key is missing; every choice then fails the
     * isInList check below.
     */
    private var mStatesListFromIPCheck: ArrayList<String>? = null
    private lateinit var stateSelectionDropDown: AutoCompleteTextView
    private lateinit var mContinueButton: Button
    /**
     * Null or blank means nothing is picked, and Continue then shows a dialog instead of
     * navigating.
     */
    private var mSelectedState: String? = null

    private var mPageName = "State Selection"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ExamStateSelectionBinding.inflate(layoutInflater, container, false)

        arguments?.apply {
            mStatesListFromIPCheck = getStringArrayList("ExamStatesListFromIp")
        }

        TrackingHelper.trackPageWithPageFlowData(
            mPageName,
            "Eligibility",
            TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo),
            TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo),
            null
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statesDropDownAdapter = ArrayAdapter(
            requireActivity(),
            R.layout.exam_dropdown_list_item,
            ExpressExamHelper.statesDropDownList
        )
        stateSelectionDropDown = view.findViewById(R.id.reskin_exam_drop_down_text)
        stateSelectionDropDown.setAdapter(statesDropDownAdapter)
        // Only clicking a list item sets the selection; text typed into the field without picking
        // an item leaves it unchanged.
        stateSelectionDropDown.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                mSelectedState = statesDropDownAdapter.getItem(position)
            }

        mContinueButton = binding.reskinStateSelectionNextButton
        mContinueButton.setOnClickListener {
            if (mSelectedState.isNullOrBlank()) {
                AlertDialog.Builder(requireActivity()).apply {
                    setMessage("Please select the state that you are currently in")
                    setTitle("State selection required")
                    setCancelable(true)
                    setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                }.create().show()
            } else {
                Log.d("examloc", "stateList: $mStatesListFromIPCheck")
                Log.d("examloc", "state: $mSelectedState")
                val stateAbbrev = ExpressExamHelper.getStateAbbreviation(mSelectedState)
                val isValidState = ExpressExamHelper.isValidExamState(stateAbbrev)
                // Compares the abbreviation, not the display name, so the argument list must hold
                // abbreviations; a null list gives false through the == true check.
                val isInList = mStatesListFromIPCheck?.contains(stateAbbrev) == true
                Log.d("examloc", "stateAbbrev: $stateAbbrev, isValidState: $isValidState, isInList: $isInList")

                // For example, if the list holds "TX" and the picked state maps to "TX", which is
                // a valid exam state, navigation goes to the success screen. Failing any one check
                // goes to the allow screen, which receives the full picked name rather than the
                // abbreviation.
                if (stateAbbrev.isNullOrBlank() || !isInList || !isValidState) {
                    navigateToLocationCheckAllow(mSelectedState)
                } else {
                    val successBundle = Bundle().apply {
                        // The success screen gets the abbreviation plus a flag telling it to use
                        // the IP results.
                        putBoolean("UseIPResults", true)
                        putString("SelectedStateFromIPResults", stateAbbrev)
                    }
                    navigateToLocationCheckSuccess(successBundle)
                }
            }
        }

        val toolbar: Toolbar = binding.reskinStateSelectionToolbar
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The title comes from the contact_us_title string resource, not from mPageName.
        requireActivity().setTitle(R.string.contact_us_title)
        // Start each visit with no state selected
        stateSelectionDropDown.setText("")
        // Because the selection is cleared here, returning to this screen from the back stack
        // means the user must pick a state again.
        mSelectedState = ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the destroyed view.
        _binding = null
    }

    private fun navigateToLocationCheckAllow(stateSelection: String?) {
        val bundle = Bundle().apply {
            // The allow screen reads the picked state under this key, which holds the display name
            // rather than the abbreviation.
            putString("ExamFailedStateSelection", stateSelection)
        }
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamLocationCheckAllow::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    private fun navigateToLocationCheckSuccess(bundle: Bundle) {
        FragmentNavigationManager.navigateToFragment(
            activity,
            ExamLocationCheckSuccessFragment::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }
}
