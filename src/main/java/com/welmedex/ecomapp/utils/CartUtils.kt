/*
 * Gathers the cart logic that reads and changes the shared App.cartManager state. It builds
 * order-summary and place-order requests, answers questions about what the cart holds, checks cart
 * patients before checkout, and stores payment-type flags in shared preferences. Every helper sits
 * in the companion object, so callers use CartUtils.x() with no instance, and all of them share
 * one global cart. createCartRequest writes a default shipping address and payment back into the
 * cart manager, so later calls such as createPlaceOrderRequest see those choices. Checks on the
 * server's priced cart read mostRecentCartResult, while checks on the user's picks read
 * cartPatientList and selectedNonLensItems.
 */
package com.welmedex.ecomapp.utils

import android.content.Context
import android.util.Log
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent
import com.welmedex.ecomapp.model.AdminWarn
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.model.NewOrderPatient
import com.welmedex.ecomapp.model.NewOrderPrescription
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.OrderSummaryRequest
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.PlaceOrderRequest
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.Promotion
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.ShippingOption
import java.util.Date
import java.util.concurrent.TimeUnit

class CartUtils {
    companion object {
        /**
         * Builds a cart entry that ties a patient id to one prescription. The starting quantity is
         * whatever OrderHelper returns for that prescription's last order.
         */
        fun createCartPatientForPrescription(patient: Patient, prescription: Prescription): CartPatient {
            return CartPatient().apply {
                patientId = patient.patientId
                selectedPrescription = prescription
                selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(prescription)
            }
        }

        /**
         * True when any cart patient's selected prescription has this id; a null cart manager or
         * list gives false instead of throwing.
         */
        fun isRxInCart(rxId: String): Boolean {
            return App.cartManager?.cartPatientList?.any { it.selectedPrescription?.prescriptionId == rxId } ?: false
        }

        /**
         * Builds the order-summary request from the global cart. Before copying, it writes
         * defaults back into App.cartManager: the customer's first shipping address when none is
         * selected, and the first stored payment when none is selected. Those defaults therefore
         * stay in place for later calls.
         */
        fun createCartRequest(cartPatientList: ArrayList<CartPatient>?, nonLensItems: ArrayList<NewOrderNonLensItem>?): OrderSummaryRequest {
            return OrderSummaryRequest().apply {
                val customer = App.customer
                App.cartManager.apply {
                    // A default is picked only when no address is chosen; a null or empty address
                    // list leaves the selection null.
                    if (selectedShippingAddress == null) {
                        customer?.shippingAddresses?.apply {
                            if (isNotEmpty()) {
                                selectedShippingAddress = get(0)
                            }
                        }
                    }
                }
                // With no selected address, phoneNumber and shippingAddress stay unset on the
                // request.
                App.cartManager.selectedShippingAddress?.let { address ->
                    phoneNumber = address.phoneNumber
                    shippingAddress = address
                }
                // Only the first option flagged isSelected is sent; if none is flagged, the id is
                // null.
                App.cartManager.shippingOptions?.let { options ->
                    shipOptionId = options.firstOrNull { it.isSelected }?.shippingOptionId
                }
                // Cart patients are converted in list order, so patients.first() below is the
                // first patient in the cart. A null cart list gives an empty patient list, not
                // null.
                this.patients = ArrayList<NewOrderPatient>().apply {
                    cartPatientList?.forEach {
                        add(it.convertToNewOrderPatient())
                    }
                }
                // Fills a blank first or last name on the address from the first patient, each
                // checked on its own; with no patients, blank names stay as they are.
                shippingAddress?.let { selectedAddress ->
                    if (selectedAddress.address.firstName.isNullOrBlank()) {
                        if (!patients.isNullOrEmpty()) {
                            selectedAddress.address.firstName = patients.first().firstName
                        }
                    }
                    if (selectedAddress.address.lastName.isNullOrBlank()) {
                        if (!patients.isNullOrEmpty()) {
                            selectedAddress.address.lastName = patients.first().lastName
                        }
                    }
                }
                // Non-lens items are passed through as given, null included.
                this.nonLensItems = nonLensItems

                // Same defaulting as for the address: when nothing is chosen, the first of
                // App.payments becomes the cart's selected payment. The request then carries
                // whatever is selected, which can be null.
                if (App.cartManager.selectedPayment == null) {
                    App.payments?.apply {
                        if (isNotEmpty()) {
                            App.cartManager.selectedPayment = first()
                        }
                    }
                }
                this.payment = App.cartManager.selectedPayment
            }
        }

        /**
         * Matches on brandId rather than object identity and removes only the first match, so one
         * entry goes even if several share a brand.
         */
        fun removeNonLensItemFromLocalCache(nonLensItem: NewOrderNonLensItem) {
            App.cartManager.selectedNonLensItems?.apply {
                firstOrNull { nonLensItem.brandId == it.brandId }?.apply {
                    App.cartManager.selectedNonLensItems!!.remove(this)
                }
            }
        }

        /**
         * Maps a ChargeType integer to its logo drawable; any value not listed falls back to the
         * generic card image.
         */
        fun getPaymentMethodTypeImage(paymentType: Int): Int {
            return when (paymentType) {
                ChargeType.Visa.asInt -> R.drawable.visa
                ChargeType.MasterCard.asInt -> R.drawable.mastercard
                ChargeType.AmericanExpress.asInt -> R.drawable.amex
                ChargeType.Discover.asInt -> R.drawable.discover
                ChargeType.PayPal.asInt -> R.drawable.global_icon_paypal
                ChargeType.Venmo.asInt -> R.drawable.ic_venmo_card
                ChargeType.GooglePay.asInt -> R.drawable.googlepay_button_content
                ChargeType.Afterpay.asInt -> R.drawable.afterpay_logo_normal
                else -> R.drawable.unknown_card
            }
        }

        /**
         * Cards show their last four digits and Venmo shows a fixed label. Every other type,
         * including PayPal, Google Pay and Afterpay, gets an empty string.
         */
        fun getPaymentMethodText(payment: Payment): String? {
            return when (payment.paymentType) {
                ChargeType.Visa.asInt -> payment.lastFour
                ChargeType.MasterCard.asInt -> payment.lastFour
                ChargeType.AmericanExpress.asInt -> payment.lastFour
                ChargeType.Discover.asInt -> payment.lastFour
                ChargeType.Venmo.asInt -> "Venmo"
                else -> ""
            }
        }

        /**
         * Rebuilds a cart that holds the given exam voucher, clearing everything else first.
         * Unless the saved preference marks the pending exam as exam-only, it also re-adds a cart
         * patient for the prescription the voucher points at. If the customer has no such
         * prescription, only the voucher is restored.
         */
        fun stateRestoreExamInCart(examVoucher: NewOrderNonLensItem, activity: MyActivity) {
            // Clearing first keeps any earlier cart contents from mixing with the restored
            // voucher.
            clearCart()
            App.cartManager.selectedNonLensItems.add(examVoucher)

            if (!SharedPrefsHelper.getBoolean(activity, "incompleteExamIsExamOnly")) {
                val prescription = App.customer.getPrescriptionForId(examVoucher.associatedPrescriptionId)
                if (prescription != null) {
                    val patient = prescription.patient
                    createCartPatientForPrescription(patient!!, prescription).also { App.cartManager.cartPatientList.add(it) }
                }
            }
        }

        /**
         * Moves promotions whose description mentions shipping, in any letter case, to the front.
         * The sort is stable, so each group keeps its original order: [10% off, Free Shipping, $5
         * off] becomes [Free Shipping, 10% off, $5 off].
         */
        fun rearrangePromotions(orderLevelPromotions: List<Promotion>): ArrayList<Promotion> {
            return ArrayList(orderLevelPromotions.sortedByDescending {
                it.description.contains("shipping", ignoreCase = true)
            })
        }

        /**
         * Flattens every prescription's promotions across all patients and reports whether any
         * promotion type contains rebate, ignoring case. A null patient list returns false
         * straight out of the builder block through the elvis return.
         */
        fun cartContainsRebate(cartResult: OrderSummary): Boolean {
            val rxes = ArrayList<NewOrderPrescription>().also { rxList ->
                cartResult.patients?.forEach {
                    it.newOrderPrescriptions?.let { patientRxes -> rxList.addAll(patientRxes) }
                } ?: return false
            }
            return ArrayList<Promotion>().also { promotions ->
                rxes.forEach {
                    promotions.addAll(it.promotions ?: emptyList())
                }
            }.any { it.promotionType.lowercase().contains("rebate") }
        }

        /**
         * Flattens promotions as cartContainsRebate does, then sums discountAmount over rebate
         * promotions only. For example, rebates of 20.0 and 15.5 plus a 5.0 coupon give 35.5. A
         * null patient list gives 0.0.
         */
        fun getRebatesTotal(cartResult: OrderSummary): Double {
            val rxes = ArrayList<NewOrderPrescription>().also { rxList ->
                cartResult.patients?.forEach {
                    it.newOrderPrescriptions?.let { patientRxes -> rxList.addAll(patientRxes) }
                } ?: return 0.0
            }
            return ArrayList<Promotion>().also { promotions ->
                rxes.forEach {
                    promotions.addAll(it.promotions ?: emptyList())
                }
            }.filter { it.promotionType.lowercase().contains("rebate") }
                    .sumOf {
                        it.discountAmount
                    }
        }

        /**
         * First option flagged isSelected, or null when none is flagged or no options are loaded.
         */
        fun getSelectedShippingOption(): ShippingOption? {
            return App.cartManager.shippingOptions?.firstOrNull { it.isSelected }
        }

        /**
         * True when any cart patient's selected prescription reports isAquaSoft.
         */
        fun cartContainsAquasoftLens(): Boolean {
            return App.cartManager.cartPatientList.any { it.selectedPrescription?.isAquaSoft() == true }
        }

        /**
         * Reads the last summary returned for the cart rather than the live selections, so it
         * reflects the cart as last priced; with no summary the answer is false.
         */
        fun cartContainsSubscription(): Boolean {
            val cartResult = App.cartManager.mostRecentCartResult ?: return false
            val rxes = ArrayList<NewOrderPrescription>().also { rxList ->
                cartResult.patients.forEach {
                    it.newOrderPrescriptions?.let { patientRxes -> rxList.addAll(patientRxes) }
                }
            }
            return rxes.any { it.isSubscription() }
        }

        /**
         * Removes the first cart patient that matches both the patient id and the prescription id,
         * with the prescription id compared ignoring case. The labeled run lets the lambda leave
         * forEach right after the remove, so iteration does not go on over a list that was just
         * changed.
         */
        fun removeSelectedPrescriptionFromCart(patient: Patient, prescription: Prescription) {
            run earlyExitLoop@{
                App.cartManager.cartPatientList.forEach { cartPatient ->
                    if (patient.patientId == cartPatient.patient!!.patientId) {
                        if (cartPatient.selectedPrescription.prescriptionId.equals(prescription.prescriptionId, true)) {
                            App.cartManager.cartPatientList.remove(cartPatient)
                            return@earlyExitLoop
                        }
                    }
                }
            }
        }

        /**
         * True only when exactly one distinct patient id appears, so one patient with two
         * prescriptions still counts as single. An empty or null list gives false.
         */
        fun isCartSinglePatient(): Boolean {
            return App.cartManager.cartPatientList?.distinctBy { it.patientId }?.size == 1
        }

        /**
         * Finds the first cart patient whose photo-only prescription lacks a needed color. The
         * local helper flags a lens whose brand offers colors but whose parameters have no entry
         * named COLOR.
         */
        fun patientWithMissingColorParameter(): CartPatient? {
            fun checkForMissingColor(lens: Lens?): Boolean {
                return BrandHelper.getBrandById(lens?.brandId)?.hasColorOptions == true
                        && lens?.parameters?.any { param -> param.name == "COLOR" } != true
            }

            return App.cartManager.cartPatientList?.firstOrNull { patient ->
                val selectedRx = patient.selectedPrescription
                val rightIsPhotoOnly = selectedRx?.rightLens?.photoOnlyParams == true
                val leftIsPhotoOnly = selectedRx?.leftLens?.photoOnlyParams == true

                // All four must hold: the patient is not awaiting prescription submission, has a
                // prescription, has at least one photo-only eye, and has at least one eye missing
                // a color. The color check covers both eyes, not only the photo-only one.
                !patient.isAwaitingPrescriptionSubmission
                        && selectedRx != null
                        && (rightIsPhotoOnly || leftIsPhotoOnly)
                        && (checkForMissingColor(selectedRx.rightLens) || checkForMissingColor(selectedRx.leftLens))
            }
        }

        /**
         * Returns the first patient whose prescription is photo-based or has doctor id -1 and who
         * has no prescription image on disk or on file. Either image source is enough to pass.
         */
        fun patientWithMissingPrescriptionImage(): CartPatient? {
            return App.cartManager.cartPatientList?.firstOrNull { patient ->
                val selectedRx = patient.selectedPrescription

                val isPhotoRx = selectedRx.hasPhotoOnlyLens()
                val rxIsMissingDoc = selectedRx?.doctor?.doctorId == -1

                return@firstOrNull (isPhotoRx || rxIsMissingDoc) && !(patient.hasPrescriptionImageOnDisk() || patient.hasPrescriptionImageOnFile())
            }
        }

        /**
         * Walks the cart in order and returns the first patient whose prescription breaks any of
         * the four doctor rules below. Returns null when all patients pass or the cart is empty.
         */
        fun patientWithInvalidRxDoctorInfo(): CartPatient? {
            App.cartManager.cartPatientList?.takeIf { it.isNotEmpty() }?.forEach { patient ->
                val selectedRx = patient.selectedPrescription

                // A null doctor and a doctor id of -1 both count as having no doctor on record.
                val rxMissingDoc = selectedRx.doctor == null || selectedRx.doctor!!.doctorId == -1

                val isPhotoRx = selectedRx.leftLens?.photoOnlyParams == true || selectedRx.rightLens?.photoOnlyParams == true
                val isManualRx = isNormalManualEntryRx(selectedRx)
                // Computed inside the loop, so the campaign and exam-cost lookups run once for
                // each patient.
                val shouldCheckCampaignRequirement = shouldCheckExamInCartCampaignRequirements()

                /**
                 * Rx missing doc and not photo Rx must have doctor's info, so reject.
                 */
                val rejectManualRx = rxMissingDoc && isManualRx

                /**
                 * Photo Rx missing doc that skipped submitting its image.
                 */
                val rejectPhotoRx = rxMissingDoc && isPhotoRx && patient.needsSubmitAndSkipImage()

                /**
                 * Rx missing doc with an exam voucher token, in the cart campaign, but without the exam voucher in the cart.
                 */
                val rejectExamInCart = rxMissingDoc && !selectedRx.examVoucherToken.isNullOrBlank() && shouldCheckCampaignRequirement && !isExamVoucherInCart()

                /**
                 * Rx is missing doc, isn't a photo Rx, and has no exam voucher token.
                 * Not in the cart campaign, or its exam cost is 0.
                 */
                val rejectExamNotInCart = rxMissingDoc && !isPhotoRx && selectedRx.examVoucherToken.isNullOrBlank() && !shouldCheckCampaignRequirement

                // return@forEach works like continue here: it moves to the next patient instead of
                // leaving the function.
                if (!rejectManualRx && !rejectPhotoRx && !rejectExamInCart && !rejectExamNotInCart) {
                    return@forEach
                }

                // Logs all four outcomes together with the campaign and voucher state for each
                // rejected patient.
                Log.d("Cart doctor validation", """Cart doctor validation ->
                            |rejectManualRx: $rejectManualRx
                            |rejectPhotoRx: $rejectPhotoRx
                            |rejectExamInCart: $rejectExamInCart
                            |rejectExamNotInCart: $rejectExamNotInCart
                            |isInExamCartCampaign: $shouldCheckCampaignRequirement
                            |isExamVoucherInCart: ${isExamVoucherInCart()}
                        """.trimIndent())

                // Warn admins when the Rx is rejected because of the exam state of the cart
                if (rejectExamInCart || rejectExamNotInCart) {
                    // The campaign flag and exam cost here only feed the admin message; they do
                    // not change the decision.
                    val isCampaign = CampaignUtils.isAlreadyInCampaign("ExamCart_0924", "ExamCart_0924")
                    // Uses the first cost source that exists, in order: eligibility info, the
                    // voucher in the cart, then eligibility rules, and tags which one it came
                    // from. For example, with no info but a voucher priced 49.0, the text is
                    // (ExamVoucher) - 49.0.
                    val examCost = App.expressExamEligibilityInfo?.examCost
                            ?.let { "(EEEI) - $it" }
                            ?: getExamVoucherFromCart()?.let { "(ExamVoucher) - ${it.unitPrice}" }
                            ?: App.expressExamEligibilityRules?.let { "(EEER) - ${it.examCost}" }
                            ?: "N/A"
                    val message = "rejectExamInCart:$rejectExamInCart rejectExamNotInCart:$rejectExamNotInCart examVoucherOnRx:${!selectedRx.examVoucherToken.isNullOrBlank()} isInCampaign:$isCampaign examCost:$examCost"
                    // Posted on the app bus just before the rejected patient is returned.
                    App.bus.post(AdminWarn("Cart doctor validation", message))
                }

                // Because forEach is inline, this return leaves the whole function, not just the
                // lambda.
                return patient
            }
            return null
        }

        /**
         * True only while the campaign is active and some exam cost is positive. Sources are tried
         * in turn: eligibility info, the cart's voucher price, then eligibility rules. A missing
         * source counts as zero, so an info cost of 0 with a voucher at 39.0 returns true.
         */
        private fun shouldCheckExamInCartCampaignRequirements(): Boolean {
            return if (CampaignUtils.isAlreadyInCampaign("ExamCart_0924", "ExamCart_0924")) {
                if ((App.expressExamEligibilityInfo?.examCost ?: 0.0f) > 0.0f) return true
                if ((getExamVoucherFromCart()?.unitPrice ?: 0.0) > 0.0) return true
                (App.expressExamEligibilityRules?.examCost ?: 0.0f) > 0.0f
            } else false
        }

        /**
         * Counts as manual entry when at least one lens is explicitly marked not photo-only and
         * there is no exam voucher token. A null lens or null flag does not count as false here.
         */
        private fun isNormalManualEntryRx(rx: Prescription): Boolean {
            return (rx.leftLens?.photoOnlyParams == false
                    || rx.rightLens?.photoOnlyParams == false)
                    && rx.examVoucherToken.isNullOrBlank()
        }

        /**
         * returns true if the user has included lens but has set the quantity to 0 for BOTH eyes
         */
        fun doesCartContainZeroQuantityItem(): Boolean {
            // Adds both eye quantities for each patient, so one eye at 0 and the other at 2 is not
            // flagged.
            return App.cartManager.cartPatientList?.any { patient -> patient.selectedQuantity!!.leftQuantity + patient.selectedQuantity!!.rightQuantity == 0 } ?: false
        }

        /**
         * The cart is orderable when some lens patient has a positive combined quantity or,
         * failing that, any non-lens item has a quantity above zero.
         */
        fun doesCartContainAnyOrderableItems(): Boolean {
            val containsOrderableLens = App.cartManager.cartPatientList?.any {
                patient -> patient.selectedQuantity!!.leftQuantity + patient.selectedQuantity!!.rightQuantity > 0
            } ?: false
            return if (containsOrderableLens) true else App.cartManager.selectedNonLensItems?.any { it.quantity > 0 } ?: false
        }

        /**
         * Builds a fallback Afterpay configuration the first time it is needed, which is why a
         * non-null context is required then. Missing limits fall back to constants. The bounds
         * themselves are allowed, so a total exactly at the minimum or maximum qualifies.
         */
        fun isDisqualifiedPriceForAfterpay(orderTotal: Double, context: Context?): Boolean {
            if (App.afterpayConfiguration == null) {
                App.afterpayConfiguration = AfterpayUtils.buildFallbackConfiguration(context!!)
            }

            val minPrice: Double = (App.afterpayConfiguration.minimumAmount ?: AfterpayUtils.AFTERPAY_MIN_AMOUNT_FALLBACK).toDouble()
            val maxPrice: Double = (App.afterpayConfiguration.maximumAmount ?: AfterpayUtils.AFTERPAY_MAX_AMOUNT_FALLBACK).toDouble()

            return orderTotal < minPrice || orderTotal > maxPrice
        }

        /**
         * The inner return leaves the function with the type comparison; the elvis supplies false
         * only when no payment is selected.
         */
        fun isAfterpaySelected(): Boolean {
            return App.cartManager.selectedPayment?.let {
                return it.paymentType == ChargeType.Afterpay.asInt
            } ?: false
        }

        fun isGooglePaySelected(): Boolean {
            return App.cartManager.selectedPayment?.let {
                return it.paymentType == ChargeType.GooglePay.asInt
            } ?: false
        }

        fun isVenmoSelected(): Boolean {
            // A customer whose only stored payment is Venmo counts as having Venmo selected, even
            // when nothing is selected in the cart.
            if (App.payments?.let { it.size == 1 && it.first().paymentType == ChargeType.Venmo.asInt } == true) return true

            return App.cartManager.selectedPayment?.let {
                return it.paymentType == ChargeType.Venmo.asInt
            } ?: false
        }

        /**
         * Written with apply, so the disk write happens in the background but readers of the same
         * preferences see the value at once.
         */
        fun setIsAfterpayMostRecentPaymentType(isMostRecent: Boolean) {
            App.context.getSharedPreferences("application", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("IS_AFTERPAY_MOST_RECENT_PAYMENT_TYPE", isMostRecent)
                    .apply()
        }

        fun setIsGooglePayMostRecentPaymentType(isMostRecent: Boolean) {
            App.context.getSharedPreferences("application", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("IS_GOOGLE_PAY_MOST_RECENT_PAYMENT_TYPE", isMostRecent)
                    .apply()
        }

        /**
         * Defaults to false when the flag was never written.
         */
        fun isGooglePayMostRecent(): Boolean {
            return App.context.getSharedPreferences("application", Context.MODE_PRIVATE)
                    .getBoolean("IS_GOOGLE_PAY_MOST_RECENT_PAYMENT_TYPE", false)
        }

        /**
         * Builds a placeholder Google Pay payment and makes it the cart's selected payment.
         * Clearing paymentRequestedTime makes paymentsNeedRefreshing return true on its next
         * check.
         */
        fun createGooglePayPayment() {
            Payment().apply {
                paymentType = ChargeType.GooglePay.asInt
                paymentId = "GooglePay"
                paymentToken = "GooglePay"

                App.cartManager.selectedPayment = this
                App.paymentRequestedTime = null
            }
        }

        /**
         * True when any prescription in the last cart summary is marked as needing an exam; with
         * no summary there is nothing to check.
         */
        fun isExamNeeded(): Boolean {
            App.cartManager.mostRecentCartResult ?: return false

            val rxes = ArrayList<NewOrderPrescription>().also { rxList ->
                App.cartManager.mostRecentCartResult?.patients?.forEach {
                    it.newOrderPrescriptions?.let { patientRxes -> rxList.addAll(patientRxes) }
                }
            }
            return rxes.any { it.examNeeded_NotPrescribedWhenOrdered }
        }

        /**
         * Needs an earlier cart summary and a selected payment, since both are force-unwrapped.
         * Exam cost and token come from the voucher in the cart and stay null when there is none.
         */
        fun createPlaceOrderRequest(isRxCapture: Boolean): PlaceOrderRequest {
            return PlaceOrderRequest().apply {
                cartId = App.cartManager.mostRecentCartResult!!.cartId
                payment = App.cartManager.selectedPayment!!.convertToPaymentRequest()
                rxCapture = isRxCapture
                // Qualified so the request's own getters don't shadow these helpers
                examCost = CartUtils.getExamCostFromExamVoucherNonLensItem()
                examVoucherToken = CartUtils.getExamVoucherToken()
            }
        }

        private fun getExamVoucherToken(): String? {
            return getExamVoucherFromCart()?.examVoucherToken
        }

        private fun getExamCostFromExamVoucherNonLensItem(): Double? {
            return getExamVoucherFromCart()?.unitPrice
        }

        /**
         * Payments need refreshing when they were never requested, or when DateFormatHelper
         * measures at least one minute since the last request.
         */
        fun paymentsNeedRefreshing(): Boolean {
            return App.paymentRequestedTime == null ||
                    DateFormatHelper.getDateDiff(App.paymentRequestedTime, Date(), TimeUnit.MINUTES) >= 1
        }

        /**
         * Prefers the server's total from the last summary. Without one, it estimates locally:
         * each eye's quantity times its brand price, plus each non-lens item's quantity times its
         * unit price. For example, 2 left boxes at 30.0, 2 right boxes at 30.0 and one item at
         * 10.0 give 130.0.
         */
        fun getCartTotal(): Float {
            return App.cartManager.mostRecentCartResult?.let {
                return it.orderTotal.toFloat()
            } ?: run {
                var cartTotal = 0.0f
                App.cartManager.cartPatientList?.forEach { patient ->
                    with(patient) {
                        selectedQuantity?.let { quantity ->
                            leftBrand?.let { cartTotal += (quantity.leftQuantity * it.price).toFloat() }
                            rightBrand?.let { cartTotal += (quantity.rightQuantity * it.price).toFloat() }
                        }
                    }
                }
                App.cartManager.selectedNonLensItems?.forEach {
                    cartTotal += (it.quantity * it.unitPrice).toFloat()
                }
                return@run cartTotal
            }
        }

        /**
         * Lists cart patients whose prescription is flagged as not for sale in the app; it only
         * returns them and does not remove them.
         */
        fun getInvalidCartPatientsToRemove(): List<CartPatient> {
            return App.cartManager.cartPatientList?.filter { it.selectedPrescription?.notAvailableForSaleInApp == true }
                    ?: emptyList()
        }

        /**
         * Coverage token of the first patient in the last summary that has a non-blank one, or
         * null.
         */
        fun getFirstCartInsuranceCoverageToken(): String? {
            return App.cartManager.mostRecentCartResult?.patients?.firstOrNull { !it.patientInsuranceInformation.coverageToken.isNullOrBlank() }?.patientInsuranceInformation?.coverageToken
        }

        /**
         * Clears all four quantity-selection keys in one editor. The outer apply after the block
         * commits the edit; the inner apply is the Kotlin scope function.
         */
        fun clearAllQuantitySelectionPrefs(context: Context) {
            context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE).edit().apply {
                remove("QuantitySelectSubscriptionSelected")
                remove("QSLeftEyeQuantity")
                remove("QSRightEyeQuantity")
                remove("QSReorderPeriod")
            }.apply()
        }

        /**
         * Removes only the per-eye quantities and keeps the subscription choice and reorder
         * period.
         */
        fun clearOnlyManualQuantitySelectionPrefs(context: Context) {
            context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE).edit().apply {
                remove("QSLeftEyeQuantity")
                remove("QSRightEyeQuantity")
            }.apply()
        }

        /**
         * Removes only the subscription choice and reorder period and keeps the per-eye
         * quantities.
         */
        fun clearOnlySubscriptionQuantitySelectionPrefs(context: Context) {
            context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE).edit().apply {
                remove("QuantitySelectSubscriptionSelected")
                remove("QSReorderPeriod")
            }.apply()
        }

