package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.OrderDetailsPrescription

class OrderUtils {
    companion object {
        /**
         * An order is shippable if any prescription has a positive quantity in either eye, or any
         * non-lens item is not the exam voucher.
         */
        fun orderContainsShippableItems(orderDetails: OrderDetails): Boolean {
            // Here we need to determine if an order contains shippable items. We'll look for two things:
            // - non-zero prescription order quantity
            // - non-exam voucher nonlens item
            val containsPrescriptionItems = orderDetails.patients.any { patient ->
                patient.prescriptions.any { prescription ->
                    // return false if quantity is zero in both eyes
                    !(prescription.leftItem?.quantity ?: 0 <= 0 &&
                            prescription.rightItem?.quantity ?: 0 <= 0)
                }
            }
            // "004445" is the exam voucher brand id
            val containsNonLensItems = orderDetails.nonLensItems.any { item ->
                item.brandId != "004445"
            }
            return containsPrescriptionItems || containsNonLensItems
        }

        fun isExamVoucherOnly(orderDetails: OrderDetails): Boolean {
            // Both null and empty patient lists count as no patients.
            val noPatients = orderDetails.patients.isNullOrEmpty()
            // Exactly one non-lens item is required; two exam vouchers do not count as
            // voucher-only.
            val onlyExamVoucher = orderDetails.nonLensItems.size == 1 &&
                    orderDetails.nonLensItems[0].brandId == "004445"
            return noPatients && onlyExamVoucher
        }

        /**
         * Flattens the prescriptions of all patients in patient order into a read-only copy.
         */
        fun getPrescriptionsFromOrderDetails(orderDetails: OrderDetails): List<OrderDetailsPrescription> {
            val prescriptions = ArrayList<OrderDetailsPrescription>()
            orderDetails.patients.forEach {
                prescriptions.addAll(it.prescriptions)
            }

            return prescriptions.toList()
        }
    }
}
