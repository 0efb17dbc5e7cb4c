/*
 * Builds analytics payloads for pages, events, purchases and exams, then sends them to several
 * trackers: the Tealium instance, an Adobe tracking event on the app bus, an Adobe Edge experience
 * event, clickstream page events, Firebase bundles and Quantum Metric. Every public track method
 * builds one map with getDataLayerMap (customer, page, test group and category fields), may add
 * product arrays from addProductInfoToDataLayerMap and caller context data, and then dispatches
 * that same map to each sink in a fixed order. The getTealiumProductList and
 * addToTealiumProductList overloads turn cart, order summary, order details or exam data into
 * TealiumProduct rows for that step. State lives in the companion: initialize sets the
 * TealiumConfig, which getTealiumInstance needs before it can create an instance lazily, and the
 * last page name suppresses repeated clickstream page events. Rebate objects passed in are changed
 * in place, because a rebate is marked tracked once it has been reported.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import android.app.Application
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
import com.welmedex.ecomapp.model.RebateInformation
import com.welmedex.ecomapp.model.ShippingOption
import com.welmedex.ecomapp.model.TealiumProduct
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.quantummetric.instrument.QuantumMetric
import com.tealium.collectdispatcher.CollectDispatcher
import com.tealium.collectdispatcher.overrideCollectDomain
import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors
import com.tealium.core.DispatcherFactory
import com.tealium.core.Environment
import com.tealium.core.ModuleFactory
import com.tealium.core.Modules
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.core.collection.app
import com.tealium.core.collection.connectivity
import com.tealium.core.collection.device
import com.tealium.core.collection.tealium
import com.tealium.core.collection.time
import com.tealium.dispatcher.TealiumEvent
import com.tealium.dispatcher.TealiumView
import com.tealium.lifecycle.lifecycle
import com.tealium.visitorservice.VisitorService

import java.security.MessageDigest
import java.util.Calendar
import java.util.Hashtable
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Helper class for managing [Tealium] tracking.
 * This class is responsible for sending page, product, and other types of events to
 * Tealium for tracking users actions within the app.
 */
class TealiumHelper {

    /**
     * Two device classes. The companion starts at PHONE and setTablet switches it to TABLET.
     */
    enum class DeviceType {
        PHONE, TABLET
    }

    /**
     * All state and behaviour live in this companion, so every caller in the process shares one
     * config, one previous page name and one device type.
     */
    companion object {

        /**
         * Set only by initialize. getTealiumInstance reads it when it has to create an instance,
         * so using it before initialize has run throws UninitializedPropertyAccessException.
         */
        private lateinit var tealiumConfig: TealiumConfig
        /**
         * Holds the last page name given to sendPageToClickstream. A second page with the same
         * name sends no new clickstream page event. The accessor pair below can also read and
         * write it.
         */
        private var previousPageName: String? = null
        /**
         * Evaluated once, when the companion is initialised. The Quantum Metric gates that read it
         * never see a later change to MMPrefs.BUILD_STATE.
         */
        private val isProdApp = MMPrefs.BUILD_STATE == MMType.PRODUCTION
        /**
         * Starts as PHONE. setTablet is the only writer in this class.
         */
        private var deviceType = DeviceType.PHONE

        //Data Layer Variable Keys
        const val KEY_CUSTOMER_ZIP = "customer_zip"
        /**
         * The two screen size keys are written by trackSessionData into the Tealium data layer as
         * strings. They are not put into the maps built for each call.
         */
        const val KEY_DEVICE_SCREEN_WIDTH = "device_screen_width"
        const val KEY_DEVICE_SCREEN_HEIGHT = "device_screen_height"
        /**
         * Holds the comma-separated active test group string built by createActiveTestGroupString.
         */
        const val KEY_PAGE_TESTS = "page_tests"
        /**
         * trackSessionData sets this key to Dark Mode or Light Mode.
         */
        const val KEY_PAGE_MODE = "page_mode"
        /**
         * Filled only on the thank-you page by addProductInfoToDataLayerMap, with one insurance
         * amount string per product.
         */
        const val KEY_PRODUCT_INSURANCE_USED = "product_insurance_used"
        const val KEY_PAGE_NAME = "page_name"
        const val KEY_PAGE_TYPE = "page_type"
        const val KEY_PAGE_SECTION = "page_section"
        const val KEY_PAGE_CATEGORY = "page_category"
        const val KEY_PAGE_FLOW_TYPE = "page_flow_type"
        const val KEY_CUSTOMER_GROUPS = "customer_groups"
        /**
         * trackSubscriptionSnoozed writes the number of snoozed days under this key as an Int.
         */
        const val KEY_DAYS_SNOOZED = "DaysSnoozed"
        const val KEY_PRODUCT_ID = "product_id"
        const val KEY_PRODUCT_NAME = "product_name"
        const val KEY_PRODUCT_QUANTITY = "product_quantity"
        const val KEY_PRODUCT_INVENTORY = "product_inventory"
        const val KEY_PRODUCT_PER_UNIT_PRICE = "product_per_unit_price"
        const val KEY_PRODUCT_PROMO = "product_promo"
        const val KEY_PRODUCT_CREDIT = "product_credit"
        const val KEY_PRODUCT_DISCOUNT = "product_discount"
        const val KEY_PRODUCT_SUBTOTAL = "product_subtotal"
        const val KEY_PRODUCT_PROMO_ID = "product_promo_id"
        const val KEY_PRODUCT_REBATE_ID = "product_rebate_id"
        const val KEY_PRODUCT_DISCOUNT_ID = "product_discount_id"
        const val KEY_PRODUCT_TOTAL_PRICE = "product_total_price"
        const val KEY_PRODUCT_REBATE_VALUE = "product_rebate_value"
        const val KEY_PRODUCT_SHIPPING_COST = "product_shipping_cost"
        const val KEY_PRODUCT_ORDER_FREQUENCY = "product_order_frequency"
        const val KEY_PRODUCT_SHIPPING_DISCOUNT = "product_shipping_discount"
        /**
         * The launch keys are filled by trackReferralLaunch from the referring link payload and
         * from the app's launch URL.
         */
        const val KEY_LAUNCH_URL = "launch_launch_url"
        const val KEY_LAUNCH_GCLID = "launch_gclid"
        const val KEY_LAUNCH_SEND_ID = "launch_sendid"
        const val KEY_LAUNCH_CAMPAIGN = "launch_campaign"
        const val KEY_LAUNCH_IR_CLICKID = "launch_irclickid"
        const val KEY_LAUNCH_PARTNER_ID = "launch_partner_id"
        const val KEY_LAUNCH_QUERY_PARAMS = "launch_query_params"
        /**
         * This key's name is the same as the referring parameter that trackReferralLaunch reads
         * for it.
         */
        const val KEY_LAUNCH_RAN_SITE_ID = "ranSiteID"
        const val KEY_PURCHASE_CREDIT = "purchase_credit"
        const val KEY_PURCHASE_ID = "purchase_id"
        const val KEY_PURCHASE_PRODUCT_DISCOUNTS = "purchase_product_discounts"
        const val KEY_PURCHASE_PAYMENT_METHOD = "purchase_payment_method"
        const val KEY_PAYMENT_BENEFIT_TYPE = "payment_benefit_type"
        const val KEY_PURCHASE_SHIPPING_COSTS = "purchase_shipping_costs"
        const val KEY_PURCHASE_SHIPPING_DISCOUNTS = "purchase_shipping_discounts"
        const val KEY_PURCHASE_SHIPPING_METHOD = "purchase_shipping_method"
        const val KEY_PURCHASE_SHIPPING_CODE = "purchase_shipping_code"
        const val KEY_PURCHASE_SUBTOTAL = "purchase_subtotal"
        const val KEY_PURCHASE_TAX = "purchase_tax"
        const val KEY_PURCHASE_TOTAL = "purchase_total"
        const val KEY_INSURANCE_ID = "insurance_benefit_id"
        const val KEY_INSURANCE_PROVIDER = "insurance_provider"
        const val KEY_INSURANCE_BENEFIT_AVAILABLE = "insurance_benefit_available"
        const val KEY_CART_TOTAL = "cart_total"
        const val KEY_CART_SUBTOTAL = "cart_subtotal"
        /**
         * Holds the lowercase hex SHA-256 of the customer email from getHashedEmail, or an empty
         * string when no email is known.
         */
        const val KEY_CUSTOMER_EMAIL_HASH = "ES_customer_email_SHA256"
        const val KEY_CUSTOMER_ID = "customer_id"
        /**
         * Set to RI for a customer who has placed an order and to NI otherwise. Both
         * getDataLayerMap and the Firebase purchase bundle use this rule.
         */
        const val KEY_CUSTOMER_TYPE = "customer_type"
        const val KEY_CART_ID = "cart_id"
        const val KEY_CART_PRODUCT_DISCOUNTS = "cart_product_discounts"
        const val KEY_DELETE_ACCOUNT_REASON = "delete_account_reason"
        const val KEY_PAGE_VERSION = "page_version"
        /**
         * Written only when trackSubscriptionCancelled receives a non-blank reason.
         */
        const val KEY_UNSUBSCRIBE_REASON = "UnsubscribeReason"
        const val KEY_SLOT_DATA = "slot_data"
        const val KEY_EXAM_VOUCHER_TOKEN = "exam_voucher_token"
        const val KEY_EXAM_PAYMENT_METHOD = "exam_payment_method"
        const val KEY_EXAM_TAX = "exam_tax"
        const val KEY_EXAM_TOTAL = "exam_total"
        const val KEY_EXAM_SUBTOTAL = "exam_subtotal"
        const val KEY_EXAM_DISCOUNT = "exam_discount"
        const val KEY_INFO_ORDER_CANCEL_REASON = "info_order_cancel_reason"
        const val KEY_INFO_SNOOZE_LENGTH = "info_snooze_length"
        const val KEY_INFO_RX_SUBMISSION_TYPE = "info_rx_submission_type"
        const val KEY_LAUNCH_TRAFFIC_CHANNEL = "launch_traffic_channel"
        const val KEY_LAUNCH_REFERRAL_BRANDING = "launch_referral_branding"
        const val KEY_LAUNCH_INTERNAL_LOCATION = "launch_internal_location"
        const val KEY_LAUNCH_DATA_COLLECTION = "launch_data_collection"
        const val KEY_INFO_FAILED_PROMO_CODE = "info_failed_promo_code"
        const val KEY_IMAGE_UPLOAD_PAGE = "image_upload_page"
        /**
         * Written on the thank-you page, and only when at least one product reports a positive
         * insurance amount.
         */
        const val KEY_INSURANCE_SEARCH_METHOD = "insurance_search_method"
        const val KEY_INFO_SUBSCRIPTION_CANCEL_REASON = "info_subscription_cancel_reason"
        const val KEY_OPT_IN_STATUS = "opt_in_status"
        const val KEY_EMAIL_PREFERENCES = "info_email_preferences"
        const val EVENT_RX_SUBMISSION_TYPE = "RxSubmissionType"

        //Data Layer Variable Values
        const val VALUE_RX_SUBMISSION_TYPE_CAMERA = "Camera Capture"
        const val VALUE_RX_SUBMISSION_TYPE_SCAN = "Scan Box"
        const val VALUE_RX_SUBMISSION_TYPE_MANUAL = "Enter Manually"
        const val VALUE_ACTIVE_INSURANCE_SEARCH = "Active"
        const val VALUE_PASSIVE_INSURANCE_SEARCH = "Passive"

        //Page Sections (used by app)
        const val APP_SECTION_SUBSCRIPTION = "Subscription"
        const val APP_SECTION_PRODUCT = "Product"
        const val APP_SECTION_PRODUCT_SEARCH = "Product Search"
        const val APP_SECTION_DLP = "DLP"
        const val APP_SECTION_PRESCRIPTION = "Prescription"
        const val APP_SECTION_RX_DECISION = "Rx Decision"
        const val APP_SECTION_LENS_GAUGE = "Lens Gauge"
        const val APP_SECTION_ACUITY = "Acuity"
        const val APP_SECTION_GET_STARTED = "Get Started"
        const val APP_SECTION_ELIGIBILITY = "Eligibility"
        const val APP_SECTION_CART = "Cart"
        const val APP_SECTION_ACTIVE_INSURANCE = "Active Insurance"
        const val APP_SECTION_SHIPPING = "Shipping"
        const val APP_SECTION_PAYMENT = "Payment"
        const val APP_SECTION_CHECKOUT = "Checkout"
        /**
         * addProductInfoToDataLayerMap compares this value with the page name, ignoring case, to
         * decide whether the full set of purchase-level product arrays is added.
         */
        const val APP_SECTION_THANK_YOU = "Thank You"
        const val APP_SECTION_EXAM_LANDING = "Exam Landing"
        const val APP_SECTION_EXAM_PAYMENT = "Exam Payment"
        const val APP_SECTION_EXAM_COMPLETE = "Exam Complete"
        const val APP_SECTION_IRRITATION_TEST = "Irritation Test"
        const val APP_SECTION_ACCOUNT_HUB = "Account Hub"
        const val APP_SECTION_ACCOUNT_SETTINGS = "Account Settings"
        const val APP_SECTION_INSURANCE = "Insurance"
        const val APP_SECTION_REBATES = "Rebates"
        const val APP_SECTION_CONTACT_US = "Contact Us"

        //One time Order Tag
        const val TAG_ONE_TIME_ORDER = "one time"

        //Last page name sent to clickstream
        fun getPreviousPageName(): String? {
            // Returns the name recorded by the last page sent through sendPageToClickstream, or
            // the value setPreviousPageName stored most recently.
            return previousPageName
        }

        /**
         * Overwrites the remembered name. Setting it to the next page's name makes that page's
         * clickstream event be skipped; setting it to null lets the next named page send.
         */
        fun setPreviousPageName(value: String?) {
            previousPageName = value
        }

        //XDM KEYS

        const val KEY_XDM_EVENT_TYPE = "eventType"
        /**
         * Key names for the XDM map that getXDMDataLayerMap builds and sendDataToAdobe sends
         * through Adobe Edge.
         */
        const val KEY_XDM_WEB = "web"
        const val KEY_XDM_WEB_PAGE_DETAILS = "webPageDetails"
        const val KEY_XDM_NAME = "name"
        const val KEY_XDM_SITE_SECTION = "siteSection"
        const val KEY_XDM_URL = "URL"
        const val KEY_XDM_WEB_INTERACTION = "webInteraction"
        const val KEY_XDM_TYPE = "type"
        const val KEY_XDM_DATA_SOURCE = "dataSource"
        /**
         * Underscore-prefixed key that nests the storefront and platform fields inside the data
         * source map.
         */
        const val KEY_XDM_CONTACTS_SUITE = "_1800contacts"
        const val KEY_XDM_ID = "_id"
        const val KEY_XDM_STOREFRONT = "storefront"
        const val KEY_XDM_PLATFORM = "platform"
        const val KEY_XDM_PRODUCT_LIST_ITEMS = "productListItems"
        const val KEY_XDM_PAGE_FLOW_TYPE = "pageFlowType"
        const val KEY_XDM_PAGE_CATEGORY = "pageCategory"

        //Session timeout in minutes
        const val SESSION_TIMEOUT_MINUTES = 30

        /**
         * Creates the Tealium config and an instance, and must run before any other tracking call,
         * because getTealiumInstance needs tealiumConfig whenever App.tealiumInstance is still
         * null. The returned instance is not stored here. If the caller does not put it in
         * App.tealiumInstance, getTealiumInstance calls Tealium.create again with the same name
         * and config. JvmStatic lets Java callers reach this as a static method.
         */
        @JvmStatic
        fun initialize(application: Application): Tealium {
            //Production builds report to the PROD environment, all others to DEV
            val environment =
                if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) {
                    // Production builds report to the PROD environment. Every other build state
                    // reports to DEV.
                    Environment.PROD
                } else {
                    Environment.DEV
                }

            // Built-in collectors whose data the library attaches to each tracked call: tealium,
            // time, app, device and connectivity.
            val collectors =
                mutableSetOf<CollectorFactory>(
                    Collectors.tealium, Collectors.time, Collectors.app,
                    Collectors.device, Collectors.connectivity
                )

            // Modules loaded next to the collectors: the visitor service and lifecycle tracking.
            val modules =
                mutableSetOf<ModuleFactory>(VisitorService, Modules.lifecycle)

            // The collect dispatcher is the only dispatcher, so all tracked data goes out through
            // the collect endpoint, whose domain is overridden below.
            val dispatchers =
                mutableSetOf<DispatcherFactory>(CollectDispatcher)

            // Uses the main profile and the environment chosen above. The account and data source
            // id are passed exactly as written.
            tealiumConfig =
                TealiumConfig(
                    application,
                    "TEALIUM_ACCOUNT",
                    "main",
                    environment,
                    "TEALIUM_DATA_SOURCE_ID",
                    collectors,
                    dispatchers,
                    modules
                )
            // Points the collect dispatcher at another host. It is set before Tealium.create, so
            // the instance is built with the override in place.
            tealiumConfig.overrideCollectDomain = "pc-hmt-collect.tealiumiq.com"

            // Creates the named instance. getTealiumInstance uses the same name when it has to
            // create an instance itself.
            return Tealium.create("tealium_instance", tealiumConfig)
        }

