/*
 * Handles the result of an order-details lookup made for ExamDynamicLandingPageFragment and ties
 * the exam to the order. A non-empty error code other than "0" counts as failure. On failure it
 * reports an admin error, resets the shared eligibility info and offers a dialog that navigates to
 * that order's details. Any other result rebuilds the eligibility info from the returned
 * OrderDetails. In both cases the fragment's rescue and loading containers are then hidden.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.DataResult
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.OrderHistoryItem
import com.welmedex.ecomapp.model.rest.CustomCallback
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.StringUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ExamRescueCallback(private val fragment: ExamDynamicLandingPageFragment,
                         private val activeOrderHistoryItem: OrderHistoryItem) :
    CustomCallback<DataResult<OrderDetails>>() {
    override fun callbackResult(result: DataResult<OrderDetails>) {
        when {
            // An error object with code "0" or an empty code falls through to the success branch,
            // which then reads result.result.
            result.error != null && StringUtils.isNotEmpty(result.error.code) && result.error.code != "0" -> {
                RestSingleton.getInstance()
                    .sendAdminError(AdminError("Exam order affiliation - FailedLookup",
                        "Error code:${result.error.code}"))

                // Clear App EEEI
                App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()

                MaterialAlertDialogBuilder(fragment.requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("Something went wrong")
                    .setMessage("We were unable to link your order info to the exam. Please try starting the exam from order details to fix the issue.")
                    .setPositiveButton("View order details") { dialog, _ ->
                        // Call up the order details
                        val bundle = Bundle()
                        // The order number is passed both in the bundle and through
                        // App.selectedOrderNumber before OrderHistoryDetailsFragment is opened.
                        bundle.putString("OrderNumber", activeOrderHistoryItem.orderNumber)

                        App.selectedOrderNumber = activeOrderHistoryItem.orderNumber

                        FragmentNavigationManager.navigateToFragment(fragment.activity,
                            OrderHistoryDetailsFragment::class.java,
                            true,
                            bundle,
                            FragmentNavigationManager.NavAnimDirection.FORWARD)
                        dialog.dismiss()
                    }
                    .setNegativeButton("DISMISS") { dialog, _ -> dialog.dismiss() }
                    .setCancelable(true)
                    .show()
            }
            else -> {
                Log.d("ExamProgressLog", """Exam order rescue accepted ->
                                |evt: N/A
                                |voucherStatus: N/A
                                |orderNumber: ${result.result.orderNumber}
                            """.trimMargin())
                ExamUtils.buildEEEIFromOrderDetails(result.result, true)
            }
        }

        // Runs after either branch, so both rescue containers are hidden on success and on
        // failure, even while the failure dialog is still open.
        fragment.mExamRescueContainer.visibility = View.GONE
        fragment.mExamRescueModalLoadingContainer.visibility = View.GONE
    }
}
