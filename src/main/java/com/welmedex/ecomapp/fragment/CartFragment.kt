package com.welmedex.ecomapp.fragment

import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.events.AfterpayCheckoutAvailableEvent
import com.welmedex.ecomapp.events.AfterpayExternalBrowserFailure
import com.welmedex.ecomapp.events.PassiveInsuranceBenefitsAvailable
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.events.VenmoDeviceDataCollectorEvent
import com.welmedex.ecomapp.handler.BaseHandler
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.PlaceOrderResponse
import com.welmedex.ecomapp.model.Prescription
import com.squareup.otto.Produce
import com.squareup.otto.Subscribe

/**
 * The cart screen the older flows open when the cart-refactor campaign is off. It is the same
 * cart as NewCartFragment; it also names the handlers the older cart rows (CartListAdapter,
 * CartListItem, the default-quantity views, NonLensItemSelectionAdapter) report to.
 */
class CartFragment : NewCartFragment() {

    // The bus finds only the subscribers a class declares itself, so the cart's are declared again here.
    @Subscribe override fun handleGetInsuranceBenefits(event: PassiveInsuranceBenefitsAvailable) = super.handleGetInsuranceBenefits(event)
    @Subscribe override fun handleGetPaymentsEvent(event: PaymentsAvailableEvent) = super.handleGetPaymentsEvent(event)
    /**
     * Re-declared for the same reason as the subscribers above.
     */
    @Produce override fun produceAfterpayExternalBrowserFailure() = super.produceAfterpayExternalBrowserFailure()
    @Subscribe override fun handleAfterpayBrowserFailure(event: AfterpayExternalBrowserFailure) = super.handleAfterpayBrowserFailure(event)
    @Subscribe override fun handleAfterpayCheckoutAvailable(event: AfterpayCheckoutAvailableEvent) = super.handleAfterpayCheckoutAvailable(event)
    @Subscribe override fun handleVenmoDeviceDataCollected(event: VenmoDeviceDataCollectorEvent) = super.handleVenmoDeviceDataCollected(event)
    @Subscribe override fun handlePlaceOrderComplete(response: PlaceOrderResponse) = super.handlePlaceOrderComplete(response)
    @Subscribe override fun handleCartResult(cartResult: OrderSummary) = super.handleCartResult(cartResult)

    /** Told by a cart row what the user did with its patient, prescription and quantity. */
    abstract class CartEventHandler : BaseHandler() {
        // prescription is nullable, so implementations must cope with a row that has none;
        // eyePosition says which eye's values are being edited.
        abstract fun editPrescriptionInfo(cartPatient: CartPatient, prescription: Prescription?, eyePosition: EyePosition)
        abstract fun handleEditDoctor(cartPatient: CartPatient, prescription: Prescription?)
        abstract fun handleInsurance(cartPatient: CartPatient)
        abstract fun handleRemoveInsurance(cartPatient: CartPatient)
        abstract fun removePatientDetail(cartPatient: CartPatient)
        // Opens a free choice of quantity; selectDefaultQuantity below applies one of the preset
        // quantities offered on the row.
        abstract fun chooseCustomQuantity(cartPatient: CartPatient)
        abstract fun selectDefaultQuantity(cartPatient: CartPatient, defaultQuantity: DefaultQuantity)
    }

    /**
     * Reported to by the rows of NonLensItemSelectionAdapter when the user picks an item.
     */
    interface NonLensItemSelectionClickListener {
        fun onNonLensItemClicked(nonLensItem: NonLensItem)
    }
}
