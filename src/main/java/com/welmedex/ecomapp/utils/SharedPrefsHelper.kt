package com.welmedex.ecomapp.utils

import android.content.Context
import android.content.SharedPreferences
import com.welmedex.ecomapp.application.App

/**
 * Reads and writes the app's preferences file, and the separate private file that holds
 * credentials and tokens.
 */
class SharedPrefsHelper {
    companion object {
        /**
         * Each address has its own key, for example TextOptInAddress_42. A null addressId gives
         * TextOptInAddress_null.
         */
        private const val TEXT_OPT_IN_PREFIX = "TextOptInAddress_"

        private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(LensGaugeSettings.SHARED_PREFS, Context.MODE_PRIVATE)

        /**
         * Same file as SecurePreferences. It is read through App.context, so callers need no
         * context of their own.
         */
        fun getSecureSharedPrefs(): SharedPreferences =
            App.context.getSharedPreferences(SecurePreferences.PREFS_NAME, Context.MODE_PRIVATE)

        fun getSecureSharedPrefsEditor(): SharedPreferences.Editor = getSecureSharedPrefs().edit()

        /**
         * JvmOverloads lets Java callers leave out defaultValue, which then is false.
         */
        @JvmOverloads
        fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean =
            prefs(context).getBoolean(key, defaultValue)

        fun putBoolean(context: Context, key: String, value: Boolean) =
            prefs(context).edit().putBoolean(key, value).apply()

        /**
         * Returns null when nothing is stored under the key.
         */
        fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

        fun putString(context: Context, key: String, value: String?) =
            prefs(context).edit().putString(key, value).apply()

        /** 0 when nothing is stored. */
        fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

        fun putLong(context: Context, key: String, value: Long) =
            prefs(context).edit().putLong(key, value).apply()

        fun deleteKey(context: Context, key: String) = prefs(context).edit().remove(key).apply()

        /** Whether text messages about orders go to the phone number of this shipping address. */
        fun setTextOptInAddress(context: Context, addressId: String?, isOptedIn: Boolean) =
            putBoolean(context, TEXT_OPT_IN_PREFIX + addressId, isOptedIn)

        /**
         * Returns false for an address that has never been stored.
         */
        fun isTextOptInAddress(context: Context, addressId: String?): Boolean =
            getBoolean(context, TEXT_OPT_IN_PREFIX + addressId, false)

        /**
         * Saves the quantity choice so the quantity screens open on it again: whether the
         * subscription (auto-reorder) was chosen, the wheel positions and the quantities per eye,
         * and the supply option.
         */
        @JvmStatic
        fun setQuantityPrefs(
            context: Context,
            isSubscriptionSelected: Boolean,
            leftQuantityIndex: Int,
            rightQuantityIndex: Int,
            leftQuantity: Int,
            rightQuantity: Int,
            selectedSupplyIndex: Int
        ) {
            // One editor holds every key, so the whole choice is applied together. The
            // subscription flag is written under two keys, and both always get the same value.
            prefs(context).edit()
                .putBoolean("hasSelectedAutoReorder", isSubscriptionSelected)
                .putBoolean(BundleUtils.KEY_QUANTITY_SELECT_IS_SUBSCRIPTION_SELECTED, isSubscriptionSelected)
                .putInt("leftEyeCustomSelectedIndex", leftQuantityIndex)
                .putInt("rightEyeCustomSelectedIndex", rightQuantityIndex)
                .putInt(BundleUtils.KEY_QUANTITY_SELECTED_LEFT_EYE_QTY, leftQuantity)
                .putInt(BundleUtils.KEY_QUANTITY_SELECTED_RIGHT_EYE_QTY, rightQuantity)
                .putInt("selectedSupplyIndex", selectedSupplyIndex)
                .apply()
        }
    }
}
