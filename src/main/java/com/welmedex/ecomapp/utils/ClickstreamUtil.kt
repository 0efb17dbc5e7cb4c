/*
 * Builds clickstream analytics records for user actions such as page views, cart changes, sign-in
 * and searches, and sends each one to the REST client. Each public sender wraps its data in a tags
 * object and passes it to createAndSendClickstreamEvent. That method adds a ULID, a UTC timestamp,
 * the customer ID and a session ID, then picks the endpoint from the event type's schema. It also
 * mirrors the event onto the app bus for Adobe tracking. The session ID lives in shared
 * preferences, is created on the first event and is replaced after sign-out.
 * App.currentNewOrderPrescriptionsInCart is shared state that stops one prescription being
 * reported as added more than once.
 */
package com.welmedex.ecomapp.utils

import android.content.Context
import android.util.Log

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.AdobeTrackingEvent
import com.welmedex.ecomapp.model.BoxesAddedToCartTags
import com.welmedex.ecomapp.model.ClickstreamEvent
import com.welmedex.ecomapp.model.ClickstreamRecord
import com.welmedex.ecomapp.model.ClickstreamRecords
import com.welmedex.ecomapp.model.ClickstreamTags
import com.welmedex.ecomapp.model.DoctorSearchTags
import com.welmedex.ecomapp.model.EmptyTags
import com.welmedex.ecomapp.model.IdentityResolvedTags
import com.welmedex.ecomapp.model.InsuranceBenefitRemovedTags
import com.welmedex.ecomapp.model.NewOrderPrescription
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.PageTags
import com.welmedex.ecomapp.model.ProductSearchTags
import com.welmedex.ecomapp.model.RxSubmissionTags
import com.welmedex.ecomapp.model.SmsOptInTags
import com.welmedex.ecomapp.model.StringIdObj
import com.welmedex.ecomapp.model.TrafficChannelCapturedTags
import com.welmedex.ecomapp.model.rest.RestClient
import com.github.guepardoapps.kulid.ULID

import java.util.Calendar
import java.util.UUID

class ClickstreamUtil {

