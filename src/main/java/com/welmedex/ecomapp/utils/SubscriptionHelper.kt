/*
 * Builds and reconciles the subscription data kept in shared App state. It copies a subscription's
 * patients, prescriptions and per-eye lens items into a summary request. It keeps the cart's
 * payment and shipping address in line with the customer's saved ones. It also rebuilds a
 * subscription's prescription from a saved prescription, a new prescription or exam results. The
 * helper keeps no state of its own: every method reads or writes App.subscriptionDetailsPatient,
 * App.cartManager, App.customer or App.payments. The methods that edit
 * App.subscriptionDetailsPatient.updatedSubscriptionDetails expect createSubscriptionPatient to
 * have set the subscription patient, and expect that field to already hold a value.
 */
package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NewOrderLineItem
import com.welmedex.ecomapp.model.NewOrderPatient
import com.welmedex.ecomapp.model.NewOrderPrescription
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.SubscriptionDetails
import com.welmedex.ecomapp.model.SubscriptionPatient
import com.welmedex.ecomapp.model.SubscriptionSummaryRequest

import java.util.Calendar
import java.util.TimeZone

/**
 * Every member lives in the companion object, so callers use SubscriptionHelper.method(...)
 * without creating an instance.
 */
class SubscriptionHelper {
    companion object {

        /**
         * Replaces the app-wide subscription patient with a fresh object, so any earlier
         * updatedSubscriptionDetails or subscriptionRx on the old one is dropped. A null, empty or
         * whitespace-only id sets both flags to true. An id such as "abc" sets both to false.
         */
        fun createSubscriptionPatient(subId: String?) {
            val subscriptionPatient = SubscriptionPatient()
            subscriptionPatient.subscriptionId = subId
            subscriptionPatient.newSubscription = (subId == null || subId.isBlank())
            subscriptionPatient.needsToSelectFirstDate = (subId == null || subId.isBlank())
            App.subscriptionDetailsPatient = subscriptionPatient
        }

        /**
         * Builds the request by creating new patient, prescription and line-item objects and
         * assigning each field from the details. The details and the cart are not read-only here:
         * when the details have no payment, this method can write both subscriptionDetails.payment
         * and App.cartManager.selectedPayment.
         */
        fun createSubscriptionSummaryRequest(subscriptionDetails: SubscriptionDetails): SubscriptionSummaryRequest {
            val summaryRequest: SubscriptionSummaryRequest = SubscriptionSummaryRequest()
            if (subscriptionDetails.shippingAddress != null){
                summaryRequest.shippingAddress = subscriptionDetails.shippingAddress.address
                summaryRequest.phoneNumber = subscriptionDetails.shippingAddress.phoneNumber
            }
            // The loop does not break, so when several options are flagged selected, the last one
            // wins. When none is selected, shipOptionId keeps whatever the new request started
            // with.
            if(subscriptionDetails.shippingOptions != null && subscriptionDetails.shippingOptions.isNotEmpty()) {
                for (option in subscriptionDetails.shippingOptions) {
                    if (option.isSelected) {
                        summaryRequest.shipOptionId = option.shippingOptionId
                    }
                }
            }
            summaryRequest.patients = ArrayList<NewOrderPatient>()
            // subscriptionDetails.patients and each patient's newOrderPrescriptions are iterated
            // without null checks, so both must be non-null or this throws.
            for (cartPatient in subscriptionDetails.patients) {
                val orderPatient: NewOrderPatient = NewOrderPatient()
                // The patient is added to the list before its fields are set. This still works
                // because the list holds the same object that the following lines fill in.
                summaryRequest.patients.add(orderPatient)
                orderPatient.firstName = cartPatient.firstName
                orderPatient.lastName = cartPatient.lastName
                orderPatient.matchId = cartPatient.matchId
                orderPatient.patientId = cartPatient.patientId
                orderPatient.newOrderPrescriptions = ArrayList<NewOrderPrescription>()
                for (cartPrescription in cartPatient.newOrderPrescriptions) {
                    val newOrderPrescription: NewOrderPrescription = NewOrderPrescription()
                    orderPatient.newOrderPrescriptions.add(newOrderPrescription)
                    newOrderPrescription.doctorName = cartPrescription.doctorName
                    newOrderPrescription.prescriptionId = cartPrescription.prescriptionId
                    newOrderPrescription.promotions = cartPrescription.promotions
                    newOrderPrescription.reorderPeriodInDays = cartPrescription.reorderPeriodInDays
                    newOrderPrescription.reorderDate = cartPrescription.reorderDate
                    newOrderPrescription.changedSubscriptionDateDaysDifference = cartPrescription.changedSubscriptionDateDaysDifference
                    newOrderPrescription.changedSubscriptionPeriodDaysDifference = cartPrescription.changedSubscriptionPeriodDaysDifference

                    // A line item is created only for an eye the source actually has. A one-eye
                    // prescription leaves the other side unset in the request.
                    if (cartPrescription.leftItem != null) {
                        newOrderPrescription.leftItem= NewOrderLineItem()
                        newOrderPrescription.leftItem.availablePromotions = cartPrescription.leftItem.availablePromotions
                        newOrderPrescription.leftItem.brandId = cartPrescription.leftItem.brandId
                        newOrderPrescription.leftItem.brandName = cartPrescription.leftItem.brandName
                        newOrderPrescription.leftItem.parameters = cartPrescription.leftItem.parameters
                        newOrderPrescription.leftItem.discountTotal = cartPrescription.leftItem.discountTotal
                        newOrderPrescription.leftItem.lineItemSubTotal = cartPrescription.leftItem.lineItemSubTotal
                        newOrderPrescription.leftItem.quantity = cartPrescription.leftItem.quantity
                        newOrderPrescription.leftItem.changedQuantity = cartPrescription.leftItem.changedQuantity
                        newOrderPrescription.leftItem.unitPrice = cartPrescription.leftItem.unitPrice
                        newOrderPrescription.leftItem.upc = cartPrescription.leftItem.upc
                        newOrderPrescription.leftItem.photoOnlyParams = cartPrescription.leftItem.photoOnlyParams
                        newOrderPrescription.leftItem.colorName = cartPrescription.leftItem.colorName
                    }
                    if (cartPrescription.rightItem != null) {
                        newOrderPrescription.rightItem = NewOrderLineItem()
                        newOrderPrescription.rightItem.availablePromotions = cartPrescription.rightItem.availablePromotions
                        newOrderPrescription.rightItem.brandId = cartPrescription.rightItem.brandId
                        newOrderPrescription.rightItem.brandName = cartPrescription.rightItem.brandName
                        newOrderPrescription.rightItem.parameters = cartPrescription.rightItem.parameters
                        newOrderPrescription.rightItem.discountTotal = cartPrescription.rightItem.discountTotal
                        newOrderPrescription.rightItem.lineItemSubTotal = cartPrescription.rightItem.lineItemSubTotal
                        newOrderPrescription.rightItem.quantity = cartPrescription.rightItem.quantity
                        newOrderPrescription.rightItem.changedQuantity = cartPrescription.rightItem.changedQuantity
                        newOrderPrescription.rightItem.unitPrice = cartPrescription.rightItem.unitPrice
                        newOrderPrescription.rightItem.upc = cartPrescription.rightItem.upc
                        newOrderPrescription.rightItem.photoOnlyParams = cartPrescription.rightItem.photoOnlyParams
                        newOrderPrescription.rightItem.colorName = cartPrescription.rightItem.colorName
                    }
                }
            }
            // A missing name on the shipping address falls back to the first patient's name. First
            // and last name are checked separately: an address with a last name but no first name
            // only receives patients[0].firstName.
            if (summaryRequest.shippingAddress != null
                && summaryRequest.patients != null
                && summaryRequest.patients.size > 0
                && summaryRequest.shippingAddress.firstName == null) {
                summaryRequest.shippingAddress.firstName = summaryRequest.patients[0].firstName
            }
            if (summaryRequest.shippingAddress != null
                && summaryRequest.patients != null
                && summaryRequest.patients.size > 0
                && summaryRequest.shippingAddress.lastName == null) {
                summaryRequest.shippingAddress.lastName = summaryRequest.patients[0].lastName
            }
            // The payment is chosen only when the details have none; a payment already present is
            // kept as is. The cart's payment is used if it is not blocked for subscriptions.
            // Otherwise, if any saved payments exist, the first reusable one becomes both the cart
            // selection and the details' payment. With no saved payments, the payment stays null.
            if(subscriptionDetails.payment == null) {
                if(App.cartManager.selectedPayment != null && !PaymentUtils.isPaymentBlockedForSubscription(App.cartManager.selectedPayment!!)) {
                    subscriptionDetails.payment = App.cartManager.selectedPayment
                } else {
                    if (App.payments != null && App.payments.isNotEmpty()) {
                        App.cartManager.selectedPayment = PaymentUtils.getFirstReusablePayment()
                        subscriptionDetails.payment = App.cartManager.selectedPayment
                    }
                }
            }

            summaryRequest.payment = subscriptionDetails.payment
            summaryRequest.subscriptionId = subscriptionDetails.subscriptionId
            return summaryRequest
        }


        //keeps the cart's selected payment on one that is not blocked for subscriptions
        fun getAlignedSubscriptionPayment(subscriptionDetails: SubscriptionDetails): Payment? {
            // Looks for the details' payment among the saved payments using equals. A match that
            // is blocked for subscriptions is skipped, and the search moves on, so the cart
            // selection is left as it was.
            if(subscriptionDetails.payment != null
                && App.payments != null
                && App.payments.isNotEmpty()) {
                for (payment in App.payments) {
                    if(payment == subscriptionDetails.payment && !PaymentUtils.isPaymentBlockedForSubscription(payment)) {
                        App.cartManager.selectedPayment = payment
                        break
                    }
                }
            }
            // After matching, a blocked or missing cart selection is replaced by
            // PaymentUtils.getFirstReusablePayment, and the details are updated to match. The
            // method returns the cart selection, which can differ from the details' payment. For
            // example, if the details' payment is not in App.payments but the cart already holds
            // an unblocked payment, that cart payment is returned and the details are left
            // unchanged.
            if(App.cartManager.selectedPayment != null  && PaymentUtils.isPaymentBlockedForSubscription(App.cartManager.selectedPayment!!)) {
                App.cartManager.selectedPayment = PaymentUtils.getFirstReusablePayment()
                subscriptionDetails.payment = App.cartManager.selectedPayment
            } else if (App.cartManager.selectedPayment == null) {
                App.cartManager.selectedPayment = PaymentUtils.getFirstReusablePayment()
                subscriptionDetails.payment = App.cartManager.selectedPayment
            }

            return App.cartManager.selectedPayment

        }

        /**
         * Matches only when the details have a shipping address whose address field is set, using
         * equals against the customer's saved addresses.
         */
        fun getAlignedShippingAddress(subscriptionDetails: SubscriptionDetails): ShippingAddress? {
            var matchingAddress: ShippingAddress? = null
            if(subscriptionDetails.shippingAddress != null
                && App.customer.shippingAddresses != null
                && subscriptionDetails.shippingAddress.address != null) {
                for (address in App.customer.shippingAddresses) {
                    if(address == subscriptionDetails.shippingAddress) {
                        matchingAddress = address
                        break
                    }

                }
            }
            // The cart's selected address is always overwritten, including with null when no saved
            // address matches. Calling this therefore clears any earlier selection when there is
            // no match.
            App.cartManager.selectedShippingAddress = matchingAddress
            return matchingAddress
        }


        /**
         * Uses only the patient's first prescription and throws if that list is empty. Patient and
         * prescription ids are compared ignoring case, and the labeled break ends both loops at
         * the first match. When nothing matches, selectedPrescription keeps its constructed value.
         */
        fun createCartPatientForPrescription(subscriptionPatient: NewOrderPatient): CartPatient {
            val sourcePrescription = subscriptionPatient.newOrderPrescriptions[0] as NewOrderPrescription
            val cartPatient = CartPatient()
            cartPatient.patientId = subscriptionPatient.patientId
            outer@ for (patient in App.customer.patients) {
                if(patient.patientId.equals(cartPatient.patientId, true)) {
                    for (prescription in patient.prescriptions) {
                        if(prescription.prescriptionId.equals(sourcePrescription.prescriptionId, true)) {
                            cartPatient.selectedPrescription = prescription
                            break@outer
                        }
                    }
                }
            }
            // The default quantities come from the existing line items. An eye without an item
            // keeps DefaultQuantity's own value for that side.
            val defaultQuantity: DefaultQuantity = DefaultQuantity()
            if(sourcePrescription.leftItem != null) {
                defaultQuantity.leftQuantity = sourcePrescription.leftItem.quantity
            }
            if(sourcePrescription.rightItem != null) {
                defaultQuantity.rightQuantity = sourcePrescription.rightItem.quantity
            }
            cartPatient.selectedQuantity = defaultQuantity
            cartPatient.reorderPeriodInDays = sourcePrescription.reorderPeriodInDays
            return cartPatient
        }

        /**
         * Compares calendar dates only, against today in the device's default time zone. The +1
         * makes months 1-based, so selectedDate.month must run from 1 to 12. Today itself returns
         * false. In the same year and month, a day one later returns true. Any later month or year
         * also returns true.
         */
        fun isSelectedDateAfterToday(selectedDate: DayMonthYear): Boolean {
            val calendar = Calendar.getInstance()
            val now = calendar.get(Calendar.DAY_OF_MONTH)
            val currentYear = calendar.get(Calendar.YEAR)
            val currentMonth = calendar.get(Calendar.MONTH) + 1

            return (selectedDate.year > currentYear
                    || (selectedDate.year == currentYear && selectedDate.month > currentMonth)
                    || (selectedDate.year == currentYear && selectedDate.month == currentMonth && selectedDate.day > now))

        }

        /**
         * The timestamp's day, month and year are read in UTC, while today's fields come from the
         * default time zone. A millisecond value at UTC midnight therefore maps to that calendar
         * date on any device. The comparison rules then match the DayMonthYear overload.
         */
        fun isSelectedDateAfterToday(selectedDate: Long): Boolean {
            val calendar = Calendar.getInstance()
            val now = calendar.get(Calendar.DAY_OF_MONTH)
            val currentYear = calendar.get(Calendar.YEAR)
            val currentMonth = calendar.get(Calendar.MONTH) + 1

            val givenDateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            givenDateCalendar.setTimeInMillis(selectedDate)

            val selectedDay = givenDateCalendar.get(Calendar.DAY_OF_MONTH)
            val selectedMonth = givenDateCalendar.get(Calendar.MONTH) + 1
            val selectedYear = givenDateCalendar.get(Calendar.YEAR)

            return (selectedYear > currentYear
                    || (selectedYear == currentYear && selectedMonth > currentMonth)
                    || (selectedYear == currentYear && selectedMonth == currentMonth && selectedDay > now))

        }

        @JvmStatic
        fun clearSubscriptionList() {
            App.subscriptions = null
            if(App.customer != null && App.customer.patients != null) {
                for (patient in App.customer.patients) {
                    if(patient.prescriptions != null) {
                        for (prescription in patient.prescriptions) {
                            prescription.scheduledReorderDate = null
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds the subscription's prescription from a saved Prescription while keeping the
         * original quantities and schedule, which come from subscriptionRx. subscriptionRx must be
         * set, or the !! throws. Promotions are reset to an empty list. Discount and subtotal
         * fields are not filled for the new items.
         */
        fun applySavedPrescriptionUpdates(prescription: Prescription) {
            if(App.subscriptionDetailsPatient != null && App.subscriptionDetailsPatient.updatedSubscriptionDetails != null) {
                val subscriptionDetails = App.subscriptionDetailsPatient.updatedSubscriptionDetails
                if (subscriptionDetails != null) {
                    val originalSubscriptionPrescription = App.subscriptionDetailsPatient.subscriptionRx!!
                    val newOrderPrescription = NewOrderPrescription()
                    if(prescription.doctor != null) {
                        newOrderPrescription.doctorName = prescription.doctor.clinicName
                    }
                    newOrderPrescription.prescriptionId = prescription.prescriptionId
                    newOrderPrescription.promotions = ArrayList()

                    if (prescription.leftLens != null) {
                        newOrderPrescription.leftItem = NewOrderLineItem()
                        newOrderPrescription.leftItem.brandId = prescription.leftLens.brandId
                        newOrderPrescription.leftItem.brandName = BrandHelper.getBrandById(prescription.leftLens.brandId)?.brandName
                        newOrderPrescription.leftItem.parameters = prescription.leftLens.parameters
                        // The quantity comes from the original left item. When the original has no
                        // left item, getFallBackQty checks that same missing item and returns 1.
                        // For example, a right-only original with quantity 4 gains a left item
                        // with quantity 1.
                        newOrderPrescription.leftItem.quantity = originalSubscriptionPrescription.leftItem?.quantity ?: getFallBackQty(EyePosition.LEFT, originalSubscriptionPrescription)
                        newOrderPrescription.leftItem.upc = prescription.leftLens.upc
                        newOrderPrescription.leftItem.photoOnlyParams = prescription.leftLens.photoOnlyParams
                        // The brand lookup runs again for the price. If the brand id is unknown,
                        // unitPrice stays at its default and brandName above is null.
                        val brand = BrandHelper.getBrandById(prescription.leftLens.brandId)
                        if (brand != null) {
                            newOrderPrescription.leftItem.unitPrice = brand.price
                        }

                        // colorName takes the value of the first parameter named exactly "COLOR",
                        // matched case-sensitively. If no such parameter exists, colorName is left
                        // unset.
                        if (prescription.leftLens.parameters != null) {
                            outerLensParam@ for (parameter in prescription.leftLens.parameters) {
                                if (parameter.name != null && parameter.name == "COLOR") {
                                    newOrderPrescription.leftItem.colorName = parameter.value
                                    break@outerLensParam
                                }
                            }
                        }
                    }
                    // Mirrors the left-eye block for the right lens, using the original right
                    // item's quantity or the right-side fallback.
                    if (prescription.rightLens != null) {
                        newOrderPrescription.rightItem = NewOrderLineItem()
                        newOrderPrescription.rightItem.brandId = prescription.rightLens.brandId
                        newOrderPrescription.rightItem.brandName = BrandHelper.getBrandById(prescription.rightLens.brandId)?.brandName
                        newOrderPrescription.rightItem.parameters = prescription.rightLens.parameters
                        newOrderPrescription.rightItem.quantity = originalSubscriptionPrescription.rightItem?.quantity ?: getFallBackQty(EyePosition.RIGHT, originalSubscriptionPrescription)
                        newOrderPrescription.rightItem.upc = prescription.rightLens.upc
                        newOrderPrescription.rightItem.photoOnlyParams = prescription.rightLens.photoOnlyParams
                        val brand = BrandHelper.getBrandById(prescription.rightLens.brandId)
                        if (brand != null) {
                            newOrderPrescription.rightItem.unitPrice = brand.price
                        }

                        if (prescription.rightLens.parameters != null) {
                            outerLensParam@ for (parameter in prescription.rightLens.parameters) {
                                if (parameter.name != null && parameter.name == "COLOR") {
                                    newOrderPrescription.rightItem.colorName = parameter.value
                                    break@outerLensParam
                                }
                            }
                        }
                    }
                    // The reorder date, period and change offsets come from the original
                    // subscription prescription, so swapping the prescription does not move the
                    // schedule.
                    newOrderPrescription.reorderDate = originalSubscriptionPrescription.reorderDate
                    newOrderPrescription.reorderPeriodInDays = originalSubscriptionPrescription.reorderPeriodInDays
                    newOrderPrescription.changedSubscriptionDateDaysDifference = originalSubscriptionPrescription.changedSubscriptionDateDaysDifference
                    newOrderPrescription.changedSubscriptionPeriodDaysDifference = originalSubscriptionPrescription.changedSubscriptionPeriodDaysDifference
                    // Replaces the first patient's whole prescription list with this single
                    // prescription, so any other prescriptions on that patient are discarded.
                    // patients must contain at least one entry.
                    subscriptionDetails.patients[0].newOrderPrescriptions = ArrayList()
                    subscriptionDetails.patients[0].newOrderPrescriptions.add(newOrderPrescription)
                }
            }
        }

        /**
         * Returns the existing quantity for the requested eye, or 1 when that eye has no item. Any
         * position other than LEFT is treated as the right eye.
         */
        private fun getFallBackQty(eyePosition: EyePosition, existingSubRx: NewOrderPrescription): Int {
            val defaultQty = 1
            return when (eyePosition) {
                EyePosition.LEFT -> if (existingSubRx.leftItem != null) existingSubRx.leftItem.quantity else defaultQty
                else -> if (existingSubRx.rightItem != null) existingSubRx.rightItem.quantity else defaultQty
            }
        }

        /**
         * Fills a caller-owned prescription in place. Each eye's quantity is fixed at 1. The
         * reorder fields are not touched. When an eye's lens is null, any item the target already
         * has for that eye is kept, because nothing clears it.
         */
        fun copyNewPrescriptionToNewOrderPrescription(newOrderPrescription: NewOrderPrescription,
                                                      prescription: NewPrescription,
                                                      prescriptionId: String?) {
            if(prescription.doctor != null) {
                newOrderPrescription.doctorName = prescription.doctor.clinicName
            }
            newOrderPrescription.prescriptionId = prescriptionId
            newOrderPrescription.promotions = ArrayList()
            // Carries over the flag for a prescription that still needs an exam.
            newOrderPrescription.examNeeded_NotPrescribedWhenOrdered = prescription.needsExam_NotPrescribedWhenOrdered

            if (prescription.leftEyeLens != null) {
                newOrderPrescription.leftItem = NewOrderLineItem()
                newOrderPrescription.leftItem.brandId = prescription.leftEyeLens.brandId
                newOrderPrescription.leftItem.brandName = BrandHelper.getBrandById(prescription.leftEyeLens.brandId)?.brandName
                newOrderPrescription.leftItem.parameters = prescription.leftEyeLens.parameters
                newOrderPrescription.leftItem.quantity = 1
                newOrderPrescription.leftItem.upc = prescription.leftEyeLens.upc
                newOrderPrescription.leftItem.photoOnlyParams = prescription.leftEyeLens.photoOnlyParams
                val brand = BrandHelper.getBrandById(prescription.leftEyeLens.brandId)
                if(brand != null) {
                    newOrderPrescription.leftItem.unitPrice = brand.price
                }

                if(prescription.leftEyeLens.parameters != null) {
                    outerLensParam@ for (parameter in prescription.leftEyeLens.parameters) {
                        if(parameter.name != null && parameter.name == "COLOR"){
                            newOrderPrescription.leftItem.colorName = parameter.value
                            break@outerLensParam
                        }
                    }
                }
            }
            if (prescription.rightEyeLens != null) {
                newOrderPrescription.rightItem = NewOrderLineItem()
                newOrderPrescription.rightItem.brandId = prescription.rightEyeLens.brandId
                newOrderPrescription.rightItem.brandName = BrandHelper.getBrandById(prescription.rightEyeLens.brandId)?.brandName
                newOrderPrescription.rightItem.parameters = prescription.rightEyeLens.parameters
                newOrderPrescription.rightItem.quantity = 1
                newOrderPrescription.rightItem.upc = prescription.rightEyeLens.upc
                newOrderPrescription.rightItem.photoOnlyParams = prescription.rightEyeLens.photoOnlyParams
                val brand = BrandHelper.getBrandById(prescription.rightEyeLens.brandId)
                if(brand != null) {
                    newOrderPrescription.rightItem.unitPrice = brand.price
                }

                if(prescription.rightEyeLens.parameters != null) {
                    outerLensParam@ for (parameter in prescription.rightEyeLens.parameters) {
                        if(parameter.name != null && parameter.name == "COLOR"){
                            newOrderPrescription.rightItem.colorName = parameter.value
                            break@outerLensParam
                        }
                    }
                }
            }
        }

        /**
         * Builds new details with one patient and one prescription, each lens at quantity 1. The
         * cart's payment is taken as is, with no blocked-for-subscription check. Failing that, the
         * first saved payment is used and also becomes the cart selection. The shipping address is
         * the customer's first saved one, if any.
         */
        fun createSubscriptionDetailsUsingRxInfo(firstName: String?, lastName: String?, patientId: String?, prescription: Prescription): SubscriptionDetails {
            val existingSubscription = SubscriptionDetails()
            if(App.cartManager.selectedPayment != null) {
                existingSubscription.payment = App.cartManager.selectedPayment
            } else {
                if(App.payments != null && App.payments.isNotEmpty()) {
                    App.cartManager.selectedPayment = App.payments[0]
                    existingSubscription.payment = App.cartManager.selectedPayment
                }
            }

            if(App.customer?.shippingAddresses != null && App.customer.shippingAddresses.isNotEmpty()) {
                existingSubscription.shippingAddress = App.customer.shippingAddresses[0]
            }

            existingSubscription.patients = ArrayList<NewOrderPatient>()
            val patient: NewOrderPatient = NewOrderPatient()
            patient.firstName = firstName
            patient.lastName = lastName
            patient.patientId = patientId
            patient.newOrderPrescriptions = ArrayList<NewOrderPrescription>()
            val newOrderPrescription: NewOrderPrescription = NewOrderPrescription()
            newOrderPrescription.prescriptionId = prescription.prescriptionId
            var reorderPeriodInDays = 0

            // brandName here comes from the lens name rather than from BrandHelper. brand!! throws
            // if the brand id is unknown. The left period is quantity × days per quantity: with 1
            // and 30, it is 30.
            if (prescription.leftLens != null) {
                newOrderPrescription.leftItem = NewOrderLineItem()
                newOrderPrescription.leftItem.brandId = prescription.leftLens.brandId
                newOrderPrescription.leftItem.brandName = prescription.leftLens.name
                newOrderPrescription.leftItem.parameters = prescription.leftLens.parameters
                newOrderPrescription.leftItem.quantity = 1
                newOrderPrescription.leftItem.upc = prescription.leftLens.upc

                val brand = BrandHelper.getBrandById(prescription.leftLens.brandId)
                val duration = brand!!.duration
                reorderPeriodInDays = newOrderPrescription.leftItem.quantity * duration.getDurationInDaysPerQuantity()
            }
            if (prescription.rightLens != null) {
                newOrderPrescription.rightItem = NewOrderLineItem()
                newOrderPrescription.rightItem.brandId = prescription.rightLens.brandId
                newOrderPrescription.rightItem.brandName = prescription.rightLens.name
                newOrderPrescription.rightItem.parameters = prescription.rightLens.parameters
                newOrderPrescription.rightItem.quantity = 1
                newOrderPrescription.rightItem.upc = prescription.rightLens.upc

                val brand = BrandHelper.getBrandById(prescription.rightLens.brandId)
                val duration = brand!!.duration
                val reorderPeriodInDaysRight = newOrderPrescription.rightItem.quantity * duration.getDurationInDaysPerQuantity()
                // 0 means no left lens was seen, so the right period is taken directly. With both
                // eyes, the shorter period wins: left 30 and right 90 gives 30.
                if (reorderPeriodInDays == 0) {
                    reorderPeriodInDays = reorderPeriodInDaysRight
                } else {
                    reorderPeriodInDays = kotlin.math.min(reorderPeriodInDays, reorderPeriodInDaysRight)
                }
            }
            // The first reorder date is computed by OrderHelper.getDateForSubscription from the
            // current time and the period. With no lenses at all, the period passed is 0.
            newOrderPrescription.reorderDate = OrderHelper.getDateForSubscription(Calendar.getInstance().getTime(), reorderPeriodInDays)
            newOrderPrescription.prescriptionId = prescription.prescriptionId
            newOrderPrescription.reorderPeriodInDays = reorderPeriodInDays
            patient.newOrderPrescriptions.add(newOrderPrescription)
            existingSubscription.patients.add(patient)
            return existingSubscription
        }

        /**
         * Replaces the updated subscription details with details built from the express-exam
         * patient and that patient's first prescription, while keeping the old subscriptionId. The
         * cart patients are cleared first, so if any later !! throws, the cart is still left
         * empty.
         */
        fun applyExamResultsToExistingSubscription() {
            App.cartManager.cartPatientList.clear()
            val eligibilityPatient = App.expressExamEligibilityInfo.eligibilityCheckRequest.patient
            val prescription = eligibilityPatient!!.prescriptions[0]
            val firstName = eligibilityPatient.firstName
            val lastName = eligibilityPatient.lastName
            val patientId = eligibilityPatient.patientId

            val subscriptionDetails = createSubscriptionDetailsUsingRxInfo(firstName, lastName, patientId, prescription!!)
            val existingSubscription = App.subscriptionDetailsPatient.updatedSubscriptionDetails
            subscriptionDetails.subscriptionId = existingSubscription!!.subscriptionId
            App.subscriptionDetailsPatient.updatedSubscriptionDetails = subscriptionDetails
        }


        /**
         * Returns the smallest positive reorder period across every patient's prescriptions,
         * ignoring zero and negative values. For periods 0, 60 and 30 it returns 30. With no
         * positive period, it returns 0.
         */
        fun getNumberOfDaysTillNextOrderInOrderSummary(orderSummary: OrderSummary): Int {
            var daysTillNextOrder = 0
            for(patient in orderSummary.patients) {
                for(prescription in patient.newOrderPrescriptions) {
                    if(daysTillNextOrder == 0 && prescription.reorderPeriodInDays > 0) {
                        daysTillNextOrder = prescription.reorderPeriodInDays
                    } else if (daysTillNextOrder > 0 && prescription.reorderPeriodInDays > 0) {
                        daysTillNextOrder = kotlin.math.min(daysTillNextOrder, prescription.reorderPeriodInDays)
                    }
                }
            }
            return daysTillNextOrder
        }

        /**
         * Updates only the first patient. The safe calls make this a no-op when the subscription
         * patient, its updated details or the patient list is null. get(0) still throws on an
         * empty list.
         */
        fun updatePatientName(firstName: String, lastName: String) {
           App.subscriptionDetailsPatient?.updatedSubscriptionDetails?.patients?.get(0)?.firstName = firstName
           App.subscriptionDetailsPatient?.updatedSubscriptionDetails?.patients?.get(0)?.lastName = lastName
        }

        /**
         * Follows the same rules as updatePatientName: only the first patient changes, and an
         * empty patient list throws.
         */
        fun updatePatientId(patientId: String) {
            App.subscriptionDetailsPatient?.updatedSubscriptionDetails?.patients?.get(0)?.patientId = patientId
        }
    }


}
