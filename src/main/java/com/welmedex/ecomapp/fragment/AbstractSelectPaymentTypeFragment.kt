/*
 * Runs the checkout screen where the user picks PayPal, Venmo, Google Pay, Afterpay or manual card
 * entry, while subclasses decide which buttons appear and handle manual entry and chosen shipping
 * addresses. A PayPal or Venmo click hides the content, sets a progress flag and starts a
 * Braintree flow. The nonce methods turn the returned nonce into a NewPayment and send it to
 * RestClient. Once a Payment exists, addPaymentAndCreateShippingAddress stores it in App.payments
 * and App.cartManager, then routes to the cart or a shipping screen. State is shared through
 * App.cartManager, App.customer, App.payments and App.bus. onCreateView must run before the show
 * methods, because they touch its lateinit views.
 */
package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.VenmoAccountNonce
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.NewPayment
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.AddressUtils
import com.welmedex.ecomapp.utils.BraintreeUtils
import com.welmedex.ecomapp.utils.CampaignUtils
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class AbstractSelectPaymentTypeFragment : ProgressFragment() {


    /**
     * All views are assigned in onCreateView; reading them earlier, for example by calling
     * showPayPal before the view exists, throws UninitializedPropertyAccessException.
     */
    lateinit var mContentView: View
    lateinit var mPayWithPaypalButton: View
    lateinit var mVenmoButton: View
    lateinit var mManuallyEnterCardButton: View
    lateinit var mAfterpayCheckoutButton: View
    lateinit var mBuyWithGooglePaymentButton: View
    /**
     * Sent to TrackingHelper.trackPage when the view is created, so a subclass must change it
     * before onCreateView runs.
     */
    var mPageName = "Payment Options"
    /**
     * Set true when the matching Braintree flow is launched from a button;
     * createVenmoPaymentFromNonce clears the Venmo flag when the nonce is blank.
     */
    var mPaypalInteractionInProgress: Boolean = false
    /**
     * Mirrors the last value passed to showPayPal.
     */
    var mIsPayPalReadyToPay: Boolean = false
    var mVenmoInteractionInProgress: Boolean = false
    /**
     * Filled only from a PayPal nonce that carries a complete postal address; while it is
     * non-null, non-Venmo payments go through createShippingAddress instead of the plain cart
     * navigation.
     */
    var mNewShippingAddress: ShippingAddress? = null

    abstract fun shouldShowVenmo(): Boolean

    abstract fun isSubscription(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TrackingHelper.trackPage(mPageName, "Payment", null)
        // Inflated with no parent, so the root's layout_* attributes are not applied from a
        // container.
        mContentView = inflater.inflate(R.layout.select_payment_type, null, false)

        mPayWithPaypalButton = mContentView.findViewById(R.id.payWithPayPalLayout)
        mPayWithPaypalButton.setOnClickListener {
            // The same exam-voucher guard is repeated on the PayPal, Venmo, Google Pay and
            // Afterpay buttons; manual card entry has no guard, since the alert says a card is the
            // only method allowed for exam orders.
            if (checkIfPaymentBlockedByExamInCart()) {
                alertUserExamVoucherRequiresCreditCardPayment()
                return@setOnClickListener
            }
            // Hides the content while the external flow runs; the Venmo blank-nonce path and
            // handleBraintreeError set it back to true.
            contentShown = false
            mPaypalInteractionInProgress = true
            BraintreeUtils.startPayPalCheckout(requireActivity())
        }

        mVenmoButton = mContentView.findViewById(R.id.payWithVenmoLayout)
        mVenmoButton.setOnClickListener {
            if (checkIfPaymentBlockedByExamInCart()) {
                alertUserExamVoucherRequiresCreditCardPayment()
                return@setOnClickListener
            }
            contentShown = false
            mVenmoInteractionInProgress = true
            BraintreeUtils.startVenmoCheckout(requireActivity())
        }

        mManuallyEnterCardButton = mContentView.findViewById(R.id.enterCardManuallyLayout)
        mManuallyEnterCardButton.setOnClickListener {
            handleManualEntry()

        }

        mBuyWithGooglePaymentButton = mContentView.findViewById(R.id.payWithGPayLayout)
        mBuyWithGooglePaymentButton.setOnClickListener {
            if (checkIfPaymentBlockedByExamInCart()) {
                alertUserExamVoucherRequiresCreditCardPayment()
                return@setOnClickListener
            }

            contentShown = false

            /* Go to shipping page if there are no shipping addresses. */
            if (App.cartManager.selectedShippingAddress == null && (App.customer.shippingAddresses == null || App.customer.shippingAddresses.size <= 0)) {
                val shipExtras = Bundle()
                shipExtras.putBoolean("IsPayingWithGooglePay", true)
                FragmentNavigationManager.navigateToFragment(
                            activity,
                            ShippingAddressDetailsFragment::class.java,
                            true,
                            shipExtras,
                            FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                /* Create the payment, then load the home fragment and navigate to the cart */
                PaymentHelper.createGooglePayPayment()

                val signupExtras = Bundle()
                signupExtras.putBoolean("TrackFirstPageView", false)
                // The stack is cleared, HomeTabsFragment is added without showing it, and then the
                // cart is pushed on top, so the home tabs sit beneath the cart.
                FragmentNavigationManager.clearBackStack("AbstractChoosePaymentTypeFrag.BuyWithGoogleClick()")
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, signupExtras, false)
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }

        mAfterpayCheckoutButton = mContentView.findViewById(R.id.payWithAfterpayLayout)
        mAfterpayCheckoutButton.setOnClickListener {
            if (checkIfPaymentBlockedByExamInCart()) {
                alertUserExamVoucherRequiresCreditCardPayment()
                return@setOnClickListener
            }

            contentShown = false
            // Afterpay creates its payment first, so it exists whichever branch follows.
            PaymentHelper.createAfterpayPayment()

            /* Go to shipping page if there are no shipping addresses. */
            if (App.cartManager.selectedShippingAddress == null && (App.customer.shippingAddresses == null || App.customer.shippingAddresses.size <= 0)) {
                FragmentNavigationManager.navigateToFragment(
                            activity,
                            ShippingAddressDetailsFragment::class.java,
                            true,
                            null,
                            FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                /* Load the home fragment and navigate to the cart. */
                val extras = Bundle()
                extras.putBoolean("TrackFirstPageView", false)
                FragmentNavigationManager.clearBackStack("AbstractChoosePaymentTypeFrag.AfterpayCheckoutClick()")
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, extras, false)
                // Unlike the Google Pay path, the same TrackFirstPageView extras are also handed
                // to CartFragment.
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, extras, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }
        mAfterpayCheckoutButton.visibility = if (!shouldShowAfterPay()) View.GONE else View.VISIBLE

        // These run after every button is assigned, because the show methods set visibility on the
        // lateinit views.
        showVenmo(shouldShowVenmo())
        showPayPal(shouldShowPayPal())
        showGooglePay(shouldShowGooglePay())

        val toolbar = mContentView.findViewById<View>(R.id.selectPaymentToolbar) as Toolbar
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)

        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        (activity as MyActivity).setTitle(R.string.select_payment_option)
        (activity as MyActivity).alterHamburgerMenu(null)
        return mContentView
    }

    /**
     * Payment is blocked only when both conditions hold: an exam voucher is in the cart and the
     * campaign check with the given name returns true.
     */
    private fun checkIfPaymentBlockedByExamInCart(): Boolean {
        return CartUtils.isExamVoucherInCart() &&
                    CampaignUtils.isAlreadyInCampaign("ExamCart_0924",
                                "ExamCart_0924")
    }

    private fun alertUserExamVoucherRequiresCreditCardPayment() {
        // A cancellable dialog whose single OK button just dismisses it; no state changes.
        val alert = MaterialAlertDialogBuilder(requireActivity(), R.style.material_alert_dialog_theme)
                    .setMessage(
                                "Unfortunately we can only accept a credit card as payment for an order with an exam. We apologize for the inconvenience"
                    )
                    .setPositiveButton("OK") { innerDialog: DialogInterface, _: Int -> innerDialog.dismiss() }
                    .setCancelable(true)
                    .create()
        alert.show()
    }

    abstract fun shouldShowAfterPay(): Boolean

    abstract fun shouldShowPayPal(): Boolean

    abstract fun shouldShowGooglePay(): Boolean

    fun showPayPal(showPayPal: Boolean) {
        mIsPayPalReadyToPay = showPayPal
        mPayWithPaypalButton.visibility = if (showPayPal) View.VISIBLE else View.GONE
    }

    fun showVenmo(showVenmo: Boolean) {
        mVenmoButton.visibility = if (showVenmo) View.VISIBLE else View.GONE
    }

    fun showGooglePay(showGooglePay: Boolean) {
        mBuyWithGooglePaymentButton.visibility = if (showGooglePay) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One-shot alert. The flag is reset in the arguments before the dialog is shown, and a
        // fragment's arguments bundle survives recreation, so the alert does not return on
        // rotation or on a later view creation. A subscription in the cart swaps in a more
        // specific message.
        if (arguments != null && requireArguments().getBoolean("VenmoPaymentUnavailable", false)) {
            var alertMessage = getString(R.string.venmo_unavailable)
            if (CartHelper.hasSubscriptionInCart()) {
                alertMessage = getString(R.string.venmo_not_supported_subscriptions)
            }
            requireArguments().putBoolean("VenmoPaymentUnavailable", false)

            val alert = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        .setTitle("Venmo unavailable")
                        .setMessage(alertMessage)
                        .setPositiveButton(
                                    "OK"
                        ) { innerDialog: DialogInterface, _ -> innerDialog.dismiss() }
                        .setCancelable(true)
                        .create()
            alert.show()
        }
    }

    private fun createShippingAddress() {
        // Searches the saved addresses with ==, which is equals() in Kotlin, for one matching the
        // PayPal-supplied address. It is called only when mNewShippingAddress is non-null, so
        // foundIt can be set only in that case.
        var foundIt: ShippingAddress? = null
        if (mNewShippingAddress != null && App.customer != null
                    && App.customer.shippingAddresses != null) {
            for (addr in App.customer.shippingAddresses) {
                if (mNewShippingAddress == addr) {
                    foundIt = addr
                    break
                }
            }
        }
        // Move the matching address to the front of the list
        if (foundIt != null) {
            // Removes the matching entry and inserts mNewShippingAddress itself at index 0, so the
            // list now holds the new instance. For example, [A, B, C] with a new address equal to
            // B becomes [B', A, C].
            App.customer.shippingAddresses.remove(foundIt) // remove it
            App.customer.shippingAddresses.add(0, mNewShippingAddress)
            // The !! holds because foundIt is non-null only when mNewShippingAddress was non-null.
            handleShippingAddressAndNavigate(mNewShippingAddress!!)
        } else {
            // not found. Add it to the server
            RestSingleton.getInstance().addShippingAddress(mNewShippingAddress, null)
        }
    }

    fun createPaypalPaymentFromNonce(nonce: PayPalAccountNonce) {
        val paypalPayment: NewPayment =
                    BraintreeUtils.createNewPaymentFromPayPalAccountNonce(nonce)

        val shippingAddress = nonce.shippingAddress
        // An incomplete PayPal address is not stored, and mNewShippingAddress is left as it was.
        if (AddressUtils.isPostalAddressCompleteAddress(shippingAddress)) {
            this@AbstractSelectPaymentTypeFragment.mNewShippingAddress =
                        BraintreeUtils.createShippingAddressFromPayPalAccountNonce(nonce)
        }
        // Only sends the request; the resulting Payment comes back to this class through
        // addPaymentAndCreateShippingAddress.
        RestClient.getInstance().createPayment(paypalPayment)
    }

    fun createVenmoPaymentFromNonce(nonce: VenmoAccountNonce) {
        if (nonce.string.isNotBlank()) {
            val venmoPayment = BraintreeUtils.createNewPaymentFromVenmoAccountNonce(nonce)
            RestClient.getInstance().createPayment(venmoPayment)
        } else {
            // On a blank nonce, the progress flag is cleared and the content is shown again before
            // the error is posted on the bus for display.
            mVenmoInteractionInProgress = false
            contentShown = true
            App.bus.post(Error(getString(R.string.venmo_error)))
        }
    }

    abstract fun handleOneTimePayment(newPaymentFromGoogleLocationData: Payment)

    fun addPaymentAndCreateShippingAddress(payment: Payment) {
        // The list is created on first use; the new payment goes to the front and also becomes the
        // cart's selected payment.
        if (App.payments == null) {
            App.payments = ArrayList()
        }
        App.payments.add(0, payment)
        App.cartManager.selectedPayment = payment
        // Venmo runs the same shipping check as Google Pay, with its own flag, and returns early,
        // so mNewShippingAddress is never used for Venmo payments.
        if (payment.paymentType == ChargeType.Venmo.asInt) {
            /* Go to shipping page if there are no shipping addresses. */
            if (App.cartManager.selectedShippingAddress == null && (App.customer.shippingAddresses == null || App.customer.shippingAddresses.size <= 0)) {
                val shipExtras = Bundle()
                shipExtras.putBoolean("IsPayingWithVenmo", true)
                FragmentNavigationManager.navigateToFragment(
                            requireActivity(),
                            ShippingAddressDetailsFragment::class.java,
                            true,
                            shipExtras,
                            FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                // The stack is rebuilt as home tabs beneath the cart, and the same extras are
                // passed to both fragments.
                FragmentNavigationManager.clearBackStack("AbstractSelectPaymentTypeFrag.addPaymentAndCreateShippingAddress()")

                val signupExtras = Bundle()
                signupExtras.putBoolean("TrackFirstPageView", false)
                FragmentNavigationManager.addFragmentToBackstack(
                            requireActivity(),
                            HomeTabsFragment::class.java,
                            signupExtras,
                            false
                )
                FragmentNavigationManager.navigateToFragment(
                            requireActivity(),
                            CartFragment::class.java,
                            true,
                            signupExtras,
                            FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }

            return
        }

        // only need to make an address if we need to add one.
        if (mNewShippingAddress != null) {
            createShippingAddress()
        } else {
            if (App.cartManager.selectedShippingAddress != null) {
                FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, CartFragment::class.java)
            } else {
                FragmentNavigationManager.clearBackStack("NewPaymentNoAddress")
                // Get to shipping address selection.
                FragmentNavigationManager.addFragmentsToBackstack(activity, null, false, HomeTabsFragment::class.java, CartFragment::class.java)

                val shippingAddresses = App.customer.shippingAddresses

                if (shippingAddresses != null && shippingAddresses.isNotEmpty()) {
                    FragmentNavigationManager.navigateToFragment(
                                activity,
                                SelectShippingAddressFragment::class.java,
                                true,
                                null,
                                FragmentNavigationManager.NavAnimDirection.FORWARD
                    )
                } else {
                    FragmentNavigationManager.navigateToFragment(
                                activity,
                                ShippingAddressDetailsFragment::class.java,
                                true,
                                null,
                                FragmentNavigationManager.NavAnimDirection.FORWARD
                    )
                }
            }
        }
    }

    fun handleBraintreeError(userMessage: String?, ex: Exception) {
        // Shows the content again and falls back to a generic message when the caller's message is
        // null or blank.
        contentShown = true
        var errorMessage = userMessage
        if (errorMessage.isNullOrBlank()) {
            errorMessage = "There was an error communicating with the selected payment provider. \n\n" +
                        "Please select another payment option or try again later."
        }
        // The exception's own message wins. Only when it is blank is the cause used, with the
        // cause's message appended if present. For example, a null message with cause
        // IOException("reset") gives " cause: java.io.IOException: reset causeMsg: reset". With
        // neither a message nor a cause, msg stays empty.
        var msg = ""
        if (StringUtils.isNotBlank(ex.message)) {
            msg = "msg: " + ex.message
        } else if (ex.cause != null) {
            msg = " cause: " + ex.cause

            if (StringUtils.isNotBlank(ex.cause!!.message)) {
                msg += " causeMsg: " + ex.cause!!.message
            }
        }

        // The diagnostic text goes only to the server as an AdminError; the user sees only
        // errorMessage, through the bus.
        val adminError = AdminError("SelectPaymentType_BraintreeNonceError", msg)
        RestSingleton.getInstance().sendAdminError(adminError)
        App.bus.post(Error(errorMessage))
    }

    abstract fun handleShippingAddressAndNavigate(newShippingAddress: ShippingAddress)

    abstract fun handleManualEntry()

    fun alreadyHasGooglePay(): Boolean {
        // Checks the selected payment first, then scans the saved payments. It returns false when
        // neither has a Google Pay entry, including when App.payments is null.
        val selPayment = App.cartManager.selectedPayment
        if (selPayment != null && selPayment.paymentType == ChargeType.GooglePay.asInt) {
            return true
        }
        if (App.payments != null) {
            for (payment in App.payments) {
                if (payment.paymentType == ChargeType.GooglePay.asInt) {
                    return true
                }
            }
        }
        return false
    }
}
