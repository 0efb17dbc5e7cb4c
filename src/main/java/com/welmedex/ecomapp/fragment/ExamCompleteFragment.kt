/*
 * Shows the screen that follows a finished express exam and picks the next destination from the
 * flags on App.expressExamEligibilityInfo and ExpressExamHelper. Recapture or retake exams return
 * to order history, subscription Rx updates apply the results to the subscription, and other exams
 * put the exam Rx in the cart and open quantity select. In the convert-lens flow, onResume saves a
 * converted temporary Rx. The bus then delivers ConversionTempRxSavedEvent, which triggers a
 * customer fetch, and the Customer result fills mCustomerSavedConvertLensForCart. Those events are
 * handled only while the fragment is registered, between onResume and onPause. The Continue button
 * and back navigation both go through goToNextFragment.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.ConversionTempRxSavedEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.SubscriptionHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

class ExamCompleteFragment: ProgressFragment(), AnimateBack, BackButtonListener {

    /**
     * Page name passed to exam-complete tracking in onCreateView.
     */
    private var mPageName = "Exam Complete"
    private lateinit var mTitleTextView: TextView
    private lateinit var mExamCompleteLayout: View
    private lateinit var mNeedNewLensesLayout: View
    private lateinit var mContinueButton: Button
    private lateinit var mNoThanksTextView: TextView
    private lateinit var mContentView: View
    private lateinit var mToolbar: Toolbar
    /**
     * Set only in convertTempRxSaved; handleCustomerResult reads its prescriptionId, so that event
     * must come first or the lateinit read throws.
     */
    private lateinit var mSavedPrescriptionResponse: SavePrescriptionReply
    /**
     * Stays null until handleCustomerResult finds the saved convert Rx on the customer. onResume
     * reads null as "save not done yet", and goToNextFragment reads null as a failed save.
     */
    private var mCustomerSavedConvertLensForCart: Prescription? = null

    /**
     * Registers on the bus before any save starts, so the save and customer replies reach the
     * subscriber methods below.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)

        // While the convert Rx has not been found, the progress state stays up until
        // handleCustomerResult calls setContentShown. After it is found, later resumes do not save
        // again.
        if (ExpressExamHelper.isConvertLensFlow() && mCustomerSavedConvertLensForCart == null) {
            handleConvertLensCart()
        } else {
            setContentShown(true)
        }

    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    /**
     * Inflates the layout, wires the Continue and No thanks actions, and sets the texts for the
     * current flow.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(R.layout.exam_complete, null, false)
        TrackingHelper.trackExamComplete(mPageName, "Exam Complete", App.expressExamEligibilityInfo)
        mTitleTextView = mContentView.findViewById(R.id.reskin_exam_complete_title_text_view)
        mContinueButton = mContentView.findViewById(R.id.reskin_exam_complete_continue_button)
        mContinueButton.setOnClickListener {
            goToNextFragment()
        }
        mNoThanksTextView = mContentView.findViewById(R.id.reskin_exam_complete_no_thanks_text_view)
        mNoThanksTextView.setOnClickListener {
            takeToHomeTabs()
        }

        mExamCompleteLayout = mContentView.findViewById(R.id.reskin_exam_complete_layout)
        mNeedNewLensesLayout = mContentView.findViewById(R.id.reskin_need_new_lenses_layout)

        // Checks the flows in the same order as goToNextFragment (recapture/retake, then
        // subscription update, then convert lens), so the button label matches what Continue does.
        // Any other exam keeps the layout's default texts.
        if (shouldGoToOrderHistoryDetails()) {
            mTitleTextView.setText(R.string.your_exam_is_complete)
            mContinueButton.setText(R.string.done)
            mNoThanksTextView.visibility = View.GONE
            mNeedNewLensesLayout.visibility = View.GONE
            mExamCompleteLayout.visibility = View.VISIBLE
        } else if (App.expressExamEligibilityInfo.isSubscriptionRxUpdate) {
            mTitleTextView.setText(R.string.your_exam_is_complete)
            mContinueButton.setText("View subscription details")
            mNoThanksTextView.visibility = View.GONE
            mNeedNewLensesLayout.visibility = View.GONE
            mExamCompleteLayout.visibility = View.VISIBLE
        } else if (App.expressExamEligibilityInfo.isConvertLensFlow) {
            mTitleTextView.setText(R.string.almost_done)
            // The convert flow hides No thanks, which leaves Continue as the only way forward.
            mNoThanksTextView.visibility = View.GONE
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))
        mToolbar = mContentView.findViewById(R.id.reskin_exam_complete_toolbar)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener {
            // Sends toolbar back to the activity's back handling instead of popping the stack
            // here.
            requireActivity().onBackPressed()
        }

        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the pending-action order marker once this exam belongs to that order. With both
        // order numbers "12345" the marker becomes null; with different numbers it is left as is.
        if (App.orderNumberNeedingAction != null && App.expressExamEligibilityInfo != null
                && App.expressExamEligibilityInfo.eligibilityCheckRequest.orderNumber != null
                && App.expressExamEligibilityInfo.eligibilityCheckRequest.orderNumber == App.orderNumberNeedingAction)
            App.orderNumberNeedingAction = null
    }

    /**
     * True for recapture or retake exams, which go back to order details instead of the cart.
     */
    private fun shouldGoToOrderHistoryDetails(): Boolean {
        return ExpressExamHelper.isRecapture() || ExpressExamHelper.isRetakeExam()
    }

    private fun goToNextFragment() {
        // Every branch below starts from an empty back stack.
        FragmentNavigationManager.clearBackStack("ExamCompleteFragment.goToNextFragment()")
        val args = Bundle()
        // Only reaches the quantity-select paths; the other branches never receive args.
        args.putBoolean("TrackFirstPageView", false)

        if (shouldGoToOrderHistoryDetails()) {
            takeToOrderHistoryDetails()
        } else if (App.expressExamEligibilityInfo.isSubscriptionRxUpdate) {
            SubscriptionHelper.applyExamResultsToExistingSubscription()
            // Adds home tabs under subscription details, so back from there lands on home tabs.
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        else  if (ExpressExamHelper.isConvertLensFlow()) {
            // Copied to a local so the null check below smart-casts the mutable property.
            val prescription = mCustomerSavedConvertLensForCart

            if (prescription != null) {
                handleNavigationToQtySelect(args, prescription.prescriptionId)
            } else {
                // A null Rx here means the save or the customer lookup did not return the
                // converted Rx. The error is reported, the user goes home, and the failure dialog
                // explains why.
                App.bus.post(AdminError("Convert Rx Creation Failed", "Continue clicked"))
                FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
                showConvertSaveFailureMessage()
            }
        } else {
            // Plain exam path: the patient must be present, and its first prescription is treated
            // as the exam result.
            val patient = App.expressExamEligibilityInfo.eligibilityCheckRequest.patient!!
            val newPrescription = patient.prescriptions.get(0)
            val newRx = App.newPrescription

            // Builds App.newPrescription from the exam Rx only when none exists or neither eye has
            // a lens. A prescription with at least one lens is kept as is.
            if (newRx == null || (newRx.leftEyeLens == null && newRx.rightEyeLens == null)) {
                val convertedPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(newPrescription, patient.firstName, patient.lastName)
                App.newPrescription = convertedPrescription
            }

            // Selects tab index 2 on the home tabs placed under quantity select.
            args.putInt("activeTab", 2)

            handleNavigationToQtySelect(args, newPrescription.prescriptionId)
        }
    }

    /**
     * No thanks path: empties the cart before going to home tabs.
     */
    private fun takeToHomeTabs() {
        FragmentNavigationManager.clearBackStack("ReskinEECompleteFrag.takeToHomeTabs()")
        CartUtils.clearCart()
        FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
    }

    private fun takeToOrderHistoryDetails() {
        FragmentNavigationManager.clearBackStack("ReskinExamCompleteFragment.takeToOHD()")
        CartUtils.clearCart()
        val orderNumber = App.expressExamEligibilityInfo.eligibilityCheckRequest.orderNumber
        val b = Bundle()
        b.putInt("activeTab", 2)

        // A non-empty order number without an 'x' in any case opens order details above home tabs.
        // For example, "A12X" contains 'x' and goes only to home tabs, tab 2.
        if (StringUtils.isNotEmpty(orderNumber) && !orderNumber.lowercase().contains("x")) {
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, b, false)
            b.putString("OrderNumber", orderNumber)
            FragmentNavigationManager.navigateToFragment(activity, OrderHistoryDetailsFragment::class.java, true, b, FragmentNavigationManager.NavAnimDirection.NONE)
        } else {
            FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, b, FragmentNavigationManager.NavAnimDirection.NONE)
        }
    }

    private fun handleConvertLensCart() {
        if (ExpressExamHelper.isConversionRxDataAvailable()) {
            // Create and save converted Rx
            val request = App.expressExamEligibilityInfo.eligibilityCheckRequest
            // Uses the left target brand unless it is blank, then the right one. With left "" and
            // right "B7", brandId is "B7".
            val brandId = if (StringUtils.isNotBlank(request.targetLeftBrandId)) request.targetLeftBrandId else request.targetRightBrandId
            val leftUpc = request.targetLeftUpc
            val rightUpc = request.targetRightUpc

            val conversionRx = ExpressExamHelper.createConversionTempRxFromUpcs(leftUpc, rightUpc, brandId, request.patient!!.firstName, request.patient!!.lastName)
            // Clears photoOnlyParams on each eye that has a lens, before saving.
            conversionRx.leftEyeLens?.photoOnlyParams = false
            conversionRx.rightEyeLens?.photoOnlyParams = false

            // Save rx; the saved prescriptionId arrives via ConversionTempRxSavedEvent
            RestSingleton.getInstance().savePrescription(conversionRx, conversionRx.doctor, true, null)
        } else {
            // Without target UPCs nothing is saved, so the failure is reported and the user is
            // sent home with the dialog at once.
            App.bus.post(AdminError("Convert Rx Creation Failed", "No target L/R UPCs available on EEEI"))
            FragmentNavigationManager.clearBackStack("ReskinEECompleteFrag.handleConvertLensCart()")
            FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
            showConvertSaveFailureMessage()
        }
    }

    /**
     * ensureRxInCart runs first, and the cart patient list is checked only afterwards. A null or
     * empty list counts as a failed add.
     */
    private fun handleNavigationToQtySelect(bundle: Bundle, rxIdForQtySelect: String) {
        // Ensures that the exam Rx is in the cart, then goes to qty select for it
        FragmentNavigationManager.clearBackStack("ReskinExamComplete")
        CartHelper.ensureRxInCart(rxIdForQtySelect)

        val cartPatients = App.cartManager.cartPatientList
        if (cartPatients != null && !cartPatients.isEmpty()) {
            CartHelper.selectCurrentCartPatient(rxIdForQtySelect)
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle, false)
            // EditingPrescriptionId is put into the bundle only after the home tabs entry has been
            // added to the back stack.
            bundle.putString("EditingPrescriptionId", rxIdForQtySelect)
            FragmentNavigationManager.navigateToFragment(activity, QuantitySelectFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            // This failure goes straight to the REST client, while the other failures here are
            // posted on the bus.
            RestSingleton.getInstance().sendAdminError(AdminError("Exam Lens Cart Issue", "Unable to find rx to add to cart rxid:$rxIdForQtySelect"))
            showCartUpdateFailureMessage()
        }
    }

    private fun showConvertSaveFailureMessage() {
        // Cancelable dialog whose OK button only dismisses it; it does not navigate.
        val dialog = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle("Sorry! Something went wrong")
            .setMessage("Your exam has been submitted successfully, but we ran into an issue making your new rx available to order right now. Please wait until your exam results come back to order your lenses or call us at 1-800 CONTACTS")
            .setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }
            .setCancelable(true)
            .create()
        dialog.show()
    }

    private fun showCartUpdateFailureMessage() {
        val dialog = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle(this.getString(R.string.adding_voucher_to_products_error_title))
            .setMessage(this.getString(R.string.adding_voucher_to_products_error_body))
            .setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }
            .setCancelable(true)
            .create()
        // Unlike the convert failure dialog, this one also closes on a touch outside it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Second step of the convert flow. It stores the save reply, caches the convert voucher under
     * the new prescriptionId with the exam voucher token, and requests the customer, whose result
     * arrives as a Customer event.
     */
    @Subscribe
    fun convertTempRxSaved(reply: ConversionTempRxSavedEvent) {
        mSavedPrescriptionResponse = reply.savePrescriptionReply
        ExpressExamHelper.addConvertLensVoucherToCache(activity, mSavedPrescriptionResponse.prescriptionId, App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken)
        // Get customer
        RestSingleton.getInstance().getCustomer(true)
    }

    /**
     * Final step of the convert flow. It matches the exam patient and then the saved prescription
     * by id, both ignoring case.
     */
    @Subscribe
    fun handleCustomerResult(result: Customer) {
        // Find the saved convert lens rx on the exam patient
        val patientId = App.expressExamEligibilityInfo.patient!!.patientId
        for (p in result.patients) {
            if (p.patientId.equals(patientId, ignoreCase = true)) {
                p.getPrescriptionForId(mSavedPrescriptionResponse.prescriptionId)

                // Using the prescriptionId in e-comm as unique identifier
                for (pres in p.prescriptions) {
                    if (pres.prescriptionId.equals(mSavedPrescriptionResponse.prescriptionId, ignoreCase = true)) {
                        mCustomerSavedConvertLensForCart = pres
                        // Setting examVoucherToken on the Prescription object
                        mCustomerSavedConvertLensForCart?.examVoucherToken = App.expressExamEligibilityInfo.eligibilityCheckRequest.examVoucherToken
                        // Ends only the prescription loop; the patient loop goes on and could
                        // replace the match with a later patient that has the same id.
                        break
                    }
                }
            }
        }

        val targetRx = mCustomerSavedConvertLensForCart

        if (targetRx != null) {
            // set the prescription on examInfo
            App.expressExamEligibilityInfo.targetPrescription = targetRx
            ExpressExamHelper.handleConvertLensAddToCart(targetRx, App.expressExamEligibilityInfo.eligibilityCheckRequest.patient, true)
        } else {
            App.bus.post(AdminError("Convert Rx Creation Failed", "Failed to save and return on getCustomer"))
        }
        // Runs on success and on failure, so the progress state never stays up after the customer
        // result.
        setContentShown(true)
    }

    /**
     * Back behaves like Continue, and returning true marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        goToNextFragment()
        return true
    }
}
