/*
 * Shows the post-exam "almost done" screen, which lets the user continue to lens selection or, in
 * the plain flow, keep only the exam. onCreateView reads the shared App.expressExamEligibilityInfo
 * and the fragment arguments into two flags, and those flags pick the title, button text and
 * visibility, tracking event and navigation target. On entry it adds an exam voucher to the cart,
 * whatever the user picks next. The continue button calls handleNavigationToLensSelection, "no
 * thanks" calls navigateWithExamOnly, and the toolbar navigation calls cancelPostExamFlow. All
 * three paths record the exam-only choice or leave the cart and navigation state to the helpers in
 * ExamUtils and FragmentNavigationManager.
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
import com.welmedex.ecomapp.databinding.ExamAlmostDoneBinding
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.AlternateProductResponse
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView

class ExamAlmostDoneFragment : Fragment(), AnimateBack {
    // region Private Variables
    private val mPageName = "Exam Almost Done"

    private lateinit var mToolbar: Toolbar
    private lateinit var mExamAlmostDoneTitleTextView: MaterialTextView
    private lateinit var mExamAlmostDoneContinueButton: MaterialButton
    private lateinit var mExamAlmostDoneNoThanksButton: TextView
    private var mIsBrandChoice = false
    private var mIsConvertLensFlow = false

    //region View binding
    private var _binding: ExamAlmostDoneBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView assigns _binding, so every view
     * lookup below must come after the inflate call.
     */
    private val binding get() = _binding!!
    //endregion

    // endregion

    // region Fragment Overrides

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Exam Complete", null)

        _binding = ExamAlmostDoneBinding.inflate(layoutInflater, container, false)

        // Both conditions must hold: if the global flag is true but the "IsConvertLensFlow"
        // argument is missing, the default false makes this false.
        mIsConvertLensFlow = App.expressExamEligibilityInfo.isConvertLensFlow && BundleUtils.getBooleanFromBundle(arguments, "IsConvertLensFlow", false)

        // Brand choice requires an AlternateProductsList parcel and excludes the convert flow, so
        // the two flags are never both true; for example, a parcel present with convert flow true
        // gives false.
        mIsBrandChoice = (BundleUtils.getParcelableFromBundle(arguments, "AlternateProductsList") as AlternateProductResponse?) != null && !mIsConvertLensFlow

        mExamAlmostDoneTitleTextView = binding.examAlmostDoneTitleTextView

        mExamAlmostDoneContinueButton = binding.examAlmostDoneContinueButton
        mExamAlmostDoneContinueButton.setOnClickListener {
            // The event name follows the same flag test as the button label set further down, so
            // the tracked action matches the text the user saw.
            if (mIsBrandChoice || mIsConvertLensFlow) {
                TrackingHelper.trackEvent("Exam Almost Done Continue tapped", mPageName, null)
            } else {
                TrackingHelper.trackEvent("Exam Almost Done Add lenses to cart tapped", mPageName, null)
            }

            handleNavigationToLensSelection()
        }

        mExamAlmostDoneNoThanksButton = binding.examAlmostDoneNoThanksButton
        mExamAlmostDoneNoThanksButton.setOnClickListener {
            TrackingHelper.trackEvent("Exam Almost Done No thanks, just the exam tapped", mPageName, null)
            navigateWithExamOnly()
        }

        var titleText: String
        var buttonTitle: String
        // Dynamic button texts
        if (mIsBrandChoice || mIsConvertLensFlow) {
            titleText = resources.getString(R.string.almost_done_talk_contacts)
            // In the brand-choice and convert flows the exam-only exit is hidden, so
            // navigateWithExamOnly can only run in the plain flow.
            mExamAlmostDoneNoThanksButton.visibility = View.GONE
            buttonTitle = "Continue"
        } else {
            titleText = resources.getString(R.string.almost_done_need_new_lenses)
            mExamAlmostDoneNoThanksButton.visibility = View.VISIBLE
            buttonTitle = "Add lenses to cart"
        }
        mExamAlmostDoneTitleTextView.text = titleText
        mExamAlmostDoneContinueButton.text = buttonTitle

        // The typeface is applied only to the continue button; the title and the "no thanks" text
        // keep their layout styling.
        TextHelper.applyTypefaceToView(requireActivity(), TypefaceRequest(mExamAlmostDoneContinueButton, R.font.gt_walsheim_medium))

        // Add exam voucher to cart at fragment entry
        var prescriptionId = App.expressExamEligibilityInfo.prescription!!.prescriptionId

        // The target prescription replaces the base one only in the convert flow and only when it
        // is set; otherwise the voucher is tied to prescription.prescriptionId.
        if (mIsConvertLensFlow && App.expressExamEligibilityInfo.targetPrescription != null) {
            prescriptionId = App.expressExamEligibilityInfo.targetPrescription!!.prescriptionId
        }

        // Runs on every creation of the view, before any button is tapped. When examCost is null,
        // the cost falls back to App.examCostFallback.
        ExamUtils.createExamVoucherAndAddToCart(requireActivity(),
            prescriptionId,
            App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken!!,
            App.expressExamEligibilityInfo.examCost?.toFloat() ?: App.examCostFallback,
            false)

        mToolbar = binding.examAlmostDoneToolbar

        // The close icon is set only outside the convert flow, but the navigation click listener
        // below is attached in every flow.
        if (!mIsConvertLensFlow) {
            (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_close, R.color.white)
        }

        mToolbar.setNavigationOnClickListener {
            // "Dismiss" the post exam process
            cancelPostExamFlow()
        }

        return binding.root
    }

    //endregion

    //region Private Methods

    private fun cancelPostExamFlow() {
        TrackingHelper.trackEvent("Exam Almost Done Dismiss tapped", mPageName, null)
        // This uses the same helper as the default continue path, with the boolean argument set to
        // false instead of true.
        ExamUtils.navigateToCartSkipQuantity(requireActivity(),
            null,
            false,
            "ExamAlmostDoneFragment.navigateToCart()")
    }

    /**
     * Undoes the exam-only path: it drops the base prescription's cart patient, stores the
     * exam-only flag as true and then rebuilds navigation so HomeTabsFragment is pushed before
     * CartFragment is shown.
     */
    private fun navigateWithExamOnly() {
        // Remove the exam rx from the cart
        val prescriptionId = App.expressExamEligibilityInfo.prescription!!.prescriptionId
        // Always uses prescription.prescriptionId, not targetPrescription, which matches the
        // voucher id because this path is reachable only outside the convert flow.
        removeExamRxFromCart(prescriptionId)

        // Mark user as exam-only
        ExamUtils.updateIsExamOnlyStateInSharedPrefs(requireActivity(), true)

        // Redirect to cart
        FragmentNavigationManager.clearBackStack("AlmostDone_NoThanksJustExam")
        FragmentNavigationManager.addFragmentToBackstack(requireActivity(),
            HomeTabsFragment::class.java,
            null,
            false)
        FragmentNavigationManager.navigateToFragment(activity,
            CartFragment::class.java,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * The exam-only flag is stored as false first, so it is already cleared when any of the three
     * branches navigates.
     */
    private fun handleNavigationToLensSelection() {
        ExamUtils.updateIsExamOnlyStateInSharedPrefs(requireActivity(), false)

        // Redirect to brand choice info, quantity selection or cart
        when {
            mIsBrandChoice -> {
                // The original arguments are forwarded unchanged, so the AlternateProductsList
                // parcel that set mIsBrandChoice reaches the next screen.
                FragmentNavigationManager.navigateToFragment(activity,
                    ExamCompleteBrandChoiceInfoFragment::class.java,
                    true,
                    arguments,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
            mIsConvertLensFlow -> {
                val args = Bundle()
                val targetPrescriptionId = App.expressExamEligibilityInfo.targetPrescription!!.prescriptionId
                // Ensure rx in cart
                CartHelper.ensureRxInCart(targetPrescriptionId)
                val cartPatientsList = App.cartManager.cartPatientList
                // A null or empty patient list after ensureRxInCart means the target prescription
                // could not be placed in the cart. The user is then sent home, an admin error is
                // reported and a dialog is shown.
                if (cartPatientsList != null && !cartPatientsList.isEmpty()) {
                    // Select the correct patient for the QuantityWizard
                    CartHelper.selectCurrentCartPatient(targetPrescriptionId)
                    FragmentNavigationManager.addFragmentToBackstack(activity,
                        HomeTabsFragment::class.java,
                        null,
                        false)

                    // QuantitySelectFragment receives the target prescription id under
                    // "EditingPrescriptionId", matching the patient selected just above.
                    args.putString("EditingPrescriptionId", targetPrescriptionId)
                    FragmentNavigationManager.navigateToFragment(activity,
                        QuantitySelectFragment::class.java,
                        true,
                        args,
                        FragmentNavigationManager.NavAnimDirection.FORWARD)
                } else {
                    // Go home
                    FragmentNavigationManager.navigateToFragment(activity,
                        HomeTabsFragment::class.java,
                        true,
                        null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD)

                    RestSingleton.getInstance()
                        .sendAdminError(AdminError("Aquasoft Exam In Cart Failure",
                            "Lost reference to saved AquasoftExamRx"))
                    showConvertRxToCartFailureMessage()
                }
            }
            else -> {
                // This is the plain flow, where neither flag is set and the voucher is already in
                // the cart from onCreateView.
                ExamUtils.navigateToCartSkipQuantity(requireActivity(),
                    null,
                    true,
                    "ExamAlmostDoneFragment.navigateToCart()")
            }
        }
    }

    private fun showConvertRxToCartFailureMessage() {
        // The dialog has a single OK button that only dismisses it and does not navigate again;
        // the earlier call has already sent the user home.
        MaterialAlertDialogBuilder(requireActivity(), R.style.material_alert_dialog_theme)
            .setTitle("Something went wrong!")
            .setMessage("We were unable to add your exam and product to the cart, please try again later.")
            .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Removes only the first patient whose selected prescription id matches, so duplicates after
     * it stay. Kotlin's first throws NoSuchElementException when no patient matches.
     */
    fun removeExamRxFromCart(prescriptionId: String) {
        App.cartManager.cartPatientList.remove(
            App.cartManager.cartPatientList.first {
                it.selectedPrescription.prescriptionId == prescriptionId
            }
        )
    }
    //endregion
}
