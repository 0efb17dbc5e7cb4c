package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.UserCanceledException
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.AfterpayCheckoutResponse
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.PlaceOrderRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.AfterpayUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {

    private lateinit var mRxCaptureCheckbox: CheckBox
    private lateinit var mCheckoutAfterRebateTotalTableRow: CheckoutTotalLineItemTableRow

    private lateinit var mToolbar: Toolbar

    private var mIsGettingGooglePayNonce = false
    private var mGooglePaymentNonce: String? = null
    private var mIsProcessingGooglePayment = false
    private var mVenmoDeviceData: String? = null

    private fun getCartWithoutCountdownTimer() {
        val catRequest = CartUtils.createCartRequest(App.cartManager.cartPatientList, App.cartManager.selectedNonLensItems)
        RestClient.getInstance().getCart(catRequest)
    }

    /**
     * Each check runs in order and stops at the first problem found, re-enabling the UI and
     * showing content so the user is never left on a blocked screen. Payment is checked first,
     * then the shipping phone, orderable items, lens color, prescription image and zero
     * quantities; the payment type is dispatched only when all of them pass.
     */
    private fun validateCartAndPlaceOrder() {
        val hasInvalidPayment = cartHasInvalidPayment()
        if (hasInvalidPayment) {
            val paymentIsNotSelected = (App.cartManager.selectedPayment == null)
            if (paymentIsNotSelected) {
                // Without any saved payments the user first picks a payment type
                val payments = App.payments
                // A null payment list is treated the same as an empty one and sends the user to
                // choose a payment type rather than a saved method.
                val navigateToFragmentClass: Class<*> = if (payments == null || payments.isEmpty())
                    SelectPaymentTypeFragment::class.java
                else
                    SelectPaymentMethodFragment::class.java

                FragmentNavigationManager.navigateToFragment(
                    this.activity,
                    navigateToFragmentClass,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.NONE
                )
            }
            // This runs even when a payment is selected but invalid, so the user stays on the cart
            // with the UI usable.
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val selectedShippingAddress = App.cartManager.selectedShippingAddress
        // A missing shipping address passes this check; only a selected address with a null or
        // blank phone number is stopped here.
        val hasPhoneInSelectedAddress = selectedShippingAddress == null || !selectedShippingAddress.phoneNumber.isNullOrBlank()
        if (!hasPhoneInSelectedAddress) {
            handleMissingPhoneOnShippingAddress()
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val doesCartContainAnyOrderableItems = CartUtils.doesCartContainAnyOrderableItems()
        if (!doesCartContainAnyOrderableItems) {
            toggleUiClickable(true)
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.error_cart_order_issue_title))
                .setMessage(getString(R.string.error_cart_no_products_body))
                .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setCancelable(true)
                .show()
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        // This sends the user to edit the first patient found without a required color and
        // explains why in a dialog.
        val patientWithoutColorRequired = CartUtils.patientWithMissingColorParameter()
        if (patientWithoutColorRequired != null) {
            val bundle = Bundle()
            bundle.putParcelable("CartPatient", patientWithoutColorRequired)
            FragmentNavigationManager.navigateToFragment(
                activity,
                EditPrescriptionFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
            MaterialAlertDialogBuilder(requireContext(),R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.color_required))
                .setMessage(getString(R.string.color_required_body))
                .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setCancelable(true)
                .show()
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        // This works the same way as the color check, but for a prescription that has no image.
        val patientWithoutImage = CartUtils.patientWithMissingPrescriptionImage()
        if (patientWithoutImage != null) {
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.doctor_info_required))
                .setMessage(getString(R.string.doctor_info_required_body))
                .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setCancelable(true)
                .show()
            val bundle = Bundle()
            bundle.putParcelable("CartPatient", patientWithoutImage)
            FragmentNavigationManager.navigateToFragment(
                activity,
                EditPrescriptionFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val doesCartContainZeroQtyItem = CartUtils.doesCartContainZeroQuantityItem()
        if (doesCartContainZeroQtyItem) {
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.error_cart_qty_zero_title))
                .setMessage(getString(R.string.error_cart_qty_zero_body))
                .setPositiveButton(R.string.yes_place_my_order) { dialogInterface, _ ->
                    placeOrder()
                    // Placing the order here bypasses the zero-quantity check on purpose, because
                    // the user has confirmed the order.
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                    toggleUiClickable(true)
                    setContentShown(true)
                    dialogInterface.dismiss()
                }
                .setCancelable(true)
                .show()
            // The dialog does not block, so the UI is re-enabled straight away. The order is
            // placed only later, if the user taps the positive button.
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        when (App.cartManager.selectedPayment?.paymentType) {
            null -> {
                // No payment selected, nothing to place
            }
            ChargeType.GooglePay.asInt -> {
                // A nonce left from an earlier Google Pay result is reused; a new checkout starts
                // only when no nonce is held.
                val selectedPaymentIsNull = mGooglePaymentNonce.isNullOrBlank()
                if (selectedPaymentIsNull) {
                    startGooglePayCheckout()
                } else {
                    placeOrder()
                }
            }
            ChargeType.Venmo.asInt -> {
                // A Venmo order is placed only once device data is present; otherwise this call
                // does nothing.
                val selectedPaymentIsNull = mVenmoDeviceData.isNullOrBlank()
                if (selectedPaymentIsNull) {
                    // No Venmo device data yet, so the order is not placed
                } else {
                    placeOrder()
                }
            }
            ChargeType.Afterpay.asInt -> {
                // Afterpay leaves the app through a web checkout instead of placing the order
                // directly.
                handleAfterpayButtonClicked()
            }
            else -> {
                // Otherwise card or default payment process
                placeOrder()
            }
        }
    }

    fun showOrderProcessingToast(orderMessage: String) {
        // The toolbar navigation listener is cleared so the user cannot navigate back while the
        // order is processing.
        mToolbar.setNavigationOnClickListener(null)
        // The snackbar is posted on the UI thread because this method can be called from payment
        // callbacks.
        requireActivity().runOnUiThread {
            App.bus.post(
                SnackBarRequest(
                    orderMessage,
                    5000,
                    R.color.color_primary,
                    android.R.color.white
                )
            )
        }
    }

    // region GooglePay

    private fun handleGooglePayButtonClicked() {
        // When the cart layout is shown, the user goes to the shipping details first, with a flag
        // saying Google Pay is in use.
        if (shouldShowCartLayout()) {
            val bundle = Bundle().apply {
                putBoolean("IsPayingWithGooglePay", true)
            }
            FragmentNavigationManager.navigateToFragment(
                activity,
                ShippingAddressDetailsFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            if (mGooglePaymentNonce.isNullOrBlank()) {
                startGooglePayCheckout()
            } else {
                handleContinueButtonClicked()
            }
        }
    }

    private fun isGooglePayCurrentPayment(): Boolean {
        return App.cartManager.selectedPayment?.paymentType == ChargeType.GooglePay.asInt
    }

    /**
     * The nonce is stored before validating again, so the GooglePay branch of
     * validateCartAndPlaceOrder places the order instead of restarting checkout.
     */
    fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        PaymentHelper.createGooglePayPayment()
        mGooglePaymentNonce = paymentMethodNonce.string
        mIsGettingGooglePayNonce = false
        mIsProcessingGooglePayment = true
        OrderHelper.setIsGooglePayMostRecentPaymentType(true)
        val googlePayOrderConfirmation = getString(R.string.placing_gpay_message)
        showOrderProcessingToast(googlePayOrderConfirmation)
        validateCartAndPlaceOrder()
    }

    fun onGooglePayFailure(error: Exception?) {
        // The nonce is cleared so the next attempt starts a fresh Google Pay checkout.
        mGooglePaymentNonce = null
        mIsGettingGooglePayNonce = false
        setContentShown(true)
        // When the user cancels, no error is reported and no message is shown.
        if (error !is UserCanceledException) {
            handleBraintreeError(error)
        }
    }

    // endregion GooglePay

    // region Afterpay

    private fun handleAfterpayButtonClicked() {
        // Only this branch disables the UI. When the check fails, the UI is re-enabled so the user
        // can pick something else.
        if (afterpayReadyForCheckout()) {
            toggleUiClickable(false)
            // The processing flag is cleared on every failure or empty-response path below.
            App.isProcessingAfterpayPayment = true
            val afterpayRequest = AfterpayUtils.getAfterpayCheckoutRequest(App.cartManager.mostRecentCartResult)
            if (afterpayRequest != null) {
                val afterpayCheckoutCallback = object : Callback<AfterpayCheckoutResponse> {
                    override fun success(afterpayResponse: AfterpayCheckoutResponse?, response: Response?) {
                        callbackResult(afterpayResponse)
                    }

                    override fun failure(e: RetrofitError) {
                        App.isProcessingAfterpayPayment = false
                        handleAfterpayFailure()
                    }

                    private fun callbackResult(afterpayCheckoutResponse: AfterpayCheckoutResponse?) {
                        if (afterpayCheckoutResponse != null) {
                            PaymentHelper.createAfterpayPayment()
                            // This requires a selected payment. The token returned by Afterpay is
                            // stored on it before the web portal opens.
                            App.cartManager.selectedPayment!!.checkoutToken = afterpayCheckoutResponse.token
                            // Without a redirect URL the portal does not open and the processing
                            // flag stays set.
                            afterpayCheckoutResponse.redirectCheckoutUrl?.let {
                                launchAfterpayWebPortal(it)
                            }
                        } else {
                            App.isProcessingAfterpayPayment = false
                            setContentShown(true)
                            toggleUiClickable(true)
                        }
                    }
                }
                RestSingleton.getInstance().getAfterpayService(false).getAfterpayCheckout(afterpayRequest, afterpayCheckoutCallback)
            }
        } else {
            toggleUiClickable(true)
        }
    }

    /**
     * This returns false whenever there is no cart result. The total and subscription rules apply
     * only when the token-only campaign flag is on and a payment is selected; otherwise Afterpay
     * is not disqualified.
     */
    private fun afterpayReadyForCheckout(): Boolean {
        var afterpayIsNotDisqualified = true
        val afterPayTokenOnlyFlagEnabled = CampaignHelper.isAfterPayTokenOnlyAvailable()
        val paymentIsAfterpay = App.cartManager.selectedPayment != null
        val cartHasCartResult = App.cartManager.mostRecentCartResult != null
        if (afterPayTokenOnlyFlagEnabled && paymentIsAfterpay && cartHasCartResult) {
            val isDisqualifiedByTotal = CartHelper.isDisqualifiedPriceForAfterpay(
                App.cartManager.mostRecentCartResult!!.orderTotal, activity
            )
            if (isDisqualifiedByTotal) {
                afterpayIsNotDisqualified = false
                toggleUiClickable(true)
            } else {
                val hasSubscriptionInCart = CartHelper.hasSubscriptionInCart()
                if (hasSubscriptionInCart) {
                    afterpayIsNotDisqualified = false
                    ActivityUtils.getErrorDialog(
                        activity,
                        getString(R.string.were_sorry_title),
                        getString(R.string.afterpay_error_subscriptions)
                    ).show()
                    toggleUiClickable(true)
                }
            }
        }
        return afterpayIsNotDisqualified && cartHasCartResult
    }

    // endregion Afterpay

    private fun handleBraintreeError(error: Exception?) {
        // The exception message is used when present. Otherwise the cause and its message are
        // recorded, so a null error produces an empty report.
        var errorText = ""
        val errorMessage = error?.message
        if (!errorMessage.isNullOrBlank()) {
            errorText += "msg: $errorMessage"
        } else {
            val cause = error?.cause
            if (cause != null) {
                errorText += " cause: $cause"
                if (cause.message?.isNotBlank() == true) {
                    errorText += " causeMsg: ${cause.message}"
                }
            }
        }
        setContentShown(true)
        // The details go to the admin error log, while the user sees only a generic message.
        RestSingleton.getInstance().sendAdminError(AdminError("BraintreeNonceError", errorText))
        App.bus.post(
            com.welmedex.ecomapp.model.Error(
                "There was an error communicating with the selected payment provider. \n\nPlease select another payment option or try again later"
            )
        )
    }

    /**
     * Retrieves the fields needed to place an order and calls a rest method.
     */
    private fun placeOrder() {
        // The Rx capture checkbox state is passed in with the request.
        val placeOrder: PlaceOrderRequest = CartUtils.createPlaceOrderRequest(mRxCaptureCheckbox.isChecked)
        if (placeOrder.payment?.paymentType == ChargeType.Venmo.asInt) {
            // Venmo device data is copied into the request only when it is non-blank.
            if (mVenmoDeviceData?.isNotBlank() == true) {
                placeOrder.payment?.deviceData = mVenmoDeviceData
            }
        }
        if (placeOrder.payment?.paymentType == ChargeType.GooglePay.asInt) {
            // The Google Pay nonce is copied into the request only when it is non-blank.
            if (mGooglePaymentNonce?.isNotBlank() == true) {
                placeOrder.payment?.nonce = mGooglePaymentNonce
            }
        }
        RestClient.getInstance().placeOrder(placeOrder)
    }

    /**
     * Makes the "mail-in rebates" part of the total-after-rebates label a link to the rebate explanation screen.
     */
    private fun wireUpClickSpanForRebateRow() {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    RebateExplanationFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
        }
        // Use SpannableStringBuilder because we want to use ClickableSpan instances.
        val spannableStringBuilder = SpannableStringBuilder(getString(R.string.total_after_rebates))
        val linkText = "mail-in rebates"
        // The link text must appear exactly in the total_after_rebates string, because indexOf is
        // used to find where the span starts.
        val startIndexOfLink = spannableStringBuilder.toString().indexOf(linkText)
        // The span starts at the link text and runs to the end of the label, not counting the last
        // character.
        spannableStringBuilder.setSpan(clickableSpan, startIndexOfLink, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(TextAppearanceSpan(context, R.style.item_text_default_blue), startIndexOfLink, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mCheckoutAfterRebateTotalTableRow.setClickableSpanLabel(spannableStringBuilder)
    }
}