        /**
         * Nulls every cart patient's active coverage token; the last summary is left as it is.
         */
        fun wipeInsuranceCoverageTokens() {
            App.cartManager.cartPatientList?.forEach {
                it.activeInsuranceCoverageToken = null
            }
        }

        /**
         * Empty means no lens patients, whether the list is null or empty, and no non-lens items.
         * A cart holding only an exam voucher is therefore not empty.
         */
        fun isCartEmpty(): Boolean {
            val isCartNull = App.cartManager.cartPatientList == null
            val nullCart = isCartNull || App.cartManager.cartPatientList?.isNullOrEmpty() == true
            val nullNonLens = App.cartManager.selectedNonLensItems == null
            val cartContainsNonLensItems = !nullNonLens && App.cartManager.selectedNonLensItems?.isNotEmpty() == true

            return nullCart && !cartContainsNonLensItems
        }

        /**
         * Falls back to the customer's first address without saving it as the selection, unlike
         * createCartRequest.
         */
        fun getSelectedCartShippingAddress(): ShippingAddress? {
            return App.cartManager.selectedShippingAddress
                    ?: App.customer?.shippingAddresses?.firstOrNull()
        }

        /**
         * An item counts as an exam voucher when its token is non-null, even if the token is
         * blank.
         */
        fun isExamVoucherInCart(): Boolean {
            return App.cartManager.selectedNonLensItems.any { it.examVoucherToken != null }
        }

