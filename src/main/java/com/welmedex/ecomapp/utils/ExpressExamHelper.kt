/*
 * Answers questions about the express exam in progress and changes it. All shared state sits on
 * App: App.expressExamEligibilityInfo holds the flags, token, patient and prescriptions,
 * App.cartManager holds the cart and App.convertLensVoucherCache holds convert-lens vouchers. Most
 * getters read a field of the exam info and treat a missing info object as false or null, and the
 * reset methods clear chosen fields and leave the rest. It also keeps the list of states where the
 * exam is offered, builds the temporary prescription for a lens conversion, posts whether an open
 * exam exists on App.bus, fills the data sent when an exam fails, and measures eye distance in a
 * detected face.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import android.content.res.Resources
import android.graphics.PointF
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.Landmark
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.HandleCurrentExamsProcessedResult
import com.welmedex.ecomapp.fragment.ExamDisqualifiedFragment
import com.welmedex.ecomapp.model.ConvertLensVoucherCache
import com.welmedex.ecomapp.model.ExamVoucher
import com.welmedex.ecomapp.model.ExpressExamFailureReward
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import java.util.Hashtable

/**
 * State and rules of the express exam in progress, kept on App.expressExamEligibilityInfo.
 */
object ExpressExamHelper {

    /** Exam voucher statuses as the server writes them. */
    enum class ExamStatus(private val value: String) {
        /**
         * toString gives the server's spelling. Some callers compare it with case counted and
         * others ignore case.
         */
        ACTIVE("Active"), STARTED("Started"), TAKEN("Taken"), ISSUED("Issued");

        override fun toString() = value
    }

    /** US states: name, abbreviation and a point inside the state to center the map on. */
    private class ExamState(val name: String, val abbreviation: String, val lat: Double, val lng: Double)

    /**
     * There are 51 entries, the 50 states plus DC, sorted by name, so statesDropDownList comes out
     * in alphabetical order.
     */
    private val states = listOf(
        ExamState("Alabama", "AL", 32.8, -86.8), ExamState("Alaska", "AK", 64.7, -152.0),
        ExamState("Arizona", "AZ", 34.3, -111.7), ExamState("Arkansas", "AR", 34.9, -92.4),
        ExamState("California", "CA", 37.2, -119.5), ExamState("Colorado", "CO", 39.0, -105.5),
        ExamState("Connecticut", "CT", 41.6, -72.7), ExamState("Delaware", "DE", 39.0, -75.5),
        ExamState("District of Columbia", "DC", 38.9, -77.0), ExamState("Florida", "FL", 28.6, -82.4),
        ExamState("Georgia", "GA", 32.7, -83.4), ExamState("Hawaii", "HI", 20.3, -156.4),
        ExamState("Idaho", "ID", 44.4, -114.6), ExamState("Illinois", "IL", 40.0, -89.2),
        ExamState("Indiana", "IN", 39.9, -86.3), ExamState("Iowa", "IA", 42.1, -93.5),
        ExamState("Kansas", "KS", 38.5, -98.4), ExamState("Kentucky", "KY", 37.5, -85.3),
        ExamState("Louisiana", "LA", 31.1, -92.0), ExamState("Maine", "ME", 45.4, -69.2),
        ExamState("Maryland", "MD", 39.0, -76.8), ExamState("Massachusetts", "MA", 42.3, -71.8),
        ExamState("Michigan", "MI", 44.3, -85.4), ExamState("Minnesota", "MN", 46.3, -94.3),
        ExamState("Mississippi", "MS", 32.7, -89.7), ExamState("Missouri", "MO", 38.4, -92.5),
        ExamState("Montana", "MT", 47.0, -109.6), ExamState("Nebraska", "NE", 41.5, -99.8),
        ExamState("Nevada", "NV", 39.3, -116.6), ExamState("New Hampshire", "NH", 43.7, -71.6),
        ExamState("New Jersey", "NJ", 40.2, -74.7), ExamState("New Mexico", "NM", 34.4, -106.1),
        ExamState("New York", "NY", 42.9, -75.5), ExamState("North Carolina", "NC", 35.6, -79.4),
        ExamState("North Dakota", "ND", 47.5, -100.5), ExamState("Ohio", "OH", 40.3, -82.8),
        ExamState("Oklahoma", "OK", 35.6, -97.5), ExamState("Oregon", "OR", 43.9, -120.6),
        ExamState("Pennsylvania", "PA", 40.9, -77.8), ExamState("Rhode Island", "RI", 41.7, -71.5),
        ExamState("South Carolina", "SC", 33.9, -80.9), ExamState("South Dakota", "SD", 44.4, -100.2),
        ExamState("Tennessee", "TN", 35.9, -86.4), ExamState("Texas", "TX", 31.5, -99.3),
        ExamState("Utah", "UT", 39.3, -111.7), ExamState("Vermont", "VT", 44.1, -72.7),
        ExamState("Virginia", "VA", 37.5, -78.9), ExamState("Washington", "WA", 47.4, -120.5),
        ExamState("West Virginia", "WV", 38.6, -80.6), ExamState("Wisconsin", "WI", 44.6, -89.9),
        ExamState("Wyoming", "WY", 43.0, -107.6)
    )

