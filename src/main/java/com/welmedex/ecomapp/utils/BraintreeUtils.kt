/*
 * Turns Braintree wallet results into the app's payment and shipping models, and starts Google
 * Pay, Venmo and PayPal checkouts. Each start method gets its client or data collector from the
 * host activity, which must be a MyActivity. It hands that client a request that is rebuilt on
 * every access, so the cart total and shipping choice are read at the moment of launch. PayPal and
 * Venmo nonces are turned here into reusable NewPayment records that expire two years ahead.
 * Readiness and device data are reported by posting events on App.bus, not by return values.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoClient
import com.braintreepayments.api.VenmoPaymentMethodUsage
import com.braintreepayments.api.VenmoRequest
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.BraintreeTokenizationKeyReady
import com.welmedex.ecomapp.events.VenmoDeviceDataCollectorEvent
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.NewPayment
import com.welmedex.ecomapp.model.ShippingAddress
import com.google.android.gms.wallet.ShippingAddressRequirements
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Holds no instance state; every member lives in the companion object and is called statically.
 */
open class BraintreeUtils {

    companion object {

        /**
         * The wallet clients are made per checkout from the tokenization key, so Braintree is ready once the key is known;
         * told after the screen asking (from its onCreateView) has registered for it in its onResume.
         */
        fun initBraintreeFragment(activity: FragmentActivity) {
            // Posting to the decor view runs the event later on the main thread, not inside this
            // call. The event's flag is true only when App.braintreeTokenizationKey is non-null.
            activity.window.decorView.post { App.bus.post(BraintreeTokenizationKeyReady(App.braintreeTokenizationKey != null)) }
        }
        fun createNewPaymentFromPayPalAccountNonce(payPalAccountNonce: PayPalAccountNonce): NewPayment {
            TrackingHelper.trackEvent("Payment Type Paypal Success", "", null)

            // Lazily creates the shared App.payments list so it is non-null after this call; the
            // returned payment itself is not added to it here.
            if (App.payments == null) {
                App.payments = ArrayList()
            }

            val payPalPayment = NewPayment().apply {
                nonce = payPalAccountNonce.string
                // Passes false as the second argument, while the shipping-address builder below
                // passes the result of a completeness check on the shipping address.
                billingAddress = AddressUtils.convertPaypalPostalAddressToAddress(payPalAccountNonce, false)

                // Expiration is set to two years from now
                val twoYearsFromNow = Calendar.getInstance().apply {
                    add(Calendar.YEAR, 2)
                }
                // Calendar.MONTH is zero-based, so a checkout on day 15 of the third month passes
                // 15, 2 and the current year plus two. A day that does not exist two years later,
                // such as a leap day, is moved back by Calendar.add to the last day of that month.
                expirationDate = DateFormatHelper.buildEpochDateString(
                    twoYearsFromNow[Calendar.DAY_OF_MONTH],
                    twoYearsFromNow[Calendar.MONTH],
                    twoYearsFromNow[Calendar.YEAR]
                )
                paymentType = ChargeType.PayPal.asInt
                isReusable = true
                // Joins the names with one space; an empty first or last name leaves a leading or
                // trailing space.
                nameOnCard = "${payPalAccountNonce.firstName} ${payPalAccountNonce.lastName}"
            }

            return payPalPayment
        }

        fun createNewPaymentFromVenmoAccountNonce(nonce: VenmoAccountNonce): NewPayment {
            TrackingHelper.trackEvent("Payment Type Venmo Success", "", null)
            // The name is built before the apply block, where nonce would refer to the payment's
            // own field rather than the parameter.
            val name = "${nonce.firstName} ${nonce.lastName}"
            if (App.payments == null) {
                App.payments = ArrayList()
            }

            val venmoPayment = NewPayment().apply {
                this.nonce = nonce.string
                // Expiration is set to two years from now
                val twoYearsFromNow = Calendar.getInstance().apply {
                    add(Calendar.YEAR, 2)
                }
                expirationDate = DateFormatHelper.buildEpochDateString(
                    twoYearsFromNow[Calendar.DAY_OF_MONTH],
                    twoYearsFromNow[Calendar.MONTH],
                    twoYearsFromNow[Calendar.YEAR]
                )
                paymentType = ChargeType.Venmo.asInt
                isReusable = true
                nameOnCard = name
            }

            return venmoPayment
        }

        fun createShippingAddressFromPayPalAccountNonce(payPalAccountNonce: PayPalAccountNonce): ShippingAddress {
            return ShippingAddress().apply {
                // Removes every run of non-digits, so "+1 (555) 010-2030" becomes "15550102030".
                phoneNumber = payPalAccountNonce.phone.replace("[^0-9]+".toRegex(), "")
                address = AddressUtils.convertPaypalPostalAddressToAddress(
                    payPalAccountNonce,
                    AddressUtils.isPostalAddressCompleteAddress(payPalAccountNonce.shippingAddress)
                )
            }
        }

        /**
         * Computed on every access, so each Google Pay launch uses the cart total at that moment.
         * The "#.##" pattern keeps at most two decimals and drops trailing zeros: 10.0 formats as
         * "10" and 19.999 as "20". The currency is always USD and the price is marked final.
         */
        private val googlePayRequest: GooglePayRequest
            get() {
                val currentTotal = CartUtils.getCartTotal()
                val totalPrice = DecimalFormat("#.##").format(currentTotal)
                val totalInfo = TransactionInfo.newBuilder()
                    .setCurrencyCode("USD")
                    .setTotalPrice(totalPrice)
                    .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                    .build()

                return GooglePayRequest().apply {
                    transactionInfo = totalInfo
                    isBillingAddressRequired = true
                    // Shipping address and phone are requested only when the cart already has a
                    // selected shipping address; the billing address is always requested.
                    isShippingAddressRequired = App.cartManager.selectedShippingAddress != null
                    isPhoneNumberRequired = App.cartManager.selectedShippingAddress != null
                    shippingAddressRequirements = ShippingAddressRequirements.newBuilder().build()
                }
            }

        /**
         * Asks for a multi-use Venmo account and sets shouldVault, so the result can be kept for
         * later charges.
         */
        private val venmoRequest: VenmoRequest
            get() = VenmoRequest(VenmoPaymentMethodUsage.MULTI_USE).apply {
                shouldVault = true
            }

        private val payPalVaultRequest: PayPalVaultRequest
            get() = PayPalVaultRequest()

        /**
         * This and the three getters below cast the activity, so passing any activity that is not
         * a MyActivity throws ClassCastException.
         */
        private fun getVenmoClient(activity: Activity): VenmoClient {
            return (activity as MyActivity).getVenmoClient()
        }

        private fun getPayPalClient(activity: Activity): PayPalClient {
            return (activity as MyActivity).getPayPalClient()
        }

        private fun getGooglePayClient(activity: Activity): GooglePayClient {
            return (activity as MyActivity).googlePayClient
        }

        private fun getDeviceDataCollector(activity: Activity): DataCollector {
            return (activity as MyActivity).getBrainTreeDataCollector()
        }

        /**
         * Only launches the payment sheet; nothing is returned here.
         */
        fun startGooglePayCheckout(activity: FragmentActivity) {
            val googlePayClient = getGooglePayClient(activity)
            googlePayClient.requestPayment(activity, googlePayRequest)
        }

        fun startVenmoCheckout(activity: FragmentActivity) {
            val venmoClient = getVenmoClient(activity)
            venmoClient.tokenizeVenmoAccount(activity, venmoRequest)
        }

        fun startPayPalCheckout(activity: FragmentActivity) {
            val payPalClient = getPayPalClient(activity)
            payPalClient.tokenizePayPalAccount(activity, payPalVaultRequest)
        }

        fun getVenmoDeviceData(activity: FragmentActivity) {
            val dataCollector = getDeviceDataCollector(activity)

            // The callback result is not returned; deviceData and error are both forwarded in one
            // event on App.bus for subscribers.
            dataCollector.collectDeviceData(activity) { deviceData, error ->
                App.bus.post(VenmoDeviceDataCollectorEvent(deviceData, error))
            }
        }
    }
}
