/*
 * Billing-method picker for exam checkout, registered on App.bus only between onResume and
 * onPause. Afterpay, Google Pay, PayPal and Venmo are switched off here. Continuing stores the
 * chosen Payment in the app-wide App.selectedPayment and returns to ExamCheckoutFragment. Editing
 * depends on the payment type: PayPal and Venmo can only be deleted from a dialog, Google Pay and
 * Afterpay can be removed from a bottom sheet, and other savable payments open the card editor
 * with their token. A ShippingAddress event tagged with this class's name makes that address the
 * selected one, puts it first in the customer's list and navigates back.
 */
package com.welmedex.ecomapp.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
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

class ExamCheckoutSelectBillingInfo : AbstractSelectBillingInfoFragment() {
    override fun onResume() {
        // Registering here and unregistering in onPause limits bus delivery to the time the
        // fragment is resumed.
        App.bus.register(this)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    @Subscribe
    override fun handlePaymentsAvailableEvent(event: PaymentsAvailableEvent) {
        usePaymentsAvailableEvent(event)
    }

    /**
     * All four availability flags return false, so Afterpay, Google Pay, PayPal and Venmo are
     * reported as not enabled for this checkout.
     */
    override fun isAfterpayEnabled(): Boolean {
        return false
    }

    override fun isGooglePayEnabled(): Boolean {
        return false
    }

    override fun isPayPalEnabled(): Boolean {
        return false
    }

    override fun isVenmoEnabled(): Boolean {
        return false
    }

    override fun handleContinue() {
        // A position at or past the end of mPayments does not point at a saved payment. For
        // example, with 3 payments, position 3 posts an Error with the select_a_payment text, and
        // nothing is stored.
        if (billingInfoListAdapter != null && billingInfoListAdapter.selectedPosition >= billingInfoListAdapter.mPayments.size) {
            val e = com.welmedex.ecomapp.model.Error()
            e.description = App.context.getString(R.string.select_a_payment)
            App.bus.post(e)
            return
        }
        // getSelectedPayment reads this same global value back.
        App.selectedPayment = billingInfoListAdapter.getPayment(billingInfoListAdapter.selectedPosition)
        FragmentNavigationManager.navigateBackToFragment(activity as MyActivity?, ExamCheckoutFragment::class.java)
    }

    override fun getSelectedPayment(): Payment? {
        return App.selectedPayment
    }

    override fun handleAddNewBilling() {
        val bundle = Bundle()
        // The add-card screen receives showBackArrow set to true.
        bundle.putBoolean("showBackArrow", true)
        FragmentNavigationManager.navigateToFragment(requireActivity(), ExamCheckoutAddCreditCardFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    override fun handleEditBilling(editingPayment: Payment) {
        // Checks are made against ChargeType int codes in this order. Only a type that matches
        // none of the first four branches and passes isManualPayment opens the card editor; any
        // other type does nothing.
        if (editingPayment.paymentType == ChargeType.PayPal.asInt) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Edit PayPal")
                    .setMessage("To change your PayPal settings, you must delete this payment first.")
                    .setPositiveButton("Delete payment") { _: DialogInterface, _: Int ->
                        deletePayment(editingPayment)
                    }
                    .setNegativeButton("Cancel") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .show()
        } else if (editingPayment.paymentType == ChargeType.GooglePay.asInt) {
            // The sheet offers one entry. Picking it clears the Google Pay
            // most-recent-payment-type flag before deleting the payment.
            BottomSheet.Builder(requireActivity() as Activity)
                    .title(getString(R.string.remove_payment))
                    .sheet(R.id.remove_google_pay, AndroidUtils.getTintedDrawable(R.drawable.ic_remove_outline, R.color.medium_gray)!!, getString(R.string.remove_payment))
                    .listener { _: DialogInterface, which: Int ->
                        when (which) {
                            R.id.remove_google_pay -> {
                                OrderHelper.setIsGooglePayMostRecentPaymentType(false)
                                deletePayment(editingPayment)
                            }
                        }
                    }
                    .show()
        } else if (editingPayment.paymentType == ChargeType.Venmo.asInt) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Edit Venmo")
                    .setMessage("To change your Venmo settings, you must delete this payment first.")
                    .setPositiveButton("Delete payment") { _: DialogInterface, _: Int ->
                        deletePayment(editingPayment)
                    }
                    .setNegativeButton("Cancel") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .show()
        } else if (editingPayment.paymentType == ChargeType.Afterpay.asInt) {
            // Works like the Google Pay branch, but clears the Afterpay most-recent flag.
            BottomSheet.Builder(requireActivity() as Activity)
                    .title(getString(R.string.remove_payment))
                    .sheet(R.id.remove_afterpay, AndroidUtils.getTintedDrawable(R.drawable.ic_remove_outline, R.color.medium_gray)!!, getString(R.string.remove_payment))
                    .listener { _: DialogInterface, which: Int ->
                        when (which) {
                            R.id.remove_afterpay -> {
                                OrderHelper.setIsAfterpayMostRecentPaymentType(false)
                                deletePayment(editingPayment)
                            }
                        }
                    }
                    .show()
        } else if (isManualPayment(editingPayment)) {
            // bundleForNextFragment gives a new empty Bundle on each read, so only PaymentToken is
            // passed on.
            val bundle = bundleForNextFragment
            bundle.putString("PaymentToken", editingPayment.paymentToken)
            FragmentNavigationManager.navigateToFragment(requireActivity(), ExamCheckoutEditCreditCardFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    private fun isManualPayment(editingPayment: Payment): Boolean {
        // True for any type other than PayPal or Venmo that PaymentHelper does not report as
        // unsavable.
        return editingPayment.paymentType != ChargeType.PayPal.asInt && editingPayment.paymentType != ChargeType.Venmo.asInt && !PaymentHelper.isUnsavablePayment(editingPayment.paymentType)
    }

    val bundleForNextFragment: Bundle
        get() = Bundle()

    @Subscribe
    fun handleShippingAddress(shippingAddress: ShippingAddress) {
        // Addresses posted for other requests are ignored. The old selection is removed and the
        // new address is inserted at index 0; if the old one was not in the list, remove changes
        // nothing.
        if (shippingAddress.requestId == javaClass.name) {
            App.customer.shippingAddresses.remove(App.selectedShippingAddress)
            App.selectedShippingAddress = shippingAddress
            App.customer.shippingAddresses.add(0, shippingAddress)
            FragmentNavigationManager.navigateBackToFragment(activity as MyActivity?, ExamCheckoutFragment::class.java)
        }
    }
}
