/*
 * Exam-flow version of the payment-method picker. The abstract base fragment calls these overrides
 * as hooks for continuing, adding, blocking and editing a payment, and reads the constant flags at
 * the bottom, which keep the card view and turn every wallet type off. Editing is routed by charge
 * type either to a delete prompt or to the card-details screen. Between onResume and onPause the
 * fragment is registered on the App event bus, so its two @Subscribe handlers get shipping-address
 * and payment-list events only while it is resumed.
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
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PaymentHelper
import com.squareup.otto.Subscribe

class ExamSelectPaymentMethodFragment : AbstractSelectPaymentMethodFragment() {

    /**
     * Registering before super.onResume and unregistering after super.onPause brackets the base
     * class's resumed work and keeps register and unregister calls paired.
     */
    override fun onResume() {
        App.bus.register(this)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun handleContinue() {
        FragmentNavigationManager.navigateBackToFragment(activity as MyActivity, ExamCheckoutFragment::class.java)
    }

    /**
     * Only the showBackArrow flag is passed, with no Payment parcel, so the details screen opens
     * for a new card; the edit path below passes the existing payment under the "Payment" key
     * instead.
     */
    override fun handleAddNewPayment() {
        val args = Bundle().apply {
            putBoolean("showBackArrow", true)
        }
        FragmentNavigationManager.navigateToFragment(requireActivity(), ExamCreditCardDetailsFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * The dialog only informs: its button and cancelling both just dismiss it, and no other action
     * is taken here.
     */
    override fun handleBlockedPayment(payment: Payment) {
        AlertDialog.Builder(requireActivity())
                .setMessage("Sorry, this payment method is not supported for ExpressExam, please select a different payment method.")
                .setPositiveButton("OK") { d, _ ->
                    d.dismiss()
                }
                .setCancelable(true).create().show()
    }

    override fun handleEditPayment(editingPayment: Payment) {
        // Branches are tried top to bottom and the first match wins. A type that matches none of
        // the four wallet checks and that PaymentHelper reports as unsavable falls through every
        // branch, so nothing happens.
        when {
            editingPayment.paymentType == ChargeType.PayPal.asInt -> {
                AlertDialog.Builder(requireActivity()).setTitle("Edit PayPal")
                        .setMessage("To change your PayPal settings, you must delete this payment first.")
                        .setPositiveButton("Delete payment") { _, _ -> deletePayment(editingPayment) }
                        .setNegativeButton("Cancel") { d, _ -> d.dismiss() }
                        .show()
            }
            editingPayment.paymentType == ChargeType.GooglePay.asInt -> {
                // The sheet holds a single item, and the listener acts only on that item's id. The
                // !! throws if the tinted drawable comes back null. The most-recent-type flag is
                // cleared before the payment is deleted.
                BottomSheet.Builder(requireActivity()).title(getString(R.string.remove_payment)).sheet(R.id.remove_google_pay, AndroidUtils.getTintedDrawable(R.drawable.ic_remove_outline, R.color.medium_gray)!!, getString(R.string.remove_payment))
                        .listener { _, id ->
                            when (id) {
                                R.id.remove_google_pay -> {
                                    OrderHelper.setIsGooglePayMostRecentPaymentType(false)
                                    deletePayment(editingPayment)
                                }
                            }
                        }.show()
            }
            editingPayment.paymentType == ChargeType.Venmo.asInt -> {
                AlertDialog.Builder(requireActivity()).setTitle("Edit Venmo")
                        .setMessage("To change your Venmo settings, you must delete this payment first.")
                        .setPositiveButton("Delete payment") { _, _ -> deletePayment(editingPayment) }
                        .setNegativeButton("Cancel") { d, _ -> d.dismiss() }
                        .show()
            }
            editingPayment.paymentType == ChargeType.Afterpay.asInt -> {
                // Same pattern as the branch above, with its own item id and its own most-recent
                // flag.
                BottomSheet.Builder(requireActivity()).title(getString(R.string.remove_payment)).sheet(R.id.remove_afterpay, AndroidUtils.getTintedDrawable(R.drawable.ic_remove_outline, R.color.medium_gray)!!, getString(R.string.remove_payment))
                        .listener { _, id ->
                            when (id) {
                                R.id.remove_afterpay -> {
                                    OrderHelper.setIsAfterpayMostRecentPaymentType(false)
                                    deletePayment(editingPayment)
                                }
                            }
                        }.show()
            }
            isManualPayment(editingPayment) ->
                FragmentNavigationManager.navigateToFragment(requireActivity(), ExamCreditCardDetailsFragment::class.java, true, Bundle().apply {
                    putParcelable("Payment", editingPayment)
                }, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    /**
     * Returns true unless the type is ChargeType.PayPal, ChargeType.Venmo or a type that
     * PaymentHelper reports as unsavable. GooglePay and Afterpay are handled by earlier when
     * branches, so only the other types reach this check.
     */
    private fun isManualPayment(editingPayment: Payment): Boolean =
            editingPayment.paymentType != ChargeType.PayPal.asInt &&
                    editingPayment.paymentType != ChargeType.Venmo.asInt &&
                    !PaymentHelper.isUnsavablePayment(editingPayment.paymentType)

    @Subscribe
    fun handleShippingAddress(shippingAddress: ShippingAddress) {
        // Addresses whose requestId is not this class's full name belong to another screen and are
        // ignored. Otherwise the previous selection is removed and the new address is inserted at
        // index 0: for a list [A, B] with A selected and C arriving, the list becomes [C, B] and C
        // is selected.
        if (shippingAddress.requestId == this.javaClass.name) {
            // Make sure the new address is first
            App.customer.shippingAddresses.remove(App.cartManager.selectedShippingAddress)
            App.cartManager.selectedShippingAddress = shippingAddress
            App.customer.shippingAddresses.add(0, shippingAddress)
            FragmentNavigationManager.navigateBackToFragment(activity as MyActivity, ExamCheckoutFragment::class.java)
        }
    }

    @Subscribe
    override fun handlePaymentsAvailableEvent(event: PaymentsAvailableEvent) {
        // Passes the payment-list event to the base class's usePaymentsAvailableEvent.
        usePaymentsAvailableEvent(event)
    }

    override fun shouldShowCardView(): Boolean = true
    override fun isGooglePayEnabled(): Boolean = false
    override fun isVenmoEnabled(): Boolean = false
    override fun isPayPalEnabled(): Boolean = false
    override fun isAfterpayEnabled(): Boolean = false
}
