package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.AfterpayCheckoutAvailableEvent
import com.welmedex.ecomapp.events.AfterpayExternalBrowserFailure
import com.welmedex.ecomapp.events.VenmoDeviceDataCollectorEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.PlaceOrderResponse
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.view.CartLineItem
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

class NewCartFragment: ProgressFragment(), BackButtonListener, AnimateBack {

    private var mPageName: String? = null
    private val PAGE_CART = "Cart"
    private val PAGE_CHECKOUT = "Checkout"
    private lateinit var mCartLineItemContainer: LinearLayout
    private lateinit var mRxCaptureCheckbox: CheckBox

    private lateinit var mUpperSubscriptionTermsLink: TextView
    private lateinit var mLowerSubscriptionTermsLink: TextView
    private var mIsCouponApplied = false

    private var mVenmoDeviceData: String? = null

    private var mSelectedAccessory: NonLensItem? = null
    private lateinit var mAccessoryQtyStepper: QuantityStepper
    private lateinit var mAccessoryQtyContainer: LinearLayout
    private lateinit var mAccessoryQtyBrandNameTextView: TextView

    private lateinit var mPromoCodeValue: TextView
    private var mIsProcessingGooglePayment: Boolean = false

    @Subscribe
    fun handleAfterpayBrowserFailure(event: AfterpayExternalBrowserFailure) {
        Log.d("afterpayd", "browser failure")
        // The cached Afterpay events and the processing flag are cleared so a stale event is not
        // handled again.
        App.afterpayExternalBrowserFailure = null
        App.afterpayCheckoutAvailableEvent = null
        App.isProcessingAfterpayPayment = false
        // Content is shown again in both branches; only a setup failure also shows the error
        // dialog.
        if (event.setupFailed) {
            setContentShown(true)
            ActivityUtils.getErrorDialog(
                activity,
                getString(R.string.were_sorry_title),
                getString(R.string.afterpay_error_unavailable)
            )
        } else {
            setContentShown(true)
        }
    }

    private fun launchAfterpayWebPortal(checkoutUrl: String) {
    }

    @Subscribe
    fun handleAfterpayCheckoutAvailable(event: AfterpayCheckoutAvailableEvent) {
    }

    fun handleAfterpayFailure() {
    }


    /** Venmo functions **/
    @Subscribe
    fun handleVenmoDeviceDataCollected(event: VenmoDeviceDataCollectorEvent) {
        val deviceData = event.deviceData
        // A null or blank device data string is treated as a Venmo failure, so the order is never
        // placed without device data.
        if (!deviceData.isNullOrBlank()) {
            mVenmoDeviceData = deviceData
            // Place the order
            placeOrder()

        } else {
            venmoFailureNotify()
        }
    }

    private fun venmoFailureNotify() {
        setContentShown(true)
        App.bus.post(
            Error(
                "Venmo payment error, please try again or select another payment option"
            )
        )
    }
    /** end Venmo functions **/

