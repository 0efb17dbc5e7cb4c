package com.welmedex.ecomapp.fragment

import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.handler.BaseHandler
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.Prescription

/**
 * The cart screen the older flows open when the cart-refactor campaign is off. It is the same
 * cart as NewCartFragment; it also names the handlers the older cart rows (CartListAdapter,
 * CartListItem, the default-quantity views, NonLensItemSelectionAdapter) report to.
 */
class CartFragment : NewCartFragment() {

    /** Told by a cart row what the user did with its patient, prescription and quantity. */
    abstract class CartEventHandler : BaseHandler() {
        abstract fun editPrescriptionInfo(cartPatient: CartPatient, prescription: Prescription?, eyePosition: EyePosition)
        abstract fun handleEditDoctor(cartPatient: CartPatient, prescription: Prescription?)
        abstract fun handleInsurance(cartPatient: CartPatient)
        abstract fun handleRemoveInsurance(cartPatient: CartPatient)
        abstract fun removePatientDetail(cartPatient: CartPatient)
        abstract fun chooseCustomQuantity(cartPatient: CartPatient)
        abstract fun selectDefaultQuantity(cartPatient: CartPatient, defaultQuantity: DefaultQuantity)
    }

    interface NonLensItemSelectionClickListener {
        fun onNonLensItemClicked(nonLensItem: NonLensItem)
    }
}
