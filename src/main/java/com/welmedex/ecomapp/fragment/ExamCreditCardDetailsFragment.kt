/*
 * Saves a card during exam checkout. handleEncryptedCard, which overrides the base class hook,
 * sends mNewPaymentRequest to the server. The created Payment comes back on the event bus to
 * handlePayment, which adds it to the cached payments, makes it the selected cart and exam
 * payment, and returns to ExamCheckoutFragment. Bus registration lasts only from onResume to
 * onPause, so replies that arrive while paused are not handled here.
 */
package com.welmedex.ecomapp.fragment

import com.squareup.otto.Subscribe
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.DeletePaymentResponse
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.FragmentNavigationManager

/**
 * Card entry for paying the exam: the saved card becomes the selected payment and the user goes
 * back to the exam checkout. The billing address is always entered here.
 */
class ExamCreditCardDetailsFragment : AbstractCreditCardDetailsFragment() {

    override fun shouldShowCardView(): Boolean = false
    override fun shouldShowCheckbox(): Boolean = false

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun handleEncryptedCard() {
        RestClient.getInstance().createPayment(mNewPaymentRequest)
    }

    @Subscribe
    fun handlePayment(payment: Payment) {
        payment.phoneNumber = mNewPaymentRequest.phoneNumber
        if (App.payments == null) {
            App.payments = ArrayList()
        }
        // When a card is being edited, the old entry with the same payment token is removed first
        // so the card is not listed twice; inserting at index 0 then puts the saved card at the
        // top of the list.
        mPaymentToEdit?.let { edited -> App.payments.removeAll { it.paymentToken == edited.paymentToken } }
        App.payments.add(0, payment)
        App.cartManager.selectedPayment = payment
        App.expressExamEligibilityInfo.examPayment = payment
        FragmentNavigationManager.navigateBackToFragment(activity as MyActivity, ExamCheckoutFragment::class.java)
    }

    @Subscribe
    fun handleDeletePaymentResponse(response: DeletePaymentResponse) {
        removePaymentFromCache(response.deletedPayment)
        requireActivity().onBackPressed()
    }
}
