/*
 * Lets the user pick, edit or remove a saved payment during checkout.
 * AbstractSelectPaymentMethodFragment drives the list and calls back into the handle methods here.
 * The overrides switch payment kinds on or off: the card view is hidden, PayPal and Afterpay are
 * always offered, and Google Pay and Venmo follow OrderHelper. Payment lists arrive on the bus as
 * PaymentsAvailableEvent while the screen is resumed, and are handed to the base class.
 */
package com.welmedex.ecomapp.fragment

import android.app.AlertDialog
import android.os.Bundle
import com.cocosw.bottomsheet.BottomSheet
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.squareup.otto.Subscribe

/**
 * Payment method picker of the cart: the chosen saved payment becomes the cart's payment and the
 * user returns to the cart.
 */
class SelectPaymentMethodFragment : AbstractSelectPaymentMethodFragment() {

    override fun onResume() {
        // Registered before the base class resumes, so events posted while it resumes already
        // reach this screen.
        App.bus.register(this)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun shouldShowCardView(): Boolean = false
    override fun isPayPalEnabled(): Boolean = true
    override fun isGooglePayEnabled(): Boolean = OrderHelper.shouldShowGooglePay()
    override fun isVenmoEnabled(): Boolean = OrderHelper.shouldShowVenmo()
    override fun isAfterpayEnabled(): Boolean = true

    override fun handleContinue() {
        // Goes back to the cart; both cart fragment classes are passed to navigateBackToFragment.
        FragmentNavigationManager.navigateBackToFragment(activity as MyActivity, NewCartFragment::class.java, CartFragment::class.java)
    }

    override fun handleAddNewPayment() {
        FragmentNavigationManager.navigateToFragment(activity, SelectPaymentTypeFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * The blocked payment is not selected; the dialog only explains, and the user stays on the
     * list to choose again.
     */
    override fun handleBlockedPayment(payment: Payment) {
        AlertDialog.Builder(requireActivity())
            .setMessage("Sorry, this payment method is not available for this order, please select a different payment method.")
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
            .create()
            .show()
    }

    override fun handleEditPayment(selectedPayment: Payment) {
        when (selectedPayment.paymentType) {
            // Wallet payments cannot be edited in place, only deleted and re-added.
            ChargeType.PayPal.asInt, ChargeType.Venmo.asInt -> {
                // The dialog names the wallet; for example, a PayPal payment gives the title "Edit
                // PayPal".
                val name = ChargeType.getFromInt(selectedPayment.paymentType).asString
                AlertDialog.Builder(requireActivity())
                    .setTitle("Edit $name")
                    .setMessage("To change your $name settings, you must delete this payment first.")
                    .setPositiveButton("Delete payment") { _, _ -> deletePayment(selectedPayment) }
                    .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
            ChargeType.GooglePay.asInt, ChargeType.Afterpay.asInt -> {
                // The sheet has one row, and that row's id tells the listener below which payment
                // kind is being removed.
                val sheetId = if (selectedPayment.paymentType == ChargeType.GooglePay.asInt) R.id.remove_google_pay else R.id.remove_afterpay
                BottomSheet.Builder(requireActivity())
                    .title(getString(R.string.remove_payment))
                    .sheet(sheetId, AndroidUtils.getTintedDrawable(R.drawable.ic_remove_outline, R.color.medium_gray)!!, getString(R.string.remove_payment))
                    .listener { _, which ->
                        if (which == R.id.remove_google_pay) {
                            // The Google Pay "most recent payment type" flag is cleared first;
                            // deletePayment is inherited from the base class.
                            OrderHelper.setIsGooglePayMostRecentPaymentType(false)
                            deletePayment(selectedPayment)
                        } else if (which == R.id.remove_afterpay) {
                            // The same for Afterpay: its recent-type flag is cleared before the
                            // payment is deleted.
                            OrderHelper.setIsAfterpayMostRecentPaymentType(false)
                            deletePayment(selectedPayment)
                        }
                    }
                    .show()
            }
            else -> {
                // Any other kind, such as a card, opens the card details screen with the payment
                // under the "Payment" key.
                val bundle = Bundle()
                bundle.putParcelable("Payment", selectedPayment)
                FragmentNavigationManager.navigateToFragment(activity, CreditCardDetailsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }
    }

    @Subscribe
    override fun handlePaymentsAvailableEvent(event: PaymentsAvailableEvent) {
        // Handled by the base class's usePaymentsAvailableEvent, and delivered only between
        // onResume and onPause.
        usePaymentsAvailableEvent(event)
    }
}
