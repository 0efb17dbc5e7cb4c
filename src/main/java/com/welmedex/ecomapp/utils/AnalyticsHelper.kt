package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.model.AnalyticsProduct
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.OrderDetailsItem
import com.welmedex.ecomapp.model.OrderDetailsPrescription
import com.welmedex.ecomapp.model.OrderHistoryRebate
import com.welmedex.ecomapp.model.RebateInformation

class AnalyticsHelper {
    companion object {
        const val KEY_CUSTOM_DIMENSIONS = "customDimensions"

        const val KEY_EVARS = "eVars"

        const val KEY_SKU = "SKU"

        const val KEY_QUANTITY = "quantity"

        const val KEY_EXPERIENCE = "_experience"

        const val KEY_PRICE_TOTAL = "priceTotal"

        const val KEY_ANALYTICS = "analytics"

        const val KEY_EVENT_1_TO_100 = "event1to100"

        const val KEY_EVAR_7 = "eVar7"

        const val KEY_EVAR_8 = "eVar8"

        const val KEY_EVAR_13 = "eVar13"

        const val KEY_EVAR_18 = "eVar18"

        const val KEY_EVAR_21 = "eVar21"

        const val KEY_EVENT_3 = "event3"

        const val KEY_EVENT_22 = "event22"

        const val KEY_EVENT_54 = "event54"

        const val KEY_EVENT_55 = "event55"

        const val KEY_EVENT_56 = "event56"

        const val KEY_EVENT_57 = "event57"

        const val KEY_EVENT_91 = "event91"

        /**
         * Converts a single [AnalyticsProduct] into a [HashMap] that matches Adobe's expected object architecture
         */
        fun convertToAdobePayload(productData: AnalyticsProduct): HashMap<String, Any> {
            // The nesting _experience > analytics > customDimensions/event1to100 is the structure
            // the payload expects; renaming or moving keys changes which eVar or event gets each
            // value.
            return hashMapOf(
                KEY_SKU to productData.productId,
                KEY_PRICE_TOTAL to productData.subtotal,
                KEY_QUANTITY to productData.quantity,
                KEY_EXPERIENCE to hashMapOf(
                    KEY_ANALYTICS to hashMapOf(
                        KEY_CUSTOM_DIMENSIONS to hashMapOf(
                            KEY_EVARS to hashMapOf(
                                KEY_EVAR_7 to productData.productDiscountId,
                                KEY_EVAR_8 to productData.productRebateId,
                                KEY_EVAR_13 to productData.productPromoId,
                                KEY_EVAR_18 to productData.productOrderFrequency.let {
                                    // A null or blank order frequency is reported as "none", not
                                    // left empty.
                                    if(it.isNullOrBlank()) "none"
                                    else it
                                },
                                KEY_EVAR_21 to productData.productInventory
                            )
                        ),
                        KEY_EVENT_1_TO_100 to hashMapOf(
                            KEY_EVENT_3 to productData.productTotalPrice,
                            KEY_EVENT_22 to productData.productRebateValue,
                            KEY_EVENT_54 to productData.productDiscount,
                            KEY_EVENT_55 to productData.productPromo,
                            KEY_EVENT_56 to productData.productShippingCost,
                            KEY_EVENT_57 to productData.productShippingDiscount,
                            KEY_EVENT_91 to productData.productInsuranceUsed
                        )
                    )
                )
            )
        }

        /**
         * Converts a list of [AnalyticsProduct]s into an [ArrayList] of [HashMap]s that matches Adobe's expected object architecture
         */
        fun convertToAdobePayload(productDataList: ArrayList<AnalyticsProduct>): ArrayList<HashMap<String, Any>> {
            // Returns a new list with entries in input order; an empty input gives an empty list.
            val list: ArrayList<HashMap<String, Any>> = arrayListOf()
            // If we have items to be analyzed, add each item in the list to the new list, if not, return the empty list
            if (productDataList.isNotEmpty()) {
                productDataList.forEach {
                    list.add(convertToAdobePayload(it))
                }
            }
            return list
        }

        /**
         * Gathers the relevant product data for Adobe Analytics from [OrderDetails] for each item
         */
        fun getAnalyticsProductList(orderDetails: OrderDetails): ArrayList<AnalyticsProduct> {
            // Each prescription adds one product per side present, so there are zero, one or two
            // entries per prescription; a null or empty patient or prescription list yields an
            // empty list.
            val analyticsProductList: ArrayList<AnalyticsProduct> = arrayListOf()
            orderDetails.patients?.let { patients ->
                if (patients.isNotEmpty()) {
                    patients.forEach { patient ->
                        patient.prescriptions?.let { prescriptions ->
                            if (prescriptions.isNotEmpty()) {
                                prescriptions.forEach { prescription ->
                                    addRxInfoToProductData(
                                        prescription,
                                        orderDetails.rebateInformation,
                                        analyticsProductList
                                    )
                                }
                            }
                        }
                    }
                }
            }
            return analyticsProductList
        }

        /**
         * Adds the items of an [OrderDetailsPrescription] to the product data list
         */
        private fun addRxInfoToProductData(prescription: OrderDetailsPrescription, rebateInformation: RebateInformation?, analyticsProductList: ArrayList<AnalyticsProduct>) {
            // Left is processed before right, so when rebates are matched, the right item is the
            // one that marks a shared rebate tracked.
            prescription.leftItem?.let { leftRx ->
                analyticsProductList.add(convertRxToAnalticsProduct(leftRx, prescription, rebateInformation))
            }
            prescription.rightItem?.let { rightRx ->
                analyticsProductList.add(convertRxToAnalticsProduct(rightRx, prescription, rebateInformation))
            }
        }

        /**
         * Creates a [AnalyticsProduct] for a [OrderDetailsItem]
         */
        private fun convertRxToAnalticsProduct(rx: OrderDetailsItem, prescription: OrderDetailsPrescription, rebateInformation: RebateInformation?): AnalyticsProduct {
            val lineItemAnalyticInformation = rx.lineItemAnalyticInformation
            val productDiscountInformation = lineItemAnalyticInformation.productDiscountInformation
            val shippingDiscountInformation = lineItemAnalyticInformation.shippingDiscountInformation
            // Defaults stay empty or 0.0 when there are no rebates, discounts or shipping
            // information, so every field always has a value.
            var rebateToCheck: OrderHistoryRebate? = null
            val rebateArrayList: ArrayList<OrderHistoryRebate> = arrayListOf()

            var discountId = ""
            var discountValue = 0.0
            var spectraDiscountId = ""
            var spectraDiscountValue = 0.0
            var productRebateId = ""
            var productRebateValue = 0.0

            // True only when both sides exist and have equal brand IDs; two null brand IDs also
            // count as equal.
            val sameRxLineItemArray = prescription.leftItem != null && prescription.rightItem != null &&
                    prescription.leftItem?.brandId == prescription.rightItem?.brandId

            // If rebatable, grab one or two rebate IDs, depending on if both sides are the same or not
            rebateInformation?.rebates?.let { rebates ->
                if (rebates.isNotEmpty()) {
                    rebates.forEach {
                        // When both eyes share a brand, a rebate for that brand is added once here
                        // instead of once per side, so it cannot appear twice in the candidate
                        // list.
                        if (sameRxLineItemArray && prescription.leftItem?.brandId == it.associatedProductId) {
                            rebateArrayList.add(it)
                        } else {
                            prescription.leftItem?.let { leftItem ->
                                if (leftItem.brandId == it.associatedProductId) {
                                    rebateArrayList.add(it)
                                }
                            }
                            prescription.rightItem?.let { rightItem ->
                                if (rightItem.brandId == it.associatedProductId) {
                                    rebateArrayList.add(it)
                                }
                            }
                        }
                    }

                    // There needs to be only one rebate active for the order
                    // Rebates can be given at different quantity levels (rebateArrayList contains all of the potential rebates for this rx)
                    // If there are multiple rebates, depending on the quantity of this lineitem, we need to find which one you qualify for
                    // If multiple rebates are satisfied, then grab the highest rebate amount, and beyond that is arbitrary. We'll go with the first one that is greater than the previous one
                    if (rebateArrayList.isNotEmpty()) {
                        rebateArrayList.forEach { rebate ->
                            // Check to see if we can return the rebate amount
                            val combinedRxQuantity = getCombinedRxQuantity(prescription)
                            // A rebate qualifies only if the combined left-plus-right quantity
                            // reaches its threshold and it has not been reported for another line
                            // item yet; with thresholds 4 and 8 and a combined quantity of 6, only
                            // the 4-box rebate qualifies.
                            if (rebate.qualifyingQuantity <= combinedRxQuantity && !rebate.rebateHasBeenTracked) {
                                if (rebateToCheck == null) {
                                    rebateToCheck = rebate
                                } else {
                                    // Only a strictly larger amount replaces the current pick, so
                                    // on a tie the earliest qualifying rebate in list order wins.
                                    if (rebate.amount > (rebateToCheck?.amount ?: 0.0)) {
                                        rebateToCheck = rebate
                                    }
                                }
                            }
                        }

                        //Handle adding to success version of rebate values
                        rebateToCheck?.let { rebate ->
                            if (prescription.rightItem == null || rx === prescription.rightItem) {
                                rebate.rebateHasBeenTracked = true
                            }
                            productRebateId = rebate.rebateId.orEmpty()
                            productRebateValue = rebate.amount
                        }
                    }
                }
            }

            // Divides the rebate in half if both sides are present
            if (productRebateValue > 0.0 && prescription.leftItem != null && prescription.rightItem != null) {
                // The rebate is split evenly across both sides, e.g. a 40.0 rebate reports 20.0 on
                // this item. The rebate is marked tracked only after the right side, so both sides
                // report their half.
                productRebateValue /= 2

            }

            // Adds up all of the discounts for this item, with its codes listed separately
            productDiscountInformation?.let { discountInformation ->
                if (discountInformation.isNotEmpty()) {
                    discountInformation.forEach {
                        // If they are discount codes, collate them and include them, if they are Spectra ones, we list them separately
                        if (it.discountCode.equals("PRPC", true)) {
                            discountValue += it.discountAmount
                            // Sub-codes are joined with commas and no leading comma, e.g. "A" then
                            // "B" gives "A,B", while the amounts are summed.
                            if (discountId.isNotBlank()) {
                                discountId += ","
                            }
                            discountId += it.discountSubCode
                        } else if (it.discountCode.equals("PRFA", true)) {
                            spectraDiscountValue += it.discountAmount
                            if (spectraDiscountId.isNotBlank()) {
                                spectraDiscountId += ","
                            }
                            spectraDiscountId += it.discountSubCode
                        }
                    }
                }
            }

            // Throws if the item has no brand ID, because the product ID is required.
            val fieldBrandId = rx.brandId!!
            val fieldSubtotal = lineItemAnalyticInformation.subtotal
            val fieldQuantity = rx.quantity
            val fieldProductDiscountId = discountId
            val fieldProductDiscountValue = discountValue
            val fieldProductSpectraDiscountId = spectraDiscountId
            val fieldProductSpectraDiscountValue = spectraDiscountValue
            val fieldProductRebateId = productRebateId
            val fieldProductRebateValue = productRebateValue
            // The reorder period is stringified as is, so a null period becomes "null", which is
            // not blank and is reported unchanged rather than as "none".
            val fieldProductOrderFrequency = prescription.reorderPeriodInDays.toString()
            val fieldProductInventory = rx.cachedProductInventory?.inventoryDescription.orEmpty()
            val fieldProductTotalPrice = lineItemAnalyticInformation.total
            // A missing shipping block reports zero cost and zero discount.
            val fieldProductShippingPrice = shippingDiscountInformation?.shippingCost ?: 0.0
            val fieldProductShippingDiscount = shippingDiscountInformation?.discountAmount ?: 0.0
            val fieldInsuranceAmount = lineItemAnalyticInformation.insuranceAmount

            return AnalyticsProduct(
                fieldBrandId,
                fieldSubtotal,
                fieldQuantity,
                fieldProductDiscountId,
                fieldProductRebateId,
                fieldProductSpectraDiscountId,
                fieldProductOrderFrequency,
                fieldProductInventory,
                fieldProductTotalPrice,
                fieldProductRebateValue,
                fieldProductDiscountValue,
                fieldProductSpectraDiscountValue,
                fieldProductShippingPrice,
                fieldProductShippingDiscount,
                fieldInsuranceAmount
            )
        }

        /**
         * Adds the combined quantity of a prescription
         */
        private fun getCombinedRxQuantity(prescription: OrderDetailsPrescription): Int {
            // Missing sides add nothing, so a prescription with no items sums to 0 and qualifies
            // only for rebates with a threshold of 0 or less.
            var sum = 0
            prescription.leftItem?.let {
                sum += it.quantity
            }
            prescription.rightItem?.let {
                sum += it.quantity
            }
            return sum
        }
    }
}