    /**
     * The trimmed input is matched against the abbreviation or the full name, ignoring case. For
     * example, " ca " and "california" both find California. Null finds nothing.
     */
    private fun findState(state: String?): ExamState? =
        states.firstOrNull { it.abbreviation.equals(state?.trim(), true) || it.name.equals(state?.trim(), true) }

    /** State names for the state picker. */
    @JvmStatic
    val statesDropDownList: List<String>
        get() = states.map { it.name }

    @JvmStatic
    fun getStateAbbreviation(state: String?): String? = findState(state)?.abbreviation

    /**
     * An unknown state comes back unchanged instead of null.
     */
    @JvmStatic
    fun getFullStateName(state: String): String = findState(state)?.name ?: state

    @JvmStatic
    fun getStateLatLng(state: String): LatLng {
        val found = findState(state)
        // An unknown state gives the point 0,0 rather than null, so callers have to check the
        // state first to tell the two apart.
        return if (found != null) LatLng(found.lat, found.lng) else LatLng(0.0, 0.0)
    }

    /** The exam is offered in the states of the list above. */
    @JvmStatic
    fun isValidExamState(state: String?): Boolean = findState(state) != null

    // region Exam state

    @JvmStatic
    fun isRecapture(): Boolean = App.expressExamEligibilityInfo?.isRecaptureExam == true

    /**
     * Comparing with true makes a missing info object or a null flag read as false. The getters
     * below do the same.
     */
    @JvmStatic
    fun isRetakeExam(): Boolean = App.expressExamEligibilityInfo?.isRetakeExam == true

    @JvmStatic
    fun isConvertLensFlow(): Boolean = App.expressExamEligibilityInfo?.isConvertLensFlow == true

    @JvmStatic
    fun isPatientFinalized(): Boolean = App.expressExamEligibilityInfo?.isPatientFinal == true

    @JvmStatic
    fun isPrescriptionFinalized(): Boolean = App.expressExamEligibilityInfo?.isPrescriptionFinal == true

    @JvmStatic
    fun getExpressExamVoucherToken(): String? = App.expressExamEligibilityInfo?.eligibilityCheckRequest?.examVoucherToken

    /**
     * A blank token counts as no token.
     */
    @JvmStatic
    fun hasExamVoucherToken(): Boolean = !getExpressExamVoucherToken().isNullOrBlank()

    @JvmStatic
    fun examRequiresPayment(): Boolean = App.expressExamEligibilityInfo?.isPaymentNeeded == true

    /** The exam is on offer once its eligibility rules have been fetched. */
    @JvmStatic
    fun isExpressExamEnabled(activity: Activity?): Boolean = App.expressExamEligibilityRules?.success == true

    /** Images taken for the exam prescription still have to reach the server. */
    @JvmStatic
    fun needsImageUpload(): Boolean =
        App.expressExamEligibilityInfo?.patient?.prescriptions?.firstOrNull()?.cachedRxImages?.isNotEmpty() == true

    /** A convert-lens exam carries the UPCs of the lenses to convert to. */
    @JvmStatic
    fun isConversionRxDataAvailable(): Boolean {
        val request = App.expressExamEligibilityInfo?.eligibilityCheckRequest ?: return false
        // At least one UPC and at least one brand id are needed, from either side. For example, a
        // left UPC with only a right brand id is enough.
        return (!request.targetLeftUpc.isNullOrBlank() || !request.targetRightUpc.isNullOrBlank())
                && (!request.targetLeftBrandId.isNullOrBlank() || !request.targetRightBrandId.isNullOrBlank())
    }

    @JvmStatic
    fun resetExamLensData() {
        // Only the prescription data is cleared. The patient, the voucher token and the flow flags
        // stay.
        val info = App.expressExamEligibilityInfo ?: return
        info.targetPrescription = null
        info.prescription = null
        info.isPrescriptionFinal = false
    }