        /**
         * True when there are no lens patients and a voucher is present, whatever other non-lens
         * items the cart holds.
         */
        fun isExamOnlyCart(): Boolean {
            return App.cartManager.cartPatientList.isNullOrEmpty() && isExamVoucherInCart()
        }

        fun getExamVoucherFromCart(): NewOrderNonLensItem? {
            return App.cartManager.selectedNonLensItems.firstOrNull { it.examVoucherToken != null }
        }

        /**
         * Lens patients ship, and so does any non-lens item that is not an exam voucher; a cart
         * holding only a voucher has nothing to ship.
         */
        fun cartContainsShippableItems(): Boolean {
            return !App.cartManager.cartPatientList.isNullOrEmpty() || App.cartManager.selectedNonLensItems.any { it.examVoucherToken == null }
        }

        /**
         * A null prescription id is turned into the empty string before comparing; only the first
         * match is removed.
         */
        fun removeCartPatientByPrescriptionId(prescriptionId: String) {
            App.cartManager.cartPatientList.firstOrNull { it.selectedPrescription?.prescriptionId.orEmpty() == prescriptionId }
                    ?.apply {
                        App.cartManager.cartPatientList.remove(this)
                    }
        }

        /**
         * Empties both lists in place and posts a badge update so the cart count on screen is
         * refreshed.
         */
        fun clearCart() {
            App.cartManager.cartPatientList.clear()
            App.cartManager.selectedNonLensItems.clear()
            App.bus.post(UpdateCartBadgeEvent())
        }

        /**
         * Searches only when the customer has at least one patient and the cart is not empty.
         * Otherwise, or when nothing matches, it returns null. The id comparison is
         * case-sensitive.
         */
        fun getCartPatientForRxId(prescriptionId: String): CartPatient? {
            App.customer?.patients.let {
                if (!it.isNullOrEmpty() && !App.cartManager.cartPatientList.isEmpty()) {
                    return App.cartManager.cartPatientList.find { cartPatient -> cartPatient.selectedPrescription?.prescriptionId.equals(prescriptionId) }
                }
            }
            return null
        }
    }

}
