/*
 * Collects customer, page, campaign and product data into analytics payloads and sends them to
 * several trackers. Every track method builds a flat map with getDataLayerMap, adds product lists
 * and context, posts a Hashtable copy on App.bus when App.adobeTrackerEnabled, and sends the map
 * with an XDM schema from getXDMDataLayerMap to Adobe Edge. Page methods also show in-app messages
 * and pass the page name to clickstream, which skips repeats through previousPageName. The
 * getTrackingProductList and addToTrackingProductList overloads turn prescriptions, carts and
 * orders into TrackingProduct rows, sometimes writing back to the models. Other helpers build
 * Firebase bundles and drive Quantum Metric.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.application.AppUtil
import com.welmedex.ecomapp.events.AdobeTrackingEvent
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.EmailPromo
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.InAppMessageHelper
import com.welmedex.ecomapp.model.LineItemAnalyticInformation
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.OrderDetailsItem
import com.welmedex.ecomapp.model.OrderDetailsPrescription
import com.welmedex.ecomapp.model.OrderHistoryRebate
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.Rebate
import com.welmedex.ecomapp.model.RebateInformation
import com.welmedex.ecomapp.model.TrackingProduct
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.quantummetric.instrument.QuantumMetric

import java.security.MessageDigest
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Hashtable
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class TrackingHelper {

    companion object {
        /**
         * Read once, when the companion is first loaded. Each Quantum Metric call below checks it,
         * so a non-production build never starts or feeds Quantum Metric.
         */
        internal val isProdApp = MMPrefs.BUILD_STATE == MMType.PRODUCTION

        /**
         * Customer keys are filled by getDataLayerMap for every payload. The email is sent only as
         * a SHA-256 hex digest, and the zip is sent only when the customer has a shipping address.
         */
        const val KEY_CUSTOMER_ID = "customer_id"
        const val KEY_CUSTOMER_ZIP = "customer_zip"
        const val KEY_CUSTOMER_EMAIL_HASH = "ES_customer_email_SHA256"
        const val KEY_CUSTOMER_GROUPS = "customer_groups"

        /**
         * Page-level keys are also set by getDataLayerMap. page_type takes a PAGE_TYPE value,
         * page_category takes a PageCategory value, and page_flow_type takes a PageFlowType value
         * or an empty string.
         */
        const val KEY_PAGE_TESTS = "page_tests"
        const val KEY_PAGE_NAME = "page_name"
        const val KEY_PAGE_TYPE = "page_type"
        const val KEY_PAGE_SECTION = "page_section"
        const val KEY_PAGE_VERSION = "page_version"
        const val KEY_PAGE_MODE = "page_mode"
        const val KEY_PAGE_CATEGORY = "page_category"
        const val KEY_PAGE_FLOW_TYPE = "page_flow_type"
        const val KEY_CUSTOMER_TYPE = "customer_type"

        const val KEY_INSURANCE_BENEFIT_AVAILABLE = "insurance_benefit_available"
        const val KEY_INSURANCE_ID = "insurance_benefit_id"
        const val KEY_INSURANCE_PROVIDER = "insurance_provider"

        /**
         * Each product_* key receives a list with one entry per TrackingProduct, in list order,
         * built by addProductInfoToDataLayerMap. Only id, name, quantity, inventory and per-unit
         * price are sent on every page; the rest are sent only on the thank-you page.
         */
        const val KEY_PRODUCT_CREDIT = "product_credit"
        const val KEY_PRODUCT_ID = "product_id"
        const val KEY_PRODUCT_INVENTORY = "product_inventory"
        const val KEY_PRODUCT_NAME = "product_name"
        const val KEY_PRODUCT_PROMO = "product_promo"
        const val KEY_PRODUCT_QUANTITY = "product_quantity"
        const val KEY_PRODUCT_REBATE_ID = "product_rebate_id"
        const val KEY_PRODUCT_SUBTOTAL = "product_subtotal"
        const val KEY_PRODUCT_INSURANCE_USED = "product_insurance_used"
        const val KEY_PRODUCT_TOTAL_PRICE = "product_total_price"
        const val KEY_PRODUCT_PROMO_ID = "product_promo_id"
        const val KEY_PRODUCT_DISCOUNT_ID = "product_discount_id"
        const val KEY_PRODUCT_REBATE_VALUE = "product_rebate_value"
        const val KEY_PRODUCT_SHIPPING_COST = "product_shipping_cost"
        const val KEY_PURCHASE_SHIPPING_CODE = "purchase_shipping_code"
        const val KEY_PRODUCT_PER_UNIT_PRICE = "product_per_unit_price"
        const val KEY_PRODUCT_DISCOUNT = "product_discount"

        const val KEY_PRODUCT_ORDER_FREQUENCY = "product_order_frequency"
        const val KEY_PRODUCT_SHIPPING_DISCOUNT = "product_shipping_discount"

        const val KEY_PAYMENT_BENEFIT_TYPE = "payment_benefit_type"
        /**
         * Sent as the order frequency of a product whose reorder period is 0, in place of the
         * number.
         */
        const val TAG_ONE_TIME_ORDER = "one time"

        /**
         * Cart keys are filled by getCartInfoDataLayer from an OrderSummary. The purchase keys
         * below are filled by getPurchaseInfoDataLayer from OrderDetails.
         */
        const val KEY_CART_ID = "cart_id"
        const val KEY_CART_TOTAL = "cart_total"
        const val KEY_CART_SUBTOTAL = "cart_subtotal"
        const val KEY_CART_PRODUCT_DISCOUNTS = "cart_product_discounts"

        const val KEY_PURCHASE_ID = "purchase_id"
        const val KEY_PURCHASE_PAYMENT_METHOD = "purchase_payment_method"
        const val KEY_PURCHASE_SHIPPING_COSTS = "purchase_shipping_costs"
        const val KEY_PURCHASE_SHIPPING_DISCOUNTS = "purchase_shipping_discounts"
        const val KEY_PURCHASE_SHIPPING_METHOD = "purchase_shipping_method"
        const val KEY_PURCHASE_SUBTOTAL = "purchase_subtotal"
        const val KEY_PURCHASE_TAX = "purchase_tax"
        const val KEY_PURCHASE_TOTAL = "purchase_total"
        const val KEY_PURCHASE_PRODUCT_DISCOUNTS = "purchase_product_discounts"
        const val KEY_PURCHASE_CREDIT = "purchase_credit"

        const val KEY_TIMEOUT_URL = "timeout_url"
        const val KEY_DELETE_ACCOUNT_REASON = "delete_account_reason"
        const val KEY_SLOT_DATA = "slot_data"

        const val KEY_DEVICE_SCREEN_HEIGHT = "device_screen_height"
        const val KEY_DEVICE_SCREEN_WIDTH = "device_screen_width"
        const val KEY_EMAIL_PREFERENCES = "info_email_preferences"
        const val KEY_PRICE_FOCUSED_PERCENT_SAVINGS_PERCENT = "price_focused_savings_percent"

        const val KEY_INFO_RX_SUBMISSION_TYPE = "info_rx_submission_type"

        const val VALUE_RX_SUBMISSION_TYPE_MANUAL = "Enter Manually"
        const val VALUE_RX_SUBMISSION_TYPE_SCAN = "Scan Box"
        const val VALUE_RX_SUBMISSION_TYPE_CAMERA = "Camera Capture"

        /**
         * Launch keys are filled only by trackReferralLaunch. Each comes from a referring-link
         * parameter or the stored launch URL, with an empty string when it is absent.
         */
        const val KEY_LAUNCH_SEND_ID = "launch_sendid"
        const val KEY_LAUNCH_CAMPAIGN = "launch_campaign"
        const val KEY_LAUNCH_TRAFFIC_CHANNEL = "launch_traffic_channel"
        const val KEY_LAUNCH_DATA_COLLECTION = "launch_data_collection"
        const val KEY_LAUNCH_REFERRAL_BRANDING = "launch_referral_branding"
        const val KEY_LAUNCH_IR_CLICKID = "launch_irclickid"
        const val KEY_LAUNCH_RAN_SITE_ID = "ranSiteID"
        const val KEY_LAUNCH_QUERY_PARAMS = "launch_query_params"
        const val KEY_LAUNCH_URL = "launch_launch_url"
        const val KEY_LAUNCH_GCLID = "launch_gclid"
        const val KEY_LAUNCH_INTERNAL_LOCATION = "launch_internal_location"
        const val KEY_LAUNCH_PARTNER_ID = "launch_partner_id"

        const val KEY_INFO_SUBSCRIPTION_CANCEL_REASON = "info_subscription_cancel_reason"
        const val KEY_INFO_ORDER_CANCEL_REASON = "info_order_cancel_reason"
        const val KEY_INFO_SNOOZE_LENGTH = "info_snooze_length"
        const val KEY_INFO_FAILED_PROMO_CODE = "info_failed_promo_code"
        const val KEY_UNSUBSCRIBE_REASON = "UnsubscribeReason"

        const val KEY_INSURANCE_SEARCH_METHOD = "insurance_search_method"
        /**
         * The insurance_search_method key is written only by addProductInfoToDataLayerMap. That
         * happens on the thank-you page when some product's insurance amount is above zero, and
         * the value is App.insuranceSearchMethod or "unknown".
         */
        const val VALUE_ACTIVE_INSURANCE_SEARCH = "Active"
        const val VALUE_PASSIVE_INSURANCE_SEARCH = "Passive"

        const val KEY_IMAGE_UPLOAD_PAGE = "image_upload_page"
        const val KEY_OPT_IN_STATUS = "opt_in_status"
        const val KEY_DAYS_SNOOZED = "DaysSnoozed"

        /**
         * Exam keys are written by trackExamComplete, which sends the exam cost as both total and
         * subtotal with zero tax and discount. They are also written by
         * trackExamSubmissionSuccess, which sends only the voucher token.
         */
        const val KEY_EXAM_VOUCHER_TOKEN = "exam_voucher_token"
        const val KEY_EXAM_TOTAL = "exam_total"
        const val KEY_EXAM_DISCOUNT = "exam_discount"
        const val KEY_EXAM_TAX = "exam_tax"
        const val KEY_EXAM_SUBTOTAL = "exam_subtotal"
        const val KEY_EXAM_PAYMENT_METHOD = "exam_payment_method"

        /**
         * XDM field names used by getXDMDataLayerMap to nest the Edge payload: web.webPageDetails
         * always, web.webInteraction only for named events, plus eventType and dataSource at the
         * top level.
         */
        const val KEY_XDM_ID = "_id"
        const val KEY_XDM_NAME = "name"
        const val KEY_XDM_URL = "URL"
        const val KEY_XDM_TYPE = "type"
        const val KEY_XDM_PLATFORM = "platform"
        const val KEY_XDM_EVENT_TYPE = "eventType"
        const val KEY_XDM_PAGE_FLOW_TYPE = "pageFlowType"
        const val KEY_XDM_PAGE_CATEGORY = "pageCategory"
        const val KEY_XDM_SITE_SECTION = "siteSection"
        const val KEY_XDM_STOREFRONT = "storefront"
        const val KEY_XDM_PRODUCT_LIST_ITEMS = "productListItems"
        const val KEY_XDM_DATA_SOURCE = "dataSource"
        const val KEY_XDM_CONTACTS_SUITE = "_1800contacts"
        const val KEY_XDM_WEB = "web"
        const val KEY_XDM_WEB_PAGE_DETAILS = "webPageDetails"
        const val KEY_XDM_WEB_INTERACTION = "webInteraction"

        /**
         * Section names passed as pageSection. APP_SECTION_THANK_YOU is also compared, ignoring
         * case, against the page name to decide whether the full product breakdown is sent.
         */
        const val APP_SECTION_ELIGIBILITY = "Eligibility"
        const val APP_SECTION_INSURANCE = "Insurance"
        const val APP_SECTION_PRESCRIPTION = "Prescription"
        const val APP_SECTION_EXAM_PAYMENT = "Exam Payment"
        const val APP_SECTION_PAYMENT = "Payment"
        const val APP_SECTION_CART = "Cart"
        const val APP_SECTION_IRRITATION_TEST = "Irritation Test"
        const val APP_SECTION_ACUITY = "Acuity"
        const val APP_SECTION_EXAM_COMPLETE = "Exam Complete"
        const val APP_SECTION_THANK_YOU = "Thank You"
        const val APP_SECTION_PRODUCT_SEARCH = "Product Search"
        const val APP_SECTION_PRODUCT = "Product"
        const val APP_SECTION_CHECKOUT = "Checkout"
        const val APP_SECTION_DLP = "DLP"
        const val APP_SECTION_SHIPPING = "Shipping"
        const val APP_SECTION_LENS_GAUGE = "Lens Gauge"
        const val APP_SECTION_SUBSCRIPTION = "Subscription"
        const val APP_SECTION_RX_DECISION = "Rx Decision"
        const val APP_SECTION_EXAM_LANDING = "Exam Landing"
        const val APP_SECTION_GET_STARTED = "Get Started"
        const val APP_SECTION_ACTIVE_INSURANCE = "Active Insurance"
        const val APP_SECTION_ACCOUNT_HUB = "Account Hub"
        const val APP_SECTION_CONTACT_US = "Contact Us"
        const val APP_SECTION_ACCOUNT_SETTINGS = "Account Settings"
        const val APP_SECTION_REBATES = "Rebates"

        const val EVENT_RX_SUBMISSION_TYPE = "RxSubmissionType"

        const val SESSION_TIMEOUT_MINUTES = 30

        private var deviceType: DeviceType = DeviceType.PHONE

        /**
         * Data-layer keys for the campaign code and channel remembered from the last referral
         * launch. getDataLayerMap adds them only while the stored copy is within its day window.
         */
        const val KEY_ATTTRIBUTION_TRAFFIC_CHANNEL = "internal_logic_channel"
        const val KEY_ATTTRIBUTION_TRAFFIC_CAMPAIGN = "internal_logic_campaign"

        // Adds the stored campaign value while it is at most 7 days old, otherwise clears it from the prefs
        private fun addOrRemoveTimeBasedCampaignValue(
            storedDateKey: String,
            storedValueKey: String,
            dataLayerMapKey: String,
            dataLayerMap: MutableMap<String, Any?>
        ) {
            val context = App.context
            val storedDate = SharedPrefsHelper.getLong(context, storedDateKey)
            val storedValue = SharedPrefsHelper.getString(context, storedValueKey)

            // Opened directly so the two keys can be tested and removed.
            // addTimeBasedCampaignToSharedPrefs writes them to this same "application" file.
            val prefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE)

            // A stored date of 0 or less counts as none. When getDaysBetween reports at most 7
            // days and the value is not blank, the value is added under dataLayerMapKey. In any
            // other case both keys are removed if either exists, so an expired pair is cleared
            // once and later calls write nothing.
            if (storedDate > 0L && DateFormatHelper.getDaysBetween(Date().time, storedDate) <= 7 && !storedValue.isNullOrBlank()) {
                Log.d("TimeBasedCampaign", "Added [$dataLayerMapKey,$storedValue] to datalayer}")
                dataLayerMap[dataLayerMapKey] = storedValue
            } else if (prefs.contains(storedDateKey) || prefs.contains(storedValueKey)) {
                Log.d("TimeBasedCampaign", "Removed dateKey:[$storedDateKey] and valueKey:[$storedValue] from sharedPrefs}")
                prefs.edit().apply {
                    remove(storedDateKey)
                    remove(storedValueKey)
                    apply()
                }
            }
        }

        /**
         * Builds the flat data layer shared by every track call. A map passed in is filled in
         * place and returned, so keys the caller already set survive unless they collide with the
         * keys written here, which overwrite them. Missing customer, page or flow values become
         * empty strings rather than nulls, so the Hashtable copies made by callers can hold them.
         */
        private fun getDataLayerMap(pageName: String?, pageType: String?, pageSection: String?, dataLayer: MutableMap<String, Any?>?, pageFlowType: PageFlowType?): MutableMap<String, Any?> {
            // The category follows the fragment back stack, not the page name: any express exam
            // screen on the stack gives Express Exam, otherwise Contacts.
            val pageCategory = if (FragmentNavigationManager.backStackContainsExpressExam()) PageCategory.EXPRESSEXAM else PageCategory.CONTACTS
            val prefs = dataLayer ?: HashMap()

            prefs[KEY_CUSTOMER_ID] = App.customer?.customerId ?: ""
            prefs[KEY_CUSTOMER_EMAIL_HASH] = getHashedEmail()

            // Only the first shipping address is used. With no address, the zip key is not written
            // at all, rather than set to empty.
            if (App.customer?.shippingAddresses.isNullOrEmpty().not()) {
                prefs[KEY_CUSTOMER_ZIP] = App.customer?.shippingAddresses?.get(0)?.address?.postalCode ?: ""
            }

            prefs[KEY_PAGE_TESTS] = getActiveTestGroupsStringForTracking()
            // RI when the customer has placed an order, NI otherwise, including when no customer
            // is loaded.
            prefs[KEY_CUSTOMER_TYPE] = if (App.customer?.hasPlacedOrder == true) "RI" else "NI"
            prefs[KEY_CUSTOMER_GROUPS] = App.customerGroups ?: ""
            prefs[KEY_PAGE_NAME] = pageName ?: ""
            prefs[KEY_PAGE_TYPE] = pageType ?: ""
            prefs[KEY_PAGE_SECTION] = pageSection ?: ""
            prefs[KEY_PAGE_CATEGORY] = pageCategory.value
            prefs[KEY_PAGE_FLOW_TYPE] = pageFlowType?.value ?: ""

            // The campaign checks run last, so a stored campaign or channel replaces any
            // same-named key the caller supplied. As a side effect, building the map also removes
            // expired entries from storage.
            addOrRemoveTimeBasedCampaignValue("acCodeStoredDate", "acCodeStoredValue", KEY_ATTTRIBUTION_TRAFFIC_CAMPAIGN, prefs)
            addOrRemoveTimeBasedCampaignValue("trafficChannelStoredDate", "trafficChannelStoredValue", KEY_ATTTRIBUTION_TRAFFIC_CHANNEL, prefs)

            return prefs
        }

        /**
         * Builds the nested XDM schema for Adobe Edge. A non-blank eventName produces a link-click
         * interaction carrying that name; a null or blank one produces a page view. Both shapes
         * share the page details and data source blocks. The inner maps come from mapOf and are
         * read-only, so only top-level keys can be added afterwards.
         */
        private fun getXDMDataLayerMap(pageName: String?, eventName: String?, pageSection: String?, pageFlowType: PageFlowType?): MutableMap<String, Any?> {
            val pageCategory = if (FragmentNavigationManager.backStackContainsExpressExam()) PageCategory.EXPRESSEXAM else PageCategory.CONTACTS
            val dataLayer: MutableMap<String, Any?> = if (eventName.isNullOrBlank().not()) {
                mutableMapOf(
                    KEY_XDM_WEB to mapOf(
                        KEY_XDM_WEB_PAGE_DETAILS to mapOf(
                            KEY_XDM_SITE_SECTION to pageSection.orEmpty(),
                            KEY_XDM_NAME to pageName.orEmpty(),
                            KEY_XDM_PAGE_FLOW_TYPE to (pageFlowType?.value ?: ""),
                            KEY_XDM_PAGE_CATEGORY to pageCategory.value,
                            KEY_XDM_URL to "shop.example/view/android"
                        ),
                        KEY_XDM_WEB_INTERACTION to mapOf(
                            KEY_XDM_NAME to eventName,
                            KEY_XDM_TYPE to "other",
                            KEY_XDM_URL to "shop.example/link/android"
                        )
                    ),
                    KEY_XDM_EVENT_TYPE to EventType.EVENT.value,
                    KEY_XDM_DATA_SOURCE to mapOf(
                        KEY_XDM_CONTACTS_SUITE to mapOf(
                            KEY_XDM_STOREFRONT to "app",
                            KEY_XDM_PLATFORM to "android"
                        ),
                        KEY_XDM_ID to "androidId"
                    )
                )
            } else {
                mutableMapOf(
                    KEY_XDM_WEB to mapOf(KEY_XDM_WEB_PAGE_DETAILS to mapOf(
                        KEY_XDM_SITE_SECTION to pageSection.orEmpty(),
                        KEY_XDM_NAME to pageName.orEmpty(),
                        KEY_XDM_PAGE_FLOW_TYPE to (pageFlowType?.value ?: ""),
                        KEY_XDM_PAGE_CATEGORY to pageCategory.value,
                        KEY_XDM_URL to "shop.example/view/android"
                    )),
                    KEY_XDM_EVENT_TYPE to EventType.PAGE.value,
                    KEY_XDM_DATA_SOURCE to mapOf(
                        KEY_XDM_CONTACTS_SUITE to mapOf(
                            KEY_XDM_STOREFRONT to "app",
                            KEY_XDM_PLATFORM to "android"
                        ),
                        KEY_XDM_ID to "androidId"
                    )
                )
            }

            return dataLayer
        }

        /**
         * Hex-encodes the SHA-256 digest of the email's UTF-8 bytes, two lowercase digits per
         * byte, giving 64 characters. A missing or blank email yields an empty string. The email
         * is hashed exactly as stored, without trimming or lowercasing, so a different letter case
         * gives a different hash.
         */
        private fun getHashedEmail(): String {
            var hashedEmail = ""
            if (!App.customer?.emailAddress.isNullOrBlank()) {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.digest(App.customer!!.emailAddress!!.toByteArray())
                    .forEach { byte ->
                        hashedEmail += String.format("%02x", byte)
                    }
            }
            return hashedEmail
        }

        /**
         * Permanent groups are copied first and temporary ones are put over them, so a temporary
         * group wins when both use the same test key.
         */
        private fun getActiveTestGroupsStringForTracking(): String {
            val activeTestGroups = HashMap<String, String>(CampaignHelper.getActiveGroups())
            activeTestGroups.putAll(CampaignHelper.getTemporaryActiveGroups())

            return createActiveTestGroupString(activeTestGroups)
        }

        /**
         * Joins test groups as key:value pairs separated by commas, in HashMap iteration order,
         * which is not fixed. A value containing (RP) is always included, without the AA_ prefix,
         * and is cut at the marker. Other groups get the AA_ prefix and appear only when their
         * test value is above -1 and below 100. Example: {P=B(RP), T=A} with T at 50 gives
         * P:B,AA_T:A, in either order.
         */
        private fun createActiveTestGroupString(activeTestGroups: HashMap<String, String>): String {
            val sb = StringBuilder("")

            val groupsIterator = activeTestGroups.iterator()
            var group: MutableMap.MutableEntry<String, String>?

            fun processIfNotOverwritten(group: MutableMap.MutableEntry<String, String>) {
                val testValue = CampaignHelper.getValueForTestGroup(group.key, group.value)

                if (testValue > -1 && testValue < 100) { // ignore tests over 100% since these are to be ignored
                    sb.append("AA_${group.key}")
                    sb.append(":")
                    sb.append(group.value)
                    sb.append(",")
                }
            }

            fun processIfRepeatPrice(group: MutableMap.MutableEntry<String, String>) {
                // indexOf cannot return -1 here because the caller checked contains("(RP)") first.
                // The substring keeps only what comes before the first marker.
                val valueStringEndIndex = group.value.indexOf("(RP)", 0)
                val cleanedValue = group.value.substring(0, valueStringEndIndex)
                sb.append("${group.key}:$cleanedValue,")
            }

            while (groupsIterator.hasNext()) {
                group = groupsIterator.next()
                if (group.value.contains("(RP)")) {
                    processIfRepeatPrice(group)
                    continue
                }
                processIfNotOverwritten(group)
            }

            if (sb.isNotEmpty()) {
                sb.setLength(sb.length - 1) // remove final comma
            }
            return sb.toString()
        }

        /**
         * Last page name passed to sendPageToClickstream, shared by all page calls. It is public,
         * so setting it to null makes the next non-null page send even if it repeats.
         */
        var previousPageName: String? = null

        /**
         * Sends one Edge event per track call. The XDM schema describes the page or interaction,
         * and the flat data layer travels as free-form data. The null argument registers no
         * response callback.
         */
        private fun sendDataToAdobe(xdmData: MutableMap<String, Any?>, dataLayerMap: MutableMap<String, Any?>) {
            val event = ExperienceEvent.Builder()
                .setXdmSchema(xdmData)
                .setData(dataLayerMap)
                .build()
            Edge.sendEvent(event, null)
        }

        /**
         * Sends only when the page differs from the previous one, so tracking the same screen
         * twice in a row reaches clickstream once while the other trackers get both calls. A null
         * page is sent as an empty string, and previousPageName is updated on every call.
         */
        private fun sendPageToClickstream(pageName: String?) {
            if (previousPageName != pageName) {
                ClickstreamUtil.sendPageEvent(pageName ?: "")
            }
            previousPageName = pageName
        }

        /**
         * Returns null only for a null prescription. Otherwise it returns up to two placeholder
         * rows, left then right, with brand id and name and every count and price at zero.
         */
        fun getTrackingProductList(newPrescription: NewPrescription?): ArrayList<TrackingProduct>? {
            if (newPrescription == null) {
                return null
            }

            val productList = ArrayList<TrackingProduct>()

            newPrescription.leftEyeLens?.apply {
                productList.add(TrackingProduct(brandId, 0, 0, name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0))
            }
            newPrescription.rightEyeLens?.apply {
                productList.add(TrackingProduct(brandId, 0, 0, name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0))
            }

            return productList
        }

        /**
         * Returns null for an empty patient list. Otherwise it returns one row per present lens of
         * each patient's selected prescription, carrying the selected left or right quantity and
         * the reorder period. selectedQuantity must be set for any patient with a lens, because it
         * is read with !!.
         */
        fun getTrackingProductList(cartPatientList: ArrayList<CartPatient>): ArrayList<TrackingProduct>? {
            var productList: ArrayList<TrackingProduct>? = null

            if (cartPatientList.isNotEmpty()) {
                productList = ArrayList()
                for (patient in cartPatientList) {
                    patient.selectedPrescription.leftLens?.apply {
                        productList.add(
                            TrackingProduct(
                                brandId,
                                patient.selectedQuantity!!.leftQuantity,
                                patient.reorderPeriodInDays,
                                name,
                                0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0
                            )
                        )
                    }
                    patient.selectedPrescription.rightLens?.apply {
                        productList.add(
                            TrackingProduct(
                                brandId,
                                patient.selectedQuantity!!.rightQuantity,
                                patient.reorderPeriodInDays,
                                name,
                                0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0
                            )
                        )
                    }
                }
            }
            return productList
        }

        /**
         * Appends to the caller's list when it has items and returns that same list; a null or
         * empty list is replaced by a new one. A row is added for each non-blank brand id, using
         * empty strings rather than null for the rebate id and shipping code.
         */
        fun getTrackingProductList(productList: ArrayList<TrackingProduct>?, leftBrandId: String?, rightBrandId: String?): ArrayList<TrackingProduct> {
            val retList = if (productList.isNullOrEmpty()) ArrayList() else productList

            if (!leftBrandId.isNullOrBlank()) {
                retList.add(TrackingProduct(leftBrandId, 0, 0, "", 0.0, "", 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, "", 0.0, 0.0, 0.0, 0.0))
            }
            if (!rightBrandId.isNullOrBlank()) {
                retList.add(TrackingProduct(rightBrandId, 0, 0, "", 0.0, "", 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, "", 0.0, 0.0, 0.0, 0.0))
            }
            return retList
        }

        /**
         * Only the first listed prescription of the eligibility patient is used. A missing patient
         * or an empty prescription list gives an empty list, never null.
         */
        fun getTrackingProductList(examEligibilityInfo: ExpressExamEligibilityInfo?): ArrayList<TrackingProduct> {
            val productList = ArrayList<TrackingProduct>()

            examEligibilityInfo?.patient?.let { patient->
                if (patient.listedPrescriptions.isNullOrEmpty().not()) {
                    patient.listedPrescriptions[0].let { prescription ->
                        prescription.leftLens?.apply {
                            productList.add(TrackingProduct(brandId, 0, 0, name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0))
                        }
                        prescription.rightLens?.apply {
                            productList.add(TrackingProduct(brandId, 0, 0, name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0))
                        }
                    }
                }
            }

            return productList
        }

        /**
         * Builds rows from an order summary plus the cart's selected non-lens items. Before the
         * order is placed every lens line is kept; afterwards only lines with quantity above zero
         * are kept. Each lens brand must be found by BrandHelper, because its result is used with
         * !!, while non-lens items whose brand is not found are skipped. Returns null when there
         * are no patients and no selected non-lens items. A non-empty list then goes through
         * handlePricingDistribution, which overwrites its pricing fields.
         */
        fun getTrackingProductList(orderSummary: OrderSummary, hasOrderBeenPlaced: Boolean): ArrayList<TrackingProduct>? {
            var trackingProducts: ArrayList<TrackingProduct>? = null
            if (orderSummary.patients.isNullOrEmpty().not()) {
                trackingProducts = ArrayList()
                orderSummary.patients.forEach { patient ->
                    patient.newOrderPrescriptions.forEach { prescription ->
                        prescription.leftItem?.let { lensItem ->
                            if (lensItem.quantity > 0 || !hasOrderBeenPlaced) {
                                val product = BrandHelper.getBrandById(lensItem.brandId)
                                // bau is the size of the gap between the subtotal after discounts
                                // and the subtotal after discounts and rebates; for example, 50.0
                                // and 42.0 give 8.0. It fills the rebate-value slot, and
                                // handlePricingDistribution later divides it by quantity.
                                val bau = abs(lensItem.subtotalAfterDiscountsAndRebates - lensItem.subtotalAfterDiscounts)
                                trackingProducts!!.add(
                                    TrackingProduct(
                                        lensItem.brandId,
                                        lensItem.quantity,
                                        prescription.reorderPeriodInDays,
                                        product!!.brandName,
                                        product.price,
                                        null,
                                        bau,
                                        0.0,
                                        0.0,
                                        "",
                                        lensItem.productInventory?.inventoryDescription ?: "",
                                        0.0,
                                        "",
                                        0.0,
                                        getShippingCode(orderSummary),
                                        0.0,
                                        0.0,
                                        0.0,
                                        0.0
                                    )
                                )
                            }
                        }

                        prescription.rightItem?.let { lensItem ->
                            if (lensItem.quantity > 0 || !hasOrderBeenPlaced) {
                                val product = BrandHelper.getBrandById(lensItem.brandId)
                                val bau = abs(lensItem.subtotalAfterDiscountsAndRebates - lensItem.subtotalAfterDiscounts)
                                trackingProducts!!.add(
                                    TrackingProduct(
                                        lensItem.brandId,
                                        lensItem.quantity,
                                        prescription.reorderPeriodInDays,
                                        product!!.brandName,
                                        product.price,
                                        null,
                                        bau,
                                        0.0,
                                        0.0,
                                        "",
                                        lensItem.productInventory?.inventoryDescription ?: "",
                                        0.0,
                                        "",
                                        0.0,
                                        getShippingCode(orderSummary),
                                        0.0,
                                        0.0,
                                        0.0,
                                        0.0
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Non-lens items come from App.cartManager rather than the order summary, so the
            // result depends on the cart state at the moment this runs.
            if (App.cartManager.selectedNonLensItems.isNullOrEmpty().not()) {
                if (trackingProducts == null) {
                    trackingProducts = ArrayList()
                }
                trackingProducts.apply {
                    App.cartManager.selectedNonLensItems!!.forEach { nonLensItem ->
                        val nonLensBrand = BrandHelper.getNonLensItemById(nonLensItem.brandId)
                        nonLensBrand?.let { nonLensBrand ->
                            this.add(
                                TrackingProduct(
                                    nonLensItem.brandId,
                                    nonLensItem.quantity,
                                    0,
                                    nonLensBrand.brandName,
                                    nonLensBrand.price,
                                    null,
                                    0.0,
                                    0.0,
                                    0.0,
                                    "",
                                    "",
                                    0.0,
                                    "",
                                    0.0,
                                    getShippingCode(orderSummary),
                                    0.0,
                                    0.0,
                                    0.0,
                                    0.0
                                )
                            )
                        }
                    }
                }
            }

            // handlePricingDistribution divides by the number of rows, so it is called only for a
            // non-empty list.
            if (!trackingProducts.isNullOrEmpty()) {
                handlePricingDistribution(trackingProducts, orderSummary)
            }

            return trackingProducts
        }

        /**
         * Builds rows from placed order details and returns null when there are no patients and no
         * non-lens items. Lens rows go through the prescription overload of
         * addToTrackingProductList, which marks chosen rebates in rebateInformation as tracked. A
         * second call on the same OrderDetails can therefore attach fewer rebates.
         */
        fun getTrackingProductList(orderDetails: OrderDetails): ArrayList<TrackingProduct>? {
            var trackingProducts: ArrayList<TrackingProduct>? = null
            if (orderDetails.patients.isNullOrEmpty().not()) {
                trackingProducts = ArrayList()
                orderDetails.patients.forEach { patient ->
                    if (patient.prescriptions.isNullOrEmpty().not()) {
                        patient.prescriptions.forEach { prescription ->
                            addToTrackingProductList(prescription, trackingProducts!!, orderDetails.rebateInformation)
                        }
                    }
                }
            }

            orderDetails.nonLensItems.forEach { nonLensItem ->
                if (trackingProducts == null) {
                    trackingProducts = ArrayList()
                }
                // Items without analytics data get defaults: total and subtotal equal to the
                // price, with no credit or insurance. This writes into the order's own item;
                // without it, the non-lens overload would skip the item, because it requires this
                // data.
                if (nonLensItem.lineItemAnalyticInformation == null) {
                    nonLensItem.lineItemAnalyticInformation = LineItemAnalyticInformation().apply {
                        total = nonLensItem.price
                        subtotal = nonLensItem.price
                        creditAmount = 0.0
                        insuranceAmount = 0.0
                    }
                }
                // A blank item number falls back to the brand id, which is also stored on the
                // item, so the campaign check and the tracked id use the same value.
                if (nonLensItem.itemNumber.isNullOrBlank()) {
                    nonLensItem.itemNumber = nonLensItem.brandId
                }

                // item 004445 is only tracked for customers in the ExamCart_0924 campaign
                if (CampaignUtils.isAlreadyInCampaign("ExamCart_0924", "ExamCart_0924")
                    && (nonLensItem.itemNumber == "004445" || nonLensItem.brandId == "004445")
                    || (nonLensItem.itemNumber != "004445" && nonLensItem.brandId != "004445")
                ) {
                    // The condition groups as (in campaign and the listed item) or (neither id is
                    // the listed item), because && binds before ||. Every other item is therefore
                    // added regardless of the campaign.
                    addToTrackingProductList(nonLensItem, trackingProducts!!)
                }
            }
            return trackingProducts
        }

        /**
         * Adds one row per present lens of an order prescription, sharing at most one rebate
         * between them. twoDifferentLenses is true when both lenses exist with the same brand id;
         * a matching rebate is then collected once rather than once per lens. Among the collected
         * rebates, the winner is the untracked one with the highest amount whose qualifying
         * quantity fits the combined left and right quantity. It is then marked tracked so later
         * prescriptions in the same order cannot claim it.
         */
        fun addToTrackingProductList(prescription: OrderDetailsPrescription, trackingProductList: ArrayList<TrackingProduct>, rebateInformation: RebateInformation?) {

            val leftLens = prescription.leftItem
            val rightLens = prescription.rightItem

            val twoDifferentLenses = rightLens != null && leftLens != null &&
                    leftLens.brandId == rightLens.brandId
            var rebateId: String? = null
            var rebateValue = 0.0

            fun getCombinedRxQuantity(): Int {
                var totalRxQuantity = 0
                leftLens?.let {
                    totalRxQuantity += it.quantity
                }
                rightLens?.let {
                    totalRxQuantity += it.quantity
                }
                return totalRxQuantity
            }

            val orderHistoryRebates = ArrayList<OrderHistoryRebate>()
            if (rebateInformation?.rebates.isNullOrEmpty().not()) {

                rebateInformation!!.rebates!!.forEach {  rebate ->
                    if (twoDifferentLenses && leftLens!!.brandId == rebate.associatedProductId) {
                        orderHistoryRebates.add(rebate)
                    } else {
                        leftLens?.apply {
                            if (brandId == rebate.associatedProductId) {
                                orderHistoryRebates.add(rebate)
                            }
                        }
                        rightLens?.apply {
                            if (brandId == rebate.associatedProductId) {
                                orderHistoryRebates.add(rebate)
                            }
                        }
                    }
                }

                if (orderHistoryRebates.isNotEmpty()) {
                    var bestRebate: OrderHistoryRebate? = null
                    orderHistoryRebates.forEach { rebate ->
                        if (rebate.qualifyingQuantity <= getCombinedRxQuantity() && !rebate.rebateHasBeenTracked && (bestRebate == null || rebate.amount > bestRebate!!.amount)) {
                            bestRebate = rebate
                        }
                    }
                    bestRebate?.let { bestRebate ->
                        bestRebate.rebateHasBeenTracked = true
                        rebateId = bestRebate.rebateId
                        rebateValue = bestRebate.amount
                    }
                }
            }

            // With both lenses present, each row carries the same rebate id and half the amount,
            // so 50.0 becomes 25.0 per lens. With one lens, its row gets the full amount.
            if (rebateValue > 0 && leftLens != null && rightLens != null) {
                rebateValue /= 2
            }

            leftLens?.let {
                addItemToTrackingProductList(it, prescription.reorderPeriodInDays, rebateId, rebateValue, trackingProductList)
            }
            rightLens?.let {
                addItemToTrackingProductList(it, prescription.reorderPeriodInDays, rebateId, rebateValue, trackingProductList)
            }
        }

        /**
         * Turns one order lens line into a row. PRPC discounts, matched ignoring case, add to the
         * promo amount, and their sub-codes are joined into a comma list; PRFA discounts do the
         * same for the discount fields; other codes are dropped. Example: PRPC 5.0 "A" and PRPC
         * 2.5 "B" give 7.5 and "A,B". Shipping values come from the line's shipping discount info,
         * or default to zero and empty. The returned Boolean is the list's add result.
         */
        private fun addItemToTrackingProductList(lensItem: OrderDetailsItem, reorderPeriodInDays: Int, rebateId: String?, rebateValue: Double, trackingProductList: ArrayList<TrackingProduct>): Boolean {

            val lineItemAnalyticInformation = lensItem.lineItemAnalyticInformation
            val productDiscounts = lineItemAnalyticInformation.productDiscountInformation
            val shippingDiscount = lineItemAnalyticInformation.shippingDiscountInformation

            var promoIds = ""
            var promoAmount = 0.0

            var discountIds = ""
            var discountAmount = 0.0

            if (!productDiscounts.isNullOrEmpty()) {
                for (discountInfo in productDiscounts) {
                    if (discountInfo.discountCode.equals("PRPC", true)) {
                        promoAmount += discountInfo.discountAmount
                        if (promoIds.isNotBlank()) {
                            promoIds += ","
                        }
                        promoIds += discountInfo.discountSubCode
                    } else if (discountInfo.discountCode.equals("PRFA", true)) {
                        discountAmount += discountInfo.discountAmount
                        if (discountIds.isNotBlank()) {
                            discountIds += ","
                        }
                        discountIds += discountInfo.discountSubCode
                    }
                }
            }

            return trackingProductList.add(
                TrackingProduct(
                    lensItem.brandId,
                    lensItem.quantity,
                    reorderPeriodInDays,
                    lensItem.brandName,
                    lensItem.unitPrice,
                    rebateId,
                    rebateValue,
                    lineItemAnalyticInformation.creditAmount,
                    promoAmount,
                    promoIds,
                    lensItem.cachedProductInventory?.inventoryDescription ?: "",
                    discountAmount,
                    discountIds,
                    shippingDiscount?.shippingCost ?: 0.0,
                    shippingDiscount?.discountSubCode ?: "",
                    shippingDiscount?.discountAmount ?: 0.0,
                    lineItemAnalyticInformation.subtotal,
                    lineItemAnalyticInformation.total,
                    lineItemAnalyticInformation.insuranceAmount
                )
            )
        }

        /**
         * Adds a row for one order item only when its quantity is above zero. A rebate matches
         * when its product id equals the brand id, ignoring case. Every untracked rebate whose
         * qualifying quantity fits is marked tracked as the loop passes it, and the last such
         * rebate supplies the id and value. All product discounts are summed into the promo amount
         * whatever their code, while promo ids, inventory, discount and insurance stay empty or
         * zero. Because reorderPeriodInDays has a default but comes before required parameters,
         * callers must name later arguments to omit it.
         */
        fun addToTrackingProductList(
            orderDetailsItem: OrderDetailsItem,
            reorderPeriodInDays: Int = 0,
            trackingProductList: ArrayList<TrackingProduct>,
            rebateInformation: RebateInformation?
        ) {
            if (orderDetailsItem.quantity > 0) {

                var rebateId: String? = null
                var rebateValue = 0.0

                val orderHistoryRebates = ArrayList<OrderHistoryRebate>()
                if (rebateInformation?.rebates.isNullOrEmpty().not()) {

                    rebateInformation!!.rebates!!.forEach {  rebate ->
                        if (rebate.associatedProductId.equals(orderDetailsItem.brandId, true)) {
                            orderHistoryRebates.add(rebate)
                        }
                    }

                    if (orderHistoryRebates.isNotEmpty()) {
                        orderHistoryRebates.forEach {rebate ->
                            if (!rebate.rebateHasBeenTracked && rebate.qualifyingQuantity <= orderDetailsItem.quantity) {
                                rebate.rebateHasBeenTracked = true
                                rebateId = rebate.rebateId
                                rebateValue = rebate.amount
                            }
                        }
                    }
                }
                // end rebate lookup

                val lineItemAnalyticInformation = orderDetailsItem.lineItemAnalyticInformation
                val productDiscounts = lineItemAnalyticInformation.productDiscountInformation
                val shippingDiscount = lineItemAnalyticInformation.shippingDiscountInformation

                var promoAmount = 0.0

                if (!productDiscounts.isNullOrEmpty()) {
                    for (discountInfo in productDiscounts) {
                        promoAmount += discountInfo.discountAmount
                    }
                }

                trackingProductList.add(
                    TrackingProduct(
                        orderDetailsItem.brandId,
                        orderDetailsItem.quantity,
                        reorderPeriodInDays,
                        orderDetailsItem.brandName,
                        orderDetailsItem.unitPrice,
                        rebateId,
                        rebateValue,
                        lineItemAnalyticInformation.creditAmount,
                        promoAmount,
                        "",
                        "",
                        0.0,
                        "",
                        shippingDiscount?.shippingCost ?: 0.0,
                        shippingDiscount?.discountSubCode ?: "",
                        shippingDiscount?.discountAmount ?: 0.0,
                        lineItemAnalyticInformation.subtotal,
                        lineItemAnalyticInformation.total,
                        0.0
                    )
                )
            }
        }

        /**
         * Adds a row for a non-lens item only when its quantity is above zero and it has analytics
         * data; the order-details overload fills that data first. The item number is preferred as
         * the id, the rebate id is the literal "none", and every product discount counts toward
         * the promo amount.
         */
        fun addToTrackingProductList(nonLensItem: NonLensItem, trackingProductList: ArrayList<TrackingProduct>) {
            if (nonLensItem.quantity > 0 && nonLensItem.lineItemAnalyticInformation != null) {
                val lineItemAnalyticInformation = nonLensItem.lineItemAnalyticInformation!!
                val productDiscounts = lineItemAnalyticInformation.productDiscountInformation
                val shippingDiscount = lineItemAnalyticInformation.shippingDiscountInformation

                var promoAmount = 0.0

                if (!productDiscounts.isNullOrEmpty()) {
                    for (discountInfo in productDiscounts) {
                        promoAmount += discountInfo.discountAmount
                    }
                }

                trackingProductList.add(
                    TrackingProduct(
                        nonLensItem.itemNumber ?: nonLensItem.brandId,
                        nonLensItem.quantity,
                        0,
                        nonLensItem.nameForOrderHistory,
                        nonLensItem.price,
                        "none",
                        0.0,
                        lineItemAnalyticInformation.creditAmount,
                        promoAmount,
                        "",
                        "",
                        0.0,
                        "",
                        shippingDiscount?.shippingCost ?: 0.0,
                        shippingDiscount?.discountSubCode ?: "",
                        shippingDiscount?.discountAmount ?: 0.0,
                        lineItemAnalyticInformation.subtotal,
                        lineItemAnalyticInformation.total,
                        0.0
                    )
                )
            }
        }

        /**
         * Tracks the order-complete page with a caller-built data layer, which getDataLayerMap
         * fills in place. Products are added first, and the bus post happens only when
         * App.adobeTrackerEnabled. In-app messages, clickstream and Edge then follow in that
         * order, whether or not the bus post happened.
         */
        fun trackOrderComplete(pageName: String, pageSection: String, productData: ArrayList<TrackingProduct>, dataLayer: MutableMap<String, Any?>?) {

            val dataLayerMap = getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection, dataLayer, null)

            if (productData.isNotEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productData, pageName)
            }

            if (App.adobeTrackerEnabled) {
                // A Hashtable cannot hold null keys or values, so every value in the map must be
                // non-null at this point or the copy throws.
                App.bus.post(AdobeTrackingEvent(TrackingEvent("page", pageName, Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToClickstream(pageName)

            sendDataToAdobe(getXDMDataLayerMap(pageName, null, pageSection, null), dataLayerMap)
        }

        /**
         * Sends the exam-complete page with the exam's voucher, cost and payment method, plus the
         * lenses of its first prescription. The flow type from getExamPageFlowType goes into both
         * the flat map and the XDM page details.
         */
        fun trackExamComplete(pageName: String, pageSection: String, examInfo: ExpressExamEligibilityInfo) {
            val pageFlowType = getExamPageFlowType(examInfo)
            val voucherToken = examInfo.eligibilityCheckRequest.examVoucherToken ?: ""

            val productList = getTrackingProductList(examInfo)

            val dataLayerMap = getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection, null, pageFlowType)

            dataLayerMap[KEY_EXAM_VOUCHER_TOKEN] = voucherToken
            dataLayerMap[KEY_EXAM_TAX] = 0
            dataLayerMap[KEY_EXAM_TOTAL] = examInfo.examCost ?: 0
            dataLayerMap[KEY_EXAM_DISCOUNT] = 0
            dataLayerMap[KEY_EXAM_SUBTOTAL] = examInfo.examCost ?: 0
            // A missing exam payment gives "unknown". Otherwise the payment type number is mapped
            // through ChargeType.
            dataLayerMap[KEY_EXAM_PAYMENT_METHOD] = examInfo.examPayment?.let { ChargeType.getFromInt(it.paymentType).asString } ?: "unknown"

            if (productList.isNotEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productList, pageName)
            }

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("page", pageName, Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToClickstream(pageName)

            sendDataToAdobe(getXDMDataLayerMap(pageName, null, pageSection, pageFlowType), dataLayerMap)
        }

        /**
         * Follows the same steps as trackOrderComplete. Both take the page name, section, rows and
         * an optional caller map that is filled in place.
         */
        fun trackPageWithCartData(pageName: String, pageSection: String, productData: ArrayList<TrackingProduct>, dataLayer: MutableMap<String, Any?>?) {

            val dataLayerMap = getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection, dataLayer, null)

            if (productData.isNotEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productData, pageName)
            }

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("page", pageName, Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToClickstream(pageName)

            sendDataToAdobe(getXDMDataLayerMap(pageName, null, pageSection, null), dataLayerMap)
        }

        /**
         * A page call that also records a flow type. contextData is merged after the product
         * lists, so a context key with the same name replaces a computed value, including
         * page_name or a product list.
         */
        fun trackPageWithPageFlowData(pageName: String, pageSection: String?, productList: ArrayList<TrackingProduct>?, pageFlowType: PageFlowType?, contextData: Hashtable<String, out Any?>?) {

            val dataLayer = getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection, null, pageFlowType)

            if (!productList.isNullOrEmpty()) {
                addProductInfoToDataLayerMap(dataLayer, productList, pageName)
            }

            if (!contextData.isNullOrEmpty()) {
                dataLayer.putAll(contextData)
            }

            if (App.adobeTrackerEnabled) {
                val event = Hashtable(dataLayer)
                App.bus.post(AdobeTrackingEvent(TrackingEvent("page", pageName, event, Calendar.getInstance())))
            }

            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToClickstream(pageName)

            sendDataToAdobe(getXDMDataLayerMap(pageName, null, pageSection, pageFlowType), dataLayer)
        }

        /**
         * An event with a page name but no section. The days snoozed are sent as a number under
         * DaysSnoozed.
         */
        fun trackSubscriptionSnoozed(daysSnoozed: Int, pageName: String?) {
            val dataLayerMap = getDataLayerMap(pageName, PAGE_TYPE.EVENT.value, null, null, null)
            dataLayerMap[KEY_DAYS_SNOOZED] = daysSnoozed

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("event", "SubscriptionSnoozed", Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            sendDataToAdobe(getXDMDataLayerMap(pageName, "SubscriptionSnoozed", null, null), dataLayerMap)
        }

        /**
         * Sends the Auto Reorder Cancel event with an empty page name and section. The reason key
         * is left out when the reason is blank.
         */
        fun trackSubscriptionCancelled(unsubscribeReason: String) {
            val dataLayerMap = getDataLayerMap("", PAGE_TYPE.EVENT.value, "", null, null)
            if (StringUtils.isNotBlank(unsubscribeReason)) {
                dataLayerMap[KEY_UNSUBSCRIBE_REASON] = unsubscribeReason
            }

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("event", "Auto Reorder Cancel", Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            sendDataToAdobe(getXDMDataLayerMap(null, "Auto Reorder Cancel", null, null), dataLayerMap)
        }

        fun trackExamSubmissionSuccess(pageName: String, pageSection: String, examVoucherToken: String) {
            val dataLayerMap = getDataLayerMap(pageName, PAGE_TYPE.EVENT.value, pageSection, null, null)
            dataLayerMap[KEY_EXAM_VOUCHER_TOKEN] = examVoucherToken

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("event", "Exam Submission Success", Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            sendDataToAdobe(getXDMDataLayerMap(pageName, "Exam Submission Success", pageSection, null), dataLayerMap)
        }

        @JvmStatic
        @JvmOverloads
        fun trackEvent(eventName: String, pageName: String? = null, productList: ArrayList<TrackingProduct>? = null) {
            trackEvent(eventName, pageName, productList, null)
        }

        /**
         * The event pipeline: a data layer with PAGE_TYPE.EVENT and no section, optional products
         * and context, a bus post when enabled, then Edge with an interaction named eventName.
         * Unlike the page calls, it neither shows in-app messages nor touches clickstream or
         * previousPageName.
         */
        fun trackEvent(eventName: String, pageName: String?, productList: ArrayList<TrackingProduct>?, contextData: Hashtable<String, out Any?>?) {

            val dataLayer = getDataLayerMap(pageName, PAGE_TYPE.EVENT.value, null, null, null)

            if (!productList.isNullOrEmpty()) {
                addProductInfoToDataLayerMap(dataLayer, productList, pageName)
            }

            if (!contextData.isNullOrEmpty()) {
                dataLayer.putAll(contextData)
            }

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("event", eventName, Hashtable(dataLayer), Calendar.getInstance())))
            }

            sendDataToAdobe(getXDMDataLayerMap(pageName, eventName, null, null), dataLayer)
        }

        /**
         * The Java overloads forward to the four-argument version with no context data.
         */
        @JvmStatic
        @JvmOverloads
        fun trackPage(pageName: String, pageSection: String? = null, productList: ArrayList<TrackingProduct>? = null) {
            trackPage(pageName, pageSection, productList, null)
        }

        /**
         * The standard page pipeline. Context data is merged last, so it can replace computed
         * keys. Every call also asks InAppMessageHelper to show messages for the page and offers
         * the page to clickstream.
         */
        fun trackPage(pageName: String, pageSection: String?, productList: ArrayList<TrackingProduct>?, contextData: Hashtable<String, out Any?>?) {

            val dataLayer = getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection, null, null)

            if (!productList.isNullOrEmpty()) {
                addProductInfoToDataLayerMap(dataLayer, productList, pageName)
            }

            if (!contextData.isNullOrEmpty()) {
                dataLayer.putAll(contextData)
            }

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("page", pageName, Hashtable(dataLayer), Calendar.getInstance())))
            }

            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToClickstream(pageName)

            sendDataToAdobe(getXDMDataLayerMap(pageName, null, pageSection, null), dataLayer)
        }

        /**
         * The cancel reason is always written, as an empty string when it is null.
         */
        fun trackOrderCancelled(pageName: String, productList: ArrayList<TrackingProduct>?, cancelReason: String?) {
            val dataLayerMap = getDataLayerMap(pageName, PAGE_TYPE.EVENT.value, null, null, null)

            dataLayerMap[KEY_INFO_ORDER_CANCEL_REASON] = cancelReason ?: ""

            if (!productList.isNullOrEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productList, pageName)
            }

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("event", "OrderCancellation", Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            sendDataToAdobe(getXDMDataLayerMap(pageName, "OrderCancellation", null, null), dataLayerMap)
        }

        /**
         * Handles a referral link payload. It reads the campaign code and stores it, and its
         * channel, with a timestamp for the day window used by getDataLayerMap. It then sends a
         * Referral Launch event carrying the link parameters.
         */
        fun trackReferralLaunch(linkPayload: JSONObject) {
            val referralBranding = ActionQueuetils.getStringFromReferringParams("rb", linkPayload) ?: ""
            val ac = ActionQueuetils.getStringFromReferringParams("ac", linkPayload) ?: ""
            // App.acCode is overwritten on every launch, with an empty string when the link has no
            // ac parameter.
            App.acCode = ac

            // The channel is derived from the same "ac" code that is stored below. It is stored only
            // when that code is not blank, so an earlier stored channel keeps its remaining window.
            App.adobeTrafficChannel = TrackingHelper.getLogicChannelUsingCampaign(ac)
            App.clickstreamTrafficChannel = AppUtil.parseTrafficChannelFromAcCodeFromButter()

            if (ac.isNotBlank()) {
                addTimeBasedCampaignToSharedPrefs("acCodeStoredDate", "acCodeStoredValue", ac)
            }

            if (ac.isNotBlank() && App.adobeTrafficChannel.isNullOrBlank().not()) {
                addTimeBasedCampaignToSharedPrefs("trafficChannelStoredDate", "trafficChannelStoredValue", App.adobeTrafficChannel)
            }

            val dataLayerMap = getDataLayerMap(null, PAGE_TYPE.EVENT.value, null, null, null)
            dataLayerMap[KEY_LAUNCH_URL] = App.launchUrl ?: ""
            dataLayerMap[KEY_LAUNCH_GCLID] = ActionQueuetils.getStringFromReferringParams("gclid", linkPayload) ?: ""
            dataLayerMap[KEY_LAUNCH_SEND_ID] = ActionQueuetils.getStringFromReferringParams("sendid", linkPayload) ?: ""
            dataLayerMap[KEY_LAUNCH_CAMPAIGN] = ActionQueuetils.getStringFromReferringParams("ac", linkPayload) ?: ""
            dataLayerMap[KEY_LAUNCH_IR_CLICKID] = ActionQueuetils.getStringFromReferringParams("irclickid", linkPayload) ?: ""
            dataLayerMap[KEY_LAUNCH_PARTNER_ID] = ActionQueuetils.getStringFromReferringParams("partnerid", linkPayload) ?: ""
            dataLayerMap[KEY_LAUNCH_RAN_SITE_ID] = ActionQueuetils.getStringFromReferringParams("ranSiteID", linkPayload) ?: ""
            // Holds everything after the first ? in App.launchUrl, not only the link parameters
            // read above.
            dataLayerMap[KEY_LAUNCH_QUERY_PARAMS] = getFormattedQueryParams()
            dataLayerMap[KEY_LAUNCH_TRAFFIC_CHANNEL] = ActionQueuetils.getStringFromReferringParams("ac", linkPayload) ?: ""
            dataLayerMap[KEY_LAUNCH_DATA_COLLECTION] = ActionQueuetils.getStringFromReferringParams("dc", linkPayload) ?: ""
            dataLayerMap[KEY_LAUNCH_REFERRAL_BRANDING] = referralBranding
            dataLayerMap[KEY_LAUNCH_INTERNAL_LOCATION] = ActionQueuetils.getStringFromReferringParams("initiative", linkPayload)
                ?: ""

            Log.d("referral launch package", dataLayerMap.toString())

            if (App.adobeTrackerEnabled) {
                App.bus.post(AdobeTrackingEvent(TrackingEvent("event", "Referral Launch", Hashtable(dataLayerMap), Calendar.getInstance())))
            }

            // Sent on every launch, with the channel parsed by AppUtil and the raw code, even when
            // the code is empty.
            ClickstreamUtil.sendTrafficChannelCapturedEvent(App.clickstreamTrafficChannel, ac)

            // A referral branding value sets a new EmailPromo carrying only that text, replacing
            // any promo App already held.
            if (StringUtils.isNotEmpty(referralBranding)) {
                App.emailPromo = EmailPromo(referralBranding, "", "", "", 0, 0, false)
            }
            sendDataToAdobe(getXDMDataLayerMap(null, "Referral Launch", null, null), dataLayerMap)
        }

        /**
         * Saves the value together with the current time in the "application" file.
         * addOrRemoveTimeBasedCampaignValue later reads both keys and clears them together once
         * the window has passed. apply() writes asynchronously, so the pair may not be on disk yet
         * when this returns.
         */
        private fun addTimeBasedCampaignToSharedPrefs(dateKeyString: String, valueKeyString: String, value: String) {
            Log.d("TimeBasedCampaign", "Added dateKey:[$dateKeyString, currentTime()] to sharedPrefs")
            Log.d("TimeBasedCampaign", "Added valueKey:[$valueKeyString, \"$value\"] to sharedPrefs")
            val prefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE)
            prefs.edit().apply {
                putLong(dateKeyString, Date().time)
                putString(valueKeyString, value)
                apply()
            }
        }

        // Maps the prefix of a campaign code to its traffic channel
        fun getLogicChannelUsingCampaign(ac: String): String {
            // Prefixes are matched ignoring case and checked top to bottom, so order settles
            // overlaps: "PS.x.Brand.Shopping.y" is PaidSearchBrand because the Brand test comes
            // first. The dot is part of each prefix, so "70.1" is not Email and falls to Direct,
            // as does an empty code.
            return when {
                ac.startsWith("7.", true) || ac.startsWith("14.", true) -> "Email"
                ac.startsWith("8.", true) -> "Affiliate"
                ac.startsWith("10.", true) -> "Push"
                ac.startsWith("11.", true) -> "SMS"
                ac.startsWith("31.", true) -> "Display"
                ac.startsWith("32.", true) -> "PaidSocial"
                ac.startsWith("33.", true) || ac.startsWith("YT.", true) -> "Video"
                ac.startsWith("34.", true) -> "Audio"
                ac.startsWith("35.", true) -> "OverTheTop"
                ac.startsWith("PS.", true) && ac.contains(".Brand.", true) -> "PaidSearchBrand"
                ac.startsWith("PS.", true) && (ac.contains(".Shopping.", true) || ac.contains(".PMAX.", true)) -> "PaidSearchShopping"
                // Any other PS. code, such as "ps.Generic.1", is PaidSearchNonBrand.
                ac.startsWith("PS.", true) -> "PaidSearchNonBrand"
                else -> "Direct"
            }
        }

        /**
         * Returns the text after the first ?; for example, "x?a=1&b=2" gives "a=1&b=2". A URL that
         * ends in ? or has none gives an empty string.
         */
        private fun getFormattedQueryParams(): String {
            var params = ""
            if (App.launchUrl.isNullOrBlank().not()) {
                val url = App.launchUrl!!
                val paramStartPosition = url.indexOf("?")
                val paramEndPosition = url.length
                if (paramStartPosition != -1 && paramStartPosition + 1 <= paramEndPosition) {
                    params = url.subSequence(paramStartPosition + 1, paramEndPosition).toString()
                }
            }
            return params
        }

        /**
         * Builds the Firebase purchase bundle for a placed order. The shipping method must be
         * present, because it is read with !!. Shipping is the method's charge minus its discount;
         * for example, 9.95 and 9.95 give 0.0. The items list has one bundle per lens, tagged Left
         * Lens or Right Lens with the prescription id. It then adds the cart's selected non-lens
         * items, taken from App.cartManager rather than the order.
         */
        fun getPurchaseBundleForFirebaseEvent(order: OrderDetails, cartId: String?): Bundle {

            val shippingInformation = order.shippingInformation.shippingMethod!!
            val totalAmountBeforeDiscount = shippingInformation.discount
            val totalAmountAfterDiscount = shippingInformation.charge - totalAmountBeforeDiscount

            val bundle = Bundle()
            bundle.putDouble(FirebaseAnalytics.Param.TAX, order.orderTotals.tax)
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, order.orderTotals.orderTotal)
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, totalAmountAfterDiscount)
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, order.orderNumber)
            bundle.putString(KEY_CART_ID, cartId)
            bundle.putString("customer_type", if (App.customer?.hasPlacedOrder == true) "RI" else "NI")

            val arrayList = ArrayList<Bundle>()

            if (null != order.patients) {
                for (patient in order.patients) {
                    for (prescription in patient.prescriptions) {
                        prescription.leftItem?.let {
                            val bundleLeftItem = Bundle().apply {
                                putLong(FirebaseAnalytics.Param.QUANTITY, it.quantity.toLong())
                                putString(FirebaseAnalytics.Param.ITEM_ID, it.brandId)
                                putString(FirebaseAnalytics.Param.ITEM_NAME, it.brandName)
                                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Left Lens")
                                putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, "RxId: ${prescription.prescriptionId}")
                            }
                            arrayList.add(bundleLeftItem)
                        }
                        prescription.rightItem?.let {
                            val bundleRightItem = Bundle().apply {
                                putLong(FirebaseAnalytics.Param.QUANTITY, it.quantity.toLong())
                                putString(FirebaseAnalytics.Param.ITEM_ID, it.brandId)
                                putString(FirebaseAnalytics.Param.ITEM_NAME, it.brandName)
                                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Right Lens")
                                putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, "RxId: ${prescription.prescriptionId}")
                            }
                            arrayList.add(bundleRightItem)
                        }
                    }
                }
            }

            if (!App.cartManager.selectedNonLensItems.isNullOrEmpty()) {
                for (nonLensItem in App.cartManager.selectedNonLensItems!!) {

                    val bundleNonLensItem = Bundle().apply {
                        putLong(FirebaseAnalytics.Param.QUANTITY, nonLensItem.quantity.toLong())
                        putString(FirebaseAnalytics.Param.ITEM_ID, nonLensItem.brandId)
                        putString(FirebaseAnalytics.Param.ITEM_NAME, nonLensItem.brandName)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NonLensItem")
                    }
                    arrayList.add(bundleNonLensItem)
                }
            }

            // Each item is a Bundle, which is Parcelable, so the list can be stored as a
            // parcelable array under ITEMS.
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayList.toTypedArray())
            return bundle
        }

        /**
         * The activity must be a MyActivity and the event name must be non-null; otherwise the
         * cast or the !! throws.
         */
        fun logFirebaseEvent(activity: Activity, firebaseEventEnum: String?, bundle: Bundle?) {
            (activity as MyActivity).mFirebaseAnalytics.logEvent(
                firebaseEventEnum!!,
                bundle
            )
        }

        /**
         * The checks run inside a coroutine on the main dispatcher, so the error is logged only
         * after the current main-thread work, and only if Quantum is running, enabled and in a
         * production build. The message is the id and the text joined by ": ".
         */
        fun sendQuantumError(errorId: Int, errorMessage: String?) {
            CoroutineScope(Dispatchers.Main).launch {
                if (App.isQuantumRunning && CampaignHelper.isQuantumEnabled() && isProdApp) {
                    QuantumMetric.logError("$errorId: $errorMessage")
                }
            }
        }

        fun sendQuantumEvent(eventId: Int, eventMessage: String?, eventType: EventType) {
        }

        /**
         * Starts Quantum Metric at most once: App.isQuantumRunning blocks a second start until
         * stopQuantumTracking clears it.
         */
        fun startQuantumTracking(activity: Activity) {
            if (App.isQuantumRunning.not() && CampaignHelper.isQuantumEnabled() && isProdApp) {
                QuantumMetric.initialize("YOUR_QUANTUM_SUBSCRIPTION", "YOUR_QUANTUM_UID", activity.application)
                    .withBrowserName("Shop Android")
                    .start()
                App.isQuantumRunning = true
            }
        }

        /**
         * Checks only the campaign switch and the build type, not whether tracking is running.
         */
        fun setQuantumEmailAddress(emailAddress: String?) {
            if (CampaignHelper.isQuantumEnabled() && isProdApp) {
                QuantumMetric.setUserEmailAddress(emailAddress)
            }
        }

        /**
         * Stops whenever tracking is running on a production build, without the campaign check
         * used to start it, so it still stops after the campaign is switched off.
         */
        fun stopQuantumTracking() {
            if (App.isQuantumRunning && isProdApp) {
                QuantumMetric.stop()
                App.isQuantumRunning = false
            }
        }

        fun setTablet() {
            deviceType = DeviceType.TABLET
        }

        /**
         * Gson serialization errors are caught and logged as a fixed message rather than thrown.
         */
        fun logRequestInterceptor(request: HashMap<String, String>) {
            try {
                Log.d("RequestInterceptor", Gson().toJson(request))
            } catch (e: Exception) {
                Log.d("RequestInterceptor", "failed to parse")
            }
        }

        /**
         * Leaves a breadcrumb only when App holds exam eligibility info.
         */
        fun leaveExamTypeBreadCrumb() {
            App.expressExamEligibilityInfo?.let {
                MMLogger.leaveBreadcrumb(it.printStatus())
            }
        }

        /**
         * Joins the groups with commas and no spaces; for example, [a, b, c] gives "a,b,c". A null
         * or empty list gives an empty string.
         */
        fun parseGroupsIntoCSV(customerGroups: List<String>?): String {
            var output = ""
            if (!customerGroups.isNullOrEmpty()) {
                customerGroups.indices.forEach { i ->
                    output += customerGroups[i]
                    if (i != customerGroups.size - 1) {
                        output += ","
                    }
                }
            }

            return output
        }

        /**
         * Recapture and retake together give RECAPTURE_EXAM_RETAKE; recapture alone gives
         * RECAPTURE_EXAM; retake alone gives INITIAL_EXAM_RETAKE; neither gives INITIAL_EXAM. Null
         * info gives null, which the data layers send as an empty flow type.
         */
        fun getExamPageFlowType(examInfo: ExpressExamEligibilityInfo?): PageFlowType? {
            return when {
                examInfo == null -> null
                examInfo.isRecaptureExam && examInfo.isRetakeExam -> PageFlowType.RECAPTURE_EXAM_RETAKE
                examInfo.isRecaptureExam && !examInfo.isRetakeExam -> PageFlowType.RECAPTURE_EXAM
                examInfo.isRetakeExam -> PageFlowType.INITIAL_EXAM_RETAKE
                else -> PageFlowType.INITIAL_EXAM
            }
        }

        /**
         * Returns the description of the first order-level promotion whose type contains
         * "shipping", ignoring case, or null if there is none. Every promotion checked must have a
         * type, because it is read with !!.
         */
        private fun getShippingCode(orderSummary: OrderSummary): String? {
            if (orderSummary.orderLevelPromotions.isNullOrEmpty().not()) {
                orderSummary.orderLevelPromotions.forEach { promotion ->
                    if (promotion.promotionType!!.lowercase(Locale.getDefault()).contains("shipping")) {
                        return promotion.description
                    }
                }
            }
            return null
        }

        /**
         * Turns rows into parallel lists, one per field, where entries at the same index describe
         * the same product. Numbers are sent as strings, so 2 becomes "2" and 24.99 becomes
         * "24.99", and missing ids, names and rebate ids become "none". The basic id, name,
         * quantity, inventory and price lists go out on every call. The full set goes out only
         * when pageName is Thank You, ignoring case.
         */
        private fun addProductInfoToDataLayerMap(dataLayerMap: MutableMap<String, Any?>, productList: ArrayList<TrackingProduct>?, pageName: String?) {

            if (!productList.isNullOrEmpty()) {
                var shippingCode = ""

                val productIds = ArrayList<Any?>()
                val productNames = ArrayList<Any?>()
                val productQuantities = ArrayList<Any?>()
                val productInventory = ArrayList<Any?>()
                val productPerUnitPrices = ArrayList<Any?>()

                val productCredits = ArrayList<Any?>()
                val productPromos = ArrayList<Any?>()
                val productPromoIds = ArrayList<Any?>()
                val productRebateIds = ArrayList<Any?>()
                val productDiscountIds = ArrayList<Any?>()
                val productSubtotals = ArrayList<Any?>()
                val productInsuranceUsed = ArrayList<String>()
                val productTotalPrices = ArrayList<Any?>()
                val productRebateValues = ArrayList<Any?>()
                val productShippingCosts = ArrayList<Any?>()
                val productDiscounts = ArrayList<Any?>()
                val productOrderFrequency = ArrayList<Any?>()
                val productShippingDiscount = ArrayList<Any?>()

                productList.forEach { product ->
                    shippingCode = product.shippingCode ?: ""
                    productIds.add(product.brandId ?: "none")
                    productQuantities.add(product.quantity.toString())
                    productNames.add(product.brandName ?: "none")
                    productCredits.add(product.credit.toString())

                    productInventory.add(product.inventory)

                    productDiscounts.add(product.discountAmount.toString())
                    productInsuranceUsed.add(product.insurance.toString())
                    productPerUnitPrices.add(product.perUnitPrice.toString())
                    productShippingCosts.add(product.shippingCost.toString())
                    productRebateIds.add(product.rebateId ?: "none")
                    productPromoIds.add(product.promoIds)
                    productDiscountIds.add(product.discountIds)
                    productRebateValues.add(product.rebateValue.toString())
                    productSubtotals.add(product.subtotal.toString())
                    productTotalPrices.add(product.totalPrice.toString())
                    // A reorder period of 0 is sent as "one time"; any other period is sent as its
                    // number of days.
                    productOrderFrequency.add(if (product.orderFrequency == 0) TAG_ONE_TIME_ORDER else product.orderFrequency.toString())
                    productPromos.add(product.promoAmount.toString())
                    productShippingDiscount.add(product.shippingDiscount.toString())
                }

                dataLayerMap[KEY_PRODUCT_ID] = productIds
                dataLayerMap[KEY_PRODUCT_NAME] = productNames
                dataLayerMap[KEY_PRODUCT_QUANTITY] = productQuantities
                dataLayerMap[KEY_PRODUCT_INVENTORY] = productInventory
                dataLayerMap[KEY_PRODUCT_PER_UNIT_PRICE] = productPerUnitPrices

                if (pageName.equals(APP_SECTION_THANK_YOU, true)) {
                    dataLayerMap[KEY_PRODUCT_PROMO] = productPromos
                    dataLayerMap[KEY_PRODUCT_CREDIT] = productCredits
                    dataLayerMap[KEY_PRODUCT_DISCOUNT] = productDiscounts
                    dataLayerMap[KEY_PRODUCT_SUBTOTAL] = productSubtotals
                    dataLayerMap[KEY_PRODUCT_PROMO_ID] = productPromoIds
                    dataLayerMap[KEY_PRODUCT_REBATE_ID] = productRebateIds
                    dataLayerMap[KEY_PRODUCT_DISCOUNT_ID] = productDiscountIds
                    dataLayerMap[KEY_PRODUCT_TOTAL_PRICE] = productTotalPrices
                    dataLayerMap[KEY_PRODUCT_REBATE_VALUE] = productRebateValues
                    dataLayerMap[KEY_PRODUCT_SHIPPING_COST] = productShippingCosts
                    dataLayerMap[KEY_PURCHASE_SHIPPING_CODE] = shippingCode
                    dataLayerMap[KEY_PRODUCT_INSURANCE_USED] = productInsuranceUsed
                    dataLayerMap[KEY_PRODUCT_ORDER_FREQUENCY] = productOrderFrequency
                    dataLayerMap[KEY_PRODUCT_SHIPPING_DISCOUNT] = productShippingDiscount
                    // The insurance strings are parsed back to numbers. A single value above 0,
                    // such as "12.5", is enough to add the insurance search method, which is
                    // "unknown" when none was recorded.
                    var insuranceProductUsed = false
                    productInsuranceUsed.forEach { product ->
                        if (product.toFloat() > 0) {
                            insuranceProductUsed = true
                        }
                    }
                    if (insuranceProductUsed) {
                        dataLayerMap[KEY_INSURANCE_SEARCH_METHOD] = App.insuranceSearchMethod ?: "unknown"
                    }
                }
            }
        }

        /**
         * Writes the cart id and totals, plus the sum of absolute order-level promotion amounts;
         * for example, -5.0 and 3.0 give 8.0 in cart_product_discounts.
         */
        fun getCartInfoDataLayer(dataLayerMap: MutableMap<String, Any?>, orderSummary: OrderSummary) {
            dataLayerMap[KEY_CART_ID] = orderSummary.cartId
            dataLayerMap[KEY_CART_TOTAL] = orderSummary.orderTotal
            dataLayerMap[KEY_CART_SUBTOTAL] = orderSummary.orderSubtotal
            var productDiscounts = 0.0
            if (orderSummary.orderLevelPromotions.isNullOrEmpty().not()) {
                orderSummary.orderLevelPromotions.forEach {
                    productDiscounts += abs(it.discountAmount)
                }
            }
            dataLayerMap[KEY_CART_PRODUCT_DISCOUNTS] = productDiscounts
        }

        /**
         * Fills purchase keys into the given map from placed order details. Without payment
         * details, an AdminError is posted on the bus and the payment method falls back to
         * App.orderSummaryResult, when present.
         */
        fun getPurchaseInfoDataLayer(dataLayerMap: MutableMap<String, Any?>, orderDetails: OrderDetails) {
            dataLayerMap[KEY_PURCHASE_CREDIT] = orderDetails.orderTotals.customerCredit
            dataLayerMap[KEY_PURCHASE_ID] = orderDetails.orderNumber
            dataLayerMap[KEY_PURCHASE_PRODUCT_DISCOUNTS] = getProductOnlyDiscounts(orderDetails)
            if (orderDetails.paymentDetails.isNullOrEmpty()) {
                App.bus.post(AdminError("Order tracking issue", "order.PaymentDetails is null or empty"))
                App.orderSummaryResult?.payment?.let { payment ->
                    dataLayerMap[KEY_PURCHASE_PAYMENT_METHOD] = ChargeType.getFromInt(payment.paymentType)
                    dataLayerMap[KEY_PAYMENT_BENEFIT_TYPE] = "none"
                }
            } else {
                // Each payment detail overwrites the method and benefit type until one with a type
                // above 0 is reached. The first such detail therefore wins, and if none has one,
                // the last detail is sent. A ChargeType without a string name falls back to the
                // detail's display name.
                for (paymentDetail in orderDetails.paymentDetails) {
                    dataLayerMap[KEY_PURCHASE_PAYMENT_METHOD] = ChargeType.getFromInt(paymentDetail.paymentType).asString ?: paymentDetail.displayName
                    dataLayerMap[KEY_PAYMENT_BENEFIT_TYPE] = paymentDetail.healthBenefit ?: "none"
                    if (paymentDetail.paymentType > 0) {
                        break
                    }
                }
            }

            val shippingMethod = orderDetails.shippingInformation.shippingMethod
            // A missing shipping method sends zero cost and discount and an empty carrier method.
            dataLayerMap[KEY_PURCHASE_SHIPPING_COSTS] = shippingMethod?.charge ?: 0.0
            dataLayerMap[KEY_PURCHASE_SHIPPING_DISCOUNTS] = shippingMethod?.discount ?: 0.0
            dataLayerMap[KEY_PURCHASE_SHIPPING_METHOD] = shippingMethod?.carrierMethod ?: ""

            dataLayerMap[KEY_PURCHASE_SUBTOTAL] = getOrderSubtotal(orderDetails)
            dataLayerMap[KEY_PURCHASE_TAX] = orderDetails.orderTotals.tax
            // The total without tax, computed from absolute values: 107.5 and 7.5 give 100.0.
            dataLayerMap[KEY_PURCHASE_TOTAL] = abs(orderDetails.orderTotals.orderTotal) - abs(orderDetails.orderTotals.tax)
        }

        /**
         * Sums the absolute amounts of discounts whose description does not mention shipping. A
         * discount with no description is left out, because a null result is not equal to false.
         * The sum is rounded to two places through US-formatted text; for example, 3.333 and 1.0
         * give 4.33.
         */
        private fun getProductOnlyDiscounts(orderDetails: OrderDetails): Double {
            var productOnlyDiscounts = 0.0
            val discountDetails = orderDetails.orderTotals.discountDetails
            if (!discountDetails.isNullOrEmpty()) {
                discountDetails.forEach {
                    if (it.description?.lowercase(Locale.getDefault())?.contains("shipping") == false) {
                        productOnlyDiscounts += abs(it.amount)
                    }
                }
            }
            return String.format(Locale.US, "%.2f", productOnlyDiscounts).toDouble()
        }

        /**
         * Recomputes the product subtotal rather than reading an order total: quantity times unit
         * price for each lens, plus each non-lens item's price added once. Example: 2 × 24.99 on
         * each eye plus a 5.00 item give 104.96.
         */
        private fun getOrderSubtotal(orderDetails: OrderDetails): Double {
            var subtotal = 0.0
            orderDetails.patients.forEach { patient ->
                patient.prescriptions.forEach { prescription ->
                    prescription.run {
                        leftItem?.let {
                            subtotal += (it.quantity * it.unitPrice)
                        }
                        rightItem?.let {
                            subtotal += (it.quantity * it.unitPrice)
                        }
                    }
                }
            }

            if (orderDetails.nonLensItems.isNullOrEmpty().not()) {
                orderDetails.nonLensItems.forEach {
                    subtotal += it.price
                }
            }

            return String.format(Locale.US, "%.2f", subtotal).toDouble()
        }

        /**
         * Spreads order-level amounts over the rows and overwrites their pricing fields. Shipping
         * and shipping discount are split evenly per row, not per box. The discount follows the
         * order's discount-to-subtotal ratio, and credit is shared by each row's part of the
         * subtotal. It is called only with a non-empty list, since totalItems is a divisor.
         */
        private fun handlePricingDistribution(productList: ArrayList<TrackingProduct>, orderSummary: OrderSummary) {
            val shippingMethod = orderSummary.selectedShippingOption

            val totalItems = productList.size
            productList.forEach {
                val totalQuantity = it.quantity
            }

            var shippingPerLine = 0.0
            var shippingDiscountPerLine = 0.0
            if (shippingMethod != null) {
                val totalShippingCost = shippingMethod.costBeforeDiscount
                shippingPerLine = totalShippingCost / totalItems

                // The amount taken off shipping, which is the cost before discount minus the final
                // cost, split evenly like the cost.
                val totalShippingCostAfterDiscount = shippingMethod.costBeforeDiscount - shippingMethod.cost
                shippingDiscountPerLine = totalShippingCostAfterDiscount / totalItems
            }

            var totalCredit = 0.0
            if (orderSummary.orderLevelCredits.isNullOrEmpty().not()) {
                orderSummary.orderLevelCredits.forEach {
                    totalCredit += abs(it.creditAmount)
                }
            }

            // Example: a discountTotal of 20.0 over an orderSubtotal of 200.0 gives 0.1, so a
            // 100.0 row gets a 10.0 discount.
            val totalDiscountPercent = orderSummary.discountTotal / orderSummary.orderSubtotal

            productList.forEach {
                it.subtotal = it.perUnitPrice * it.quantity

                if (it.rebateValue > 0) {
                    // The rebate becomes a per-unit amount: 8.0 over 4 boxes is 2.0.
                    it.rebateValue = it.rebateValue / it.quantity
                }

                it.discountAmount = it.perUnitPrice * it.quantity * totalDiscountPercent
                it.credit = if (totalCredit > 0) (it.subtotal / orderSummary.orderSubtotal) * totalCredit else 0.0
                it.shippingCost = shippingPerLine
                it.shippingDiscount = shippingDiscountPerLine
                // Worked row: unit price 25.0 × 4 gives a subtotal of 100.0. With two rows,
                // shipping of 10.0 before and 4.0 after discount gives 5.0 shipping and 3.0
                // shipping discount each. A 10% discount is 10.0, and 20.0 of credit on a 200.0
                // order gives 10.0. The total is 100 - 10 + 5 - 3 - 10 = 82.0.
                it.totalPrice = it.subtotal - it.discountAmount + it.shippingCost - it.shippingDiscount - it.credit
            }
        }

        //region The older screens' tracking: each is an event (or page) of the data layer above.
        private fun contextData(vararg pairs: Pair<String, Any?>): Hashtable<String, Any> =
            Hashtable<String, Any>().apply { pairs.forEach { (key, value) -> if (value != null) put(key, value) } }

        /** This install's tracking id, made once and kept. */
        @JvmStatic
        fun id(): String {
            // The id lives in the "tracking" preferences under TrackingId. The first call saves a
            // random UUID, and later calls return it until the app data is cleared.
            val prefs = App.context.getSharedPreferences("tracking", Context.MODE_PRIVATE)
            return prefs.getString("TrackingId", null)
                ?: java.util.UUID.randomUUID().toString().also { prefs.edit().putString("TrackingId", it).apply() }
        }

        /** The device's first non-loopback address (IPv4 or IPv6 as asked), or "" when it has none. */
        @JvmStatic
        fun getIPAddress(useIPv4: Boolean): String {
            try {
                for (networkInterface in java.net.NetworkInterface.getNetworkInterfaces()) {
                    for (address in networkInterface.inetAddresses) {
                        val text = address.hostAddress ?: continue
                        if (!address.isLoopbackAddress && (text.indexOf(':') < 0) == useIPv4) {
                            // A colon marks an address as IPv6. IPv6 text has any %zone suffix
                            // removed and is uppercased, so fe80::1%wlan0 becomes FE80::1.
                            // Interfaces are tried in the order the system lists them.
                            return if (useIPv4) text else text.substringBefore('%').uppercase()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while listing interfaces is logged and ends with an empty result.
                Log.d("TrackingHelper", "no network address", e)
            }
            return ""
        }

        /**
         * Each of these one-liners sends a named event through trackEvent with no page, products
         * or context, so only the shared data-layer fields go out.
         */
        @JvmStatic fun trackAndroidPayCanceled() = trackEvent("Android Pay Canceled")
        @JvmStatic fun trackApplyToCartClicked() = trackEvent("Apply To Cart Clicked")
        @JvmStatic fun trackContinueWithoutBenefitClicked() = trackEvent("Continue Without Benefit Clicked")
        @JvmStatic fun trackSelectPatientContinue() = trackEvent("Select Patient Continue")
        @JvmStatic fun trackStartEligibilityCheck() = trackEvent("Start Eligibility Check")
        @JvmStatic fun trackNoFundsContinue() = trackEvent("No Funds Continue")
        @JvmStatic fun trackNoFundsSearchAgain() = trackEvent("No Funds Search Again")
        @JvmStatic fun trackVisionInsuranceClicked() = trackEvent("Vision Insurance Clicked")
        @JvmStatic fun trackRxCaptureShown() = trackEvent("Rx Capture Shown")
        @JvmStatic fun trackRebateView() = trackEvent("Rebate View")
        @JvmStatic fun trackAutoReorderDeleted() = trackEvent("Auto Reorder Deleted")

        /**
         * contextData drops null values, which a Hashtable cannot hold. The Boolean is stored as
         * is under BillingSameAsShipping.
         */
        @JvmStatic
        fun trackCreditCardSuccess(billingSameAsShipping: Boolean) =
            trackEvent("Credit Card Success", null, null, contextData("BillingSameAsShipping" to billingSameAsShipping))

        /**
         * A Cart-section page view with the HasBeneficiaries flag added to the data layer.
         */
        @JvmStatic
        fun trackCartPage(pageName: String, hasBeneficiaries: Boolean) =
            trackPage(pageName, "Cart", null, contextData("HasBeneficiaries" to hasBeneficiaries))

        /**
         * Sends the rebate's id and amount as context; a null id is simply left out.
         */
        @JvmStatic
        fun trackRebate(rebate: Rebate) =
            trackEvent("Rebate", null, null, contextData("RebateId" to rebate.rebateId, "RebateAmount" to rebate.amount))

        /**
         * All five values are non-null, so each goes into the event's context under its own key.
         */
        @JvmStatic
        fun trackAutoReorderCreated(orderType: String, reorderPeriodInDays: Int, minDurationInDays: Int, maxDurationInDays: Int, quantity: Int) =
            trackEvent("Auto Reorder Created", null, null, contextData("OrderType" to orderType, "ReorderPeriodInDays" to reorderPeriodInDays,
                "MinDurationInDays" to minDurationInDays, "MaxDurationInDays" to maxDurationInDays, "Quantity" to quantity))

        @JvmStatic
        fun trackAutoReorderUpdated(periodDaysDifference: Int, minDurationInDays: Int, maxDurationInDays: Int, dateDaysDifference: Int) =
            trackEvent("Auto Reorder Updated", null, null, contextData("PeriodDaysDifference" to periodDaysDifference,
                "MinDurationInDays" to minDurationInDays, "MaxDurationInDays" to maxDurationInDays, "DateDaysDifference" to dateDaysDifference))

        /**
         * Passes no payment name and marks the order as not from the watch. The full form sends
         * Order Placed with rows from getTrackingProductList(orderSummary, true), so zero-quantity
         * lens lines are dropped and pricing is redistributed. It passes no page name, so only the
         * basic product lists are sent, and null context values such as a missing payment name are
         * dropped.
         */
        @JvmStatic
        fun trackOrder(orderNumber: String?, chargeType: String?, orderTotal: Double, shippingMethod: String?, products: String?,
                       orderSummary: OrderSummary, rxCapture: Boolean?, autoReordersCreated: Int) =
            trackOrder(orderNumber, chargeType, null, orderTotal, shippingMethod, products, orderSummary, rxCapture, autoReordersCreated, false)

        /** An order placed; fromWatch when the Wear app placed it. */
        @JvmStatic
        fun trackOrder(orderNumber: String?, chargeType: String?, paymentName: String?, orderTotal: Double, shippingMethod: String?, products: String?,
                       orderSummary: OrderSummary, rxCapture: Boolean?, autoReordersCreated: Int, fromWatch: Boolean) =
            trackEvent("Order Placed", null, getTrackingProductList(orderSummary, true), contextData("OrderNumber" to orderNumber,
                "ChargeType" to chargeType, "PaymentName" to paymentName, "OrderTotal" to orderTotal, "ShippingMethod" to shippingMethod,
                "Products" to products, "RxCapture" to rxCapture, "AutoReordersCreated" to autoReordersCreated, "FromWatch" to fromWatch))
        //endregion
    }

    enum class DeviceType {
        PHONE,
        TABLET
    }

    /**
     * Values written to the XDM eventType: PAGE for page views and EVENT for named interactions,
     * chosen by whether getXDMDataLayerMap receives an event name.
     */
    enum class EventType(val value: String) {
        PAGE("web.webPageDetails.pageViews"), EVENT("web.webInteraction.linkClicks")
    }

    /**
     * Written to page_type: Screen by the page calls and Event by the event calls.
     */
    enum class PAGE_TYPE(val value: String) {
        SCREEN("Screen"), EVENT("Event")
    }

    /**
     * Chosen by getDataLayerMap and getXDMDataLayerMap from the fragment back stack.
     */
    enum class PageCategory(val value: String) {
        CONTACTS("Contacts"), EXPRESSEXAM("Express Exam")
    }

    /**
     * Sent as page_flow_type and pageFlowType. The exam values come from getExamPageFlowType, and
     * the Rx values come from callers.
     */
    enum class PageFlowType(val value: String) {
        NEW_RX("New Rx"),
        EDIT_RX("Edit Rx"),
        INITIAL_EXAM("Initial Exam"),
        INITIAL_EXAM_RETAKE("Initial Exam Retake"),
        RECAPTURE_EXAM("Recapture Exam"),
        RECAPTURE_EXAM_RETAKE("Recapture Exam Retake")
    }
}
