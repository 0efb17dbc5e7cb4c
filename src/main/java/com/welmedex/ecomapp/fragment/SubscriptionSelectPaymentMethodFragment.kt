/*
 * Lets a customer pick, edit or add the payment method for a subscription, with the card view
 * hidden and PayPal as the only wallet option. While resumed, the fragment is registered on the
 * app bus, and it passes each PaymentsAvailableEvent to the base class's
 * usePaymentsAvailableEvent. Continue copies the cart's selected payment into the updated
 * subscription details. It then rebuilds the back stack so SubscriptionDetailsFragment sits
 * directly above HomeTabsFragment. Editing is chosen by payment type: PayPal and Venmo ask to
 * delete, Google Pay offers a remove sheet, and any other type opens the card details screen.
 */
package com.welmedex.ecomapp.fragment

import android.app.AlertDialog
import android.os.Bundle
import com.cocosw.bottomsheet.BottomSheet
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.squareup.otto.Subscribe

class SubscriptionSelectPaymentMethodFragment: AbstractSelectPaymentMethodFragment() {
    override fun onResume() {
        // Registration happens before the base resume, and unregistration after the base pause, so
        // the bus subscription covers all of the base class's resumed work.
        App.bus.register(this)
        super.onResume()
    }
    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }
    override fun shouldShowCardView(): Boolean {
        return false
    }

    override fun handleContinue() {
        // Either value is enough to proceed; when both are null the user is prompted and nothing
        // is written to the subscription.
        if (App.cartManager.selectedPayment == null && App.recentlyViewedPayment == null) {
            AlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.select_a_payment))
                    .setPositiveButton("OK",
                            { dialog, which ->
                                dialog.dismiss()
                            })
                    .setCancelable(true)
                    .create()
                    .show()
            return
        }
        // The base class has already made a payment viewed in the list the cart's selected
        // payment, so that is the one copied. Throws if no updated subscription details exist.
        val updatedSubscriptionDetails = App.subscriptionDetailsPatient.getUpdatedSubscriptionDetails()!!
        updatedSubscriptionDetails.payment = App.cartManager.selectedPayment

        // The back stack is cleared first, then HomeTabsFragment is pushed beneath the details
        // screen, so Back from SubscriptionDetailsFragment returns to the home tabs rather than to
        // these payment screens.
        FragmentNavigationManager.clearBackStack("SubscriptionSelectPayment")
        FragmentNavigationManager.addFragmentsToBackstack(activity, null, false, HomeTabsFragment::class.java)
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
    }

    override fun handleAddNewPayment() {
        // Adding a payment opens the subscription variant of the payment type picker, which
        // returns to subscription details once the payment is created.
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionSelectPaymentTypeFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * The annotation makes this override the bus handler while the fragment is registered; it does
     * nothing itself and hands the event to the shared base logic.
     */
    @Subscribe
    override fun handlePaymentsAvailableEvent(event: PaymentsAvailableEvent){
        usePaymentsAvailableEvent(event)
    }

    /**
     * Shows the same fixed message for every payment passed in, whatever its type, and only
     * dismisses on OK without changing any selection.
     */
    override fun handleBlockedPayment(payment: Payment) {
        AlertDialog.Builder(requireActivity())
            .setMessage("Sorry, this payment method is not supported for subscriptions, please select a different payment method.")
            .setPositiveButton("OK",
                { dialog, which ->
                    dialog.dismiss()
                })
            .setCancelable(true)
            .create()
            .show()
    }

    /**
     * These flags allow only PayPal among the wallet methods for subscriptions; Google Pay, Venmo
     * and Afterpay are off.
     */
    override fun isPayPalEnabled() = true
    override fun isGooglePayEnabled() = false
    override fun isVenmoEnabled() = false
    override fun isAfterpayEnabled() = false

    override fun onPaymentUnavailable(payment: Payment) {
        // An unavailable payment is treated exactly like a blocked one, so the user sees the same
        // "not supported for subscriptions" dialog.
        handleBlockedPayment(payment)
    }

    override fun handleEditPayment(selectedPayment: Payment) {
        // The branch is chosen by comparing the stored int paymentType with each ChargeType's
        // asInt; any value that is not PayPal, Google Pay or Venmo falls through to card editing.
        when (selectedPayment.paymentType) {
            ChargeType.PayPal.asInt -> {
                AlertDialog.Builder(context)
                        .setTitle("Edit PayPal")
                        .setMessage("To change your PayPal settings, you must delete this payment first.")
                        .setPositiveButton("Delete payment",
                                { dialog, which ->
                                    deletePayment(selectedPayment)
                                    // Checked right after deletePayment returns: with no payment
                                    // left to show it jumps to subscription details, otherwise it
                                    // simply goes back one screen.
                                    if (App.cartManager.selectedPayment == null && App.recentlyViewedPayment == null) {
                                        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
                                    } else {
                                        requireActivity().onBackPressed()
                                    }
                                })
                        .setNegativeButton("Cancel",
                                { dialog, which ->
                                    dialog.dismiss()
                                })
                        .show()
            }
            ChargeType.GooglePay.asInt -> {
                // The sheet has a single remove entry; a tap on any other id is ignored. The !!
                // throws if the tinted icon cannot be built.
                BottomSheet.Builder(requireActivity())
                        .title(getString(R.string.remove_payment))
                        .sheet(R.id.remove_google_pay,
                                AndroidUtils.getTintedDrawable(R.drawable.ic_remove_outline, R.color.medium_gray)!!,
                                getString(R.string.remove_payment))
                        .listener { dialog, which ->
                            when (which) {
                                R.id.remove_google_pay -> {
                                    deletePayment(selectedPayment)
                                }
                                else -> {
                                }
                            }
                        }
                        .show()
            }
            ChargeType.Venmo.asInt -> {
                AlertDialog.Builder(context)
                    .setTitle("Edit Venmo")
                    .setMessage("To change your Venmo settings, you must delete this payment first.")
                    .setPositiveButton("Delete payment",
                        { dialog, which ->
                            deletePayment(selectedPayment)
                            // Unlike the PayPal branch, this goes back only when the payments list
                            // is null or empty; otherwise the dialog just closes and the user
                            // stays on this screen.
                            if (App.payments == null || App.payments.size == 0)
                                requireActivity().onBackPressed()
                        })
                    .setNegativeButton("Cancel",
                        { dialog, which ->
                            dialog.dismiss()
                        })
                    .show()
            }
            else -> {
                val bundle = Bundle()
                // The payment is passed as a Parcelable under the key "Payment", which the card
                // details screen reads to pre-fill the edit.
                bundle.putParcelable("Payment", selectedPayment)
                FragmentNavigationManager.navigateToFragment(activity, SubscriptionCreditCardDetailsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }
    }
}