    companion object {

        /**
         * Shared-preferences key that holds the session ID, so the same session survives across
         * calls and app restarts.
         */
        private const val CLICKSTREAM_SESSION_ID_KEY = "clickStreamSessionIdKey"

        /**
         * Returns null when no session has been stored yet; createAndSendClickstreamEvent then
         * falls back to refreshSessionId.
         */
        private fun getCurrentSessionId(context: Context): String? {
            return SharedPrefsHelper.getString(context, CLICKSTREAM_SESSION_ID_KEY)
        }

        /**
         * Overwrites any stored session, so every event sent after this call carries the new ID.
         */
        private fun refreshSessionId(context: Context): String {
            val sessionId = UUID.randomUUID().toString()
            SharedPrefsHelper.putString(context, CLICKSTREAM_SESSION_ID_KEY, sessionId)
            return sessionId
        }

        /**
         * PAGE is the only event type whose schema routes to the page endpoint; its tracker event
         * type is "page" instead of "event".
         */
        fun sendPageEvent(pageName: String) {
            val pageTags = PageTags(pageName)
            createAndSendClickstreamEvent(
                ClickstreamEventType.PAGE,
                pageTags,
                "page",
                pageName
            )
        }

        /**
         * Empties the record of prescriptions already reported, so the next
         * checkAndSendBoxesAddedToCartEvents call reports every prescription in the cart as newly
         * added.
         */
        fun clearCurrentNewOrderPrescriptionsInCart() {
            App.currentNewOrderPrescriptionsInCart.clear()
        }

        /**
         * Sends BOXES_ADDED_TO_CART only for prescriptions not reported before. Example: A is
         * already tracked and the cart returns A and B, so only B fires and is then tracked. If A
         * later leaves cartManager's list, the pruning drops it, and adding A again fires a new
         * event.
         */
        fun checkAndSendBoxesAddedToCartEvents(cartResult: OrderSummary) {
            cartResult.patients.forEach { patient ->
                patient.newOrderPrescriptions.forEach { newOrdPrescription ->
                    val prescriptionId = newOrdPrescription.prescriptionId
                    val cartPatient = CartUtils.getCartPatientForRxId(prescriptionId)
                    // A prescription whose ID maps to no cart patient is skipped without any event
                    // or tracking change.
                    val patientInCart = cartPatient?.patient != null
                    if (patientInCart) {
                        // check current value and compare to new
                        val prescriptionsInCart = App.cartManager.cartPatientList.map { it.selectedPrescription }
                        // filter out all prescriptions in the local variable that are no longer
                        // in the cart
                        val filteredNewOrderPrescriptionsInCart =
                            App.currentNewOrderPrescriptionsInCart.filter { prevPrescription ->
                                prescriptionsInCart.any { prevPrescription.prescriptionId == it.prescriptionId }
                            }
                        // The shared list is refilled in place rather than replaced, and the
                        // pruning runs again for each prescription in the response.
                        App.currentNewOrderPrescriptionsInCart.clear()
                        App.currentNewOrderPrescriptionsInCart.addAll(filteredNewOrderPrescriptionsInCart)

                        // Matching uses prescriptionId only, so a quantity change on a
                        // prescription that is already tracked sends nothing here.
                        val isNewInCart =
                            App.currentNewOrderPrescriptionsInCart.find { it.prescriptionId == newOrdPrescription.prescriptionId } == null
                        if (isNewInCart) {
                            App.currentNewOrderPrescriptionsInCart.add(newOrdPrescription)
                            sendBoxCartEvent(newOrdPrescription, ClickstreamEventType.BOXES_ADDED_TO_CART)
                        }
                    }
                }
            }
        }

        /**
         * Sends directly and leaves the tracked prescription list unchanged.
         */
        fun sendBoxQuantityUpdatedEvent(newOrderPrescription: NewOrderPrescription) {
            sendBoxCartEvent(newOrderPrescription, ClickstreamEventType.BOX_QUANTITY_UPDATED)
        }

        private fun sendBoxCartEvent(newOrdPrescription: NewOrderPrescription, clickstreamEventType: ClickstreamEventType) {
            val boxesAddedToCartTagsList = ArrayList<ClickstreamTags>()
            val leftBrandId = newOrdPrescription.leftItem?.brandId
            // A missing eye item counts as zero boxes, and its brand falls back to an empty string
            // below.
            val leftQty = newOrdPrescription.leftItem?.quantity ?: 0
            val rightBrandId = newOrdPrescription.rightItem?.brandId
            val rightQty = newOrdPrescription.rightItem?.quantity ?: 0

            // For mixed brands, one event is sent per eye and the other eye's quantity is "0".
            // Example: left brand X with 2 boxes and right brand Y with 3 gives (X, "2", "0") and
            // (Y, "0", "3").
            if (newOrdPrescription.isMixedBrand) {
                boxesAddedToCartTagsList.add(
                    BoxesAddedToCartTags(
                        leftBrandId ?: "",
                        leftQty.toString(),
                        0.toString()
                    )
                )
                boxesAddedToCartTagsList.add(
                    BoxesAddedToCartTags(
                        rightBrandId ?: "",
                        0.toString(),
                        rightQty.toString()
                    )
                )
            } else {
                // For a single brand, one event carries both quantities, with the brand taken from
                // the left eye, else the right, else empty. Example: no left item and right brand
                // Y with 4 boxes gives (Y, "0", "4").
                val toBrandId = leftBrandId ?: rightBrandId ?: ""
                boxesAddedToCartTagsList.add(
                    BoxesAddedToCartTags(
                        toBrandId,
                        leftQty.toString(),
                        rightQty.toString()
                    )
                )
            }
            // Each tag becomes its own record, so a mixed-brand prescription produces two records
            // and two Adobe posts.
            boxesAddedToCartTagsList.forEach { tag ->
                createAndSendClickstreamEvent(
                    clickstreamEventType,
                    tag,
                    "event",
                    clickstreamEventType.value
                )
            }
        }

        /**
         * The Adobe tracker value is the event type name, not the channel, and the channel travels
         * only in the tags.
         */
        fun sendTrafficChannelCapturedEvent(trafficChannel: String, advertisingCampaignCode: String) {
            val trafficChannelCapturedTags = TrafficChannelCapturedTags(trafficChannel, advertisingCampaignCode)
            createAndSendClickstreamEvent(
                ClickstreamEventType.TRAFFIC_CHANNEL_CAPTURED,
                trafficChannelCapturedTags,
                "event",
                ClickstreamEventType.TRAFFIC_CHANNEL_CAPTURED.value
            )
        }

        /**
         * Sends the channel "Direct" with an empty campaign code.
         */
        fun sendDirectTrafficChannelCapturedEvent() {
            sendTrafficChannelCapturedEvent("Direct", "")
        }

        /**
         * Unlike the other senders, this uses the action label, such as "Sign-In", as the Adobe
         * tracker value.
         */
        fun sendAccountEvent(action: IdentityResolvedAction) {
            val identityResolvedTags = IdentityResolvedTags(action)
            createAndSendClickstreamEvent(
                ClickstreamEventType.IDENTITY_RESOLVED,
                identityResolvedTags,
                "event",
                action.value
            )
            // The sign-out event still carries the old session ID, because the new ID is generated
            // only after the event has been sent.
            if (action == IdentityResolvedAction.SIGN_OUT) {
                refreshSessionId(App.context)
            }
        }

        fun sendRxSubmissionEvent(prescriptionId: Int, rxSubmissionType: RxSubmissionTags.RxSubmissionType) {
            val rxSubmissionTags = RxSubmissionTags(prescriptionId, rxSubmissionType)
            createAndSendClickstreamEvent(
                ClickstreamEventType.RX_SUBMISSION,
                rxSubmissionTags,
                "event",
                ClickstreamEventType.RX_SUBMISSION.value
            )
        }

        fun sendProductSearchEvent(brandId: String, searchText: String) {
            val productSearchTags = ProductSearchTags(brandId, searchText)
            createAndSendClickstreamEvent(
                ClickstreamEventType.PRODUCT_SEARCH,
                productSearchTags,
                "event",
                ClickstreamEventType.PRODUCT_SEARCH.value
            )
        }

        fun sendDoctorSearchEvent(doctorId: Int, clinicSearchText: String, locationSearchText: String) {
            val doctorSearchTags = DoctorSearchTags(doctorId, clinicSearchText, locationSearchText)
            createAndSendClickstreamEvent(
                ClickstreamEventType.DOCTOR_SEARCH,
                doctorSearchTags,
                "event",
                ClickstreamEventType.DOCTOR_SEARCH.value
            )
        }

        fun sendSmsOptInEvent(phoneNumber: String) {
            val smsOptInTags = SmsOptInTags(phoneNumber)
            createAndSendClickstreamEvent(
                ClickstreamEventType.SMS_OPT_IN,
                smsOptInTags,
                "event",
                ClickstreamEventType.SMS_OPT_IN.value
            )
        }

        /**
         * This event has no payload, so EmptyTags is sent.
         */
        fun sendRxCaptureOptInEvent() {
            createAndSendClickstreamEvent(
                ClickstreamEventType.RX_CAPTURE_OPT_IN,
                EmptyTags(),
                "event",
                ClickstreamEventType.RX_CAPTURE_OPT_IN.value
            )
        }

        fun sendInsuranceBenefitRemovedEvent(cartToken: String, insuranceToken: String) {
            val payload = InsuranceBenefitRemovedTags(cartToken, insuranceToken)
            createAndSendClickstreamEvent(
                ClickstreamEventType.INSURANCE_BENEFIT_REMOVED,
                payload,
                "event",
                ClickstreamEventType.INSURANCE_BENEFIT_REMOVED.value
            )
        }

        /**
         * Does nothing at all when CampaignHelper reports clickstream disabled, which also skips
         * the log line and the Adobe post. personId is null when no customer is set on App.
         */
        private fun createAndSendClickstreamEvent(
            clickstreamEventType: ClickstreamEventType,
            tags: ClickstreamTags,
            trackerEventType: String,
            trackerEventValue: String
        ) {
            if (CampaignHelper.isClickstreamEnabled()) {
                val ulid = ULID.random()
                val clickstreamRecords = ClickstreamRecords()
                val customerId = App.customer?.customerId?.let { StringIdObj(it) }
                // If no session ID is stored yet, one is created and persisted here, on the first
                // event.
                val sessionId = StringIdObj(getCurrentSessionId(App.context) ?: refreshSessionId(App.context))
                val clickstreamRecord = ClickstreamRecord(
                    id = ulid,
                    location = clickstreamEventType,
                    timeStamp = DateTimeHelper.getUTCTimeMillis(),
                    personId = customerId,
                    sessionId = sessionId,
                    tags = tags
                )
                clickstreamRecords.value = clickstreamRecord
                val clickstreamEvent = ClickstreamEvent(clickstreamRecords, clickstreamEventType)

                // send to clickstream
                when (clickstreamEventType.valueSchemaId) {
                    ValueSchemaIdType.PAGE ->
                        RestClient.getInstance().sendClickstreamPageEvent(clickstreamEvent)
                    ValueSchemaIdType.EVENT ->
                        RestClient.getInstance().sendClickstreamAccountEvent(clickstreamEvent)
                }

                // Log on Console
                Log.d("ClickstreamLogger", clickstreamRecord.tags.toReadableString)

                // send to ADOBE
                if (App.adobeTrackerEnabled) {
                    App.bus.post(
                        AdobeTrackingEvent(
                            TrackingEvent(
                                trackerEventType,
                                trackerEventValue,
                                clickstreamEvent.toHashtable(),
                                Calendar.getInstance(),
                                "clickstream"
                            )
                        )
                    )
                }
            }
        }

        /**
         * Each value is sent as the tracker value for IDENTITY_RESOLVED events.
         */
        enum class IdentityResolvedAction(val value: String) {
            SIGN_IN("Sign-In"),
            SIGN_OUT("Sign-Out")
        }

        /**
         * valueSchemaId defaults to EVENT, and PAGE is the only constant that overrides it.
         */
        enum class ClickstreamEventType(
            val value: String,
            val valueSchemaId: ValueSchemaIdType = ValueSchemaIdType.EVENT
        ) {
            PAGE("PageVisited", ValueSchemaIdType.PAGE),
            IDENTITY_RESOLVED("IdentityResolved"),
            BOXES_ADDED_TO_CART("BoxesAddedToCart"),
            BOX_QUANTITY_UPDATED("BoxQuantityUpdated"),
            TRAFFIC_CHANNEL_CAPTURED("TrafficChannelCaptured"),
            RX_SUBMISSION("RxSubmission"),
            PRODUCT_SEARCH("ProductSearch"),
            DOCTOR_SEARCH("DoctorSearch"),
            SMS_OPT_IN("SmsOptIn"),
            RX_CAPTURE_OPT_IN("RxCaptureOptIn"),
            INSURANCE_BENEFIT_REMOVED("InsuranceBenefitRemoved")
        }

        /**
         * Production builds use one pair of schema IDs and all other builds use another pair; the
         * choice is fixed when the enum is first initialised.
         */
        enum class ValueSchemaIdType(val value: Int) {
            PAGE(if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) 1068 else 407),
            EVENT(if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) 1069 else 406)
        }
    }
}