    /** A declined rescue starts a new exam: the old voucher and final flags are dropped. */
    @JvmStatic
    fun handleRescueFailure() {
        val info = App.expressExamEligibilityInfo ?: return
        // The token, the order number and the flags are cleared, but the patient and prescription
        // objects stay on the info.
        info.eligibilityCheckRequest.examVoucherToken = null
        info.eligibilityCheckRequest.orderNumber = null
        info.isPatientFinal = false
        info.isPrescriptionFinal = false
        info.isRecapture = false
        info.isRetakeExam = false
    }

    /** The dynamic exam landing shows the landing page the customer's exam landing group names; a group naming none keeps the built-in one. */
    @JvmStatic
    fun isExamLandingDLP(): Boolean = !CampaignHelper.getCurrentExamLandingTestGroup()?.appLandingPage.isNullOrBlank()

    @JvmStatic
    fun getExamLandingBundle(args: Bundle) {
        // When the override is blank, args is left untouched. Otherwise the override is added to
        // the caller's bundle in place.
        val override = App.expressExamEligibilityInfo?.examLandingPageOverride
        if (!override.isNullOrBlank()) {
            args.putString("ExamLandingAppLandingPage", override)
        }
    }

    @JvmStatic
    fun getExamInformationLog(): String {
        // "none" is logged when no exam info exists.
        val info = App.expressExamEligibilityInfo ?: return "none"
        return "voucherToken: ${info.eligibilityCheckRequest.examVoucherToken}, orderNumber: ${info.eligibilityCheckRequest.orderNumber}" +
                ", isRecapture: ${info.isRecaptureExam}, isRetake: ${info.isRetakeExam}, convertLens: ${info.isConvertLensFlow}" +
                ", patientFinal: ${info.isPatientFinal}, rxFinal: ${info.isPrescriptionFinal}, examCost: ${info.examCost}"
    }

    /**
     * Both checks ignore case, so "active" and "STARTED" both count as open.
     */
    @JvmStatic
    fun hasActiveExamStatus(examVoucher: ExamVoucher): Boolean =
        examVoucher.examVoucherStatus.equals(ExamStatus.ACTIVE.toString(), true)
                || examVoucher.examVoucherStatus.equals(ExamStatus.STARTED.toString(), true)

    // endregion

    // region Prescriptions

    /** Prescriptions the exam can renew: not exam results still under review, not discontinued. */
    @JvmStatic
    fun getExamApprovedRxList(prescriptions: List<Prescription>?): ArrayList<Prescription> =
        ArrayList(prescriptions.orEmpty().filter { isQualifyingRx(it) })

    /**
     * An exam prescription is left out only when its status equals Taken exactly, so one marked
     * Issued still qualifies. Having any discontinued lens, or being marked not for sale in the
     * app, also excludes it.
     */
    private fun isQualifyingRx(rx: Prescription) =
        !(rx.isExamRx() && rx.examStatus == ExamStatus.TAKEN.toString()) && !rx.containsDiscontinuedLens() && !rx.notAvailableForSaleInApp

    /**
     * A patient with a null prescription list has none that qualify.
     */
    @JvmStatic
    fun patientHasQualifyingRxForExam(patient: Patient): Boolean =
        patient.prescriptions.orEmpty().any { isQualifyingRx(it) }

    @JvmStatic
    fun createConversionTempRxFromUpcs(targetLeftUpc: String?, targetRightUpc: String?, targetBrandId: String?,
                                       patientFirstName: String?, patientLastName: String?): NewPrescription {
        val rx = NewPrescription()
        rx.firstName = patientFirstName
        rx.lastName = patientLastName
        rx.isConversionTempRx = true
        // A null or blank UPC leaves that eye without a lens. Both eyes share the same brand id.
        rx.leftEyeLens = targetLeftUpc?.takeIf { it.isNotBlank() }?.let { lensFor(it, targetBrandId) }
        rx.rightEyeLens = targetRightUpc?.takeIf { it.isNotBlank() }?.let { lensFor(it, targetBrandId) }
        return rx
    }

    private fun lensFor(upc: String, brandId: String?) = Lens().apply {
        this.upc = upc
        this.brandId = brandId
    }

    @JvmStatic
    fun addConvertLensVoucherToCache(activity: Activity?, prescriptionId: String?, examVoucherToken: String?) {
        // The list is created the first time it is needed. The same pair added again gets a second
        // entry.
        if (App.convertLensVoucherCache == null) {
            App.convertLensVoucherCache = ArrayList()
        }
        App.convertLensVoucherCache.add(ConvertLensVoucherCache(prescriptionId, examVoucherToken))
    }