    /** start place order functions **/
    @Subscribe
    fun handlePlaceOrderComplete(response: PlaceOrderResponse) {
        // The response's order details are stored before anything else, because the branch below
        // depends on App.order being non-null to choose between the thank-you flow and the error
        // dialog.
        App.order = response.orderDetails
        mIsProcessingGooglePayment = false

        App.expressExamEligibilityInfo = null
        App.isExpeditedShippingPromoCodeApplied = false

        // The most recent cart result is kept as the order summary before the payment flags and
        // static state are reset.
        App.orderSummaryResult = App.cartManager.mostRecentCartResult
        App.clearPaymentProcessingFlags()

        updateLensGaugeDataInSharedPrefs(App.order)

        App.claimFailedExamRewardFromSharedPrefs(activity)

        /** Reset the static variables **/
        App.subscriptions = null
        App.validationToken = null
        App.cachedOrderSummaries = null
        App.convertedPrescriptionDetails = null
        App.privateLabelPromotionalDisplayInfo = null
        App.selectedPrescriptionId = null
        // We should clear out the back stack here
        FragmentNavigationManager.clearBackStack(
            "NewCartFrag.handleOrderComplete()"
        )

        // Check to see if we paid with Google Pay
        val selectedPayment = App.cartManager.selectedPayment
        selectedPayment?.let {
            if (it.paymentType == ChargeType.GooglePay.asInt) {
                OrderHelper.setHasPaidWithGooglePay(true)
            }
        }

        App.order?.let { order ->

            // Add to the branch.io purchases
            trackPurchaseWithBranchIO(order)

            trackPurchaseWithFirebase(order)

            // Mark the most recent rx as the first item in the list for new orders
            updateRxSortingForMostRecentlyOrdered()

            // This reads mostRecentCartResult with !!, so it throws if no cart result was ever
            // received.
            if (mRxCaptureCheckbox.isChecked || App.customer.rxCapture) {
                TealiumHelper.trackEvent(
                    "Rx Opt In Checked",
                    mPageName,
                    TealiumHelper.getTealiumProductList(App.cartManager.mostRecentCartResult!!, false)
                )
            }

            // The email promo is recorded as used only once an order succeeds. The used list is
            // created lazily on first use.
            if (App.emailPromo != null) {
                if (App.usedEmailPromos == null) {
                    App.usedEmailPromos = ArrayList()
                }
                App.usedEmailPromos.add(App.emailPromo)
                App.emailPromo = null
            }

            // When an order is successfully placed, we want to add the Home Fragment to the Back stack.
            val trackFirstPageView = Bundle()
            trackFirstPageView.putBoolean("TrackFirstPageView", false)
            // Home is pushed beneath the thank-you screen so that back navigation from it lands on
            // Home. The earlier clearBackStack call must run first, or older cart screens would
            // remain below it.
            FragmentNavigationManager.addFragmentToBackstack(
                activity,
                HomeTabsFragment::class.java,
                trackFirstPageView,
                false
            )
            FragmentNavigationManager.navigateToFragment(
                activity,
                ThankYouFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
        } ?: kotlin.run {
            // When the order details are missing, the order still went through, so the user is
            // sent Home and told to check the orders tab. An AdminError is posted so the case gets
            // logged.
            FragmentNavigationManager.navigateToFragment(
                activity,
                HomeTabsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle("Something went wrong!")
                .setMessage("Your order was placed, but we were unable to retrieve your order " +
                        "information, you can view your order details from the \"orders\" tab")
                .setPositiveButton(R.string.ok) { di: DialogInterface, _: Int ->
                    di.dismiss()
                }.setCancelable(true)
                .show()
            // Log an error that we didn't find the order details
            App.bus.post(
                AdminError(
                    "Order Error",
                    "Order details is null on place order response!"
                )
            )
        }
    }


    @Subscribe
    fun handleCartResult(cartResult: OrderSummary) {
        cartResult.patients.forEach {
            it.newOrderPrescriptions.forEach { prescription ->
                val foundCartPatient = App.cartManager.getCartPatientForRxId(prescription.prescriptionId)
                // Check to make sure this prescription can even be added to the cart
                if (foundCartPatient?.patient != null) {

                    // Existing line items are reused so repeated cart results update views in
                    // place instead of adding duplicate rows for the same prescription.
                    val existingLineItem = getMatchingLineItem(prescription.prescriptionId)
                    if (existingLineItem != null) {
                        // If the line item exists, then just update the data, we'll set the view from previous values
                        existingLineItem.updateViewData(foundCartPatient, prescription)
                    } else {
                        val cartLineItem = CartLineItem(
                            requireActivity(), foundCartPatient,
                            prescription, CartLineItemClickListener()
                        )
                        mCartLineItemContainer.addView(cartLineItem)
                    }

                }
            }
        }

        // Update the non lens items with just the items returned in the cart
        App.cartManager.selectedNonLensItems = getCorrectedNonLensItemList(cartResult.nonLensItems)

        if (!App.cartManager.selectedNonLensItems.isNullOrEmpty()) {
            // The first cart line item hosts every non-lens item. This cast assumes at least one
            // CartLineItem child exists whenever non-lens items are present; an empty container or
            // a non-CartLineItem first child would throw here.
            val firstLine = mCartLineItemContainer.getChildAt(0) as CartLineItem
            App.cartManager.selectedNonLensItems?.forEachIndexed { index, nonLensItem ->
                val gift = index == 0
                firstLine.attachNonLensItem(nonLensItem, gift)
            }
        }

        // We only update the promo code value if the coupon was applied
        if (cartResult.coupon?.isApplied() == true) {
            // The promotion is matched to the coupon by description text. If no order-level
            // promotion carries the same description, the promo value is left unchanged.
            val promoPromotion = cartResult.orderLevelPromotions.firstOrNull {
                it.description == cartResult.coupon?.description
            }
            promoPromotion?.let {
                // The discount amount is shown with a leading minus regardless of its sign, so abs
                // keeps a negative amount from rendering as a double minus. For example, -5.0
                // becomes 5.0, is formatted as "$5.00", and is displayed as "-$5.00".
                val discountAmount = abs(it.discountAmount)
                val formattedDiscountAmount = NumberFormat.getCurrencyInstance(Locale.US).format(
                    discountAmount
                )
                mPromoCodeValue.text = "-$formattedDiscountAmount"
            }
        }
        // A coupon that is not applied but carries a message means the server rejected or replaced
        // it. The dialog below only fires when the previous cart result had the coupon applied, so
        // a code that never applied does not trigger it.
        if (cartResult.coupon?.isApplied() == false
            && !cartResult.coupon?.message.isNullOrBlank()
        ) {
            // Only show the "we're sorry dialog", if the last cartResult had a promo applied.
            if (mIsCouponApplied) {
                // Show a message to let the user know the coupon will not be applied anymore.
                MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("We're sorry!")
                    .setMessage(
                        "The cart no longer qualifies for the promo code, or a " +
                                "better promotion was applied."
                    )
                    .setPositiveButton(R.string.ok) { di: DialogInterface, _: Int -> di.dismiss() }
                    .setCancelable(true)
                    .show()
                mPromoCodeValue.text = ""
            }
        }
        // Remember whether the coupon is applied, so the above dialog only shows when a
        // previously applied coupon no longer applies
        mIsCouponApplied = cartResult.coupon?.isApplied() == true

        // If any of the items in cart contain a subscription then show the link
        val shouldShowSubscriptionTerms = CartUtils.cartContainsSubscription()
        mUpperSubscriptionTermsLink.visibility = if (shouldShowSubscriptionTerms) View.VISIBLE else View.GONE
        // Currently we show the same flag for upper and lower links
        mLowerSubscriptionTermsLink.visibility = if (CartUtils.cartContainsSubscription()) View.VISIBLE else View.GONE

        // Toggle the layout visibilities for the cart or checkout state
        if (shouldShowCartLayout()) {
            // The page name set here is the one later sent with the Rx opt-in tracking event when
            // an order completes.
            mPageName = PAGE_CART
            toggleCartCheckoutState(true)
            addRowsToCartSubTotalsTableLayout(cartResult)
        } else {
            mPageName = PAGE_CHECKOUT
            toggleCartCheckoutState(false)
            handlePaymentInformation(cartResult.payment)
            handleUpperCartSubtotal(false, cartResult)
            setupShippingOptions(cartResult)
            addRowsToCheckoutTotalsTableLayout(cartResult)
            handleInsuranceOffer(cartResult)
        }
        // While a Google Pay payment is still processing, the content stays hidden even though the
        // cart data has been refreshed.
        setContentShown(!mIsProcessingGooglePayment)
    }

    inner class CartLineItemClickListener {
        fun editPrescription(selectedPatient: CartPatient) {
            //Go to the Edit Prescription Fragment with the selected patient
            val editPrescriptionBundle = Bundle()
            editPrescriptionBundle.also {
                it.putParcelable("CartPatient", selectedPatient)
                it.putBoolean("EditFromCart", true)
            }
            FragmentNavigationManager.navigateToFragment(
                activity,
                EditPrescriptionFragment::class.java,
                true,
                editPrescriptionBundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        fun quantityUpdated() {
            getCartWithCountdownTimer()
        }

        fun removeAccessory(nonLensItem: NewOrderNonLensItem) {
            // Remove the item from the local cache
            CartUtils.removeNonLensItemFromLocalCache(nonLensItem)
            // Remove it from the first cart line item view
            if (mCartLineItemContainer.childCount > 0) {
                (mCartLineItemContainer.getChildAt(0) as CartLineItem).removeNonLensItem(nonLensItem)
            }
            // Call the normal callback to refresh the cart
            quantityUpdated()
        }
    }

    inner class AccessoryClickListener {
        fun onAccessoryClicked(accessory: NonLensItem) {
            mSelectedAccessory = accessory
            val quantity: Int
            // The stepper starts at the quantity already selected for an accessory with the same
            // brandId, and otherwise defaults to 1.
            quantity = if (!App.cartManager.selectedNonLensItems.isNullOrEmpty()) {
                val existingItem = App.cartManager.selectedNonLensItems?.firstOrNull {
                    it.brandId == accessory.brandId
                }
                existingItem?.quantity ?: 1
            } else {
                1
            }
            mAccessoryQtyStepper.setQuantityManually(quantity)
            mAccessoryQtyContainer.visibility = View.VISIBLE
            mAccessoryQtyBrandNameTextView.text = accessory.brandName
        }
    }

}
