/*
 * Rebuilds the cart from link or order data and then opens it. Brands and CMS are always awaited,
 * and sign-in and orders only when asked. When orderDetails is present it replaces the cart's
 * patient list, and the CSV id lists are ignored. Otherwise prescriptions and non-lens items are
 * looked up by comma-separated ids. When neither a patient/prescription pair nor prescription ids
 * are given, the first prescription of the first order-history entry is used.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.CartFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import org.json.JSONObject

/**
 * These are mutable vars, and doAction may overwrite csvRxList with an id taken from order
 * history.
 */
class ActionHandlerCart(
    var patient: Patient?,
    var prescription: Prescription?,
    var orderDetails: OrderDetails?,
    var csvRxList: String?,
    var csvNonLensItemListForCart: String?,
    params: JSONObject,
    waitForSignIn: Boolean,
    waitForOrders: Boolean,
) : ActionHandler(
    params, waitForSignIn, true, true, false, false, waitForOrders
) {
    override fun doAction(myActivity: MyActivity) {
        // Starting from an empty cart means the handler's inputs alone define what the cart holds.
        CartUtils.clearCart()
        // Adding the explicit pair does not skip the orderDetails or CSV steps below.
        if (patient != null && prescription != null) {
            ActionQueuetils.addRxToCart(patient!!, prescription!!)
        } else if (csvRxList.isNullOrBlank()) {
            if (App.orderHistoryItems != null && App.orderHistoryItems.isNotEmpty()) {
                val orderHistoryItem = App.orderHistoryItems[0]
                if (orderHistoryItem.getPrescriptions() != null && !orderHistoryItem.getPrescriptions()
                        .isEmpty()
                ) {
                    csvRxList = orderHistoryItem.getPrescriptions()[0].prescriptionId
                }
            }
        }
        if (orderDetails != null) {
            // Copying to a local is needed because orderDetails is a mutable var, so Kotlin cannot
            // smart-cast it to non-null.
            val orderDetails1 = orderDetails
            App.cartManager
                .cartPatientList = orderDetails1?.let {
                OrderHelper.getCartBasedOnOrderDetailsWithoutRedirect(
                    it
                )
            }
        } else {
            if (!csvRxList.isNullOrBlank()) {
                try {
                    // Example: "12,34" gives "12" and "34". Segments are not trimmed, so " 34" is
                    // looked up with its space. A trailing comma yields an empty id whose lookup
                    // fails.
                    val rxIds = csvRxList!!.split(",").toTypedArray()
                    for (rxId in rxIds) {
                        val rx = App.customer.getPrescriptionForId(rxId)
                        val patient = if (rx != null) {
                            rx.getPatient()
                        } else {
                            null
                        }
                        // A failed lookup reports an admin error and moves on to the next id. A
                        // thrown exception ends the whole loop and sends one parse error.
                        if (patient != null && rx != null) {
                            ActionQueuetils.addRxToCart(patient, rx)
                        } else {
                            RestSingleton.getInstance().sendAdminError(AdminError("Branch Link Error",
                                "failed to lookup rx rxid:$rxId"))
                        }
                    }
                } catch (e: Exception) {
                    RestSingleton.getInstance().sendAdminError(AdminError("Branch Link Error",
                        "Failed to parse rxIds:" + csvRxList))
                }
            }
            if (!csvNonLensItemListForCart.isNullOrBlank()) {
                try {
                    // Each non-lens id is converted and appended to the selected items, and any id
                    // that is not found is reported in the same way as a failed prescription
                    // lookup.
                    val nonLensItemIds = csvNonLensItemListForCart!!.split(",").toTypedArray()
                    for (nonLensItemId in nonLensItemIds) {
                        val nonLensItem = BrandHelper.getNonLensItemById(nonLensItemId)
                        if (nonLensItem != null) {
                            val selectedNonLensItem =
                                nonLensItem.convertToNewOrderNonLensItem()
                            App.cartManager.selectedNonLensItems.add(selectedNonLensItem)
                        } else {
                            RestSingleton.getInstance().sendAdminError(AdminError("Branch Link Error",
                                "failed to lookup rx nonLensItem:$nonLensItemId"))
                        }
                    }
                } catch (e: Exception) {
                    RestSingleton.getInstance().sendAdminError(AdminError("Branch Link Error",
                        "Failed to parse nonLensItems:$csvNonLensItemListForCart"))
                }
            }
        }
        // The back stack is cleared only after the cart has been built, just before navigating.
        FragmentNavigationManager.clearBackStack("ActionHandlerCart")
        val cartPatientList = App.cartManager.cartPatientList
        // Only the patient list decides whether the cart screen opens, so a cart holding only
        // non-lens items goes straight to home tabs. When the cart opens, home tabs is placed
        // beneath it for Back.
        if (cartPatientList != null && !cartPatientList.isEmpty()) {
            FragmentNavigationManager.addFragmentToBackstack(myActivity,
                HomeTabsFragment::class.java,
                null,
                false)
            FragmentNavigationManager.navigateToFragment(myActivity,
                CartFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE)
        } else {
            FragmentNavigationManager.navigateToFragment(myActivity,
                HomeTabsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE)
        }
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return this.javaClass.simpleName
    }
}