    /** Puts the converted prescription in the cart, selected, carrying the exam voucher. */
    @JvmStatic
    fun handleConvertLensAddToCart(rx: Prescription, patient: Patient?, selectPatient: Boolean) {
        // The customer's patient that owns the prescription is used first, then the patient passed
        // in. With neither, nothing is added.
        val cartPatient = App.customer?.getPatientForPrescriptionId(rx.prescriptionId) ?: patient ?: return
        if (!CartUtils.isRxInCart(rx.prescriptionId)) {
            App.cartManager.cartPatientList.add(CartUtils.createCartPatientForPrescription(cartPatient, rx))
        }
        CartHelper.ensureRxInCart(rx.prescriptionId)
        // The cart patient is selected only after ensureRxInCart has run for that prescription.
        if (selectPatient) {
            CartHelper.selectCurrentCartPatient(rx.prescriptionId)
        }
    }

    @JvmStatic
    fun showConversionExamNeededAlert(activity: Activity, prescription: Prescription, startExam: Boolean, finish: Boolean) {
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.conversion_exam_missing_data_error_title)
            .setMessage(R.string.conversion_exam_missing_data_error_message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // When finish is true, OK also goes back from the current screen. Otherwise it
                // only closes the dialog.
                if (finish) activity.onBackPressed()
            }
            .show()
    }

    // endregion

    // region Rescue

    /**
     * Looks for an exam of this customer that is still open and reports whether it can be resumed.
     */
    @JvmStatic
    fun handleCurrentExams(activity: Activity?, currentExams: List<ExamVoucher>?) {
        // Only the first open voucher matters. The cost comes from the exam info, or from
        // App.examCostFallback when the info or its cost is null.
        val open = currentExams.orEmpty().firstOrNull { hasActiveExamStatus(it) }
        val info = App.expressExamEligibilityInfo
        val examCost = info?.examCost ?: App.examCostFallback
        if (open == null) {
            // When no open exam is found, the event carries false, no name and no flags, but still
            // the cost.
            App.bus.post(HandleCurrentExamsProcessedResult(false, null, null, false, false, examCost))
            return
        }
        val patientName = info?.patient?.fullName()
        // The name and the flags come from the exam info already loaded, not from the voucher that
        // was found.
        App.bus.post(HandleCurrentExamsProcessedResult(true, patientName, null, isRecapture(), isRetakeExam(), examCost))
    }

    /** Rebuilds the exam info from the order that holds the exam voucher. */
    @JvmStatic
    fun buildEEEIFromOrderDetails(orderDetails: OrderDetails, isRecapture: Boolean) {
        // This hands the work to ExamUtils unchanged, so both names have the same effect on
        // App.expressExamEligibilityInfo.
        ExamUtils.buildEEEIFromOrderDetails(orderDetails, isRecapture)
    }

    // endregion

    // region Failure

    @JvmStatic
    fun getExamFailureTrackingContextData(bundle: Bundle?, declineReason: String?, contextData: Hashtable<String, Any>?): Hashtable<String, Any> {
        // The caller's table is filled in place when one is given. Only non-null values are put
        // in, because Hashtable rejects null values.
        val data = contextData ?: Hashtable()
        declineReason?.let { data["ExamDeclineReason"] = it }
        bundle?.getString("ErrorType")?.let { data["ExamErrorType"] = it }
        bundle?.getString("PreviousPage")?.let { data["ExamPreviousPage"] = it }
        return data
    }

    @JvmStatic
    fun applyBundleDataToFailureReward(errorType: String?, resources: Resources, reward: ExpressExamFailureReward) {
        // A null error type is recorded as "Default". Only the two submission failure types
        // replace failureText, and any other type leaves the reward's existing text as it is.
        reward.declineReason = errorType ?: "Default"
        if (errorType == ExamDisqualifiedFragment.ERROR_TYPE_DRYRUN_FAILED
            || errorType == ExamDisqualifiedFragment.ERROR_TYPE_EXAM_COMPLETE_SUBMISSION_FAILED) {
            reward.failureText = resources.getString(R.string.dry_run_failed_exam_disqualification_body_text)
        }
    }

    // endregion

    /** Distance in pixels between the eyes of a detected face, 0 when either eye was not found. */
    @JvmStatic
    fun getEyeDistance(face: Face): Double {
        var left: PointF? = null
        var right: PointF? = null
        // If a face reports the same eye more than once, the last one wins.
        for (landmark in face.landmarks) {
            when (landmark.type) {
                Landmark.LEFT_EYE -> left = landmark.position
                Landmark.RIGHT_EYE -> right = landmark.position
            }
        }
        if (left == null || right == null) return 0.0
        // This is the straight-line distance. For example, left (100,200) and right (160,280) give
        // dx -60 and dy -80, so the distance is 100.
        return Math.hypot((left.x - right.x).toDouble(), (left.y - right.y).toDouble())
    }
}
