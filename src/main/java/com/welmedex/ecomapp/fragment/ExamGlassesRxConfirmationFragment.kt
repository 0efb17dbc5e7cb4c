/*
 * Shows the patient's name and left and right lens power from the shared
 * App.expressExamEligibilityInfo, and asks the user whether they want a glasses prescription
 * before the exam is finished. Continue sends a glasses-prescription request, and the "no thanks"
 * link skips it. Both then either go to checkout when payment is required or complete the exam
 * through an image upload or a zero-cost or fallback-cost order. REST results come back on the
 * App.bus subscribers, which go through the same routing, so the screen hides its content while a
 * request is pending. mOrderNumber carries the order number from sendExamComplete to
 * completeFreeExam.
 */
package com.welmedex.ecomapp.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.NewOrderRequest
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.CreateGlassesPrescriptionResponse
import com.welmedex.ecomapp.model.rest.ExpressExamSubmissionResult
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.tasks.UploadImageTask
import com.welmedex.ecomapp.utils.BrandChoiceHelper
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe

/**
 * Handles back itself through BackButtonListener, and the toolbar's navigation icon uses the same
 * handler.
 */
class ExamGlassesRxConfirmationFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    /**
     * Used both as the tracked page name and as the page argument of placeExamCheckoutOrder.
     */
    private var mPageName = "Glasses Rx Confirmation"

    private lateinit var mContentView: View
    private lateinit var mPrescriptionNameTextView: TextView
    private lateinit var mRightEyePowerTextView: TextView
    private lateinit var mLeftEyePowerTextView: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var mGlassesRxConfirmationCheckBox: CheckBox
    private lateinit var mContinueButton: MaterialButton
    private lateinit var mNoGlassesRxButton: TextView
    /**
     * Set only in sendExamComplete, before either completion path reads it.
     */
    private var mOrderNumber: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered while the view exists, so REST results that arrive while paused are still
        // delivered, but not once a later screen has replaced this one.
        App.bus.register(this)
        setContentShown(true)
    }

    override fun onDestroyView() {
        App.bus.unregister(this)
        super.onDestroyView()
    }

    /**
     * Returning true tells the caller that back was handled, so the default pop does not also run;
     * the user always lands on ExamAcuityCompleteFragment.
     */
    override fun onBackPressed(): Boolean {
        FragmentNavigationManager.navigateBackToFragment(activity as MyActivity,
                ExamAcuityCompleteFragment::class.java)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container; the view is returned below for the fragment to attach.
        mContentView = inflater.inflate(R.layout.exam_glasses_rx_confirmation, null, false)
        TealiumHelper.trackPageWithPageFlowData(mPageName, "Exam Payment",
                TealiumHelper.getTealiumProductList(App.expressExamEligibilityInfo),
                TealiumHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null)

        mPrescriptionNameTextView = mContentView.findViewById(R.id.glassesRxNameTextView)
        // With no patient the name view keeps whatever the layout sets.
        val patient = App.expressExamEligibilityInfo?.patient
        if (null != patient) {
            mPrescriptionNameTextView.text = patient.fullName()
        }

        mLeftEyePowerTextView = mContentView.findViewById(R.id.leftPowerTextView)
        mRightEyePowerTextView = mContentView.findViewById(R.id.rightPowerTextView)
        val prescription = App.expressExamEligibilityInfo?.prescription
        // "n/a" stays only when a lens or the whole prescription is missing; a lens that is
        // present but has no usable power parameter shows "N/A" instead.
        mLeftEyePowerTextView.text = "n/a"
        mRightEyePowerTextView.text = "n/a"
        if (null != prescription) {
            if (null != prescription.leftLens) {
                // The name match ignores case, so a parameter named "Power" with value "-2.25"
                // shows "-2.25"; null parameters, no match, or a null value fall through to "N/A".
                mLeftEyePowerTextView.text = prescription.leftLens.parameters?.find { "power".equals(it.name,
                        ignoreCase = true) }?.value ?: "N/A"
            }

            if (null != prescription.rightLens) {
                mRightEyePowerTextView.text = prescription.rightLens.parameters?.find { "power".equals(it.name,
                        ignoreCase = true) }?.value ?: "N/A"
            }
        }

        mGlassesRxConfirmationCheckBox = mContentView.findViewById(R.id.glassesRxCheckbox)
        mContinueButton = mContentView.findViewById(R.id.glassesRxContinueButton)
        mContinueButton.setOnClickListener {
            // Disabled at once so repeated taps can't send a second glasses-prescription request;
            // it is re-enabled on the unchecked path and when the request fails.
            mContinueButton.isEnabled = false
            // An unchecked box only shows the alert; no request is sent.
            if (!mGlassesRxConfirmationCheckBox.isChecked) {
                //Display the modal and reset the button
                MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                        .setMessage(getString(R.string.glasses_rx_unchecked_alert_message))
                        .setPositiveButton(getString(R.string.dismiss)) { dialog, _ -> dialog.dismiss() }
                        .show()
                mContinueButton.isEnabled = true
            } else {
                TealiumHelper.trackEvent("Send me the glasses Rx", mPageName, null)
                // Content stays hidden until handleCreateGlassesPrescriptionEvent reports the
                // result; the prescription id may be null when the eligibility info has no
                // prescription.
                setContentShown(false)
                RestClient.getInstance().createGlassesPrescription(
                        App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken,
                        App.expressExamEligibilityInfo.prescription?.prescriptionId
                )
            }
        }

        mNoGlassesRxButton = mContentView.findViewById(R.id.noGlassesRxTextLink)
        mNoGlassesRxButton.setOnClickListener {
            TealiumHelper.trackEvent("No thanks glasses Rx", mPageName, null)
            // When payment is required, wipeAndNavigateToExamComplete takes its checkout branch at
            // once; otherwise the exam is submitted first and routing happens in
            // handleExpressExamCompleteEvent.
            if (ExpressExamHelper.examRequiresPayment()) {
                wipeAndNavigateToExamComplete()
            } else {
                //Complete the exam
                sendExamComplete()
            }
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))

        mToolbar = mContentView.findViewById(R.id.glassesRxConfirmationToolbar)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        return mContentView
    }

    /**
     * Goes to checkout when the exam requires payment, loads alternate products when the user qualifies for
     * brand choice, and otherwise goes to the exam complete screen.
     */
    private fun wipeAndNavigateToExamComplete() {
        // Checked in order, so payment wins over brand choice. When reached from the completion
        // subscriber after sendExamComplete, which runs only when payment is not required, the
        // brand-choice or exam-complete branch is normally taken.
        if (ExpressExamHelper.examRequiresPayment()) {
            FragmentNavigationManager.navigateToFragment(activity, ExamCheckoutFragment::class.java,
                    true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else if (BrandChoiceHelper.qualifiesForBrandChoiceCheck()) {
            val prescription = App.expressExamEligibilityInfo.prescription
            // The alternate-products response is not handled by either subscriber in this class,
            // so this branch leaves the screen as it is.
            RestSingleton.getInstance().getAlternateProducts(prescription!!.leftLens.upc, prescription.rightLens.upc)
        } else {
            navigateToExamComplete()
        }
    }

    private fun navigateToExamComplete() {
        // Clearing first and then adding HomeTabsFragment makes back from ExamCompleteFragment
        // return to the home tabs, not to the exam flow.
        FragmentNavigationManager.clearBackStack("EEAcuityCompleteFrag.wipeAndNavigateToExamComplete()")
        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
        FragmentNavigationManager.navigateToFragment(activity, ExamCompleteFragment::class.java,
                true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    private fun sendExamComplete() {
        // Resets shared upload progress so a previous upload's state is not carried into this
        // submission.
        App.expressExamIrritationTestUploadProgress = null
        setContentShown(false)
        // Read before branching, because both the upload task and completeFreeExam use it.
        mOrderNumber = App.expressExamEligibilityInfo.eligibilityCheckRequest.orderNumber
        if (ExpressExamHelper.needsImageUpload()) {
            val patient = App.expressExamEligibilityInfo.patient
            // Uses the first prescription of the patient; the patient and that list must be
            // present on this path.
            val prescriptionId = patient!!.prescriptions[0].prescriptionId
            // Runs on THREAD_POOL_EXECUTOR, so it is not queued behind other AsyncTasks on the
            // default serial executor.
            UploadImageTask(true,
                    App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    prescriptionId, mOrderNumber)
        } else {
            completeFreeExam()
        }
    }

    private fun completeFreeExam() {
        val newOrderRequest = NewOrderRequest()
        // A free exam is ordered at cost 0; a paid one uses examCost, or App.examCostFallback when
        // examCost is null, e.g. a null cost with a fallback of 50 orders at 50.
        if (!App.expressExamEligibilityInfo.isPaymentNeeded) {
            newOrderRequest.examCost = 0f
        } else {
            val examCost = App.expressExamEligibilityInfo.examCost
            newOrderRequest.examCost =
                    examCost ?: App.examCostFallback
        }
        // The voucher token comes from ExpressExamHelper here, while the upload path reads it
        // straight from the eligibility request.
        RestSingleton.getInstance().placeExamCheckoutOrder(mPageName, "Acuity",
                mOrderNumber, newOrderRequest, ExpressExamHelper.getExpressExamVoucherToken()
        )
    }

    @Subscribe
    fun handleExpressExamCompleteEvent(event: ExpressExamSubmissionResult) {
        if (!event.success) {
            // A failed submission shows the content again with an error, as a failed glasses
            // prescription does; "no thanks" sends the exam again.
            setContentShown(true)
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle(R.string.something_went_wrong)
                    .setMessage(event.errorMessage)
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                    .show()
            return
        }
        // A successful exam submission goes through the same routing as the "no thanks" link.
        wipeAndNavigateToExamComplete()
    }

    @Subscribe
    fun handleCreateGlassesPrescriptionEvent(response: CreateGlassesPrescriptionResponse) {
        if (!response.success) {
            // On failure the content is shown again and the continue button is re-enabled.
            setContentShown(true)
            // Re-enabling here pairs with the disable in the continue click handler, so the user
            // can retry after the alert.
            mContinueButton.isEnabled = true
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle(R.string.something_went_wrong)
                    .setMessage(getString(R.string.create_glasses_rx_error))
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                    .show()
        } else {
            if (ExpressExamHelper.examRequiresPayment()) {
                wipeAndNavigateToExamComplete()
            } else {
                // Complete the exam.
                sendExamComplete()
            }
        }
    }
}
