/*
 * Turns an order's patient and prescription tree into one summary row per prescription, and
 * answers questions about an order: line prices, brand matching, whether any item has a quantity,
 * and whether an ordered prescription uses photo-only lens parameters. All methods are static and
 * keep no state of their own. hasRxOnFile reads the signed-in customer from App.customer, and
 * brand names come from BrandHelper. The rows built by getPreOrderDetailsItemData carry the price
 * and quantity fields that calculateOrderItemPrice multiplies, while getSummaryKeyForCart builds a
 * string key from a prescription and its quantities.
 */
package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.NewOrderLineItem;
import com.welmedex.ecomapp.model.NewOrderNonLensItem;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.OrderSummaryItem;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;

import java.util.ArrayList;
import java.util.List;

public class OrderSummaryHelper {

    /**
     * Every prescription of every patient yields exactly one row, in list order, even when both
     * eyes are skipped. A side is filled only when its line item exists and either has a positive
     * quantity or showZero is true; otherwise that side's fields keep their defaults.
     */
    public static List<OrderSummaryItem> getPreOrderDetailsItemData(OrderSummary orderSummary, boolean showZero) {
        ArrayList<OrderSummaryItem> orderSummaryItems = new ArrayList<>();
        for (NewOrderPatient newOrderPatient : orderSummary.patients) {
            for (NewOrderPrescription orderPrescription : newOrderPatient.newOrderPrescriptions) {
                OrderSummaryItem itemData = new OrderSummaryItem();

                if (orderPrescription.rightItem != null) {
                    if (orderPrescription.rightItem.quantity > 0 || showZero) {
                        itemData.rightItemQuantity = new DefaultQuantity();
                        itemData.rightQuantity = orderPrescription.rightItem.quantity;
                        Brand rightBrand = BrandHelper.getBrandById(orderPrescription.rightItem.brandId);
                        // A brand ID that BrandHelper cannot resolve still produces a row,
                        // labelled "Unknown Brand".
                        itemData.rightBrandInfo = rightBrand != null ? rightBrand.brandName : "Unknown Brand";
                        itemData.rightPrice = orderPrescription.rightItem.unitPrice;
                        itemData.rightBrandId = orderPrescription.rightItem.brandId;
                    }
                }

                if (orderPrescription.leftItem != null) {
                    if (orderPrescription.leftItem.quantity > 0 || showZero) {
                        itemData.leftItemQuantity = new DefaultQuantity();
                        itemData.leftQuantity = orderPrescription.leftItem.quantity;
                        Brand leftBrand = BrandHelper.getBrandById(orderPrescription.leftItem.brandId);
                        itemData.leftBrandInfo = leftBrand != null ? leftBrand.brandName : "Unknown Brand";
                        itemData.leftPrice = orderPrescription.leftItem.unitPrice;
                        itemData.leftBrandId = orderPrescription.leftItem.brandId;
                    }
                }

                // Matching looks at the raw line items, not at which sides were filled above, so
                // same-brand eyes with a zero left quantity and showZero false still report
                // matching brands.
                itemData.areBrandsTheSame = doBrandsMatch(orderPrescription.leftItem, orderPrescription.rightItem);
                itemData.prescriptionId = orderPrescription.prescriptionId;
                itemData.reorderPeriodInDays = orderPrescription.reorderPeriodInDays;
                orderSummaryItems.add(itemData);
            }
        }
        return orderSummaryItems;
    }

    /**
     * True only when both items exist and their brand IDs are equal by case-sensitive
     * String.equals; if either side is missing the answer is false.
     */
    public static boolean doBrandsMatch(NewOrderLineItem leftItem, NewOrderLineItem rightItem) {
        if (leftItem != null && rightItem != null) {
            if (leftItem.brandId.equals(rightItem.brandId)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Adds unit price times quantity for each eye. For example, left 2 at 25.0 and right 1 at 30.0
     * give 50.0 + 30.0 = 80.0. A null item gives 0.
     */
    public static double calculateOrderItemPrice(OrderSummaryItem item) {
        if (item == null) {
            return 0;
        }
        double priceTotal = 0;
        priceTotal += item.leftPrice * item.leftQuantity;
        priceTotal += item.rightPrice * item.rightQuantity;
        return priceTotal;
    }

    /**
     * True when an order prescription ID matches, ignoring case, a customer prescription whose
     * left or right lens has photoOnlyParams set.
     */
    public static boolean hasRxOnFile(List<OrderDetailsPatient> patients) {
        List<String> prescriptionIds = new ArrayList<>();

        for (OrderDetailsPatient orderDetailsPatient : patients) {
            for (OrderDetailsPrescription prescription : orderDetailsPatient.prescriptions) {
                prescriptionIds.add(prescription.prescriptionId);
            }
        }

        // With no collected IDs, no customer or no patient list, the scan is skipped and the
        // result is false.
        if (prescriptionIds.size() > 0 && App.customer != null && App.customer.patients != null) {
            for (Patient patient : App.customer.patients) {
                for (Prescription presc : patient.prescriptions) {

                    // Each customer prescription is compared with every order ID, and the first
                    // photo-only match returns at once.
                    for (String prescId : prescriptionIds) {
                        if (presc.prescriptionId.equalsIgnoreCase(prescId)) {
                            if ((presc.leftLens != null && presc.leftLens.photoOnlyParams)
                                    || (presc.rightLens != null && presc.rightLens.photoOnlyParams)) {
                                return true;
                            }
                        }
                    }

                }
            }
        }

        return false;
    }

    /**
     * The key is the left part, "_", the right part, "_", then "ar_" for an active request. Each
     * part is brandId_quantity, or empty when that lens is absent, and the quantities come from
     * defaultQuantity rather than the prescription. Example: left brand B1 with quantity 2, no
     * right lens, active request: "B1_2" + "_" + "" + "_" + "ar_" = "B1_2__ar_".
     */
    public static String getSummaryKeyForCart(NewPrescription rxToAdd, DefaultQuantity defaultQuantity, boolean isActiveRequest) {
        String summKey = "";
        summKey = summKey +
                ((rxToAdd.leftEyeLens != null) ? (rxToAdd.leftEyeLens.brandId + "_" + defaultQuantity.leftQuantity) : "") + "_";
        summKey = summKey +
                ((rxToAdd.rightEyeLens != null) ? (rxToAdd.rightEyeLens.brandId + "_" + defaultQuantity.rightQuantity) : "") + "_";
        summKey = summKey + (isActiveRequest ? "ar_" : "");

        return summKey;
    }

    /**
     * Lens items are checked first, and any positive left or right quantity returns true at once.
     * Null patient or prescription lists are skipped.
     */
    public static boolean doesOrderSummaryHaveAQuantity(OrderSummary orderSummary) {
        if (orderSummary.patients != null) {
            for (NewOrderPatient patient : orderSummary.patients) {
                if (patient.newOrderPrescriptions != null) {
                    for (NewOrderPrescription newOrderPrescription : patient.newOrderPrescriptions) {
                        if ((newOrderPrescription.leftItem != null && newOrderPrescription.leftItem.quantity > 0)
                                || (newOrderPrescription.rightItem != null && newOrderPrescription.rightItem.quantity > 0)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when no lens item had a positive quantity.
        if (orderSummary.nonLensItems != null) {
            for (NewOrderNonLensItem newOrderNonLensItem : orderSummary.nonLensItems) {
                // items of brand "004445" do not count as a quantity
                if (!newOrderNonLensItem.brandId.equals("004445")) {
                    if (newOrderNonLensItem.quantity > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
