/*
 * Moves the customer into the express exam screens and keeps the exam's prescription and voucher
 * in the cart state held on App. The navigation methods merge their inputs into one argument
 * bundle and pass it to FragmentNavigationManager. The cart methods read
 * App.expressExamEligibilityInfo to pick a prescription, add a cart patient for it only when it is
 * not in the cart yet, and then call CartHelper.ensureRxInCart. createExamVoucherAndAddToCart puts
 * the voucher in App.cartManager and also writes it as JSON to shared preferences, which
 * getExamVoucherFromSharedPrefs and hasValidExamVoucherFromSharedPrefs read back later.
 * buildEEEIFromOrderDetails rebuilds the exam info from an order, and handleCurrentExams posts the
 * exam it picks on App.bus.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.CurrentExamsProcessedEvent
import com.welmedex.ecomapp.fragment.ActiveInsuranceLookupFragment
import com.welmedex.ecomapp.fragment.CartFragment
import com.welmedex.ecomapp.fragment.ExamDynamicLandingPageFragment
import com.welmedex.ecomapp.fragment.ExamLandingFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.model.ExamVoucher
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.rest.RestSingleton

/**
 * Navigation into the express exam, and the exam voucher that travels in the cart.
 */
class ExamUtils {
    companion object {
        /**
         * Shared preference keys. createExamVoucherAndAddToCart writes both keys together, and
         * updateIsExamOnlyStateInSharedPrefs can also rewrite the exam-only flag on its own.
         */
        private const val EXAM_VOUCHER_PREF = "incompleteExamVoucher"
        private const val EXAM_ONLY_PREF = "incompleteExamIsExamOnly"

        /**
         * Opens the exam landing page (the dynamic one when the customer's exam landing group names a landing page),
         * with the deep link's data and the caller's bundle as its arguments.
         */
        @JvmStatic
        fun handleNavigationToExamLanding(activity: FragmentActivity, deeplinkData: Bundle?, addToBackStack: Boolean, bundle: Bundle?) {
            // The deep link data is copied first and the caller's bundle second, so the caller
            // wins when a key is in both. For example, deep link "x"=1 and bundle "x"=2 give
            // "x"=2.
            val args = Bundle()
            deeplinkData?.let { args.putAll(it) }
            bundle?.let { args.putAll(it) }
            if (ExpressExamHelper.isExamLandingDLP()) {
                // This adds to args in place and puts the override in only when it is not blank,
                // so it has to run before args is handed to the dynamic landing fragment.
                ExpressExamHelper.getExamLandingBundle(args)
                FragmentNavigationManager.navigateToFragment(activity, ExamDynamicLandingPageFragment::class.java, addToBackStack, args,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, ExamLandingFragment::class.java, addToBackStack, args,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }

        /** Opens the insurance lookup for the exam; a sign-in that waited for it is done. */
        @JvmStatic
        fun navigateToExamInsuranceLanding(activity: FragmentActivity, bundle: Bundle?) {
            App.waitingSignInForExamInsurance = false
            // When the caller passes a bundle, the flag is written into that same bundle. With
            // null, a fresh bundle is used.
            val args = bundle ?: Bundle()
            args.putBoolean("IsExamInsurance", true)
            FragmentNavigationManager.navigateToFragment(activity, ActiveInsuranceLookupFragment::class.java, true, args,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        /** Opens the cart over the home tabs, without the quantity screens. */
        @JvmStatic
        fun navigateToCartSkipQuantity(activity: FragmentActivity, bundle: Bundle?, addToBackStack: Boolean, logText: String) {
            // The back stack is cleared first and HomeTabsFragment is added next, so the home tabs
            // become the entry under the cart that is opened after them.
            FragmentNavigationManager.clearBackStack(logText)
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, addToBackStack, bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        // region Cart

        private fun examPrescriptionId(): String? {
            // The prescription is chosen in this order: targetPrescription, then prescription,
            // then the patient's first prescription. Null comes back when there is no info or none
            // of these is set. For example, with no target and prescription P1, the id of P1 is
            // returned.
            val info = App.expressExamEligibilityInfo ?: return null
            return (info.targetPrescription ?: info.prescription ?: info.patient?.prescriptions?.firstOrNull())?.prescriptionId
        }

        /** Puts the exam's prescription in the cart with the exam voucher token on it. */
        @JvmStatic
        fun addExamPrescriptionToCart() {
            // This quietly does nothing when there is no exam info. Unlike examPrescriptionId, it
            // ignores targetPrescription.
            val info = App.expressExamEligibilityInfo ?: return
            val rx = info.prescription ?: info.patient?.prescriptions?.firstOrNull() ?: return
            // The customer's own patient that owns the prescription is preferred over the patient
            // stored on the exam info.
            val patient = App.customer?.getPatientForPrescriptionId(rx.prescriptionId) ?: info.patient ?: return
            // The cart patient is added only when the prescription is missing from the cart, so it
            // is not added twice. ensureRxInCart runs in both cases.
            if (!CartUtils.isRxInCart(rx.prescriptionId)) {
                App.cartManager.cartPatientList.add(CartUtils.createCartPatientForPrescription(patient, rx))
            }
            CartHelper.ensureRxInCart(rx.prescriptionId)
        }

        @JvmStatic
        fun ensureRxInCartHasExamVoucherAttached() {
            // A null id from examPrescriptionId is passed on as it is.
            CartHelper.ensureRxInCart(examPrescriptionId())
        }

        /** Saves the lenses a convert-lens exam switches to; ConversionTempRxSavedEvent follows. */
        @JvmStatic
        fun createTemporaryTargetConversionRx() {
            val request = App.expressExamEligibilityInfo.eligibilityCheckRequest
            // One brand id is used for both lenses. The left one is taken when it is not blank,
            // otherwise the right one, which may itself be blank. For example, left "" and right
            // "B2" give "B2".
            val brandId = if (StringUtils.isNotBlank(request.targetLeftBrandId)) request.targetLeftBrandId else request.targetRightBrandId
            val rx = ExpressExamHelper.createConversionTempRxFromUpcs(request.targetLeftUpc, request.targetRightUpc, brandId,
                request.patient?.firstName, request.patient?.lastName)
            // A side whose UPC was blank has no lens, and the safe call skips it.
            rx.leftEyeLens?.photoOnlyParams = false
            rx.rightEyeLens?.photoOnlyParams = false
            RestSingleton.getInstance().savePrescription(rx, rx.doctor, true, null)
        }

        /** Adds the exam voucher to the cart and keeps a copy so an unfinished exam can be restored. */
        @JvmStatic
        fun createExamVoucherAndAddToCart(activity: Activity, prescriptionId: String?, examVoucherToken: String, examCost: Float, isExamOnly: Boolean) {
            // With a quantity of 1, the unit price, the subtotal and the subtotal after discounts
            // all equal the exam cost widened to Double. For example, 49.5f becomes 49.5 in all
            // three.
            val voucher = NewOrderNonLensItem()
            voucher.quantity = 1
            voucher.unitPrice = examCost.toDouble()
            voucher.lineItemSubtotal = examCost.toDouble()
            voucher.subtotalAfterDiscountsAndRebates = examCost.toDouble()
            voucher.associatedPrescriptionId = prescriptionId
            voucher.examVoucherToken = examVoucherToken
            // Every item that carries a voucher token is removed before the new one is added, so
            // repeated calls replace the voucher instead of adding a second one.
            App.cartManager.selectedNonLensItems.removeAll { it.examVoucherToken != null }
            App.cartManager.selectedNonLensItems.add(voucher)
            // The same voucher object that went into the cart is the one saved as JSON.
            SharedPrefsHelper.putString(activity, EXAM_VOUCHER_PREF, Gson().toJson(voucher))
            updateIsExamOnlyStateInSharedPrefs(activity, isExamOnly)
        }

        @JvmStatic
        fun updateIsExamOnlyStateInSharedPrefs(activity: Activity, isExamOnly: Boolean) {
            SharedPrefsHelper.putBoolean(activity, EXAM_ONLY_PREF, isExamOnly)
        }

        @JvmStatic
        fun getExamVoucherFromSharedPrefs(context: Context): NewOrderNonLensItem? {
            val json = SharedPrefsHelper.getString(context, EXAM_VOUCHER_PREF)
            // A missing or blank value means no saved voucher. Anything else goes to Gson, which
            // throws if the JSON does not parse.
            if (json.isNullOrBlank()) return null
            return Gson().fromJson(json, NewOrderNonLensItem::class.java)
        }

        /** A saved exam voucher is out of the cart and its exam has not been taken yet. */
        @JvmStatic
        fun hasValidExamVoucherFromSharedPrefs(context: Context): Boolean {
            // The result is false when there is no saved voucher, when its token is blank, or when
            // an exam voucher is already in the cart.
            val voucher = getExamVoucherFromSharedPrefs(context) ?: return false
            if (voucher.examVoucherToken.isNullOrBlank() || CartUtils.isExamVoucherInCart()) return false
            // A prescription counts as done only when its status equals Taken or Issued exactly,
            // with case counted. When there is no customer the list is empty, so the voucher
            // counts as valid.
            val done = listOf(ExpressExamHelper.ExamStatus.TAKEN.toString(), ExpressExamHelper.ExamStatus.ISSUED.toString())
            return App.customer?.patients.orEmpty().flatMap { it.prescriptions.orEmpty() }
                .none { it.examVoucherToken == voucher.examVoucherToken && it.examStatus in done }
        }

        // endregion

        // region Exam info

        /** The patient of the prescription with only that prescription, for an exam that renews it. */
        @JvmStatic
        fun buildExamPatientUsingRxId(prescriptionId: String?): Patient? {
            // Null comes back for a blank id, for an id no customer patient owns, or when that
            // patient cannot find the prescription.
            if (prescriptionId.isNullOrBlank()) return null
            val patient = App.customer?.getPatientForPrescriptionId(prescriptionId) ?: return null
            val rx = patient.getPrescriptionForId(prescriptionId) ?: return null
            val copy = Patient(patient)
            // The one-item list is set on the new Patient, not on the customer's patient that was
            // looked up.
            copy.prescriptions = arrayListOf(rx)
            return copy
        }

        /** Resumes the exam of an order: its order number, patient and prescription become final. */
        @JvmStatic
        fun buildEEEIFromOrderDetails(orderDetails: OrderDetails, isRecapture: Boolean) {
            val info = App.expressExamEligibilityInfo
            // The order number and the recapture flag are set before the early return below, so
            // they stay even when the order has no patients.
            info.eligibilityCheckRequest.orderNumber = orderDetails.orderNumber
            info.isRecapture = isRecapture
            // Only the first patient of the order and that patient's first prescription are used.
            val orderPatient = orderDetails.patients?.firstOrNull() ?: return
            val orderRx = orderPatient.prescriptions?.firstOrNull()
            // A new Patient is built from the customer's patient with the same id. When the
            // customer has no such patient, a bare one is made from the id and name on the order.
            val patient = App.customer?.getPatientWithId(orderPatient.patientId)?.let { Patient(it) } ?: Patient().apply {
                patientId = orderPatient.patientId
                firstName = orderPatient.firstName
                lastName = orderPatient.lastName
            }
            // The customer's saved prescription with the order's id is preferred over the one
            // converted from the order. The prescription becomes final only when one is found,
            // while the patient always becomes final.
            val rx = orderRx?.let { App.customer?.getPrescriptionForId(it.prescriptionId) ?: it.convertToPrescription() }
            if (rx != null) {
                patient.prescriptions = arrayListOf(rx)
                info.prescription = rx
                info.isPrescriptionFinal = true
            }
            info.patient = patient
            info.eligibilityCheckRequest.patient = patient
            info.isPatientFinal = true
        }

        /** Picks the exam to resume from the customer's current exams and reports it. */
        @JvmStatic
        fun handleCurrentExams(activity: Activity, currentExams: List<ExamVoucher>) {
            // An open exam has status Active or Started. A Taken exam is used only when there is
            // no open one, and both checks ignore case.
            val active = currentExams.firstOrNull { ExpressExamHelper.hasActiveExamStatus(it) }
            val taken = currentExams.firstOrNull { it.examVoucherStatus.equals(ExpressExamHelper.ExamStatus.TAKEN.toString(), true) }
            // The event gets the chosen voucher, whether the Taken one was the fallback, and
            // whether an open one was found. For example, [Taken A, Started B] gives B, false,
            // true.
            App.bus.post(CurrentExamsProcessedEvent(active ?: taken, active == null && taken != null, active != null, null))
        }

        @JvmStatic
        fun logExamRescueData() {
            // This writes the current exam fields under the tag ExamProgressLog at debug level.
            Log.d("ExamProgressLog", ExpressExamHelper.getExamInformationLog())
        }

        // endregion
    }
}
