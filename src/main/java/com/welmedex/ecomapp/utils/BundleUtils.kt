/*
 * Defines the string keys that screens use to pass values through Bundles, and gives null-tolerant
 * readers for those Bundles. Each reader accepts a null Bundle and falls back to the given
 * default, so callers never have to null-check fragment arguments before reading them.
 */
package com.welmedex.ecomapp.utils

import android.os.Bundle
import android.os.Parcelable

/**
 * Holds no instance state; the constants and helpers are reached through the companion object.
 */
class BundleUtils {
    companion object {
        /**
         * Bundle keys match by exact, case-sensitive string, so writer and reader must use the
         * same constant. Two constants with the same value would overwrite each other's entries in
         * a shared Bundle.
         */
        const val KEY_IS_EXAM_SIGN_IN = "IsExamSignIn"
        const val KEY_APPLY_INSURANCE_REQUEST = "ApplyInsuranceRequest"
        const val KEY_PREVIOUS_PAGE = "PreviousPage"
        const val KEY_PAYMENT_REQUEST = "PaymentRequest"
        const val KEY_BILLING_SAME_AS_SHIPPING = "BillingSameAsShipping"
        const val KEY_SHOULD_SAVE_EDIT = "ShouldSaveEdit"
        const val KEY_PRESCRIPTION = "Prescription"
        const val KEY_EXAM_ERROR_TYPE = "ErrorType"
        const val KEY_EXAM_ERROR_DESCRIPTION = "ErrorDescription"
        const val KEY_IS_EXAM_INSURANCE = "IsExamInsurance"
        /**
         * The stored key string is "ShouldHidePaymentCardView", which differs from the constant's
         * name. Always read and write it through this constant rather than through a literal.
         */
        const val KEY_SHOULD_SHOW_PAYMENT_CARDVIEW = "ShouldHidePaymentCardView"
        const val KEY_SHIPPING_ADDRESS = "ShippingAddress"
        const val KEY_PRESCRIPTION_ID = "PrescriptionId"
        const val KEY_BRAND_ID = "BrandId"
        const val KEY_ORDER_NUMBER = "OrderNumber"
        const val KEY_BLOCK_FOCUS_SEARCH_ON_LOAD = "BlockFocusSearchOnLoad"
        const val KEY_PAYMENT = "Payment"
        const val KEY_SHOULD_SIGN_IN = "ShouldSignIn"
        const val KEY_IS_SSN_REQUIRED = "IsSSNRequired"
        const val KEY_EMAIL_ADDRESS = "EmailAddress"
        const val KEY_NOTIFICATION_PREFS = "NotificationPrefs"
        const val KEY_IS_EMAIL_FOR_CODE = "IsEmailForCode"
        const val KEY_IS_FROM_PB_INSURANCE = "IsFromPbInsurance"
        const val KEY_PB_TEMPLATE_TYPE = "TemplateType"
        const val KEY_USE_IP_RESULTS = "UseIPResults"
        const val KEY_EXAM_FAILED_STATE_SELECTION = "ExamFailedStateSelection"
        const val KEY_EXAM_STATES_LIST_FROM_IP = "ExamStatesListFromIp"
        const val KEY_EXAM_SELECTED_STATE_ABBREV_FROM_IP_RESULTS = "SelectedStateFromIPResults"
        /**
         * Unlike most keys this value is lower snake case; because matching is exact, a
         * differently cased literal would miss it.
         */
        const val KEY_MASKED_EMAIL_PHONE_INFO = "masked_email_phone"
        const val KEY_IS_DELETE_ACCOUNT_FLOW = "IsDeleteAccountFlow"
        const val KEY_DELETE_ACCOUNT_ELIGIBILITY_EVENT = "DeleteAccountEligibilityEvent"
        const val KEY_ALTERNATE_PRODUCTS = "AlternateProductsList"
        const val KEY_COLOR_PICKER = "ColorPicker"
        const val KEY_CART_PATIENT = "CartPatient"
        const val KEY_EYE_POSITION = "EyePosition"
        const val KEY_EDITING_PRESCRIPTION_ID = "EditingPrescriptionId"
        const val KEY_EDITED_COLOR = "EditedColor"
        const val KEY_IS_IN_EXAM_FLOW = "IsInExamFlow"
        const val KEY_EXAM_IS_IN_CHECKOUT_FLOW = "IsInExamCheckoutFlow"
        const val KEY_UPLOAD_RX_ID = "UploadRxId"
        const val KEY_WEBVIEW_SHOULD_HIDE_ACTION_BAR = "hideActionBar"
        const val KEY_FROM_RX_WALLET = "FromRxWallet"
        const val KEY_QUANTITY_SELECTED_LEFT_EYE_QTY = "QSLeftEyeQuantity"
        const val KEY_QUANTITY_SELECTED_RIGHT_EYE_QTY = "QSRightEyeQuantity"
        const val KEY_QUANTITY_SELECTED_REORDER_PERIOD = "QSReorderPeriod"
        const val KEY_PRESCRIPTION_IDS = "PrescriptionIds"
        const val KEY_LANDING_PAGE_BACKGROUND_COLOR = "LandingPageBackgroundColor"
        const val KEY_LANDING_PAGE_LABEL = "LandingPageLabel"
        const val KEY_LANDING_PAGE_COLLECTION = "LandingPageCollection"
        const val KEY_PERSONAL_CONTENT_BACKGROUND_COLOR = "PersonalContentBackgroundColor"
        const val KEY_PERSONAL_CONTENT_TEXT_COLOR = "PersonalContentTextColor"
        const val KEY_PERSONAL_CONTENT_LABEL = "PersonalContentLabel"
        const val KEY_PAYMENT_TOKEN = "PaymentToken"
        const val KEY_EDIT = "Edit"
        const val KEY_MEMBER_SEARCH_TOKEN = "MemberSearchToken"
        const val KEY_TARGET_PROMO_BRAND_ID = "TargetPromoBrandId"
        const val KEY_SHOULD_BLOCK_ADMIN_ERROR_TRACKING = "shouldBlockAdminErrorTracking"
        const val KEY_VENMO_UNAVAILABLE = "VenmoPaymentUnavailable"
        const val KEY_PAYING_WITH_GOOGLE_PAY = "IsPayingWithGooglePay"
        const val KEY_PAYING_WITH_VENMO = "IsPayingWithVenmo"
        const val KEY_EXAM_LANDING_TEST_GROUP = "ExamLandingTestGroup"
        const val KEY_EXAM_LANDING_APP_LANDING_PAGE = "ExamLandingAppLandingPage"
        /**
         * This key constant has no KEY_ prefix, but it is used the same way as the others.
         */
        const val CLEAR_WAIT_FOR_SIGN_IN_INSURANCE_ON_BACK = "ClearWaitForSignInInsuranceOnBack"
        const val KEY_ACCOUNT_PIN_REQUEST = "AccountPinRequest"
        const val KEY_SHIPPING_ADDRESS_MISSING_PHONE = "ShippingAddressMissingPhone"
        const val KEY_IS_CONVERT_LENS_FLOW = "IsConvertLensFlow"
        const val KEY_ENROLL_FROM_CART = "EnrollFromCart"
        const val KEY_EDIT_FROM_CART = "EditFromCart"
        const val KEY_APP_LANDING_PAGE = "AppLandingPage"
        const val KEY_PRESELECT_SUBSCRIPTION = "PreselectSubscription"
        const val KEY_QUANTITY_SELECT_IS_SUBSCRIPTION_SELECTED = "QuantitySelectSubscriptionSelected"
        const val KEY_IS_NEW_SUBSCRIPTION = "NewSubscription"
        const val KEY_IS_UPDATE_SUBSCRIPTION = "UpdateSubscription"
        const val KEY_SUBSCRIPTION_ORDER_NOW = "IsSubscriptionOrderNow"
        const val KEY_CUSTOMER_GROUPS_PILL_TAPPED = "CustomerGroupsPillTapped"
        const val KEY_IS_AQUASOFT_BRAND_CHOICE = "IsAquasoftBrandChoice"
        const val KEY_TEMP_RX_ID = "TempRxId"
        const val KEY_DID_CHANGE_BRAND = "DidChangeBrand"
        const val KEY_TAKE_TO_CART_AFTER_SAVE = "TakeToCartAfterSave"
        const val KEY_AUTO_LOGIN_TOKEN = "AutoLoginToken"
        const val KEY_TRACK_FIRST_PAGE_VIEW = "TrackFirstPageView"
        /**
         * Another camel-case value beginning in lower case; write it only through this constant.
         */
        const val KEY_ACTIVE_TAB_INT = "activeTab"

        fun safeGetArguments(bundle: Bundle?): Bundle {
            // For a null input this returns a fresh empty Bundle that nothing else holds. Values
            // put into it are not seen by anyone else.
            return bundle ?: Bundle()
        }

        fun getBooleanFromBundle(
            bundle: Bundle?, key: String, defaultValue: Boolean = false
        ): Boolean {
            // Returns defaultValue when the Bundle is null or the key is missing. Android's Bundle
            // also returns the default, and logs a warning, when the stored value is not a
            // Boolean.
            return bundle?.getBoolean(key, defaultValue) ?: defaultValue
        }

        fun getStringFromBundle(bundle: Bundle?, key: String, defaultValue: String? = null): String? {
            // Bundle.getString with a default already covers a missing key or a null value; the
            // trailing elvis only supplies the default for a null Bundle.
            return bundle?.getString(key, defaultValue) ?: defaultValue
        }

        /**
         * Uses -1 as the default, so a stored -1 cannot be told apart from a missing key unless
         * the caller passes another default.
         */
        fun getIntFromBundle(bundle: Bundle?, key: String, defaultValue: Int = -1): Int {
            return bundle?.getInt(key, defaultValue) ?: defaultValue
        }

        fun getParcelableFromBundle(bundle: Bundle?, key: String): Parcelable? {
            // Returns null for a null Bundle or a missing key. The result is untyped Parcelable,
            // so callers must cast it to the expected type.
            return bundle?.getParcelable<Parcelable>(key)
        }
    }
}