        /**
         * Fills App.tealiumInstance lazily, so every sender shares one instance. If initialize has
         * never run, tealiumConfig is still unset and this throws.
         */
        private fun getTealiumInstance(): Tealium {
            if (App.tealiumInstance == null) {
                App.tealiumInstance = Tealium.create("tealium_instance", tealiumConfig)
            }
            // The non-null assertion relies on the branch above having assigned the instance when
            // it was null.
            return App.tealiumInstance!!
        }

        //region Data Layer Data

        fun putSessionData(key: String, value: Boolean) {
            // Each putSessionData overload writes straight into the instance's data layer instead
            // of a per-call map. The value stays there and is added to later dispatches, not only
            // the next one.
            val tealium = getTealiumInstance()
            tealium.dataLayer.putBoolean(key, value)
        }

        fun putSessionData(key: String, value: String) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putString(key, value)
        }

        fun putSessionData(key: String, value: Int) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putInt(key, value)
        }

        fun putSessionData(key: String, value: Long) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putLong(key, value)
        }

        fun putSessionData(key: String, value: Double) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putDouble(key, value)
        }

        /**
         * The JSON overload stores the object as a nested value under the key, not as separate
         * flat keys.
         */
        fun putSessionData(key: String, value: JSONObject) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putJsonObject(key, value)
        }

        /**
         * The array overloads keep the element order; the typed put call decides how the library
         * stores each element type.
         */
        fun putSessionData(key: String, value: Array<Boolean>) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putBooleanArray(key, value)
        }

        fun putSessionData(key: String, value: Array<String>) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putStringArray(key, value)
        }

        fun putSessionData(key: String, value: Array<Int>) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putIntArray(key, value)
        }

        fun putSessionData(key: String, value: Array<Long>) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putLongArray(key, value)
        }

        fun putSessionData(key: String, value: Array<Double>) {
            val tealium = getTealiumInstance()
            tealium.dataLayer.putDoubleArray(key, value)
        }

        //endregion

        //region Data Layer Constructor
        private fun getDataLayerMap(
            pageName: String?,
            pageType: String?,
            pageSection: String?,
            dataLayer: MutableMap<String, Any>? = null,
            pageFlowType: PageFlowType? = null
        ): MutableMap<String, Any> {

            // Add the page category
            val pageCategory = if (FragmentNavigationManager.backStackContainsExpressExam())
                // The category depends only on whether the navigation back stack holds an express
                // exam screen, not on the page being tracked. Any page reached from inside that
                // flow is therefore reported under Express Exam.
                PageCategory.EXPRESSEXAM
            else
                PageCategory.CONTACTS

            // When a caller map is given, it is filled in place and returned. The caller's map
            // gains every key below, and its own values for these keys are overwritten.
            val dataLayerMap: MutableMap<String, Any> = dataLayer ?: HashMap()

            //retrieve customer id and zip
            val currentCustomer = App.customer
            // With no customer, the id is an empty string, and getHashedEmail also returns an
            // empty string.
            dataLayerMap[KEY_CUSTOMER_ID] = currentCustomer?.customerId ?: ""
            dataLayerMap[KEY_CUSTOMER_EMAIL_HASH] = getHashedEmail()
            //get zip code from most current shipping address
            val shippingAddresses = App.customer?.shippingAddresses
            // Only the first shipping address in the list is used. When the list is null or empty,
            // the zip key is left out entirely instead of being set to empty.
            if (!shippingAddresses.isNullOrEmpty()) {
                val mostCurrent = shippingAddresses[0]
                // A null address entry or a missing postal code writes an empty string.
                dataLayerMap[KEY_CUSTOMER_ZIP] = mostCurrent?.address?.postalCode.orEmpty()
            }

            //active test groups
            dataLayerMap[KEY_PAGE_TESTS] = getActiveTestGroupsStringForTealium()
            // No customer counts as NI, the same as a customer who has never placed an order.
            dataLayerMap[KEY_CUSTOMER_TYPE] = if (currentCustomer != null) {
                if (currentCustomer.hasPlacedOrder) {
                    "RI"
                } else
                    "NI"
            } else
                "NI"

            dataLayerMap[KEY_CUSTOMER_GROUPS] = App.customerGroups ?: ""
            // Nulls become empty strings because the map's MutableMap<String, Any> type cannot
            // hold a null value.
            dataLayerMap[KEY_PAGE_NAME] = pageName ?: ""
            dataLayerMap[KEY_PAGE_TYPE] = pageType ?: ""
            dataLayerMap[KEY_PAGE_SECTION] = pageSection ?: ""
            dataLayerMap[KEY_PAGE_CATEGORY] = pageCategory.value
            // Only the exam and page-flow track methods pass a pageFlowType; every other caller
            // leaves this key empty.
            dataLayerMap[KEY_PAGE_FLOW_TYPE] = pageFlowType?.value ?: ""
            return dataLayerMap
        }

        /**
         * Builds the XDM schema map for Adobe Edge. A non-blank eventName produces a link click:
         * the web map also gets a webInteraction entry and the event type is EventType.EVENT. A
         * null or blank eventName produces a page view with only webPageDetails and
         * EventType.PAGE. Both shapes share the same data source block.
         */
        private fun getXDMDataLayerMap(
            pageName: String?,
            eventName: String?,
            pageSection: String?,
            pageFlowType: PageFlowType?
        ): MutableMap<String, Any> {


            //Add the page category
            val pageCategory = if (FragmentNavigationManager.backStackContainsExpressExam())
                // Computed the same way as in getDataLayerMap, so the two maps of one tracking
                // call report the same category.
                PageCategory.EXPRESSEXAM
            else
                PageCategory.CONTACTS

                // For example, trackEvent passes its event name and gets the link click shape,
                // while trackPage passes null and gets the page view shape.
                if (!eventName.isNullOrBlank()) {
                    val webMap = mapOf(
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
                    )

                    // The data source block nests the storefront and platform values under one key
                    // and adds a fixed id. It is identical in both branches.
                    return mutableMapOf(
                        KEY_XDM_WEB to webMap,
                        KEY_XDM_EVENT_TYPE to EventType.EVENT.value,
                        KEY_XDM_DATA_SOURCE to mapOf(
                            KEY_XDM_CONTACTS_SUITE to mapOf(
                                KEY_XDM_STOREFRONT to "app",
                                KEY_XDM_PLATFORM to "android"
                            ),
                            KEY_XDM_ID to "androidId"),
                    )
                } else {
                    val webMap = mapOf(
                        KEY_XDM_WEB_PAGE_DETAILS to mapOf(
                            KEY_XDM_SITE_SECTION to pageSection.orEmpty(),
                            KEY_XDM_NAME to pageName.orEmpty(),
                            KEY_XDM_PAGE_FLOW_TYPE to (pageFlowType?.value ?: ""),
                            KEY_XDM_PAGE_CATEGORY to pageCategory.value,
                            KEY_XDM_URL to "shop.example/view/android"
                        )
                    )

                    // Page views carry only the page details. A null pageName or pageSection
                    // becomes an empty string.
                    return mutableMapOf(
                        KEY_XDM_WEB to webMap,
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
        }

        /**
         * Returns an empty string for a missing or blank email. Otherwise it returns 64 lowercase
         * hex characters, two for each byte of the 32-byte digest. The email is hashed as stored,
         * with no trimming or lowercasing, so differently cased copies of one address give
         * different hashes.
         */
        private fun getHashedEmail(): String {
            var hash = ""
            val emailAddress = App.customer?.emailAddress

            if (!emailAddress.isNullOrBlank()) {
                //hash email address with SHA-256 as lowercase hex
                val digest = MessageDigest.getInstance("SHA-256")
                // UTF-8 bytes are hashed, so one address gives the same digest whatever the
                // device's default charset is.
                val bytes = emailAddress.toByteArray(Charsets.UTF_8)
                val digestBytes = digest.digest(bytes)
                for (byte in digestBytes) {
                    // %02x keeps leading zeros, so a byte 0x0a becomes 0a. A negative byte is
                    // printed as its unsigned two-digit value, so -1 becomes ff.
                    hash += String.format("%02x", byte)
                }
            }
            return hash
        }

        /**
         * Temporary groups are merged in after the regular ones, so a key present in both reports
         * the temporary value.
         */
        private fun getActiveTestGroupsStringForTealium(): String {
            // Copying into a new HashMap keeps putAll from changing the map returned by the
            // campaign helper.
            val map = HashMap(CampaignHelper.getActiveGroups())
            map.putAll(CampaignHelper.getTemporaryActiveGroups())

            return createActiveTestGroupString(map)
        }

        /**
         * Produces key:value pairs joined by commas, with no trailing comma. A value containing
         * (RP) is cut at that marker and kept under its plain key, e.g. key A with value B(RP)x
         * gives A:B. Any other value is kept only when getValueForTestGroup returns more than -1
         * and less than 100, and then its key gets an AA_ prefix, e.g. key T with value 1 gives
         * AA_T:1. The order follows HashMap iteration, so it is not fixed.
         */
        private fun createActiveTestGroupString(groups: HashMap<String, String>): String {
            val result = StringBuilder("")

            for ((key, value) in groups) {
                if (value.contains("(RP)")) {
                    val indexOfRP = value.indexOf("(RP)")
                    val newString = value.substring(0, indexOfRP)
                    result.append(key + ":" + newString + ",")
                } else {
                    val percentage = CampaignHelper.getValueForTestGroup(key, value)
                    if (percentage > -1 && percentage < 100) {
                        // prefix the test group key with AA
                        result.append("AA" + "_" + key).append(":").append(value).append(",")
                    }
                }

            }

            // Removes the one comma added after the last pair. An empty result stays empty.
            if (result.isNotEmpty()) {
                // Remove the last comma
                result.setLength(result.length - 1)
            }

            return result.toString()
        }

        //endregion

        fun getTealiumProductList(newPrescription: NewPrescription?): ArrayList<TealiumProduct>? {
            // A null prescription returns null, while a prescription with neither lens returns an
            // empty list. Callers can tell these two cases apart.
            if (newPrescription == null) return null
            val prescriptionProductList = arrayListOf<TealiumProduct>()
            val leftLens = newPrescription.leftEyeLens
            val rightLens = newPrescription.rightEyeLens

            //If either lens is not null, add tealium product data.
            leftLens?.let { l ->
                prescriptionProductList.add(
                    TealiumProduct(
                        l.brandId, 0, 0, l.name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0,
                        null, 0.0, 0.0, 0.0, 0.0
                    )
                )
            }

            // These rows carry only the brand id and name. Quantity, order frequency and every
            // price field are zero or empty, so addProductInfoToDataLayerMap reports their
            // frequency as one time.
            rightLens?.let { r ->
                prescriptionProductList.add(
                    TealiumProduct(
                        r.brandId, 0, 0, r.name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0,
                        null, 0.0, 0.0, 0.0, 0.0
                    )
                )
            }

            return prescriptionProductList
        }

        /**
         * An empty patient list returns null before any list is created; the return inside the if
         * expression exits the whole function.
         */
        fun getTealiumProductList(cartPatientList: ArrayList<CartPatient>): ArrayList<TealiumProduct>? {
            val productList =
                if (cartPatientList.isNotEmpty()) {
                    ArrayList<TealiumProduct>()
                } else {
                    return null
                }
            // Each patient adds up to two rows, left before right. Each side's quantity comes from
            // selectedQuantity, which is asserted non-null whenever that side has a lens.
            cartPatientList.forEach {
                val leftLens = it.selectedPrescription.leftLens
                val rightEyeLens = it.selectedPrescription.rightLens

                leftLens?.let { l ->
                    productList.add(
                        TealiumProduct(
                            l.brandId,
                            it.selectedQuantity!!.leftQuantity,
                            it.reorderPeriodInDays,
                            l.name,
                            0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0
                        )
                    )
                }

                rightEyeLens?.let { r ->
                    productList.add(
                        TealiumProduct(
                            r.brandId,
                            it.selectedQuantity!!.rightQuantity,
                            it.reorderPeriodInDays,
                            r.name,
                            0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "", 0.0, null, 0.0, 0.0, 0.0, 0.0
                        )
                    )
                }
            }
            return productList
        }

        /**
         * Unlike the other overloads, this one never returns null. Null info, no listed
         * prescriptions or a null first prescription all give an empty list. Only the first listed
         * prescription is used.
         */
        fun getTealiumProductList(examEligibilityInfo: ExpressExamEligibilityInfo?): ArrayList<TealiumProduct> {
            val productList = arrayListOf<TealiumProduct>()
            examEligibilityInfo?.let {
                if (!it.patient?.listedPrescriptions.isNullOrEmpty()) {
                    val prescription = it.patient?.listedPrescriptions?.get(0)
                    prescription?.let { rx ->
                        val leftLens = rx.leftLens
                        val rightLens = rx.rightLens

                        leftLens?.let { l ->
                            productList.add(
                                TealiumProduct(
                                    l.brandId, 0, 0, l.name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "",
                                    0.0, null, 0.0, 0.0, 0.0, 0.0
                                )
                            )
                        }

                        rightLens?.let { r ->
                            productList.add(
                                TealiumProduct(
                                    r.brandId, 0, 0, r.name, 0.0, null, 0.0, 0.0, 0.0, "", "", 0.0, "",
                                    0.0, null, 0.0, 0.0, 0.0, 0.0
                                )
                            )
                        }
                    }
                }
            }
            return productList
        }

        /**
         * Builds rows for the lens items of every patient's new-order prescriptions, plus the cart
         * manager's selected non-lens items, and then recomputes their prices in
         * handlePricingDistribution. Returns null only when there are neither patients nor
         * non-lens items.
         */
        fun getTealiumProductList(
            orderSummary: OrderSummary,
            hasOrderBeenPlaced: Boolean
        ): ArrayList<TealiumProduct>? {
            var productList: ArrayList<TealiumProduct>? = null
            if (!orderSummary.patients.isNullOrEmpty()) {
                productList = arrayListOf()
                orderSummary.patients?.forEach { patient ->
                    patient.newOrderPrescriptions.forEach { prescription ->
                        prescription.let { rx ->
                            //Check if the left lens is null.
                            rx.leftItem?.let { leftItem ->
                                if (leftItem.quantity > 0 || !hasOrderBeenPlaced) {
                                    // Before the order is placed every side is listed, even with
                                    // quantity 0; after it is placed, zero-quantity sides are
                                    // dropped. The brand lookup must succeed, or the assertion
                                    // below throws.
                                    val baseProductData = BrandHelper.getBrandById(leftItem.brandId)
                                    // The rebate is the gap between the two subtotals, made
                                    // positive, e.g. 80.0 after discounts and 60.0 after discounts
                                    // and rebates give 20.0. This is the whole-line rebate;
                                    // handlePricingDistribution later divides it by quantity.
                                    val rebateAmount = kotlin.math.abs(
                                        leftItem.subtotalAfterDiscountsAndRebates -
                                                leftItem.subtotalAfterDiscounts
                                    )
                                    // Every price except the catalog unit price is zero here and
                                    // is filled in later by handlePricingDistribution. The
                                    // shipping code is the description of the first shipping
                                    // promotion, or null if there is none.
                                    productList!!.add(
                                        TealiumProduct(
                                            leftItem.brandId,
                                            leftItem.quantity,
                                            prescription.reorderPeriodInDays,
                                            baseProductData!!.brandName,
                                            baseProductData.price,
                                            null,
                                            rebateAmount,
                                            0.0,
                                            0.0,
                                            "",
                                            leftItem.productInventory?.inventoryDescription
                                                ?: "",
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
                            //Check if the right lens is null.
                            rx.rightItem?.let { rightItem ->
                                if (rightItem.quantity > 0 || !hasOrderBeenPlaced) {
                                    // The right side follows the left: the same quantity rule, the
                                    // same brand lookup and assertion, and the same rebate gap.
                                    val baseProductData =
                                        BrandHelper.getBrandById(rightItem.brandId)
                                    val rebateAmount = kotlin.math.abs(
                                        rightItem.subtotalAfterDiscountsAndRebates -
                                                rightItem.subtotalAfterDiscounts
                                    )
                                    productList!!.add(
                                        TealiumProduct(
                                            rightItem.brandId,
                                            rightItem.quantity,
                                            prescription.reorderPeriodInDays,
                                            baseProductData!!.brandName,
                                            baseProductData.price,
                                            null,
                                            rebateAmount,
                                            0.0,
                                            0.0,
                                            "",
                                            rightItem.productInventory?.inventoryDescription
                                                ?: "",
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
            }
            // Non-lens items come from the live cart manager, not from orderSummary, so the result
            // depends on the cart state when this is called.
            val nonLensItems = App.cartManager.selectedNonLensItems
            if (!nonLensItems.isNullOrEmpty()) {
                // A list is created here when there were no patients, so non-lens items on their
                // own still produce a product list.
                if (productList == null) productList = arrayListOf()
                nonLensItems.forEach { nonLensItem ->
                    //Check if non lensItem is null and get baseProduct data
                    val baseProductNonLensData =
                        BrandHelper.getNonLensItemById(nonLensItem.brandId)
                    // An item whose id has no catalog entry is skipped without notice. These rows
                    // use order frequency 0, which is reported as one time.
                    baseProductNonLensData?.let { nli ->
                        productList!!.add(
                            TealiumProduct(
                                nonLensItem.brandId,
                                nonLensItem.quantity,
                                0,
                                nli.brandName,
                                nli.price,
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
            //Add Analytic information to productListData
            if (!productList.isNullOrEmpty()) {
                // Only non-empty lists are priced, which keeps the per-row shipping divisions by
                // list size from dividing by zero.
                handlePricingDistribution(productList!!, orderSummary)
            }

            return productList
        }

        /**
         * Unlike the order summary overload, prices come from each item's own analytic information
         * and are not redistributed. Returns null when the order has neither patients nor non-lens
         * items.
         */
        fun getTealiumProductList(orderDetails: OrderDetails): ArrayList<TealiumProduct>? {
            var productList: ArrayList<TealiumProduct>? = null
            if (!orderDetails.patients.isNullOrEmpty()) {
                productList = arrayListOf()
                // Lens rows are added one prescription at a time, matching against the order's
                // rebate information. A rebate marked tracked by an earlier prescription is not
                // reported again for a later one.
                orderDetails.patients?.forEach { patient ->
                    if (!patient.prescriptions.isNullOrEmpty()) {
                        patient.prescriptions?.forEach { prescription ->
                            addToTealiumProductList(
                                prescription,
                                productList!!,
                                orderDetails.rebateInformation
                            )
                        }
                    }
                }
            }
            // Non-lens items come from the order here, while the order summary overload reads them
            // from the cart manager.
            orderDetails.nonLensItems?.forEach { nonLensItem ->
                if (productList == null)
                    productList = arrayListOf()

                //Add dummy analytic information if one doesn't exist
                if (nonLensItem.lineItemAnalyticInformation == null) {
                    // The item is changed in place. Missing analytic info is replaced by one whose
                    // total and subtotal equal the item price and whose credit and insurance are
                    // zero, so the non-lens overload, which skips items without analytic info,
                    // still reports the item.
                    val analyticInfo = LineItemAnalyticInformation()
                    analyticInfo.total = nonLensItem.price
                    analyticInfo.subtotal = nonLensItem.price
                    analyticInfo.creditAmount = 0.0
                    analyticInfo.insuranceAmount = 0.0
                    nonLensItem.lineItemAnalyticInformation = analyticInfo
                }

                //Fall back to the brand id when the item number is missing
                if (nonLensItem.itemNumber.isNullOrBlank()) {
                    // The item number is also overwritten in place with the brand id; the non-lens
                    // row uses itemNumber as its product id.
                    nonLensItem.itemNumber = nonLensItem.brandId
                }

                // That overload drops non-lens items whose quantity is 0 or less.
                addToTealiumProductList(nonLensItem, productList!!)
            }

            return productList
        }

        /**
         * Collects the rebates linked to this prescription's brands, picks the largest untracked
         * one that the combined left and right quantity qualifies for, and marks it tracked. Then
         * it adds one row for each present side, carrying the rebate id and half the amount when
         * both sides exist.
         */
        fun addToTealiumProductList(
            prescription: OrderDetailsPrescription,
            tealiumProductList: ArrayList<TealiumProduct>,
            rebateInformation: RebateInformation?
        ) {
            // True only when both sides exist and have the same brand.
            val sameBrandBothEyes = prescription.leftItem != null && prescription.rightItem != null &&
                    prescription.leftItem!!.brandId == prescription.rightItem!!.brandId
            val matchingRebates = arrayListOf<OrderHistoryRebate>()
            var rebateId: String? = null
            var rebateValue = 0.0
            if (!rebateInformation?.rebates.isNullOrEmpty()) {
                for (rebate in rebateInformation!!.rebates!!) {
                    // With one brand on both sides, a rebate is added once and the side checks are
                    // skipped. Without this step, a rebate matching both sides would be listed
                    // twice.
                    if (sameBrandBothEyes && prescription.leftItem!!.brandId == rebate.associatedProductId) {
                        matchingRebates.add(rebate)
                        continue
                    }
                    // Otherwise each side is checked separately, so a prescription with two
                    // different brands can collect rebates for either brand.
                    prescription.leftItem?.let { leftItem ->
                        if (leftItem.brandId == rebate.associatedProductId) {
                            matchingRebates.add(rebate)
                        }
                    }
                    prescription.rightItem?.let { rightItem ->
                        if (rightItem.brandId == rebate.associatedProductId) {
                            matchingRebates.add(rebate)
                        }
                    }
                }
                if (matchingRebates.isNotEmpty()) {
                    //pick the largest untracked rebate the prescription qualifies for
                    var bestRebate: OrderHistoryRebate? = null
                    // Example: matching rebates of 10.0 at quantity 2 and 25.0 at quantity 4, with
                    // sides of 2 and 2 (combined 4), pick 25.0; with sides of 1 and 2 (combined
                    // 3), only 10.0 qualifies. On a tie the first rebate found is kept, because
                    // the test is strictly greater.
                    for (rebate in matchingRebates) {
                        val combinedRxQuantity = getCombinedRxQuantity(prescription)
                        if (rebate.qualifyingQuantity <= combinedRxQuantity && !rebate.rebateHasBeenTracked
                            && (bestRebate == null || rebate.amount > bestRebate.amount)
                        ) {
                            bestRebate = rebate
                        }
                    }
                    if (bestRebate != null) {
                        // The shared rebate object is marked, so any later call with the same
                        // rebate information skips it and the rebate is reported only once across
                        // that list.
                        bestRebate.rebateHasBeenTracked = true
                        rebateId = bestRebate.rebateId
                        rebateValue = bestRebate.amount
                    }
                }
            }
            //split the rebate between both eyes
            val rebatePerItem =
                if (rebateValue > 0.0 && prescription.leftItem != null && prescription.rightItem != null)
                    // Example: 40.0 with both sides present gives 20.0 on each row; with only one
                    // side, that row gets the full amount. Both rows carry the same rebate id.
                    rebateValue / 2
                else
                    rebateValue
            prescription.leftItem?.let {
                addItemToTealiumProductList(
                    it,
                    prescription.reorderPeriodInDays,
                    rebateId,
                    rebatePerItem,
                    tealiumProductList
                )
            }
            prescription.rightItem?.let {
                addItemToTealiumProductList(
                    it,
                    prescription.reorderPeriodInDays,
                    rebateId,
                    rebatePerItem,
                    tealiumProductList
                )
            }
        }

        /**
         * Builds one row from a lens item's analytic information. Discount entries coded PRPC, in
         * any case, are summed into the promo amount with their sub-codes joined by commas; PRFA
         * entries go into the discount amount and discount ids the same way; all other codes are
         * ignored. For example, PRPC 5.0 with sub-code A and PRPC 3.0 with sub-code B give a promo
         * amount of 8.0 and ids A,B.
         */
        private fun addItemToTealiumProductList(
            lensItem: OrderDetailsItem,
            reorderPeriodInDays: Int,
            rebateId: String?,
            rebateValue: Double,
            tealiumProductList: ArrayList<TealiumProduct>
        ): Boolean {
            val analyticInfo = lensItem.lineItemAnalyticInformation
            val productDiscounts = analyticInfo.productDiscountInformation
            val shippingDiscountInfo = analyticInfo.shippingDiscountInformation
            var discountIds = ""
            var discountAmount = 0.0
            var promoIds = ""
            var promoAmount = 0.0
            if (!productDiscounts.isNullOrEmpty()) {
                for (i in 0 until productDiscounts.size) {
                    val information = productDiscounts[i]
                    if (information.discountCode.equals("PRPC", true)) {
                        promoAmount += information.discountAmount
                        // A comma is added only once an id is already present, so the joined ids
                        // never start with a comma.
                        if (!promoIds.isBlank()) {
                            promoIds += ","
                        }
                        promoIds += information.discountSubCode
                    } else if (information.discountCode.equals("PRFA", true)) {
                        discountAmount += information.discountAmount
                        if (!discountIds.isBlank()) {
                            discountIds += ","
                        }
                        discountIds += information.discountSubCode
                    }
                }
            }
            // Without shipping discount info, the cost and discount are zero and the code is an
            // empty string.
            val inventory = lensItem.cachedProductInventory?.inventoryDescription ?: ""
            val shippingCost = shippingDiscountInfo?.shippingCost ?: 0.0
            val shippingCode = shippingDiscountInfo?.discountSubCode ?: ""
            val shippingDiscount = shippingDiscountInfo?.discountAmount ?: 0.0
            // The unit price and brand name come from the item. Credit, subtotal, total and
            // insurance come from its analytic information unchanged.
            return tealiumProductList.add(
                TealiumProduct(
                    lensItem.brandId,
                    lensItem.quantity,
                    reorderPeriodInDays,
                    lensItem.brandName,
                    lensItem.unitPrice,
                    rebateId,
                    rebateValue,
                    analyticInfo.creditAmount,
                    promoAmount,
                    promoIds,
                    inventory,
                    discountAmount,
                    discountIds,
                    shippingCost,
                    shippingCode,
                    shippingDiscount,
                    analyticInfo.subtotal,
                    analyticInfo.total,
                    analyticInfo.insuranceAmount
                )
            )
        }

        /**
         * Sums the quantities of the sides that exist, giving 0 when neither does, e.g. 3 left and
         * 2 right give 5.
         */
        private fun getCombinedRxQuantity(prescription: OrderDetailsPrescription): Int {
            var quantity = 0
            prescription.leftItem?.let {
                quantity += it.quantity
            }
            prescription.rightItem?.let {
                quantity += it.quantity
            }
            return quantity
        }

        /**
         * Skips items whose quantity is 0 or less. Rebates are matched on brand id, ignoring case.
         * Unlike the prescription overload, the last qualifying untracked rebate is reported
         * rather than the largest, and every qualifying rebate passed on the way is marked
         * tracked.
         */
        fun addToTealiumProductList(
            orderDetailsItem: OrderDetailsItem,
            reorderPeriodInDays: Int = 0,
            tealiumProductList: ArrayList<TealiumProduct>,
            rebateInformation: RebateInformation?
        ) {
            if (orderDetailsItem.quantity > 0) {
                val matchingRebates = arrayListOf<OrderHistoryRebate>()
                var rebateId: String? = null
                var rebateValue = 0.0
                if (!rebateInformation?.rebates.isNullOrEmpty()) {
                    for (rebate in rebateInformation!!.rebates!!) {
                        if (rebate.associatedProductId.equals(orderDetailsItem.brandId, true)) {
                            matchingRebates.add(rebate)
                        }
                    }
                    for (rebate in matchingRebates) {
                        // Example: rebates of 10.0 at quantity 1 and 25.0 at quantity 2, with
                        // quantity 2. Both are marked tracked and 25.0 is reported because it
                        // comes later; in the reverse order, 10.0 would be reported.
                        if (!rebate.rebateHasBeenTracked && rebate.qualifyingQuantity <= orderDetailsItem.quantity) {
                            rebate.rebateHasBeenTracked = true
                            rebateId = rebate.rebateId
                            rebateValue = rebate.amount
                        }
                    }
                }
                val analyticInfo = orderDetailsItem.lineItemAnalyticInformation
                val productDiscounts = analyticInfo.productDiscountInformation
                val shippingDiscountInfo = analyticInfo.shippingDiscountInformation
                var discountTotal = 0.0
                // Every discount entry is added into one amount whatever its code, and no ids are
                // kept, unlike the lens item path.
                if (!productDiscounts.isNullOrEmpty()) {
                    for (information in productDiscounts) {
                        discountTotal += information.discountAmount
                    }
                }
                val shippingCost = shippingDiscountInfo?.shippingCost ?: 0.0
                val shippingCode = shippingDiscountInfo?.discountSubCode ?: ""
                val shippingDiscount = shippingDiscountInfo?.discountAmount ?: 0.0
                // Insurance is reported as 0 here. The default reorder period of 0 is reported as
                // one time.
                tealiumProductList.add(
                    TealiumProduct(
                        orderDetailsItem.brandId,
                        orderDetailsItem.quantity,
                        reorderPeriodInDays,
                        orderDetailsItem.brandName,
                        orderDetailsItem.unitPrice,
                        rebateId,
                        rebateValue,
                        analyticInfo.creditAmount,
                        discountTotal,
                        "",
                        "",
                        0.0,
                        "",
                        shippingCost,
                        shippingCode,
                        shippingDiscount,
                        analyticInfo.subtotal,
                        analyticInfo.total,
                        0.0
                    )
                )
            }
        }

        /**
         * Needs a quantity above 0 and analytic info; the order details overload fills in the
         * analytic info when it is missing. The product id prefers itemNumber, and the rebate id
         * is the literal none.
         */
        fun addToTealiumProductList(
            nonLensItem: NonLensItem,
            tealiumProductList: ArrayList<TealiumProduct>
        ) {
            if (nonLensItem.quantity > 0 && nonLensItem.lineItemAnalyticInformation != null) {
                val analyticInfo = nonLensItem.lineItemAnalyticInformation
                val productDiscounts = analyticInfo.productDiscountInformation
                val shippingDiscountInfo = analyticInfo.shippingDiscountInformation
                var discountTotal = 0.0
                if (!productDiscounts.isNullOrEmpty()) {
                    for (information in productDiscounts) {
                        discountTotal += information.discountAmount
                    }
                }
                val shippingCost = shippingDiscountInfo?.shippingCost ?: 0.0
                val shippingCode = shippingDiscountInfo?.discountSubCode ?: ""
                val shippingDiscount = shippingDiscountInfo?.discountAmount ?: 0.0
                tealiumProductList.add(
                    TealiumProduct(
                        nonLensItem.itemNumber ?: nonLensItem.brandId,
                        nonLensItem.quantity,
                        0,
                        nonLensItem.nameForOrderHistory,
                        nonLensItem.price,
                        "none",
                        0.0,
                        analyticInfo.creditAmount,
                        discountTotal,
                        "",
                        "",
                        0.0,
                        "",
                        shippingCost,
                        shippingCode,
                        shippingDiscount,
                        analyticInfo.subtotal,
                        analyticInfo.total,
                        0.0
                    )
                )
            }
        }

        /**
         * Recapture is tested first, so an exam that is both recapture and retake maps to the
         * recapture retake flow. Null info gives null, which leaves the page flow type empty.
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
         * Returns the description of the first order-level promotion whose type contains shipping,
         * compared after lowercasing in the default locale. Returns null when the list is null or
         * empty or when nothing matches.
         */
        private fun getShippingCode(orderSummary: OrderSummary): String? {
            if (!orderSummary.orderLevelPromotions.isNullOrEmpty()) {
                orderSummary.orderLevelPromotions.forEach { promotion ->
                    if (promotion.promotionType.lowercase(Locale.getDefault())
                            .contains("shipping")
                    ) {
                        return promotion.description
                    }
                }
            }
            return null
        }

        // region TrackingDataSetUp
        fun trackSessionData(activity: Activity) {
            // Writes the screen size and theme mode into the shared data layer instead of a
            // per-call map, so later dispatches carry them. The sizes are stored as strings.
            val tealium = getTealiumInstance()
            tealium.dataLayer.putString(
                KEY_DEVICE_SCREEN_WIDTH,
                App.getScreenWidth().toString()
            )
            tealium.dataLayer.putString(
                KEY_DEVICE_SCREEN_HEIGHT,
                App.getScreenHeight().toString()
            )
            // The theme is read from the given activity at the time of the call, so a later theme
            // switch needs another call to be reported.
            val mode = if (AndroidUtils.isDarkTheme(activity)) {
                "Dark Mode"
            } else {
                "Light Mode"
            }
            tealium.dataLayer.putString(KEY_PAGE_MODE, mode)
        }

        //endregion
        private fun addProductInfoToDataLayerMap(
            dataLayerMap: MutableMap<String, Any>,
            productList: ArrayList<TealiumProduct>,
            pageName: String?
        ) {
            // Turns the product rows into parallel arrays with one entry per product in list
            // order, so index i of every array describes the same product. Id, name, quantity,
            // inventory and unit price are always added. The other arrays are added only when the
            // page name equals the thank-you section, ignoring case. Numbers are stored as
            // strings.
            if (productList.isNotEmpty()) {
                val productIds = arrayListOf<String>()
                val productNames = arrayListOf<String>()
                val productCredits = arrayListOf<String>()
                val productPromoIds = arrayListOf<Any>()
                val productQuantities = arrayListOf<String>()
                val productRebateIds = arrayListOf<String>()
                val productSubtotals = arrayListOf<String>()
                val productInventories = arrayListOf<Any>()
                val productInsurances = arrayListOf<String>()
                val productTotalPrices = arrayListOf<String>()
                val productDiscountIds = arrayListOf<Any>()
                val productPromoAmounts = arrayListOf<String>()
                val productRebateValues = arrayListOf<String>()
                val productShippingCosts = arrayListOf<String>()
                val productPerUnitPrices = arrayListOf<String>()
                val productDiscounts = arrayListOf<String>()
                val productOrderFrequency = arrayListOf<String>()
                val productShippingDiscounts = arrayListOf<String>()
                var orderLevelShippingCode = ""
                // The shipping code is overwritten on every row, so the order-level code reported
                // is the last product's, or empty if that product had none.
                productList.forEach { product ->
                    orderLevelShippingCode = product.shippingCode.orEmpty()
                    // A missing brand id, name or rebate id becomes the string none.
                    productIds.add(product.brandId ?: "none")
                    productNames.add(product.brandName ?: "none")
                    productCredits.add(product.credit.toString())
                    productPromoIds.add(product.promoIds)
                    productQuantities.add(product.quantity.toString())
                    productRebateIds.add(product.rebateId ?: "none")
                    productSubtotals.add(product.subtotal.toString())
                    productInventories.add(product.inventory)
                    productInsurances.add(product.insurance.toString())
                    productTotalPrices.add(product.totalPrice.toString())
                    productDiscountIds.add(product.discountIds)
                    productPromoAmounts.add(product.promoAmount.toString())
                    productRebateValues.add(product.rebateValue.toString())
                    productShippingCosts.add(product.shippingCost.toString())
                    productPerUnitPrices.add(product.perUnitPrice.toString())
                    productDiscounts.add(product.discountAmount.toString())
                    // An order frequency of 0 is reported as one time, e.g. 0 gives one time and
                    // 30 gives 30.
                    productOrderFrequency.add(
                        if (product.orderFrequency == 0)
                            TAG_ONE_TIME_ORDER
                        else
                            product.orderFrequency.toString()
                    )
                    productShippingDiscounts.add(
                        product.shippingDiscount.toString()
                    )
                }
                dataLayerMap[KEY_PRODUCT_ID] = productIds
                dataLayerMap[KEY_PRODUCT_NAME] = productNames
                dataLayerMap[KEY_PRODUCT_QUANTITY] = productQuantities
                dataLayerMap[KEY_PRODUCT_INVENTORY] = productInventories
                dataLayerMap[KEY_PRODUCT_PER_UNIT_PRICE] = productPerUnitPrices
                if (pageName.equals(APP_SECTION_THANK_YOU, true)) {
                    dataLayerMap[KEY_PRODUCT_PROMO] = productPromoAmounts
                    dataLayerMap[KEY_PRODUCT_CREDIT] = productCredits
                    dataLayerMap[KEY_PRODUCT_DISCOUNT] = productDiscounts
                    dataLayerMap[KEY_PRODUCT_SUBTOTAL] = productSubtotals
                    dataLayerMap[KEY_PRODUCT_PROMO_ID] = productPromoIds
                    dataLayerMap[KEY_PRODUCT_REBATE_ID] = productRebateIds
                    dataLayerMap[KEY_PRODUCT_DISCOUNT_ID] = productDiscountIds
                    dataLayerMap[KEY_PRODUCT_TOTAL_PRICE] = productTotalPrices
                    dataLayerMap[KEY_PRODUCT_REBATE_VALUE] = productRebateValues
                    dataLayerMap[KEY_PRODUCT_SHIPPING_COST] = productShippingCosts
                    dataLayerMap[KEY_PURCHASE_SHIPPING_CODE] = orderLevelShippingCode
                    dataLayerMap[KEY_PRODUCT_INSURANCE_USED] = productInsurances
                    dataLayerMap[KEY_PRODUCT_ORDER_FREQUENCY] = productOrderFrequency
                    dataLayerMap[KEY_PRODUCT_SHIPPING_DISCOUNT] = productShippingDiscounts

                    // The insurance strings were built from numbers above, so toFloat parses them
                    // back. Any positive value, such as 12.5, turns the flag on.
                    var shouldAddInsuranceSearchMethod = false
                    productInsurances.forEach {
                        if (it.toFloat() > 0f) {
                            shouldAddInsuranceSearchMethod = true
                        }
                    }

                    //add insurance search method
                    if (shouldAddInsuranceSearchMethod) {
                        // Falls back to unknown when no search method has been recorded.
                        dataLayerMap[KEY_INSURANCE_SEARCH_METHOD] =
                            App.insuranceSearchMethod ?: "unknown"
                    }
                }
            }
        }

        /**
         * Adds the cart id, total and subtotal, plus the sum of the absolute order-level promotion
         * discounts, so negative and positive amounts both count, e.g. -5.0 and 3.0 give 8.0. The
         * map is filled in place.
         */
        fun getCartInfoDataLayer(
            dataLayerMap: MutableMap<String, Any>,
            orderSummary: OrderSummary
        ) {
            dataLayerMap[KEY_CART_ID] = orderSummary.cartId
            dataLayerMap[KEY_CART_TOTAL] = orderSummary.orderTotal
            dataLayerMap[KEY_CART_SUBTOTAL] = orderSummary.orderSubtotal

            var discountAmount = 0.0

            if (!orderSummary.orderLevelPromotions.isNullOrEmpty()) {
                orderSummary.orderLevelPromotions?.forEach {
                    discountAmount += abs(it.discountAmount)
                }
            }
            dataLayerMap[KEY_CART_PRODUCT_DISCOUNTS] = discountAmount
        }

        /**
         * Fills the caller's map in place with purchase-level fields from the placed order. When
         * the order has no payment details, it posts an admin error on the bus and takes the
         * payment method from the cached order summary result.
         */
        fun getPurchaseInfoDataLayer(
            dataLayerMap: MutableMap<String, Any>,
            orderDetails: OrderDetails
        ) {
            //Customer credit
            val creditAmount = orderDetails.orderTotals.customerCredit
            dataLayerMap[KEY_PURCHASE_CREDIT] = creditAmount
            //Transaction ID
            val orderNumber = orderDetails.orderNumber
            dataLayerMap[KEY_PURCHASE_ID] = orderNumber
            //Product Discounts Amount
            val productDiscountsTotal = getProductOnlyDiscounts(orderDetails)
            dataLayerMap[KEY_PURCHASE_PRODUCT_DISCOUNTS] = productDiscountsTotal

            if (orderDetails.paymentDetails.isNullOrEmpty()) {
                //Send admin error for the missing information.
                App.bus.post(
                    AdminError(
                        "Order tracking issue",
                        "order.PaymentDetails is null or empty"
                    )
                )
                // In this fallback, the payment method stored is the ChargeType value itself, not
                // its asString text as in the loop below. Nothing is written when no cached
                // payment exists.
                if (App.orderSummaryResult != null && App.orderSummaryResult!!.payment != null) {
                    val paymentType =
                        ChargeType.getFromInt(App.orderSummaryResult!!.payment!!.paymentType)
                    dataLayerMap[KEY_PURCHASE_PAYMENT_METHOD] = paymentType
                    dataLayerMap[KEY_PAYMENT_BENEFIT_TYPE] = "none"
                }
            } else {
                // Each detail overwrites both keys. The loop stops at the first detail with a
                // positive payment type, so that detail's values remain; if none is positive, the
                // last detail's values remain. For example, types 0 then 3 keep the second detail,
                // while 3 then 0 keep the first.
                for (paymentDetail in orderDetails.paymentDetails) {
                    val paymentType =
                        ChargeType.getFromInt(paymentDetail.paymentType).asString
                            ?: paymentDetail.displayName
                    dataLayerMap[KEY_PURCHASE_PAYMENT_METHOD] = paymentType
                    // A detail without a health benefit reports none.
                    val healthBenefit = paymentDetail.healthBenefit ?: "none"
                    dataLayerMap[KEY_PAYMENT_BENEFIT_TYPE] = healthBenefit
                    //stop at the first detail with a positive payment type
                    if (paymentDetail.paymentType > 0) {
                        break
                    }
                }
            }
            //Shipping Cost
            val shippingCost = orderDetails.shippingInformation.shippingMethod?.charge ?: 0.0
            // A missing shipping method gives a cost and discount of 0 and an empty method name.
            dataLayerMap[KEY_PURCHASE_SHIPPING_COSTS] = shippingCost
            //Shipping Discounts
            val shippingDiscount =
                orderDetails.shippingInformation.shippingMethod?.discount ?: 0.0
            dataLayerMap[KEY_PURCHASE_SHIPPING_DISCOUNTS] = shippingDiscount
            //Shipping Method
            val shippingMethod =
                orderDetails.shippingInformation.shippingMethod?.carrierMethod ?: ""
            dataLayerMap[KEY_PURCHASE_SHIPPING_METHOD] = shippingMethod
            //Product Subtotal (Pre Tax, Pre Discount)
            val subtotal = getOrderSubtotal(orderDetails)
            // The subtotal is rebuilt from each lens item's unit price times quantity plus each
            // non-lens item's price, rounded to two decimal places.
            dataLayerMap[KEY_PURCHASE_SUBTOTAL] = subtotal
            //Tax
            val tax = orderDetails.orderTotals.tax
            dataLayerMap[KEY_PURCHASE_TAX] = tax
            //Order total without tax
            val orderTotal = orderDetails.orderTotals.orderTotal
            // The sign is dropped from both numbers before subtracting, e.g. a total of 110.0 with
            // tax of 10.0 gives 100.0, and a total of -110.0 gives the same result.
            dataLayerMap[KEY_PURCHASE_TOTAL] = abs(orderTotal).minus(abs(tax))
        }

        /**
         * Adds up the absolute amounts of the discount details whose description does not contain
         * shipping, ignoring case; details with no description are skipped. For example, 5.0, -2.5
         * and a shipping entry give 7.5. A null order gives 0.0.
         */
        private fun getProductOnlyDiscounts(orderDetails: OrderDetails?): Double {
            var discount = 0.00
            orderDetails?.apply {
                orderTotals.discountDetails?.forEach {
                    val description = it.description
                    if (description != null && !description.lowercase(Locale.getDefault())
                            .contains("shipping")
                    ) {
                        discount += abs(it.amount)
                    }
                }
            }
            return String.format(Locale.US, "%.2f", discount).toDouble()
        }

        /**
         * Lens items add unit price times quantity, while each non-lens item adds its price once,
         * with no quantity factor.
         */
        private fun getOrderSubtotal(orderDetails: OrderDetails): Double {
            var subtotal = 0.00
            orderDetails.patients.forEach { patient ->
                patient.prescriptions.forEach { prescription ->
                    prescription.leftItem?.let {
                        subtotal += (it.unitPrice * it.quantity)
                    }
                    prescription.rightItem?.let {
                        subtotal += (it.unitPrice * it.quantity)
                    }
                }
            }
            orderDetails.nonLensItems?.let {
                it.forEach { item ->
                    subtotal += (item.price)
                }
            }
            // Rounded to two decimals with Locale.US for the same parsing reason as in
            // getProductOnlyDiscounts.
            return String.format(Locale.US, "%.2f", subtotal).toDouble()
        }

        /**
         * Overwrites subtotal, rebate, discount, credit, shipping and total on each row in place,
         * using order-level figures. Shipping cost and discount are split evenly by row count, not
         * by quantity. The product discount is spread by each row's share of the price through
         * discountTotal divided by orderSubtotal, and credit is spread by each row's share of the
         * subtotal.
         */
        private fun handlePricingDistribution(
            productList: ArrayList<TealiumProduct>,
            orderSummary: OrderSummary
        ) {
            val shippingOption: ShippingOption? = orderSummary.selectedShippingOption
            val totalQuantity = productList.sumOf { it.quantity }

            val shippingCostPerItem: Double
            val shippingDiscountPerItem: Double

            if (shippingOption != null) {
                // Example: shipping of 10.0 before discount and 4.0 after, over 4 rows, gives 2.5
                // cost and 1.5 discount per row. With no shipping option, both are zero.
                shippingCostPerItem = (shippingOption.costBeforeDiscount) / productList.size
                shippingDiscountPerItem =
                    (shippingOption.costBeforeDiscount - shippingOption.cost) / productList.size
            } else {
                shippingCostPerItem = 0.0
                shippingDiscountPerItem = 0.0
            }

            // Credits are added up as absolute values; null credits give 0.0.
            val creditTotal: Double = orderSummary.orderLevelCredits?.sumOf { abs(it.creditAmount) }
                ?: 0.0

            // Example: a 20.0 discount on a 200.0 subtotal gives a factor of 0.1, so a row worth
            // 50.0 gets a 5.0 discount.
            val discountFactor: Double = orderSummary.discountTotal / orderSummary.orderSubtotal

            productList.forEach {
                it.subtotal =
                    it.perUnitPrice * it.quantity

                // The whole-line rebate from getTealiumProductList becomes a per-unit value, e.g.
                // 20.0 over 4 units gives 5.0. A zero rebate is left as it is.
                if (it.rebateValue > 0) {
                    it.rebateValue =
                        it.rebateValue / it.quantity
                }

                it.discountAmount =
                    (it.perUnitPrice * it.quantity) * discountFactor

                // Example: a 50.0 row in a 200.0 subtotal with 8.0 of credit gets 2.0.
                it.credit =
                    if (creditTotal > 0) ((it.subtotal / orderSummary.orderSubtotal) * creditTotal) else 0.0

                it.shippingCost = shippingCostPerItem

                it.shippingDiscount = shippingDiscountPerItem

                // Example: 50.0 - 5.0 + 2.5 - 1.5 - 2.0 gives 44.0. The rebate is not subtracted
                // from the total.
                it.totalPrice =
                    (it.subtotal - it.discountAmount) + it.shippingCost - it.shippingDiscount - it.credit
            }
        }

        /**
         * Sends the order confirmation page to every sink in the same order as trackPage: the
         * Adobe bus event when enabled, in-app messages, the Tealium view, the clickstream, then
         * Adobe Edge. The caller's map, if given, is filled and reused, so its purchase fields sit
         * next to the customer and page keys.
         */
        fun trackOrderComplete(
            pageName: String,
            pageSection: String,
            productData: ArrayList<TealiumProduct>,
            dataLayer: MutableMap<String, Any>?
        ) {

            val dataLayerMap: MutableMap<String, Any> =
                getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection, dataLayer)

            //add product data
            if (productData.isNotEmpty()) {
                //add product info
                addProductInfoToDataLayerMap(dataLayerMap, productData, pageName)
            }

            //track adobe
            if (App.adobeTrackerEnabled) {
                // The Hashtable copy cannot hold null values, which this map never has. Later
                // changes to dataLayerMap do not reach the posted event.
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "page",
                            pageName,
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            //track tealium pageview
            val tealiumView = TealiumView(pageName, dataLayerMap)
            // Messages tied to this page name are requested before the page is sent to Tealium.
            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToTealium(tealiumView)
            // Inside this call, nothing is sent when the page name equals the last one sent.
            sendPageToClickstream(pageName)

            // track adobe xdm
            val eventType = getXDMDataLayerMap(pageName, null, pageSection, null)
            // This XDM map carries no page flow type, so the flow field is empty.
            sendDataToAdobe(eventType, dataLayerMap)
        }

        /**
         * Reports the exam completion page with tax and discount fixed at zero and the exam cost
         * used as both total and subtotal, e.g. a cost of 45 gives a total of 45 and a subtotal of
         * 45. A missing cost gives 0, and a missing payment type gives unknown.
         */
        fun trackExamComplete(
            pageName: String,
            pageSection: String,
            examInfo: ExpressExamEligibilityInfo
        ) {
            val pageFlowType = getExamPageFlowType(examInfo)
            val voucherToken = examInfo.eligibilityCheckRequest.examVoucherToken
            // The products are the lenses of the patient's first listed prescription, with zero
            // prices.
            val tealiumProductList = getTealiumProductList(examInfo)
            val dataLayerMap = getDataLayerMap(
                pageName,
                PAGE_TYPE.SCREEN.value,
                pageSection,
                pageFlowType = pageFlowType
            )

            dataLayerMap[KEY_EXAM_VOUCHER_TOKEN] = voucherToken ?: ""
            dataLayerMap[KEY_EXAM_TAX] = 0

            val examCost = examInfo.examCost ?: 0
            dataLayerMap[KEY_EXAM_TOTAL] = examCost
            dataLayerMap[KEY_EXAM_DISCOUNT] = 0
            dataLayerMap[KEY_EXAM_SUBTOTAL] = examCost

            val paymentMethod =
                examInfo.examPayment?.paymentType?.let { ChargeType.getFromInt(it).asString }
                    ?: "unknown"

            dataLayerMap[KEY_EXAM_PAYMENT_METHOD] = paymentMethod

            if (tealiumProductList.isNotEmpty()) {
                // The page name decides whether addProductInfoToDataLayerMap adds the full product
                // arrays; an exam page name gets only the basic arrays unless it matches the
                // thank-you section.
                addProductInfoToDataLayerMap(dataLayerMap, tealiumProductList, pageName)
            }

            // track Adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "page",
                            pageName,
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            // track tealium
            val tealiumView = TealiumView(pageName, dataLayerMap)
            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToTealium(tealiumView)
            sendPageToClickstream(pageName)

            val xdmDataLayerMap = getXDMDataLayerMap(pageName, null, pageSection, pageFlowType)
            // Unlike trackOrderComplete, this XDM map carries the exam page flow type.
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }

        /**
         * Follows the same steps and send order as trackOrderComplete, including the thank-you
         * check on the page name for the full product arrays.
         */
        fun trackPageWithCartData(
            pageName: String,
            pageSection: String,
            productData: ArrayList<TealiumProduct>,
            dataLayer: MutableMap<String, Any>?
        ) {

            val dataLayerMap: MutableMap<String, Any> =
                getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection, dataLayer)

            //add product data
            if (productData.isNotEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productData, pageName)
            }

            //track adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "page",
                            pageName,
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            //track tealium pageview
            val tealiumView = TealiumView(pageName, dataLayerMap)
            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToTealium(tealiumView)
            sendPageToClickstream(pageName)

            // track adobe xdm
            val eventType = getXDMDataLayerMap(pageName, null, pageSection, null)
            sendDataToAdobe(eventType, dataLayerMap)
        }

        /**
         * Works like trackPage, but also passes the page flow type to both the data layer and the
         * XDM map, and takes no caller map.
         */
        fun trackPageWithPageFlowData(
            pageName: String,
            pageSection: String?,
            productList: ArrayList<TealiumProduct>?,
            pageFlowType: PageFlowType?,
            contextData: Hashtable<out String?, out Any?>?
        ) {

            val dataLayerMap: MutableMap<String, Any> =
                getDataLayerMap(
                    pageName,
                    PAGE_TYPE.SCREEN.value,
                    pageSection,
                    pageFlowType = pageFlowType
                )

            //add product information
            if (!productList.isNullOrEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productList, pageName)
            }

            //add context data to tracking
            if (!contextData.isNullOrEmpty()) {
                // Context entries are copied after the product arrays, so a context key with the
                // same name replaces a computed value. Entries with a null key or a null value are
                // skipped.
                contextData.forEach { data ->
                    data.key?.let { key ->
                        data.value?.let { value ->
                            dataLayerMap[key] = value
                        }
                    }
                }
            }

            //track adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "page",
                            pageName,
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            //track tealium pageview
            val tealiumView = TealiumView(pageName, dataLayerMap)
            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToTealium(tealiumView)
            sendPageToClickstream(pageName)

            // track adobe xdm
            val xdmOptimaDataLayerMap = getXDMDataLayerMap(pageName, null, pageSection, pageFlowType)
            sendDataToAdobe(xdmOptimaDataLayerMap, dataLayerMap)
        }


        //Tracking Plan Events
        //region Tracking Events
        fun trackSubscriptionSnoozed(daysSnoozed: Int, pageName: String?) {
            // Sends a SubscriptionSnoozed event with the number of days. As an event it triggers
            // neither the clickstream nor in-app messages, and the XDM map has the link click
            // shape because an event name is given.
            val dataLayerMap: MutableMap<String, Any> = getDataLayerMap(
                pageName,
                PAGE_TYPE.EVENT.value,
                null
            )

            dataLayerMap[KEY_DAYS_SNOOZED] = daysSnoozed

            //track adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "event",
                            "SubscriptionSnoozed",
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }
            //track tealium
            val tealiumEvent =
                TealiumEvent("SubscriptionSnoozed", dataLayerMap)
            sendEventToTealium(tealiumEvent)

            //track Adobe
            val xdmDataLayerMap = getXDMDataLayerMap(pageName, "SubscriptionSnoozed", null, null)
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }

        /**
         * Sends the event with an empty page name and section. The reason key appears only when
         * the reason is not blank.
         */
        fun trackSubscriptionCancelled(unsubscribeReason: String) {
            val dataLayerMap: MutableMap<String, Any> = getDataLayerMap(
                "", PAGE_TYPE.EVENT.value, ""
            )
            if (StringUtils.isNotBlank(unsubscribeReason)) {
                dataLayerMap[KEY_UNSUBSCRIBE_REASON] = unsubscribeReason
            }
            //track adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "event",
                            "Auto Reorder Cancel",
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }
            //track tealium
            val tealiumEvent =
                TealiumEvent("Auto Reorder Cancel", dataLayerMap)
            sendEventToTealium(tealiumEvent)

            // The null page name becomes an empty name inside the XDM map.
            val xdmDataLayerMap = getXDMDataLayerMap(null, "Auto Reorder Cancel", null, null)
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }

        /**
         * An event carrying the exam voucher token. pageSection goes into both the data layer and
         * the XDM map.
         */
        fun trackExamSubmissionSuccess(
            pageName: String,
            pageSection: String,
            examVoucherToken: String
        ) {
            val dataLayerMap = getDataLayerMap(pageName, PAGE_TYPE.EVENT.value, pageSection)
            dataLayerMap[KEY_EXAM_VOUCHER_TOKEN] = examVoucherToken

            // track Adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "event",
                            "Exam Submission Success",
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            // track tealium
            val tealiumEvent =
                TealiumEvent("Exam Submission Success", dataLayerMap)
            sendEventToTealium(tealiumEvent)

            //XDM
            val xdmDataLayerMap =
                getXDMDataLayerMap(pageName, "Exam Submission Success", pageSection, null)
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }

        /**
         * Delegates to the four-argument overload with no context data.
         */
        fun trackEvent(
            eventName: String,
            pageName: String?,
            productList: ArrayList<TealiumProduct>?
        ) {

            trackEvent(eventName, pageName, productList, null)

        }

        /**
         * The event counterpart of trackPage: the page type is Event, there is no section, and a
         * TealiumEvent is sent instead of a view. In-app messages and the clickstream are skipped,
         * so previousPageName does not change.
         */
        fun trackEvent(
            eventName: String,
            pageName: String?,
            productList: ArrayList<TealiumProduct>?,
            contextData: Hashtable<out String?, out Any?>?
        ) {
            val dataLayerMap: MutableMap<String, Any> =
                getDataLayerMap(pageName, PAGE_TYPE.EVENT.value, null)

            //add product information
            if (!productList.isNullOrEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productList, pageName)
            }

            //add context data to tracking
            if (!contextData.isNullOrEmpty()) {
                // The same rule as in trackPageWithPageFlowData applies: context keys replace
                // computed ones, and null keys or values are skipped.
                contextData.forEach { data ->
                    data.key?.let { key ->
                        data.value?.let { value ->
                            dataLayerMap[key] = value
                        }
                    }
                }
            }

            //Check if we should track in adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "event",
                            eventName,
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }
            //track tealium
            val tealiumEvent = TealiumEvent(eventName, dataLayerMap)
            sendEventToTealium(tealiumEvent)

            //track adobe
            val xdmDataLayerMap = getXDMDataLayerMap(pageName, eventName, null, null)
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }



        /**
         * Delegates to the four-argument overload with no context data.
         */
        fun trackPage(
            pageName: String,
            pageSection: String?,
            productList: ArrayList<TealiumProduct>?
        ) {
            trackPage(pageName, pageSection, productList, null)
        }

        /**
         * A standard page view. The map gets customer, page and product fields first and context
         * data last. The same map goes to the bus, Tealium and Adobe Edge, while the clickstream
         * receives only the page name.
         */
        fun trackPage(
            pageName: String,
            pageSection: String?,
            productList: ArrayList<TealiumProduct>?,
            contextData: Hashtable<out String?, out Any?>?
        ) {

            val dataLayerMap: MutableMap<String, Any> =
                getDataLayerMap(pageName, PAGE_TYPE.SCREEN.value, pageSection)

            //add product information
            if (!productList.isNullOrEmpty()) {
                addProductInfoToDataLayerMap(dataLayerMap, productList, pageName)
            }

            //add context data to tracking
            if (!contextData.isNullOrEmpty()) {
                contextData.forEach { data ->
                    data.key?.let { key ->
                        data.value?.let { value ->
                            dataLayerMap[key] = value
                        }
                    }
                }
            }

            //Check if we should track in adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "page",
                            pageName,
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            //track tealium pageview
            val tealiumView = TealiumView(pageName, dataLayerMap)
            InAppMessageHelper.showMessagesForPage(pageName)
            sendPageToTealium(tealiumView)
            sendPageToClickstream(pageName)

            //adobe xdm
            val xdmDataLayerMap = getXDMDataLayerMap(pageName, null, pageSection, null)
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }

        fun trackOrderCancelled(
            pageName: String,
            productList: ArrayList<TealiumProduct>?,
            cancelReason: String?
        ) {
            val dataLayerMap: MutableMap<String, Any> =
                getDataLayerMap(pageName, PAGE_TYPE.EVENT.value, null)
            // A null cancel reason is sent as an empty string.
            dataLayerMap[KEY_INFO_ORDER_CANCEL_REASON] = cancelReason ?: ""
            //add product information
            if (!productList.isNullOrEmpty()) {
                // Only the basic product arrays are added unless the page name matches the
                // thank-you section.
                addProductInfoToDataLayerMap(dataLayerMap, productList, pageName)
            }
            //track adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "event",
                            "OrderCancellation",
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            val tealiumEvent =
                TealiumEvent("OrderCancellation", dataLayerMap)
            sendEventToTealium(tealiumEvent)

            val xdmDataLayerMap = getXDMDataLayerMap(pageName, "OrderCancellation", null, null)
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }

        /**
         * Reads referring parameters from the link payload into the launch keys, stores the
         * campaign code and the derived traffic channel on App, and then dispatches. The same ac
         * parameter fills both the campaign key and the traffic channel key. A non-empty rb
         * parameter also creates App.emailPromo from that value.
         */
        fun trackReferralLaunch(linkPayload: JSONObject) {
            val referralBranding =
                ActionQueuetils.getStringFromReferringParams("rb", linkPayload).orEmpty()
            val dataLayerMap: MutableMap<String, Any> =
                getDataLayerMap(null, PAGE_TYPE.EVENT.value, null)
            dataLayerMap[KEY_LAUNCH_URL] = App.launchUrl.orEmpty()
            dataLayerMap[KEY_LAUNCH_GCLID] =
                ActionQueuetils.getStringFromReferringParams("gclid", linkPayload)
                    .orEmpty()
            dataLayerMap[KEY_LAUNCH_SEND_ID] =
                ActionQueuetils.getStringFromReferringParams("sendid", linkPayload)
                    .orEmpty()
            dataLayerMap[KEY_LAUNCH_CAMPAIGN] =
                ActionQueuetils.getStringFromReferringParams("ac", linkPayload)
                    .orEmpty()
            dataLayerMap[KEY_LAUNCH_IR_CLICKID] =
                ActionQueuetils.getStringFromReferringParams("irclickid", linkPayload)
                    .orEmpty()
            dataLayerMap[KEY_LAUNCH_PARTNER_ID] =
                ActionQueuetils.getStringFromReferringParams("partnerid", linkPayload)
                    .orEmpty()
            dataLayerMap[KEY_LAUNCH_RAN_SITE_ID] =
                ActionQueuetils.getStringFromReferringParams("ranSiteID", linkPayload)
                    .orEmpty()
            // This is the query string of App.launchUrl, not of the link payload.
            dataLayerMap[KEY_LAUNCH_QUERY_PARAMS] =
                getFormattedQueryParams()
            dataLayerMap[KEY_LAUNCH_TRAFFIC_CHANNEL] =
                ActionQueuetils.getStringFromReferringParams("ac", linkPayload)
                    .orEmpty()
            dataLayerMap[KEY_LAUNCH_DATA_COLLECTION] =
                ActionQueuetils.getStringFromReferringParams("dc", linkPayload)
                    .orEmpty()
            dataLayerMap[KEY_LAUNCH_REFERRAL_BRANDING] = referralBranding
            dataLayerMap[KEY_LAUNCH_INTERNAL_LOCATION] =
                ActionQueuetils.getStringFromReferringParams("initiative", linkPayload)
                    .orEmpty()
            val tealiumEvent = TealiumEvent("Referral Launch", dataLayerMap)

            Log.d("referral launch package", dataLayerMap.toString())

            //track adobe
            if (App.adobeTrackerEnabled) {
                App.bus.post(
                    AdobeTrackingEvent(
                        TrackingEvent(
                            "event",
                            "Referral Launch",
                            Hashtable(dataLayerMap),
                            Calendar.getInstance()
                        )
                    )
                )
            }

            //store referral ac code
            App.acCode =
                ActionQueuetils.getStringFromReferringParams("ac", linkPayload)
                    .orEmpty()
            // Runs right after App.acCode is set, and the clickstream call below receives both
            // stored values.
            App.trafficChannel = AppUtil.parseTrafficChannelFromAcCodeFromButter()

            // send traffic channel captured event
            ClickstreamUtil.sendTrafficChannelCapturedEvent(App.trafficChannel, App.acCode)

            // The Tealium event was built before App state changed but is sent only after it,
            // using the map already filled.
            sendEventToTealium(tealiumEvent)

            if (StringUtils.isNotEmpty(referralBranding)) {
                // Only the first promo field is filled; the rest are empty, zero or false.
                App.emailPromo = EmailPromo(referralBranding, "", "", "", 0, 0, false)
            }

            //track adobe xdm
            val xdmDataLayerMap = getXDMDataLayerMap(null, "Referral Launch", null, null)
            sendDataToAdobe(xdmDataLayerMap, dataLayerMap)
        }
        //endregion

        //region Click Stream Events

        private fun sendDataToAdobe(
            xdmData: Map<String, Any>,
            dataLayerMap: Map<String, Any>
        ) {
            // Sends one Edge experience event with the XDM map as its schema and the flat data
            // layer map as free-form data. The null callback means no response is handled.
            Edge.sendEvent(
                ExperienceEvent.Builder().setXdmSchema(xdmData)
                    .setData(dataLayerMap).build(), null
            )
        }

        /**
         * Calls in a row with the same name send only one clickstream page event. A different
         * name, including null after a named page, sends one, and null is sent as an empty string.
         */
        private fun sendPageToClickstream(pageName: String?) {
            if (previousPageName != pageName) {
                ClickstreamUtil.sendPageEvent(pageName ?: "")
            }
            previousPageName = pageName
        }

        private fun sendEventToTealium(tealiumEvent: TealiumEvent) {
            // The breadcrumb is left even when the campaign flag disables Tealium; only the track
            // call is gated.
            MMLogger.leaveBreadcrumb("Event: " + tealiumEvent.eventName)
            if (!CampaignHelper.isTealiumDisabled()) {
                getTealiumInstance().track(tealiumEvent)
            }
        }

        private fun sendPageToTealium(tealiumView: TealiumView) {
            MMLogger.leaveBreadcrumb("Page: " + tealiumView.viewName)
            if (!CampaignHelper.isTealiumDisabled()) {
                getTealiumInstance().track(tealiumView)
            }
        }
        //endregion

        private fun getFormattedQueryParams(): String {
            // Returns everything after the first question mark, e.g. a?x=1&y=2 gives x=1&y=2. No
            // question mark, a blank or null URL, or a question mark at the very end all give an
            // empty string.
            val url = App.launchUrl
            var paramString = ""
            if (url != null && !url.isBlank()) {
                var index = url.indexOf("?")
                val length = url.length
                if (index != -1) {
                    index++
                    if (index <= length) {
                        paramString = url.subSequence(index, length).toString()
                    }
                }
            }

            return paramString
        }

        /**
         * Builds a purchase bundle with tax, order total, currency and net shipping, plus one item
         * bundle for each lens side and each non-lens item in the cart. A null shipping method
         * throws on the first line.
         */
        fun getPurchaseBundleForFirebaseEvent(order: OrderDetails, cartId: String?): Bundle {
            val shippingDiscount = order.shippingInformation.shippingMethod!!.discount
            // Shipping is reported net of its discount, e.g. a 9.0 charge with a 4.0 discount
            // gives 5.0.
            val shipping = order.shippingInformation.shippingMethod!!.charge - shippingDiscount
            val firebaseBundle = Bundle()
            firebaseBundle.putDouble(
                FirebaseAnalytics.Param.TAX,
                order.orderTotals.tax
            )
            firebaseBundle.putDouble(
                FirebaseAnalytics.Param.VALUE,
                order.orderTotals.orderTotal
            )
            // The currency is always USD.
            firebaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            firebaseBundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shipping)
            firebaseBundle.putString(
                FirebaseAnalytics.Param.TRANSACTION_ID,
                order.orderNumber
            )
            firebaseBundle.putString(
                KEY_CART_ID,
                cartId
            )
            firebaseBundle.putString(
                KEY_CUSTOMER_TYPE,
                if (App.customer != null && App.customer!!.hasPlacedOrder) "RI" else "NI"
            )

            val productBundles: ArrayList<Bundle> = arrayListOf()
            // For each prescription the left item is added before the right one, and each is
            // tagged with its side and the prescription id.
            if (order.patients != null) {
                for (patient in order.patients!!) {
                    for (prescription in patient.prescriptions) {
                        if (prescription.leftItem != null) {
                            val lensItemBundle = Bundle()
                            lensItemBundle.putLong(
                                FirebaseAnalytics.Param.QUANTITY,
                                prescription.leftItem!!.quantity.toLong()
                            )
                            lensItemBundle.putString(
                                FirebaseAnalytics.Param.ITEM_ID,
                                prescription.leftItem!!.brandId
                            )
                            lensItemBundle.putString(
                                FirebaseAnalytics.Param.ITEM_NAME,
                                prescription.leftItem!!.brandName
                            )
                            lensItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Left Lens")
                            lensItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, "RxId: " + prescription.prescriptionId)
                            productBundles.add(lensItemBundle)
                        }

                        if (prescription.rightItem != null) {
                            val lensItemBundle = Bundle()
                            lensItemBundle.putLong(
                                FirebaseAnalytics.Param.QUANTITY,
                                prescription.rightItem!!.quantity.toLong()
                            )
                            lensItemBundle.putString(
                                FirebaseAnalytics.Param.ITEM_ID,
                                prescription.rightItem!!.brandId
                            )
                            lensItemBundle.putString(
                                FirebaseAnalytics.Param.ITEM_NAME,
                                prescription.rightItem!!.brandName
                            )
                            lensItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Right Lens")
                            lensItemBundle.putString(
                                FirebaseAnalytics.Param.ITEM_CATEGORY2,
                                "RxId: " + prescription.prescriptionId
                            )
                            productBundles.add(lensItemBundle)
                        }
                    }
                }
            }

            // Non-lens items are read from the cart manager at call time, not from the order.
            val nonLensItems = App.cartManager.selectedNonLensItems
            nonLensItems?.let {
                it.forEach { nonLensItem ->
                    val nonLensBundle = Bundle()
                    nonLensBundle.putLong(
                        FirebaseAnalytics.Param.QUANTITY,
                        nonLensItem.quantity.toLong()
                    )
                    nonLensBundle.putString(
                        FirebaseAnalytics.Param.ITEM_ID,
                        nonLensItem.brandId
                    )
                    nonLensBundle.putString(
                        FirebaseAnalytics.Param.ITEM_NAME,
                        nonLensItem.brandName
                    )
                    nonLensBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NonLensItem")
                    productBundles.add(nonLensBundle)
                }
            }

            // The item bundles are stored as a parcelable array under the items parameter.
            firebaseBundle.putParcelableArray(
                FirebaseAnalytics.Param.ITEMS,
                productBundles.toTypedArray<Bundle?>()
            )

            return firebaseBundle
        }

        //Firebase
        fun logFirebaseEvent(activity: Activity, firebaseEventEnum: String?, bundle: Bundle?) {
            // The cast throws ClassCastException unless the activity is a MyActivity, and a null
            // event name throws at the assertion.
            val mMyActivity: MyActivity = activity as MyActivity
            mMyActivity.mFirebaseAnalytics.logEvent(
                firebaseEventEnum!!,
                bundle
            )
        }

        //region Quantum Metric
        fun sendQuantumEvent(eventId: Int, eventMessage: String?, eventType: EventType?) {
        }

        /**
         * Runs on the main dispatcher with no campaign or build checks. The overload with swapped
         * arguments checks both and also skips blank messages.
         */
        fun sendQuantumError(errorId: Int, errorMessage: String?) {
            CoroutineScope(Dispatchers.Main).launch {
                QuantumMetric.sendEvent(errorId, errorMessage)
            }
        }

        fun sendQuantumError(errorMessage: String?, errorId: Int) {
            // Runs on the IO dispatcher. Nothing is sent unless the campaign enables Quantum, the
            // build is production and the message is not blank.
            CoroutineScope(Dispatchers.IO).launch {
                if (CampaignHelper.isQuantumEnabled() && isProdApp) {
                    if (!errorMessage.isNullOrBlank()) {
                        QuantumMetric.sendError(errorId, errorMessage)
                    }
                }
            }
        }

        fun startQuantumTracking(activity: Activity) {
            // App.isQuantumRunning stops a second start, and it is set only after start has been
            // called.
            if (!App.isQuantumRunning && CampaignHelper.isQuantumEnabled() && isProdApp) {
                QuantumMetric.initialize(
                    "QUANTUM_SUBSCRIPTION", "QUANTUM_UID",
                    activity.application
                ).withBrowserName("Storefront Android").start()

                App.isQuantumRunning = true
            }
        }

        fun setQuantumEmailAddress(emailAddress: String?) {
            // Uses the same campaign and production gate as the error sender, and passes a null
            // address through as given.
            if (CampaignHelper.isQuantumEnabled() && isProdApp) {
                QuantumMetric.setUserEmailAddress(emailAddress)
            }

        }

        fun stopQuantumTracking() {
            // Stops only when tracking is running and both gates still hold, then clears the
            // running flag.
            if (App.isQuantumRunning && CampaignHelper.isQuantumEnabled() && isProdApp) {
                QuantumMetric.stop()
                App.isQuantumRunning = false
            }
        }
        //endregion

        fun setTablet() {
            deviceType = DeviceType.TABLET
        }

        /**
         * Serialises the map to JSON with Gson and logs it at debug level. Any exception is caught
         * and a fixed message is logged instead.
         */
        fun logRequestInterceptor(request: HashMap<String, String>) {
            try {
                val jsonRequest = Gson().toJson(request)
                Log.d("RequestInterceptor", jsonRequest)
            } catch (e: Exception) {
                Log.d("RequestInterceptor", "failed to parse")
            }
        }

        fun leaveExamTypeBreadCrumb() {
            // Leaves a breadcrumb with the exam info's status text, and only when exam eligibility
            // info exists.
            App.expressExamEligibilityInfo?.let {
                MMLogger.leaveBreadcrumb(it.printStatus())
            }
        }

        /**
         * Joins the groups with commas, with no spaces or trailing comma, e.g. A and B give A,B. A
         * null or empty list gives an empty string.
         */
        fun parseGroupsIntoCSV(customerGroups: List<String>?): String {
            var groups = ""
            if (!customerGroups.isNullOrEmpty()) {
                for (i in customerGroups.indices) {
                    groups += customerGroups[i]
                    if (i != customerGroups.count() - 1) {
                        groups += ","
                    }
                }
            }
            return groups
        }
    }

    /**
     * These values go into the page type key: Screen for pages and Event for events.
     */
    enum class PAGE_TYPE(val value: String) {
        SCREEN("Screen"), EVENT("Event")
    }

    /**
     * The values are XDM event type paths. getXDMDataLayerMap picks PAGE for page views and EVENT
     * for link clicks.
     */
    enum class EventType(val value: String) {
        PAGE("web.webPageDetails.pageViews"), EVENT("web.webInteraction.linkClicks")
    }

    /**
     * Chosen by the express exam back stack check in both map builders.
     */
    enum class PageCategory(val value: String) {
        CONTACTS("Contacts"), EXPRESSEXAM("Express Exam")
    }

    /**
     * The value text goes into the page flow keys. getExamPageFlowType returns the four exam
     * values.
     */
    enum class PageFlowType(val value: String) {
        NEW_RX("New Rx"),
        EDIT_RX("Edit Rx"),
        INITIAL_EXAM("Initial Exam"),
        INITIAL_EXAM_RETAKE("Initial Exam Retake"),
        RECAPTURE_EXAM("Recapture Exam"),
        RECAPTURE_EXAM_RETAKE("Recapture Exam Retake"),
    }
}
