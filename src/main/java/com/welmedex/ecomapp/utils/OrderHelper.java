/*
 * Static helpers for the contact-lens ordering flow. They build order summary requests from the
 * cart, from saved prescriptions or from the new prescription being entered, and rebuild cart
 * contents from past orders. They also total subtotals and rebates, and keep order read-status and
 * payment-type flags in SharedPreferences. Many methods read or write global state on App
 * (cartManager, customer, cartPatient, newPrescription, orderHistoryData), so a result depends on
 * what those hold at call time. A typical reorder runs in this order: fetch order details, map
 * them to cart patients (which also replaces the cart's non-lens selection), then turn those cart
 * patients into a summary request. The synchronous methods block on REST calls.
 */
package com.welmedex.ecomapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.CartFragment;
import com.welmedex.ecomapp.fragment.HomeTabsFragment;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CachedOrderStatus;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.Credit;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.DayMonthYear;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.DeleteOrderRequest;
import com.welmedex.ecomapp.model.ExamVoucher;
import com.welmedex.ecomapp.model.InAppMessageHelper;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewOrderLineItem;
import com.welmedex.ecomapp.model.NewOrderNonLensItem;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewOrderRequest;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderDetailsItem;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import com.welmedex.ecomapp.model.OrderHistoryRebate;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.OrderSummaryCollectionRequest;
import com.welmedex.ecomapp.model.OrderSummaryRequest;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.Rebate;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.SubscriptionSummaryRequest;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Helper class for processing Orders.
 */
public class OrderHelper {
    /**
     * Order status codes as the server sends them; each constant carries the short code that
     * comparisons use, not its own name.
     */
    public enum OrderStatus {
        SHIPPED("G"),
        CANCELLED("-"),
        ACTION_REQUIRED("PS"),
        ACTION_REQUIRED_RETAKE("RT"),
        ACTION_REQUIRED_RECAPTURE("RF");

        OrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        private final String orderStatus;

        /**
         * Overloads equals rather than overriding equals(Object), so it is only chosen when the
         * argument's static type is String. The match is case-insensitive and null gives false,
         * e.g. ACTION_REQUIRED.equals("ps") is true.
         */
        public boolean equals(String otherName) {
            return otherName != null && orderStatus.equalsIgnoreCase(otherName);
        }

        /**
         * Returns the raw code rather than the constant name, e.g. SHIPPED.toString() yields "G",
         * which lets callers compare it directly against server status strings.
         */
        @Override
        public String toString() {
            return orderStatus;
        }
    }

    /**
     * Name of the SharedPreferences file holding the cached order statuses; ORDER_STATUSES is the
     * key under which the whole list is stored as one JSON string.
     */
    public static final String PREFERENCE_ORDER = "PREFERENCE_ORDER";
    public static final String ORDER_STATUSES = "ORDER_STATUSES";
    /**
     * Keys in the "application" preferences file, each storing a boolean that defaults to false
     * when absent.
     */
    public static final String IS_GOOGLE_PAY_MOST_RECENT_PAYMENT_TYPE = "IS_GOOGLE_PAY_MOST_RECENT_PAYMENT_TYPE";
    public static final String IS_AFTERPAY_MOST_RECENT_PAYMENT_TYPE = "IS_AFTERPAY_MOST_RECENT_PAYMENT_TYPE";
    public static final String HAS_PAID_WITH_GOOGLE_PAY = "HAS_PAID_WITH_GOOGLE_PAY";

    /**
     * Try to determine is there is a cached valid order summary request model.
     *
     * @return whether cached order summary request is valid.
     */
    public static boolean isCachedOrderSummaryValid() {
        // Each clause guards the dereference in the next one. The cache counts as valid only when
        // the first patient of the cached request has a non-empty patientId; a null result, a null
        // request, or an empty or null patient list all give false.
        return App.orderSummaryResult != null
                && App.orderSummaryResult.orderSummaryRequest != null
                && App.orderSummaryResult.orderSummaryRequest.patients != null
                && App.orderSummaryResult.orderSummaryRequest.patients.size() > 0
                && App.orderSummaryResult.orderSummaryRequest.patients.get(0) != null
                && StringUtils.isNotEmpty(App.orderSummaryResult.orderSummaryRequest.patients.get(0).patientId);
    }

    /**
     * Does nothing unless the request carries an address with a non-empty addressId. The opt-in is
     * one-shot per address: after the stored flag is copied into the request it is reset to false,
     * so a second call for the same address copies false.
     */
    public static void handleTextOptInForOrder(Context context, NewOrderRequest orderRequest) {
        if (orderRequest != null && orderRequest.shippingAddress != null && orderRequest.shippingAddress.address != null
                && StringUtils.isNotEmpty(orderRequest.shippingAddress.address.addressId)) {
            String addressId = orderRequest.shippingAddress.address.addressId;
            // copy the saved text opt-in for this address into the request, then reset it
            orderRequest.shippingAddress.isTextEnabledNumber = SharedPrefsHelper.Companion.isTextOptInAddress(context, addressId);
            SharedPrefsHelper.Companion.setTextOptInAddress(context, addressId, false);
        }
    }

    /**
     * Checks whether the order summary has any rebates.
     *
     * @param model The order summary.
     * @return whether the order summary has any rebates.
     */
    public static boolean orderSummaryHasRebates(OrderSummary model) {
        // Only the first patient's first prescription is inspected. A non-null but empty
        // availablePromotions list still counts as having rebates.
        return model != null
                && model.patients != null
                && model.patients.size() > 0
                && model.patients.get(0).newOrderPrescriptions != null
                && model.patients.get(0).newOrderPrescriptions.size() > 0
                && model.patients.get(0).newOrderPrescriptions.get(0).availablePromotions != null;
    }

    /**
     * Converts an order details into a list of order detail line items
     *
     * @param orderDetails The order history information.
     * @return list of order line items.
     */
    public static ArrayList<OrderDetailsItem> flattenOrderDeatils(OrderDetails orderDetails) {
        // Walks patients, then their prescriptions, adding the left item before the right and
        // skipping missing eyes. For example, a two-eye prescription followed by a right-only one
        // yields [left1, right1, right2]. Null details or empty lists give an empty list, never
        // null.
        ArrayList<OrderDetailsItem> items = new ArrayList<>();
        if (orderDetails != null && orderDetails.patients != null && orderDetails.patients.size() > 0) {
            for (OrderDetailsPatient orderDetailsPatient : orderDetails.patients) {
                if (orderDetailsPatient.prescriptions != null && orderDetailsPatient.prescriptions.size() > 0) {
                    for (OrderDetailsPrescription prescription : orderDetailsPatient.prescriptions) {
                        if (prescription.leftItem != null) {
                            items.add(prescription.leftItem);
                        }
                        if (prescription.rightItem != null) {
                            items.add(prescription.rightItem);
                        }
                    }
                }
            }
        }

        return items;
    }

    /**
     * Checks whether order contains shippable items. Used to display shipping totals.
     */
    public static boolean hasShippableItems(OrderDetails originalOrderDetails) {
        // Returns true as soon as any lens line has a positive quantity. Otherwise the answer
        // comes from the non-lens items, so an order whose lenses all have quantity 0 still counts
        // as shippable when it holds a qualifying non-lens item. The nonLensItems field is read
        // directly, so the details object must be non-null.
        ArrayList<OrderDetailsItem> allOrderItems = flattenOrderDeatils(originalOrderDetails);
        if (allOrderItems != null && allOrderItems.size() > 0) {
            for (OrderDetailsItem orderDetailsItem : allOrderItems) {
                if (orderDetailsItem.quantity > 0) {
                    return true;
                }
            }
        }
        return hasNonExpressExamNonLensItem(originalOrderDetails.nonLensItems);
    }

    /**
     * Checks whether order contains shippable items. Used to display shipping totals.
     */
    public static boolean hasShippableItems(List<OrderDetailsItem> orderDetailsItemList, List<NonLensItem> nonLensItems) {
        // Same rule as the OrderDetails overload, for callers that already hold the flattened lens
        // lines and the non-lens list; either list may be null.
        if (orderDetailsItemList != null && orderDetailsItemList.size() > 0) {
            for (OrderDetailsItem orderDetailsItem : orderDetailsItemList) {
                if (orderDetailsItem.quantity > 0) {
                    return true;
                }
            }
        }
        return hasNonExpressExamNonLensItem(nonLensItems);
    }

    /**
     * True on the first non-lens item whose brandId differs, ignoring case, from the fixed id
     * below and whose quantity is positive. Items with that id never count, whatever their
     * quantity. A null or empty list gives false, and each item's brandId must be non-null.
     */
    public static boolean hasNonExpressExamNonLensItem(List<NonLensItem> nonLensItems) {
        if (nonLensItems != null && nonLensItems.size() > 0) {
            for (NonLensItem nonLensItem : nonLensItems) {
                // check if the item is not an express exam item
                if (!nonLensItem.brandId.equalsIgnoreCase("004445")) {
                    if (nonLensItem.quantity > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Case-insensitive match on the literal "deleted"; a null status is treated as not deleted.
     */
    public static boolean isOrderDeleted(String orderStatus) {
        if (orderStatus != null)
            return orderStatus.equalsIgnoreCase("deleted");
        else
            return false;
    }

    /**
     * Compares against the codes of the three ACTION_REQUIRED constants, ignoring case, so "ps",
     * "RT" and "rf" give true while "G" gives false. Unlike isOrderDeleted, this needs a non-null
     * status.
     */
    public static boolean isActionRequiredOrderStatus(String orderStatus) {
        boolean isActionRequired = false;
        if (orderStatus.equalsIgnoreCase(OrderHelper.OrderStatus.ACTION_REQUIRED.toString())) {
            isActionRequired = true;
        }

        if (orderStatus.equalsIgnoreCase(OrderHelper.OrderStatus.ACTION_REQUIRED_RETAKE.toString())) {
            isActionRequired = true;
        }

        if (orderStatus.equalsIgnoreCase(OrderHelper.OrderStatus.ACTION_REQUIRED_RECAPTURE.toString())) {
            isActionRequired = true;
        }
        return isActionRequired;
    }

    /**
     * The annual rebate is identified purely by position: index 0. A null or empty list gives
     * null.
     */
    public static Rebate getAnnualRebate(List<Rebate> rebates) {
        if (rebates != null && rebates.size() > 0) {
            return rebates.get(0);
        }

        return null;
    }

    /**
     * The six-month rebate is whatever sits at index 1. A one-element list has an annual rebate
     * but gives null here.
     */
    public static Rebate getSixMonthRebate(List<Rebate> rebates) {
        if (rebates != null && rebates.size() > 1) {
            return rebates.get(1);
        }

        return null;
    }

    /**
     * The wildcard lets lists of any OrderHistoryRebate subtype be summed. A null list gives 0,
     * and null entries are skipped, e.g. [5.0, null, 2.5] totals 7.5.
     */
    public static double getTotalRebatePrice(List<? extends OrderHistoryRebate> rebates) {
        double totalRebatePrice = 0d;
        if (rebates != null) {
            for (OrderHistoryRebate orderHistoryRebate : rebates) {
                if (orderHistoryRebate != null) {
                    totalRebatePrice += orderHistoryRebate.getAmount();
                }
            }
        }
        return totalRebatePrice;
    }

    /**
     * Calculates total of eligible rebates.
     *
     * @param model The order summary.
     * @return the eligible rebates.
     */
    public static double getQualifyingRebatePrice(OrderSummary model) {
        // Sums discountAmount over the applied promotions of every prescription of every patient;
        // it reads promotions, not the availablePromotions list checked by orderSummaryHasRebates.
        // Only a null model is guarded, so the patients, prescriptions and promotions lists must
        // be non-null. Example: one prescription with promotions of 10 and 5 gives 15.
        double totalRebatePrice = 0d;

        if (model != null) {
            for (NewOrderPatient newOrderPatient : model.patients) {
                for (NewOrderPrescription prescription : newOrderPatient.newOrderPrescriptions) {
                    for (Promotion rebate : prescription.promotions) {
                        totalRebatePrice += rebate.discountAmount;
                    }
                }
            }
        }

        return totalRebatePrice;
    }

    /**
     * Calculates the after rebate total of a given order.
     * @param model The order summary.
     * @return order total after rebates.
     */
    public static double getAfterRebateTotal(OrderSummary model) {
        // Subtracts the qualifying rebates from the server's orderTotal, e.g. 120 - 15 = 105. A
        // null model gives 0. The result is not clamped, so rebates larger than the total give a
        // negative value.
        double total = 0d;
        if (model != null) {
            total = model.orderTotal - getQualifyingRebatePrice(model);
        }
        return total;
    }


    public static List<Promotion> getAllOrderLevelPromotions(OrderSummary orderSummary) {
		// Returns a fresh list, so callers can add to it without changing the summary's own list.
		// A null summary or null promotions give an empty list.
		List<Promotion> allPromotions = new ArrayList<>();

		if (orderSummary != null && orderSummary.orderLevelPromotions != null && orderSummary.orderLevelPromotions.size() > 0) {
			allPromotions.addAll(orderSummary.orderLevelPromotions);
		}

		return allPromotions;
	}

    /**
     * Same copying rule as for promotions: a new list of the order-level credits, empty when there
     * are none.
     */
    public static List<Credit> getAllCredits(OrderSummary orderSummary) {
        List<Credit> allCredits = new ArrayList<>();

        if (orderSummary != null && orderSummary.orderLevelCredits != null && orderSummary.orderLevelCredits.size() > 0) {
            allCredits.addAll(orderSummary.orderLevelCredits);
        }

        return allCredits;
    }


    /**
     * Checks whether payment methods have been requested recently.
     * @return payment methods are stale
     */
    public static boolean paymentsNeedRefreshing(){
        // Payments count as stale when they were never requested, or when DateFormatHelper reports
        // a difference of one minute or more since App.paymentRequestedTime.
        return (App.paymentRequestedTime == null || DateFormatHelper.getDateDiff(App.paymentRequestedTime, new Date(), TimeUnit.MINUTES) >= 1);
    }

    /**
     * Calculates subtotal of lines only, in order details.
     *
     * @param orderDetails  The order information.
     * @return subtotal.
     */
    public static double getOrderHistorySubTotal(OrderDetails orderDetails) {
        // Adds quantity × unitPrice for each eye of each prescription, then price × quantity for
        // each non-lens item, and nothing else (no shipping or rebates). Example: 2 left boxes at
        // 25, 2 right boxes at 25 and one non-lens item at 10 give 110. Null patients or
        // prescriptions are skipped.
        double subTotal = 0d;
        if (orderDetails != null && orderDetails.patients != null) {
            for (OrderDetailsPatient orderDetailsPatient : orderDetails.patients) {
                if (orderDetailsPatient != null && orderDetailsPatient.prescriptions != null) {
                    for (OrderDetailsPrescription prescription : orderDetailsPatient.prescriptions) {
                        if (prescription.leftItem != null) {
                            subTotal += (prescription.leftItem.quantity * prescription.leftItem.unitPrice);
                        }
                        if (prescription.rightItem != null) {
                            subTotal += (prescription.rightItem.quantity * prescription.rightItem.unitPrice);
                        }
                    }
                }
            }

            if (orderDetails.nonLensItems != null && orderDetails.nonLensItems.size() > 0) {
                for (NonLensItem lensItem : orderDetails.nonLensItems) {
                    subTotal += (lensItem.price * lensItem.quantity);
                }
            }
        }

        return subTotal;
    }

    /**
     * Calculates subtotal of contact lenses and non lens items.
     *
     * @param model         The order summary.
     * @return subtotal.
     */
    public static double getSubtotalOfLineItems(OrderSummary model) {
        // Lens lines are priced as unitPrice × quantity per eye. Non-lens items contribute their
        // precomputed lineItemSubtotal as is. The model, its patients, each prescriptions list and
        // nonLensItems must all be non-null, since none is guarded.
        double total = 0d;
        for (NewOrderPatient patient : model.patients) {
            for (NewOrderPrescription prescription : patient.newOrderPrescriptions) {
                NewOrderLineItem leftItem = prescription.leftItem;
                if (leftItem != null) {
                    total += leftItem.unitPrice * leftItem.quantity;
                }
                NewOrderLineItem rightItem = prescription.rightItem;
                if (rightItem != null) {
                    total += rightItem.unitPrice * rightItem.quantity;
                }
            }
        }

        for (NewOrderNonLensItem nonLensItem : model.nonLensItems) {
            total += nonLensItem.lineItemSubtotal;
        }
        return total;
    }

    /**
     * Calculates total unit price of Cart Items.
     * @return subtotal.
     */
    public static double getSubtotalOfCartItems() {
        // Prices the live cart rather than a summary: for each cart patient, left price × left
        // quantity plus right price × right quantity. Every cart patient must have a non-null
        // selectedQuantity.
        double total = 0;
        for (CartPatient cartPatient : App.cartManager.cartPatientList) {
            total += cartPatient.selectedQuantity.leftBrandPrice * cartPatient.selectedQuantity.leftQuantity;
            total += cartPatient.selectedQuantity.rightBrandPrice * cartPatient.selectedQuantity.rightQuantity;
        }
        return total;
    }


    /**
     * Maps order details to a list of cart patients
     *
     * @param orderDetails the order information.
     * @return cart items.
     */
    public static ArrayList<CartPatient> getCartBasedOnOrderDetailsWithoutRedirect(OrderDetails orderDetails) {
        // Each order prescription is resolved by id against App.customer's saved prescriptions. A
        // CartPatient is created per match; ids with no match are dropped. If App.customer is
        // null, no cart patients are produced, but the non-lens selection is still rebuilt below.
        // The method has a side effect: it replaces App.cartManager.selectedNonLensItems.
        ArrayList<CartPatient> cartPatients = new ArrayList<>();

        for (OrderDetailsPatient prescriptions : orderDetails.patients) {
            for (OrderDetailsPrescription detailsPrescription : prescriptions.prescriptions) {
                // The right-item branch covers both-eye and right-only prescriptions. Left-only
                // prescriptions fall through to the else-if branch below.
                if (detailsPrescription.rightItem != null) {
                    String prescriptionId = detailsPrescription.prescriptionId;
                    if (App.customer != null) {
                        // loop through user patients
                        for (Patient patient : App.customer.patients) {
                            // loop through their prescriptions
                            for (Prescription prescription : patient.prescriptions) {
                                // find our prescription
                                if (prescription.prescriptionId.equals(prescriptionId)) {
                                    CartPatient cartPatient = new CartPatient();
                                    cartPatient.patientId = patient.patientId;
                                    cartPatient.selectedPrescription = prescription;
                                    cartPatient.selectedQuantity = new DefaultQuantity();
                                    cartPatient.selectedQuantity.isCustomQuantityMode = true;
                                    cartPatient.selectedQuantity.commonQuantityDescription = "Custom Supply";
                                    cartPatient.selectedQuantity.rightQuantity = detailsPrescription.rightItem.quantity;
                                    cartPatient.selectedQuantity.rightBrandName = detailsPrescription.rightItem.brandName;
                                    cartPatient.selectedQuantity.rightBrandPrice = detailsPrescription.rightItem.unitPrice;
                                    // A line with quantity 0 in the old order is raised to 1, so
                                    // the rebuilt cart never starts with an empty eye. For
                                    // example, an order line of 0 right boxes becomes 1.
                                    if (cartPatient.selectedQuantity.rightQuantity == 0) {
                                        cartPatient.selectedQuantity.rightQuantity = 1;
                                    }
                                    if (detailsPrescription.leftItem != null) {
                                        cartPatient.selectedQuantity.leftQuantity = detailsPrescription.leftItem.quantity;
                                        cartPatient.selectedQuantity.leftBrandName = detailsPrescription.leftItem.brandName;
                                        cartPatient.selectedQuantity.leftBrandPrice = detailsPrescription.leftItem.unitPrice;
                                        if (cartPatient.selectedQuantity.leftQuantity == 0) {
                                            cartPatient.selectedQuantity.leftQuantity = 1;
                                        }
                                    }
                                    cartPatients.add(cartPatient);
                                }
                            }
                        }
                    }
                } else if (detailsPrescription.leftItem != null) {
                    // Left-only branch: it copies just the left line, with the same zero-to-one
                    // rule, and leaves commonQuantityDescription unset, unlike the branch above.
                    String prescriptionId = detailsPrescription.prescriptionId;
                    if (App.customer != null) {
                        // loop through user patients
                        for (Patient patient : App.customer.patients) {
                            // loop through their prescriptions
                            for (Prescription prescription : patient.prescriptions) {
                                // find our prescription
                                if (prescription.prescriptionId.equals(prescriptionId)) {
                                    CartPatient cartPatient = new CartPatient();
                                    cartPatient.patientId = patient.patientId;
                                    cartPatient.selectedPrescription = prescription;
                                    cartPatient.selectedQuantity = new DefaultQuantity();
                                    cartPatient.selectedQuantity.isCustomQuantityMode = true;
                                    cartPatient.selectedQuantity.leftQuantity = detailsPrescription.leftItem.quantity;
                                    cartPatient.selectedQuantity.leftBrandName = detailsPrescription.leftItem.brandName;
                                    cartPatient.selectedQuantity.leftBrandPrice = detailsPrescription.leftItem.unitPrice;
                                    if (cartPatient.selectedQuantity.leftQuantity == 0) {
                                        cartPatient.selectedQuantity.leftQuantity = 1;
                                    }

                                    cartPatients.add(cartPatient);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The non-lens selection is rebuilt from scratch once all prescriptions are mapped.
        // Items are matched by brand id, then by UPC. Items that can't be matched are dropped.
        App.cartManager.selectedNonLensItems = new ArrayList<>();
        if (orderDetails.nonLensItems != null) {
            for (NonLensItem nonLensItem : orderDetails.nonLensItems) {
                NonLensItem nonLensItemFound = BrandHelper.getNonLensItemById(nonLensItem.brandId);
                if (nonLensItemFound == null) {
                    nonLensItemFound = BrandHelper.getNonLensItemByUpc(nonLensItem.upc);
                }
                if (nonLensItemFound != null) {
                    // The catalog item found supplies the item data, while the quantity comes from
                    // the old order line, so the reordered count matches what was bought before.
                    NewOrderNonLensItem newOrderNonLensItem = nonLensItemFound.convertToNewOrderNonLensItem(nonLensItem.quantity);
                    App.cartManager.selectedNonLensItems.add(newOrderNonLensItem);
                }
            }
        }
        return cartPatients;
    }

    /**
     * The quantities from the history list are copied as they are, including 0, with no
     * zero-to-one raise. Each eye is set independently when present. Prescriptions not found among
     * App.customer's patients produce no cart patient. The non-lens selection is replaced from
     * nonLensItems (matched by brand id, then by UPC) only once a non-null prescription is
     * reached, so an empty prescription list leaves the current selection untouched.
     */
    public static ArrayList<CartPatient> getCartFromOrderHistoryListInfo(List<OrderDetailsPrescription> detailsPrescriptions, List<NonLensItem> nonLensItems) {

        ArrayList<CartPatient> cartPatients = new ArrayList<>();

        for (OrderDetailsPrescription detailsPrescription : detailsPrescriptions) {
            if (detailsPrescription != null) {
                String prescriptionId = detailsPrescription.prescriptionId;
                if (App.customer != null) {
                    // loop through user patients
                    for (Patient patient : App.customer.patients) {
                        // loop through their prescriptions
                        for (Prescription prescription : patient.prescriptions) {
                            // find our prescription
                            if (prescription.prescriptionId.equals(prescriptionId)) {
                                CartPatient cartPatient = new CartPatient();
                                cartPatient.patientId = patient.patientId;
                                cartPatient.selectedPrescription = prescription;
                                cartPatient.selectedQuantity = new DefaultQuantity();
                                cartPatient.selectedQuantity.isCustomQuantityMode = true;
                                cartPatient.selectedQuantity.commonQuantityDescription = "Custom Supply";

                                if (detailsPrescription.rightItem != null) {
                                    cartPatient.selectedQuantity.rightQuantity = detailsPrescription.rightItem.quantity;
                                    cartPatient.selectedQuantity.rightBrandName = detailsPrescription.rightItem.brandName;
                                    cartPatient.selectedQuantity.rightBrandPrice = detailsPrescription.rightItem.unitPrice;
                                }

                                if (detailsPrescription.leftItem != null) {
                                    cartPatient.selectedQuantity.leftQuantity = detailsPrescription.leftItem.quantity;
                                    cartPatient.selectedQuantity.leftBrandName = detailsPrescription.leftItem.brandName;
                                    cartPatient.selectedQuantity.leftBrandPrice = detailsPrescription.leftItem.unitPrice;
                                }

                                cartPatients.add(cartPatient);
                            }
                        }
                    }
                }
                App.cartManager.selectedNonLensItems = new ArrayList<>();
                if (nonLensItems != null && nonLensItems.size() > 0) {
                    for (NonLensItem nonLensItem : nonLensItems) {
                        NonLensItem nonLensItemFound = BrandHelper.getNonLensItemById(nonLensItem.brandId);
                        if (nonLensItemFound == null) {
                            nonLensItemFound = BrandHelper.getNonLensItemByUpc(nonLensItem.upc);
                        }
                        if (nonLensItemFound != null) {
                            NewOrderNonLensItem newOrderNonLensItem = nonLensItemFound.convertToNewOrderNonLensItem(nonLensItem.quantity);
                            App.cartManager.selectedNonLensItems.add(newOrderNonLensItem);
                        }
                    }
                }
            }
        }
        return cartPatients;

    }

    /**
     * Maps first prescription of primary user to a list of cart patients
     *
     * @param context the current activity's context
     * @return cart items.
     */
    public static ArrayList<CartPatient> getCartWithPrimaryUser(Context context) {
        // Picks the patient whose id equals the stored primary user id. The loop does not stop at
        // a match, so the last matching patient wins. Otherwise it falls back to the first
        // patient, which requires App.customer to have at least one patient. Only that patient's
        // first prescription is used, with quantity 1 per eye and the brand name and price taken
        // from BrandHelper. No prescriptions gives an empty list.
        ArrayList<CartPatient> cartPatients = new ArrayList<>();

        Patient patient = null;
        String primaryUserId = LensGaugeSettings.getInstance().getPrimaryUserId(context);
        if (primaryUserId != null) {
            for (Patient p : App.customer.patients) {
                if (p.patientId.equals(primaryUserId)) {
                    patient = p;
                }
            }
        }
        if (patient == null) {
            // Without a stored primary user, or when the stored id matches no patient, the first
            // patient is used.
            patient = App.customer.patients.get(0);
        }
        if (patient.prescriptions != null && patient.prescriptions.size() > 0) {
            Prescription prescription = patient.prescriptions.get(0);
            String prescriptionId = prescription.prescriptionId;
            if (prescription.rightLens != null) {
                if (prescription.prescriptionId.equals(prescriptionId)) {
                    CartPatient cartPatient = new CartPatient();
                    cartPatient.patientId = patient.patientId;
                    cartPatient.selectedPrescription = prescription;
                    cartPatient.selectedQuantity = new DefaultQuantity();
                    cartPatient.selectedQuantity.isCustomQuantityMode = true;
                    cartPatient.selectedQuantity.commonQuantityDescription = "Custom Supply";

                    cartPatient.selectedQuantity.rightQuantity = 1;
                    // BrandHelper.getBrandById is called for each field, so the brand must be
                    // known; a null brand here throws.
                    cartPatient.selectedQuantity.rightBrandName = BrandHelper.getBrandById(prescription.rightLens.brandId).brandName;
                    cartPatient.selectedQuantity.rightBrandPrice = BrandHelper.getBrandById(prescription.rightLens.brandId).price;

                    if (prescription.leftLens != null) {
                        cartPatient.selectedQuantity.leftQuantity = 1;
                        cartPatient.selectedQuantity.leftBrandName = BrandHelper.getBrandById(prescription.leftLens.brandId).brandName;
                        cartPatient.selectedQuantity.leftBrandPrice = BrandHelper.getBrandById(prescription.leftLens.brandId).price;
                    }
                    cartPatients.add(cartPatient);
                }
            } else if (prescription.leftLens != null) {
                // Left-only prescriptions get quantity 1 on the left eye and, as in the other
                // reorder helpers, no commonQuantityDescription.
                if (prescription.prescriptionId.equals(prescriptionId)) {
                    CartPatient cartPatient = new CartPatient();
                    cartPatient.patientId = patient.patientId;
                    cartPatient.selectedPrescription = prescription;
                    cartPatient.selectedQuantity = new DefaultQuantity();
                    cartPatient.selectedQuantity.isCustomQuantityMode = true;

                    cartPatient.selectedQuantity.leftQuantity = 1;
                    cartPatient.selectedQuantity.leftBrandName = BrandHelper.getBrandById(prescription.leftLens.brandId).brandName;
                    cartPatient.selectedQuantity.leftBrandPrice = BrandHelper.getBrandById(prescription.leftLens.brandId).price;

                    cartPatients.add(cartPatient);
                }
            }
        }

        return cartPatients;
    }


    /**
     * Maps order details to a list of cart patients
     * Preserves original order quantities and navigates to cart
     *
     * @param activity the current activity.
     * @param orderDetails the order information.
     */
    public static void addToCartBasedOnOrderDetails(FragmentActivity activity, OrderDetails orderDetails) {

        // The cart is replaced outright; anything already in it is discarded.
        App.cartManager.cartPatientList = getCartBasedOnOrderDetailsWithoutRedirect(orderDetails);

        FragmentNavigationManager.clearBackStack("OrderHelper.addToCartBasedOnOrderDetails()");
        // HomeTabsFragment is pushed first, so the cart screen pushed next sits above it. If the
        // rebuilt cart is empty, the user lands on the home tabs instead.
        FragmentNavigationManager.navigateToFragment(activity,
                HomeTabsFragment.class,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE);

        if (App.cartManager.cartPatientList.size() > 0) {
            FragmentNavigationManager.navigateToFragment(activity,
                    CartFragment.class,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * Tries to retrieve the selected quantity of the last order for a prescription
     * @param prescription the prescription to get last quantity.
     * @return the quantity value.
     */
    public static DefaultQuantity getSelectedQuantityOfLastOrderForPrescription(Prescription prescription) {
        // When the annual-quantity campaign is on, the annual quantity is returned with no further
        // work. Otherwise it reads the last ordered per-eye counts from the "QuantityOrdered"
        // preferences, under keys "<brandId> Left" and "<brandId> Right", where -1 means none was
        // stored. It then tries to match them to one of the brand's default quantities and fills
        // the per-eye counts, names and prices. If nothing matches, it returns a custom-mode
        // quantity. A prescription with neither lens gives null.
        DefaultQuantity selectedQuantity = null;
        boolean isPreviousQtyAnnual  = CampaignHelper.isAnnualQtyOnReorder();
        int spLeftQtyNum = -1;
        int spRightQtyNum = -1;

        if (isPreviousQtyAnnual) {
            selectedQuantity = DefaultQuantityDataHelper.getAnnualQuantityForPrescription(prescription);
        } else {
            SharedPreferences prefs = App.context.getSharedPreferences("QuantityOrdered", Context.MODE_PRIVATE);
            if (prescription.leftLens != null) {
                spLeftQtyNum = prefs.getInt(prescription.leftLens.brandId + " Left", -1);
                // get quantities for brand
                Brand brand = BrandHelper.getBrandById(prescription.leftLens.brandId);
                // default to 50% of first quantity if the user has not ordered
                if (spLeftQtyNum == -1 && brand.defaultQuantities.size() > 0) {
                    // If no order was stored, the default is half of the brand's first default
                    // quantity, e.g. a first option of 90 gives 45 per eye. The integer division
                    // rounds down, so 45 would give 22.
                    spLeftQtyNum = brand.defaultQuantities.get(0).quantity / 2;
                } else if (spLeftQtyNum == -1) {
                    // no quantities or orders, so ONE contact
                    spLeftQtyNum = 1;
                }
                // was there a 6 month order for a single lens on the left
                if (prescription.rightLens == null && brand.defaultQuantities != null) {
                    // For a single left lens, a stored per-eye count matches an option when
                    // doubled, e.g. 45 × 2 = 90 selects the 90 option. The loop does not break, so
                    // the last matching option wins.
                    for (int j = 0; j < brand.defaultQuantities.size(); j++) {
                        if ((spLeftQtyNum * 2) == brand.defaultQuantities.get(j).quantity) {
                            selectedQuantity = new DefaultQuantity(brand.defaultQuantities.get(j));
                        }
                    }
                }
            }

            if (prescription.rightLens != null) {
                spRightQtyNum = prefs.getInt(prescription.rightLens.brandId + " Right", -1);
                // get quantities for brand
                Brand brand = BrandHelper.getBrandById(prescription.rightLens.brandId);
                // default to 50% of first quantity if the user has not ordered
                if (spRightQtyNum == -1 && brand.defaultQuantities.size() > 0) {
                    spRightQtyNum = brand.defaultQuantities.get(0).quantity / 2;
                } else if (spRightQtyNum == -1) {
                    // no quantities or orders, so ONE contact
                    spRightQtyNum = 1;
                }
                // was there a 6 month order for a single lens on the right
                if (prescription.leftLens == null) {
                    // A single right lens uses the same doubling rule as a single left lens.
                    if (brand.defaultQuantities != null) {
                        for (int j = 0; j < brand.defaultQuantities.size(); j++) {
                            if ((spRightQtyNum * 2) == brand.defaultQuantities.get(j).quantity) {
                                selectedQuantity = new DefaultQuantity(brand.defaultQuantities.get(j));
                            }
                        }
                    }
                } else {
                    // does it have same brand in left
                    if (prescription.leftLens != null && prescription.rightLens.brandId.equals(prescription.leftLens.brandId)) {
                        // was there a 6-6 order for both brands
                        if (brand.defaultQuantities != null) {
                            for (int j = 0; j < brand.defaultQuantities.size(); j++) {
                                // With the same brand in both eyes, the two per-eye counts are
                                // added and must equal an option, e.g. 45 + 45 = 90.
                                if ((spRightQtyNum + spLeftQtyNum) == brand.defaultQuantities.get(j).quantity) {
                                    selectedQuantity = new DefaultQuantity(brand.defaultQuantities.get(j));
                                }
                            }
                        }
                    } else if (prescription.leftLens != null && !prescription.rightLens.brandId.equals(prescription.leftLens.brandId)) {
                        Brand brand1 = null;
                        Brand brand2 = null;
                        DefaultQuantity selectedQuantity1 = null;
                        DefaultQuantity selectedQuantity2 = null;

                        brand1 = BrandHelper.getBrandById(prescription.rightLens.brandId);
                        // was there a 6-6 order for both different brands
                        if (brand1.defaultQuantities != null) {
                            for (int j = 0; j < brand1.defaultQuantities.size(); j++) {
                                // With different brands, each eye is matched separately by
                                // doubling against its own brand's options. A quantity is chosen
                                // only if both eyes match and the two options share the same
                                // description. That result is shown stacked.
                                if ((spRightQtyNum * 2) == brand1.defaultQuantities.get(j).quantity) {
                                    selectedQuantity1 = new DefaultQuantity(brand1.defaultQuantities.get(j));
                                }
                            }
                        }

                        brand2 = BrandHelper.getBrandById(prescription.leftLens.brandId);
                        if (brand2.defaultQuantities != null) {
                            for (int j = 0; j < brand2.defaultQuantities.size(); j++) {
                                if ((spLeftQtyNum * 2) == brand2.defaultQuantities.get(j).quantity) {
                                    selectedQuantity2 = new DefaultQuantity(brand2.defaultQuantities.get(j));
                                }
                            }
                        }

                        // if a 6-6 amount was found for both prescriptions
                        if (selectedQuantity1 != null && selectedQuantity2 != null && selectedQuantity1.description.equals(selectedQuantity2.description)) {
                            selectedQuantity1.isStackedDisplay = true;
                            selectedQuantity = selectedQuantity1;
                        }
                    }
                }
            }

            // if this is a one time order perhaps we need old qty orders
            if (spLeftQtyNum > -1 || spRightQtyNum > -1) {
                if (selectedQuantity == null) {
                    selectedQuantity = new DefaultQuantity();
                    selectedQuantity.isCustomQuantityMode = true;
                    selectedQuantity.commonQuantityDescription = "Custom Supply";
                } else {
                    selectedQuantity.commonQuantityDescription = selectedQuantity.description;
                }
                if (prescription.rightLens != null) {
                    selectedQuantity.rightQuantity = Math.max(spRightQtyNum, 0); //if -1 then they didn't order so put 0
                    selectedQuantity.rightBrandName = BrandHelper.getBrandById(prescription.rightLens.brandId).brandName;
                    selectedQuantity.rightBrandPrice = BrandHelper.getBrandById(prescription.rightLens.brandId).price;
                }
                if (prescription.leftLens != null) {
                    selectedQuantity.leftQuantity = Math.max(spLeftQtyNum, 0); //if -1 then they didn't order so put 0
                    selectedQuantity.leftBrandName = BrandHelper.getBrandById(prescription.leftLens.brandId).brandName;
                    selectedQuantity.leftBrandPrice = BrandHelper.getBrandById(prescription.leftLens.brandId).price;
                }
            }
        }

        return selectedQuantity;
    }


    /**
     * Builds a one-patient request used to price a quantity option for a prescription that is not
     * yet saved. Patient and prescription ids are random non-negative ints formatted as strings.
     * Both eyes and the prescription share the same App.cartPatient.promotions list. Each eye
     * takes its quantity from selectedQuantity, or 1 when that is null. The brand must be known to
     * BrandHelper.
     */
    public static OrderSummaryRequest createOrderSummaryBatchRequest(DefaultQuantity selectedQuantity, Lens leftLens, Lens rightLens, int reorderPeriodInDays) {
        //create order summary request
        OrderSummaryRequest request = new OrderSummaryRequest();

        if (App.cartManager.selectedShippingAddress != null) {
            request.shippingAddress = App.cartManager.selectedShippingAddress;
        }

        request.nonLensItems = new ArrayList<>();

        request.patients = new ArrayList<>();

        NewOrderPatient patient = new NewOrderPatient();
        patient.firstName = "Mo";
        patient.lastName = "Bull";
        patient.patientId = String.valueOf((int) (Math.random() * Integer.MAX_VALUE));
        patient.newOrderPrescriptions = new ArrayList<>();
        NewOrderPrescription prescription = new NewOrderPrescription();
        prescription.reorderPeriodInDays = reorderPeriodInDays;
        prescription.promotions = App.cartPatient.promotions;
        prescription.prescriptionId = String.valueOf((int) (Math.random() * Integer.MAX_VALUE));

        if (leftLens != null) {
            prescription.leftItem = new NewOrderLineItem();
            prescription.leftItem.brandId = leftLens.brandId;
            prescription.leftItem.brandName = BrandHelper.getBrandById(leftLens.brandId).brandName;
            prescription.leftItem.parameters = leftLens.parameters;
            prescription.leftItem.quantity = selectedQuantity != null ? selectedQuantity.leftQuantity : 1;
            prescription.leftItem.upc = leftLens.upc;
            prescription.leftItem.photoOnlyParams = leftLens.photoOnlyParams;
            //we only passed 1 quantity so lets use same promos list for both eyes
            prescription.leftItem.availablePromotions = App.cartPatient.promotions;

            if (leftLens.parameters != null) {
                for (Parameter parameter : leftLens.parameters) {
                    // The color comes from the first parameter named exactly "COLOR"; this
                    // comparison is case-sensitive, unlike the one in
                    // createGenericOrderSummaryRequest.
                    if (parameter.name != null && parameter.name.equals("COLOR")) {
                        prescription.leftItem.colorName = parameter.value;
                        break;
                    }
                }
            }
        }

        if (rightLens != null) {
            prescription.rightItem = new NewOrderLineItem();
            prescription.rightItem.brandId = rightLens.brandId;
            prescription.rightItem.brandName = BrandHelper.getBrandById(rightLens.brandId).brandName;
            prescription.rightItem.parameters = rightLens.parameters;
            prescription.rightItem.quantity = selectedQuantity != null ? selectedQuantity.rightQuantity : 1;
            prescription.rightItem.upc = rightLens.upc;
            prescription.rightItem.photoOnlyParams = rightLens.photoOnlyParams;
            //we only passed 1 quantity so lets use same promos list for both eyes
            prescription.rightItem.availablePromotions = App.cartPatient.promotions;

            if (rightLens.parameters != null) {
                for (Parameter parameter : rightLens.parameters) {
                    if (parameter.name != null && parameter.name.equals("COLOR")) {
                        prescription.rightItem.colorName = parameter.value;
                        break;
                    }
                }
            }
        }

        patient.newOrderPrescriptions.add(prescription);

        request.patients = new ArrayList<>();
        request.patients.add(patient);

        //set the validation token
        request.validationToken = App.validationToken;

        return request;
    }

    /**
     * Uses the pre-account customer while the session is a temporary customer, otherwise
     * App.customer. Cart patients are converted in list order, and the non-lens items are copied,
     * so later edits to the cart's items do not reach the request. Passing null non-lens items
     * leaves request.nonLensItems unset.
     */
    public static OrderSummaryRequest createOrderSummaryRequest(List<CartPatient> cartPatientList, ArrayList<NewOrderNonLensItem> passedNonLensItems) {
        //create order summary request
        OrderSummaryRequest request = new OrderSummaryRequest();

        Customer customer = CustomerUtils.isTempCustomer() ? App.preCreateAccountCustomer : App.customer;

        //set a default shipping address in case there is none
        if (App.cartManager.selectedShippingAddress == null && customer != null && customer.shippingAddresses != null && customer.shippingAddresses.size() > 0) {
            App.cartManager.selectedShippingAddress = customer.shippingAddresses.get(0);
        }

        if (App.cartManager.selectedShippingAddress != null) {
            request.shippingAddress = App.cartManager.selectedShippingAddress;
            request.phoneNumber = App.cartManager.selectedShippingAddress.phoneNumber;
        }

        if (App.shippingOptions != null) {
            // Only the first shipping option flagged isSelected is used; with none selected,
            // shipOptionId stays unset.
            for (ShippingOption shippingOption : App.shippingOptions) {
                if (shippingOption.isSelected) {
                    request.shipOptionId = shippingOption.shippingOptionId;
                    break;
                }
            }
        }

        request.patients = new ArrayList<>();
        if (cartPatientList != null) {
            for (CartPatient cartPatient : cartPatientList) {
                NewOrderPatient orderPatient = cartPatient.convertToNewOrderPatient();
                // This may clear the cart patient's awaiting-prescription flag; it runs after that
                // patient has been converted.
                evaluateAwaitingPrescriptionFlag(cartPatient);
                request.patients.add(orderPatient);
            }
        }

        // request.shippingAddress is the same object as the cart's selected address, so filling a
        // missing first or last name from the first patient also changes the address held in
        // App.cartManager. The address's inner address must be non-null.
        if (request.shippingAddress != null && request.patients != null && request.patients.size() > 0 && request.shippingAddress.address.firstName == null) {
            request.shippingAddress.address.firstName = request.patients.get(0).firstName;
        }

        if (request.shippingAddress != null && request.patients != null && request.patients.size() > 0 && request.shippingAddress.address.lastName == null) {
            request.shippingAddress.address.lastName = request.patients.get(0).lastName;
        }

        if (passedNonLensItems != null) {
            // we create a copy of the nonlens items
            List<NewOrderNonLensItem> newNonLensItems = new ArrayList<>();

            if (passedNonLensItems != null) {
                for (NewOrderNonLensItem nonLensItem : passedNonLensItems) {
                    // Each item is rebuilt through the NewOrderNonLensItem copy constructor into a
                    // new list.
                    newNonLensItems.add(new NewOrderNonLensItem(nonLensItem));
                }
            }

            request.nonLensItems = newNonLensItems;
        }

        return request;
    }


    /**
     * Can only clear isAwaitingPrescriptionSubmission, never set it. The flag is cleared when
     * express-exam eligibility info exists and the first exam-voucher item in the cart lists this
     * prescription's id, compared ignoring case, among prescriptionIdsOnOrder.
     */
    private static void evaluateAwaitingPrescriptionFlag(CartPatient cartPatient) {

        NewOrderNonLensItem addedNonLensExamVoucher = getExamVoucherItem();
        Prescription cartPrescription = cartPatient.selectedPrescription;


        // first check if a exam voucher has been updated successfully
        if (App.expressExamEligibilityInfo != null && addedNonLensExamVoucher != null && addedNonLensExamVoucher.prescriptionIdsOnOrder != null
                && addedNonLensExamVoucher.prescriptionIdsOnOrder.size() > 0) {
            for (String prescriptionId : addedNonLensExamVoucher.prescriptionIdsOnOrder) {
                // has the voucher been updated on the prescription object within the cart
                if( prescriptionId.equalsIgnoreCase( cartPrescription.prescriptionId ) ) {
                    cartPatient.isAwaitingPrescriptionSubmission = false;
                }
            }
        }
    }

    /**
     * Returns the first selected non-lens item that has a non-empty examVoucherToken, or null when
     * none has one. App.cartManager.selectedNonLensItems must be non-null.
     */
    private static NewOrderNonLensItem getExamVoucherItem(){
        if ( App.cartManager.selectedNonLensItems.size() > 0)
            for (NewOrderNonLensItem newOrderItem :  App.cartManager.selectedNonLensItems)
                if ( StringUtils.isNotEmpty(newOrderItem.examVoucherToken))
                    return newOrderItem;

        return null;
    }

    /**
     * Returns whatever item is at index 0 without inspecting it; a null or empty list gives null.
     */
    public static NonLensItem getFirstExamVoucherItem(List<NonLensItem> nonLensItems){
        if ( nonLensItems != null && nonLensItems.size() > 0  )
            return nonLensItems.get(0);
        return null;
    }

    private static boolean applyEvaluationForAPSflag( CartPatient cartPatient, Prescription cartPrescription ) {

        if (cartPrescription.leftLens != null && cartPrescription.leftLens.parameters != null) {
            // photo only params with a prescription image are not awaiting submission
            if (cartPrescription.leftLens.photoOnlyParams && (cartPatient.hasPrescriptionImageOnDisk() || cartPatient.hasPrescriptionImageOnFile())) {
                cartPatient.isAwaitingPrescriptionSubmission = false;
            } else { // otherwise check the params
                for (Parameter parameter : cartPrescription.leftLens.parameters) {
                    if (StringUtils.isEmpty(parameter.value)) {
                        cartPatient.isAwaitingPrescriptionSubmission = true;
                        return true ;
                    }
                }
            }
        }

        if (cartPrescription.rightLens != null && cartPrescription.rightLens.parameters != null) {
            // photo only params with a prescription image are not awaiting submission
            if (cartPrescription.rightLens.photoOnlyParams && (cartPatient.hasPrescriptionImageOnDisk() || cartPatient.hasPrescriptionImageOnFile())) {
                cartPatient.isAwaitingPrescriptionSubmission = false;
            } else { // otherwise check the params
                for (Parameter parameter : cartPrescription.rightLens.parameters) {
                    if (StringUtils.isEmpty(parameter.value)) {
                        cartPatient.isAwaitingPrescriptionSubmission = true;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Maps first prescription of primary user to a list of cart patients
     *
     * @param activity the current activity
     */
    public static void addPrimaryUserToCart(FragmentActivity activity) {
        // The cart is replaced even when empty. Navigation and the back-stack reset happen only
        // for a non-empty cart. HomeTabsFragment goes onto the back stack without being shown, so
        // pressing back from the cart returns to it.
        App.cartManager.cartPatientList = getCartWithPrimaryUser(activity);
        if (App.cartManager.cartPatientList.size() > 0) {
            FragmentNavigationManager.clearBackStack("OrderHelper.addPrimaryUserToCart()");
            FragmentNavigationManager.addFragmentToBackstack(activity,
                    HomeTabsFragment.class,
                    null,
                    false);
            FragmentNavigationManager.navigateToFragment(activity,
                    CartFragment.class,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * Requests synchronously an order summary that repeats the given order (its prescriptions and
     * quantities, for the customer's patients as App.customer knows them).
     */
    public static OrderSummary getNewOrderSummaryFromOrderNumber(String orderNumber) {
        // Makes two blocking REST calls in sequence (order details, then summary), so it belongs
        // off the UI thread. As a side effect it replaces the cart's non-lens selection, and it
        // may set a default shipping address. Passing null non-lens items means the summary
        // request carries none.
        DataResult<OrderDetails> details = RestSingleton.getInstance().getService().getOrderDetailsSynchronous(orderNumber);
        OrderSummaryRequest request = createOrderSummaryRequest(getCartBasedOnOrderDetailsWithoutRedirect(details.result), null);
        return RestSingleton.getInstance().getService().getOrderSummarySynchronous(true, request).result;
    }

    /**
     * Requests an order summary for the first prescription of the primary user
     *
     * @param context the current activity's context
     */
    public static OrderSummary getNewOrderSummaryForPrimaryUser(Context context) {
        //brands need to be loaded synchronously
        SharedPreferences brandPrefs = App.context.getSharedPreferences("brands", Context.MODE_PRIVATE);
        // An empty checksum is sent when none has been stored. Brands are fetched only when
        // App.brands is null or empty, because getCartWithPrimaryUser below looks up brand names
        // and prices.
        String checksum = brandPrefs.getString("checksum", "");

        if (App.brands == null || App.brands.size() == 0) {

            DataResult<ArrayList<Brand>> result = RestSingleton.getInstance().getService().getBrandsSynchronous(checksum);
            if (result != null) {
                App.brands = result.result;
            }
        }


        //refresh the customer
        RestSingleton.getInstance().getService().getCustomerSynchronous();

        //get order summary synchronous
        OrderSummaryRequest request = createOrderSummaryRequest(getCartWithPrimaryUser(context), null);
        // The customer refresh above runs before the cart is built, because getCartWithPrimaryUser
        // reads App.customer's patients and prescriptions.
        DataResult<OrderSummary> result = RestSingleton.getInstance().getService().getOrderSummarySynchronous(true, request);

        OrderSummary summary = result.result;

        return summary;
    }

    /**
     * Always returns a list: missing, empty or malformed JSON yields an empty list instead of an
     * error.
     */
    public static ArrayList<CachedOrderStatus> getCachedOrderStatuses() {
        ArrayList<CachedOrderStatus> listOrderStatus = new ArrayList<>();

        SharedPreferences prefs = App.context.getSharedPreferences(OrderHelper.PREFERENCE_ORDER, Context.MODE_PRIVATE);
        String json = prefs.getString(OrderHelper.ORDER_STATUSES, null);
        if (StringUtils.isNotEmpty(json)) {
            // The anonymous TypeToken subclass captures the generic ArrayList<CachedOrderStatus>
            // type, which Gson needs to build the right element class.
            Type listType = new TypeToken<ArrayList<CachedOrderStatus>>(){}.getType();
            try {
                listOrderStatus = new Gson().fromJson(json, listType);
            } catch (JsonSyntaxException je) {
                // keep the empty list
            }
        }
        return listOrderStatus;
    }

    /**
     * Rewrites the whole list as one JSON string. apply() writes to disk asynchronously, while the
     * in-memory preferences update at once.
     */
    private static void setCachedOrderStatuses(ArrayList<CachedOrderStatus> cachedOrderStatuses) {
        String jsonOrders = new Gson().toJson(cachedOrderStatuses);
        SharedPreferences prefs = App.context.getSharedPreferences(OrderHelper.PREFERENCE_ORDER, Context.MODE_PRIVATE);
        prefs.edit().putString(OrderHelper.ORDER_STATUSES, jsonOrders).apply();
    }

    /**
     * Caches the order status
     */
    public static void setCachedOrderStatus(CachedOrderStatus orderStatus) {
        // Read-modify-write of the whole cached list. An existing entry with the same order number
        // takes the new read flag and status and has its read date cleared; otherwise the given
        // status is appended. The list is then saved back.
        ArrayList<CachedOrderStatus> cachedOrderStatuses = getCachedOrderStatuses();
        CachedOrderStatus resultCachedOrderStatus = OrderHelper.findCachedOrderStatus(orderStatus.mOrderNumber, cachedOrderStatuses);
        if (resultCachedOrderStatus != null) {
            resultCachedOrderStatus.mIsRead = orderStatus.mIsRead;
            resultCachedOrderStatus.mOrderStatus = orderStatus.mOrderStatus;
            resultCachedOrderStatus.mLastReadDate = null; // No need to set a date. Null means that it hasn't been read yet.
        } else {
            cachedOrderStatuses.add(orderStatus);
        }
        setCachedOrderStatuses(cachedOrderStatuses);
    }

    /**
     * A null list is loaded from preferences first. Matching is on the exact, case-sensitive order
     * number, and the first match is returned; no match gives null.
     */
    public static CachedOrderStatus findCachedOrderStatus(String orderNumber, ArrayList<CachedOrderStatus> cachedOrderStatuses) {
        if (cachedOrderStatuses == null) {
            cachedOrderStatuses = getCachedOrderStatuses();
        }

        for (CachedOrderStatus cachedOrderStatus : cachedOrderStatuses) {
            if (cachedOrderStatus.mOrderNumber.equals(orderNumber)) {
                return cachedOrderStatus;
            }
        }
        return null;
    }

    public static void clearCachedOrderStatuses() {
        SharedPreferences prefs = App.context.getSharedPreferences(OrderHelper.PREFERENCE_ORDER, Context.MODE_PRIVATE);
        // Removes only the statuses key; other values in the PREFERENCE_ORDER file stay.
        prefs.edit().remove(OrderHelper.ORDER_STATUSES).apply();
    }

    // return true if any order is unread or was read within the specified days
    public static boolean hasUnreadOrderWithinSpecifiedDays(int days, ArrayList<CachedOrderStatus> cachedOrderStatuses) {
        // The cutoff is now minus the given number of days. For days = 7, an entry that was never
        // read (null date) or was read after the cutoff makes the result true. An empty list gives
        // false, and a null list is loaded from preferences.
        boolean hasUnreadOrderWithinSpecificedDays = false;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);

        if (cachedOrderStatuses == null) {
            cachedOrderStatuses = getCachedOrderStatuses();
        }
        for (CachedOrderStatus cachedOrderStatus : cachedOrderStatuses) {
            if (cachedOrderStatus.mLastReadDate == null || cachedOrderStatus.mLastReadDate.after(calendar.getTime())) {
                hasUnreadOrderWithinSpecificedDays = true;
                break;
            }
        }
        return hasUnreadOrderWithinSpecificedDays;
    }

    /**
     * Fills the target in place with the prescription id, an empty promotions list and quantity 1
     * per present eye. The lens parameters list is assigned, not copied, so both objects share it.
     * Name and price are set only when BrandHelper knows the brand; otherwise they keep their
     * previous values.
     */
    public static void copyPrescriptionToNewOrderPrescription(NewOrderPrescription orderPrescription, Prescription prescription) {

        if (prescription.doctor != null) {
            orderPrescription.doctorName = prescription.doctor.clinicName;
        }

        orderPrescription.prescriptionId = prescription.prescriptionId;

        orderPrescription.promotions = new ArrayList<>();

        if (prescription.leftLens != null) {
            orderPrescription.leftItem = new NewOrderLineItem();
            orderPrescription.leftItem.brandId = prescription.leftLens.brandId;
            orderPrescription.leftItem.parameters = prescription.leftLens.parameters;
            orderPrescription.leftItem.quantity = 1;
            orderPrescription.leftItem.upc = prescription.leftLens.upc;
            orderPrescription.leftItem.photoOnlyParams = prescription.leftLens.photoOnlyParams;
            //get price
            Brand tempBrand = BrandHelper.getBrandById(prescription.leftLens.brandId);

            if (tempBrand != null) {
                orderPrescription.leftItem.brandName = tempBrand.brandName;
                orderPrescription.leftItem.unitPrice = tempBrand.price;
            }

            if (prescription.leftLens.parameters != null) {
                for (Parameter parameter : prescription.leftLens.parameters) {
                    // Color is taken from the first parameter named exactly "COLOR", compared
                    // case-sensitively.
                    if (parameter.name != null && parameter.name.equals("COLOR")) {
                        orderPrescription.leftItem.colorName = parameter.value;
                        break;
                    }
                }
            }
        }

        if (prescription.rightLens != null) {
            orderPrescription.rightItem = new NewOrderLineItem();
            orderPrescription.rightItem.brandId = prescription.rightLens.brandId;
            orderPrescription.rightItem.parameters = prescription.rightLens.parameters;
            orderPrescription.rightItem.quantity = 1;
            orderPrescription.rightItem.upc = prescription.rightLens.upc;
            orderPrescription.rightItem.photoOnlyParams = prescription.rightLens.photoOnlyParams;
            //get price
            Brand tempBrand = BrandHelper.getBrandById(prescription.rightLens.brandId);
            if (tempBrand != null) {
                orderPrescription.rightItem.brandName = tempBrand.brandName;
                orderPrescription.rightItem.unitPrice = tempBrand.price;
            }

            if (prescription.rightLens.parameters != null) {

                for (Parameter parameter : prescription.rightLens.parameters) {
                    if (parameter.name != null && parameter.name.equals("COLOR")) {
                        orderPrescription.rightItem.colorName = parameter.value;
                        break;
                    }
                }
            }

        }
    }

    /**
     * Same filling rules as copyPrescriptionToNewOrderPrescription, but for a prescription that is
     * not yet saved. The id is passed in, and the prescription's needs-exam flag is carried into
     * the order prescription.
     */
    public static void copyNewPrescriptionToNewOrderPrescription(NewOrderPrescription orderPrescription, NewPrescription prescription, String prescriptionId) {

        if (prescription.doctor != null) {
            orderPrescription.doctorName = prescription.doctor.clinicName;
        }

        orderPrescription.prescriptionId = prescriptionId;

        orderPrescription.promotions = new ArrayList<>();

        orderPrescription.examNeeded_NotPrescribedWhenOrdered = prescription.needsExam_NotPrescribedWhenOrdered;

        if (prescription.leftEyeLens != null) {
            orderPrescription.leftItem = new NewOrderLineItem();
            orderPrescription.leftItem.brandId = prescription.leftEyeLens.brandId;
            orderPrescription.leftItem.parameters = prescription.leftEyeLens.parameters;
            orderPrescription.leftItem.quantity = 1;
            orderPrescription.leftItem.upc = prescription.leftEyeLens.upc;
            orderPrescription.leftItem.photoOnlyParams = prescription.leftEyeLens.photoOnlyParams;
            //get price
            Brand tempBrand = BrandHelper.getBrandById(prescription.leftEyeLens.brandId);

            if (tempBrand != null) {
                orderPrescription.leftItem.brandName = tempBrand.brandName;
                orderPrescription.leftItem.unitPrice = tempBrand.price;
            }

            if (prescription.leftEyeLens.parameters != null) {
                for (Parameter parameter : prescription.leftEyeLens.parameters) {
                    if (parameter.name != null && parameter.name.equals("COLOR")) {
                        orderPrescription.leftItem.colorName = parameter.value;
                        break;
                    }
                }
            }
        }

        if (prescription.rightEyeLens != null) {
            orderPrescription.rightItem = new NewOrderLineItem();
            orderPrescription.rightItem.brandId = prescription.rightEyeLens.brandId;
            orderPrescription.rightItem.parameters = prescription.rightEyeLens.parameters;
            orderPrescription.rightItem.quantity = 1;
            orderPrescription.rightItem.upc = prescription.rightEyeLens.upc;
            orderPrescription.rightItem.photoOnlyParams = prescription.rightEyeLens.photoOnlyParams;
            //get price
            Brand tempBrand = BrandHelper.getBrandById(prescription.rightEyeLens.brandId);
            if (tempBrand != null) {
                orderPrescription.rightItem.brandName = tempBrand.brandName;
                orderPrescription.rightItem.unitPrice = tempBrand.price;
            }

            if (prescription.rightEyeLens.parameters != null) {

                for (Parameter parameter : prescription.rightEyeLens.parameters) {
                    if (parameter.name != null && parameter.name.equals("COLOR")) {
                        orderPrescription.rightItem.colorName = parameter.value;
                        break;
                    }
                }
            }

        }
    }

    /**
     * BOTH unless an eye is missing. A missing left lens gives RIGHT and a missing right lens
     * gives LEFT. If both are null the left check runs first, so the result is RIGHT.
     */
    public static EyePosition getEyePostitionFromNewPrescription(NewPrescription prescription) {
        EyePosition rv = EyePosition.BOTH;
        if (prescription.leftEyeLens == null) {
            rv = EyePosition.RIGHT;
        } else if (prescription.rightEyeLens == null) {
            rv = EyePosition.LEFT;
        }
        return rv;
    }

    /**
     * Builds one order prescription with quantity 1 per present eye. Brand names come from the
     * lens name, but the reorder period comes from the brand's duration, so each brand must be
     * known to BrandHelper.
     */
    public static NewOrderPatient createNewOrderPatientFromPrescription(Patient patient, Prescription prescription, String prescriptionId) {
        NewOrderPatient newOrderPatient = new NewOrderPatient();

        newOrderPatient.firstName = patient.firstName;
        newOrderPatient.lastName = patient.lastName;

        NewOrderPrescription newPrescription = new NewOrderPrescription();

        newPrescription.prescriptionId = prescriptionId;
        int numContacts = 0;
        int leftReorderRequested = 0;
        int rightReorderRequested = 0;
        if (prescription.leftLens != null) {
            newPrescription.leftItem = new NewOrderLineItem();
            newPrescription.leftItem.brandId = prescription.leftLens.brandId;
            newPrescription.leftItem.brandName = prescription.leftLens.name;
            newPrescription.leftItem.parameters = prescription.leftLens.parameters;
            numContacts = 1;
            newPrescription.leftItem.quantity = numContacts;
            newPrescription.leftItem.upc = prescription.leftLens.upc;
            newPrescription.leftItem.photoOnlyParams = prescription.leftLens.photoOnlyParams;
            leftReorderRequested = numContacts * BrandHelper.getBrandById(newPrescription.leftItem.brandId).duration.getDurationInDaysPerQuantity();
        }

        if (prescription.rightLens != null) {
            newPrescription.rightItem = new NewOrderLineItem();
            newPrescription.rightItem.brandId = prescription.rightLens.brandId;
            newPrescription.rightItem.brandName = prescription.rightLens.name;
            newPrescription.rightItem.parameters = prescription.rightLens.parameters;
            numContacts = 1;
            newPrescription.rightItem.quantity = numContacts;
            newPrescription.rightItem.upc = prescription.rightLens.upc;
            newPrescription.rightItem.photoOnlyParams = prescription.rightLens.photoOnlyParams;
            rightReorderRequested = numContacts * BrandHelper.getBrandById(newPrescription.rightItem.brandId).duration.getDurationInDaysPerQuantity();

        }

        if ((leftReorderRequested != 0) && (prescription.rightLens != null)) {
            // With both eyes, the shorter period wins, e.g. 30 days on the left and 14 on the
            // right gives 14. With one eye, that eye's period is used, and with neither it is 0.
            int reorderPeriodInDays = Math.min(leftReorderRequested, rightReorderRequested);
            newPrescription.reorderPeriodInDays = reorderPeriodInDays;
        } else if (leftReorderRequested != 0) {
            newPrescription.reorderPeriodInDays = leftReorderRequested;
        } else {
            newPrescription.reorderPeriodInDays = rightReorderRequested;
        }

        newOrderPatient.newOrderPrescriptions = new ArrayList<>();
        newOrderPatient.newOrderPrescriptions.add(newPrescription);

        return newOrderPatient;
    }

    /**
     * Returns the date where the next payment of an autoreorder happens, with the days added from now
     *
     * @param startingDate The date where the subscription starts
     * @param days         The days to add to current time
     */
    public static DayMonthYear getDateForSubscription(Date startingDate, int days) {
        // Counts from the later of now and startingDate, so a start date in the past is treated as
        // today. For example, a past start with days = 30 gives the date 30 days from now.
        DayMonthYear date = new DayMonthYear();

        Date nowDate = new Date();
        Date startDate = startingDate.before(nowDate) ? nowDate : startingDate;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.DATE, days);

        date.day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added to give months 1 to 12.
        date.month = calendar.get(Calendar.MONTH) + 1;
        date.year = calendar.get(Calendar.YEAR);
        return date;
    }

    /**
     * Uses the payment already selected in the cart, otherwise the first saved payment. That
     * fallback is also stored as the cart's selected payment. The first saved shipping address
     * supplies the inner address and the phone number.
     */
    public static void setAutoReorderSummaryRequestDetails(SubscriptionSummaryRequest request) {
        if (App.cartManager.selectedPayment != null) {
            request.payment = App.cartManager.selectedPayment;
        } else if (App.payments != null && App.payments.size() > 0) {
            App.cartManager.selectedPayment = App.payments.get(0);
            request.payment = App.cartManager.selectedPayment;
        }

        ShippingAddress shippingAddress =
                (App.customer != null && App.customer.shippingAddresses != null && App.customer.shippingAddresses
                        .size()
                        > 0) ? App.customer.shippingAddresses.get(0) : null;
        if (shippingAddress != null) {
            request.shippingAddress = shippingAddress.address;
            request.phoneNumber = shippingAddress.phoneNumber;
        }
    }

    /** The older auto-reorder request: the same payment, and the first saved shipping address with its phone number. */
    public static void setAutoReorderSummaryRequestDetails(OrderSummaryRequest request) {
        // Fills a throwaway subscription request first, then copies its results. This request
        // takes the whole first ShippingAddress rather than its inner address, and only when the
        // delegate found one.
        SubscriptionSummaryRequest details = new SubscriptionSummaryRequest();
        setAutoReorderSummaryRequestDetails(details);
        request.payment = details.payment;
        if (details.shippingAddress != null) {
            request.shippingAddress = App.customer.shippingAddresses.get(0);
            request.phoneNumber = details.phoneNumber;
        }
    }


    /**
     * Prices every available quantity plus one extra custom entry. The custom entry is cloned from
     * the first available quantity and carries the cart patient's current per-eye counts, or 1
     * each when none is selected. availableQuantities must be non-empty. Standard entries go first
     * with reorder period 0, then the custom ones. Both passes share one output list, so an entry
     * whose summary key already exists is not added twice.
     */
    public static OrderSummaryCollectionRequest getOrderSummaryBatchRequest(List<DefaultQuantity> availableQuantities, ArrayList<DefaultQuantity> customQuantities) {
        OrderSummaryCollectionRequest request = new OrderSummaryCollectionRequest();
        ArrayList<OrderSummaryRequest> orderSummaryRequests = new ArrayList<>();
        //get available quantities
        List<DefaultQuantity> quantities = new ArrayList<>();
        for (DefaultQuantity quantity : availableQuantities) {
            quantities.add(quantity);
        }
        //add custom quantity
        DefaultQuantity availableQuantity = new DefaultQuantity(quantities.get(0));
        availableQuantity.leftQuantity = App.cartPatient.selectedQuantity != null ? App.cartPatient.selectedQuantity.leftQuantity : 1;
        availableQuantity.rightQuantity = App.cartPatient.selectedQuantity != null ? App.cartPatient.selectedQuantity.rightQuantity : 1;
        availableQuantity.isCustomQuantityMode = true;
        quantities.add(availableQuantity);
        getOrderSummariesFromList(orderSummaryRequests, quantities, false, App.newPrescription);
        if (customQuantities != null) {
            getOrderSummariesFromList(orderSummaryRequests, customQuantities, true, App.newPrescription);
        }
        request.orderSummaryRequests = orderSummaryRequests;
        return request;
    }

    /**
     * Builds a batch holding at most one request, for the given quantity against
     * App.newPrescription.
     */
    public static OrderSummaryCollectionRequest getOrderSummaryBatchRequest(DefaultQuantity selectedQuantity, boolean customQuantity) {

        OrderSummaryCollectionRequest request = new OrderSummaryCollectionRequest();
        ArrayList<OrderSummaryRequest> orderSummaryRequests = new ArrayList<>();

        //Maps the quantity to the prescription that will be in the hidden cart to send the order summary
        List<DefaultQuantity> quantities = new ArrayList<>();
        quantities.add(selectedQuantity);
        getOrderSummariesFromList(orderSummaryRequests, quantities, customQuantity, App.newPrescription);

        request.orderSummaryRequests = orderSummaryRequests;

        return request;
    }

    /*
        Maps the quantity to the prescription that will be in the hidden cart to send the order summary
     */
    public static void getOrderSummariesFromList(ArrayList<OrderSummaryRequest> orderSummaryRequests, List<DefaultQuantity> quantities, boolean customQuantity, NewPrescription prescription) {
        // Adds one request per quantity whose summary key, compared ignoring case, is not already
        // in the list. Each eye's period comes from its brand's duration (0 for a missing eye or
        // unknown brand). Both periods go to getCommonMinimumDuration, or one eye's period is
        // passed twice. The period is sent only for custom quantities; otherwise it is 0.
        if (quantities != null && quantities.size() > 0) {
            for (DefaultQuantity availableQuantity : quantities) {
                String key = OrderSummaryHelper.getSummaryKeyForCart(prescription, availableQuantity, customQuantity);

                boolean found = false;
                for (OrderSummaryRequest request : orderSummaryRequests) {
                    if (request.summaryKey.equalsIgnoreCase(key)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {

                    int leftReorderRequested = (prescription.leftEyeLens != null && prescription.leftEyeLens.brandId != null &&
                            BrandHelper.getBrandById(prescription.leftEyeLens.brandId) != null) ? BrandHelper.getBrandById(prescription.leftEyeLens.brandId).duration.getDurationInDaysPerQuantity() : 0;
                    int rightReorderRequested = (prescription.rightEyeLens != null && prescription.rightEyeLens.brandId != null &&
                            BrandHelper.getBrandById(prescription.rightEyeLens.brandId) != null) ? BrandHelper.getBrandById(prescription.rightEyeLens.brandId).duration.getDurationInDaysPerQuantity() : 0;

                    int reorderPeriodInDays;
                    if (leftReorderRequested > 0 && rightReorderRequested > 0) {
                        reorderPeriodInDays = QuantitySelectHelper.getCommonMinimumDuration(leftReorderRequested, rightReorderRequested);
                    } else if (leftReorderRequested > 0) {
                        reorderPeriodInDays = QuantitySelectHelper.getCommonMinimumDuration(leftReorderRequested, leftReorderRequested);
                    } else {
                        reorderPeriodInDays = QuantitySelectHelper.getCommonMinimumDuration(rightReorderRequested, rightReorderRequested);
                    }

                    // The key is attached after building, so later quantities in the same list can
                    // be checked against it.
                    OrderSummaryRequest orderRequest = createOrderSummaryBatchRequest(availableQuantity, prescription.leftEyeLens, prescription.rightEyeLens, customQuantity ? reorderPeriodInDays : 0);
                    orderRequest.summaryKey = key;
                    orderSummaryRequests.add(orderRequest);
                }
            }
        }
    }

    /**
     * Sums the precomputed lineItemSubtotal of every selected non-lens item; an empty selection
     * gives 0.
     */
    public static double getNonLensItemTotals() {
        double total = 0;
        // Non Lens Items total
        if (App.cartManager.selectedNonLensItems.size() > 0) {
            for (NewOrderNonLensItem item : App.cartManager.selectedNonLensItems) {
                total += item.lineItemSubtotal;
            }
        }
        return total;
    }

    /**
     * Both delete-order in-app message keys are blacklisted before the cancel call. The cancel is
     * sent with a null callback, so its outcome is not observed here.
     */
    public static void deleteMismatchedOrder(String orderNumber) {
        DeleteOrderRequest deleteOrderRequest = new DeleteOrderRequest();
        deleteOrderRequest.orderNumber = orderNumber;
        InAppMessageHelper.registerMessageKeyOnBlackList(InAppMessageHelper.MOBILE_APP_DELETE_ORDER, false);
        InAppMessageHelper.registerMessageKeyOnBlackList(InAppMessageHelper.MOBILE_APP_SUBSCRIPTION_FIRST_ORDER_DELETE_ORDER, false);
        RestSingleton.getInstance().cancelOrder(orderNumber, null);
    }

    /**
     * Blocks deletion when any order whose status text equals "Action Required", ignoring case,
     * references either prodId or a prescription the patient holds. This compares display text,
     * not the OrderStatus codes. The inner break plus the outer check stop at the first hit.
     */
    public static boolean shouldBlockDeletion(String prodId, Patient patient) {
        boolean blockDelete = false;

        if (App.orderHistoryData != null) {

            for (Order order : App.orderHistoryData) {
                if (order.orderStatus.equalsIgnoreCase("Action Required")) {
                    if (order.rxIds != null) {
                        for (String rxId : order.rxIds) {
                            if ((StringUtils.isNotEmpty(prodId)) &&
                                    rxId.equalsIgnoreCase(prodId)) {
                                blockDelete = true;
                                break;
                            }
                            if (patient != null && patient.prescriptions != null && patient.prescriptions.size() > 0) {
                                Prescription prescription = patient.getPrescriptionForId(rxId);
                                if (prescription != null) {
                                    blockDelete = true;
                                    break;
                                }
                            }

                        }
                    }
                }
                if (blockDelete) break;
            }
        }
        return blockDelete;
    }

    /**
     * Returns the first history order whose rx ids contain the given value, ignoring case. An
     * empty value or missing history gives null, and each order's rxIds must be non-null.
     */
    public static Order getOrderForPrescriptionId(String orderId) {

        if (App.orderHistoryData != null) {

            for (Order order : App.orderHistoryData) {
                for (String rxId : order.rxIds) {
                    if ((StringUtils.isNotEmpty(orderId)) &&
                            rxId.equalsIgnoreCase(orderId)) {
                        return order;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first "Action Required" order, in history order, that references any of the
     * patient's prescriptions. A null patient or one without prescriptions never matches.
     */
    public static Order getFirstActiveOrderForPatient(Patient patient) {

        if (App.orderHistoryData != null) {

            for (Order order : App.orderHistoryData) {
                if (order.orderStatus.equalsIgnoreCase("Action Required")) {
                    for (String rxId : order.rxIds) {
                        if (patient != null && patient.prescriptions != null && patient.prescriptions.size() > 0) {
                            Prescription prescription = patient.getPrescriptionForId(rxId);
                            if (prescription != null) {
                                return order;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean isGooglePayMostRecent() {
        // The two most-recent payment-type flags are stored independently, so both can be true at
        // the same time.
        SharedPreferences prefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
        return prefs.getBoolean(OrderHelper.IS_GOOGLE_PAY_MOST_RECENT_PAYMENT_TYPE, false);
    }

    public static boolean isAfterpayMostRecent() {
        SharedPreferences prefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
        return prefs.getBoolean(OrderHelper.IS_AFTERPAY_MOST_RECENT_PAYMENT_TYPE, false);
    }

    public static void setIsGooglePayMostRecentPaymentType(boolean isMostRecent) {
        SharedPreferences appPrefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
        // apply() updates memory at once and persists in the background, so a read right after
        // sees the new value.
        appPrefs.edit().putBoolean(OrderHelper.IS_GOOGLE_PAY_MOST_RECENT_PAYMENT_TYPE, isMostRecent).apply();
    }

    public static void setIsAfterpayMostRecentPaymentType(boolean isMostRecent) {
        SharedPreferences appPrefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
        appPrefs.edit().putBoolean(OrderHelper.IS_AFTERPAY_MOST_RECENT_PAYMENT_TYPE, isMostRecent).apply();
    }

    public static void setHasPaidWithGooglePay(boolean hasPaid) {
        SharedPreferences appPrefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
        appPrefs.edit().putBoolean(OrderHelper.HAS_PAID_WITH_GOOGLE_PAY, hasPaid).apply();
    }

    public static boolean hasPaidWithGooglePay() {
        SharedPreferences prefs = App.context.getSharedPreferences("application", Context.MODE_PRIVATE);
        return prefs.getBoolean(OrderHelper.HAS_PAID_WITH_GOOGLE_PAY, false);
    }

    public static boolean shouldShowGooglePay() {
        // Google Pay is shown only when its campaign flag is on, the cart holds no subscription,
        // and the exam-mix check is false.
        return CampaignHelper.isGooglePayEnabled() && !CartHelper.hasSubscriptionInCart() && !hasExamAndNonExamPrescriptionInCart();
    }

    public static boolean shouldShowVenmo() {
        // Venmo follows the same three conditions as Google Pay, with its own campaign flag.
        return CampaignHelper.isVenmoEnabled() && !CartHelper.hasSubscriptionInCart() && !hasExamAndNonExamPrescriptionInCart();
    }

    /**
     * An exam voucher decides first: only the first voucher is checked, and its exam status picks
     * an exam drawable when it matches one of the three cases. Otherwise the order status code
     * picks the tracker step. The method returns -1 when nothing applies.
     */
    public static int getPizzaTrackerImage(OrderDetails orderDetails, boolean fromHistory) {
        int pizzaTrackerDrawableRes = -1;

        if( orderDetails.hasExamVoucher()){
            if (orderDetails.examInformation.getExamVouchers().get(0) != null && orderDetails.examInformation.getExamVouchers().get(0).getExamVoucherStatus() != null) {
                ExamVoucher examVoucher = orderDetails.examInformation.getExamVouchers().get(0);
                if (ExpressExamHelper.hasActiveExamStatus(examVoucher)) {
                    return R.drawable.order_status_step_1;
                } else if (examVoucher.getExamVoucherStatus().equalsIgnoreCase(ExpressExamHelper.ExamStatus.TAKEN.toString())) {
                    return R.drawable.ic_express_exam_exam_status_step_1;
                } else if (examVoucher.getExamVoucherStatus().equalsIgnoreCase(ExpressExamHelper.ExamStatus.ISSUED.toString())) {
                    return R.drawable.ic_express_exam_exam_status_step_2;
                }
            }
        }

        if( orderDetails.status != null && StringUtils.isNotBlank( orderDetails.status)  ) {
            String orderStatusCode = orderDetails.status;
            // Example: a status of "p" gives step 2 and "G" gives step 3.
            if (orderStatusCode.equalsIgnoreCase( "T" ) ||
                    orderStatusCode.equalsIgnoreCase( "P" ) ||
                    orderStatusCode.equalsIgnoreCase( "A" ) ||
                    orderStatusCode.equalsIgnoreCase( "V" )) {
                return R.drawable.order_status_step_2;
            } else if (orderStatusCode.equalsIgnoreCase( "G" )) {
                return R.drawable.order_status_step_3;
            } else if (orderStatusCode.equalsIgnoreCase( "GE" )) {
                return R.drawable.ic_express_exam_exam_status_step_2;
            } else if( !orderStatusCode.equalsIgnoreCase( "-" ) && !orderStatusCode.equalsIgnoreCase("FE")) {
                if( !fromHistory ) {
                    return R.drawable.order_status_step_1;
                }
            }
        }

        return pizzaTrackerDrawableRes;
    }

    private static boolean hasExamAndNonExamPrescriptionInCart() {
        boolean hasExamAndNonExamPrescriptionInCart = false;
        String examPrescriptionId = null;

        if( StringUtils.isNotEmpty(examPrescriptionId) && App.cartManager.cartPatientList != null ) {
            for( CartPatient cartPatient : App.cartManager.cartPatientList ){
                if( !cartPatient.selectedPrescription.prescriptionId
                        .equalsIgnoreCase(examPrescriptionId) ) {
                    hasExamAndNonExamPrescriptionInCart = true;
                    break;
                }
            }
        }

        return hasExamAndNonExamPrescriptionInCart;
    }

    /**
     * Builds a minimal request from App.newPrescription: brand id and per-eye quantity from the
     * given quantity. It sets no address, ids, promotions or token.
     */
    public static OrderSummaryRequest createGenericOrderSummaryRequest(DefaultQuantity generatedQuantityByLenghtOfTime) {
        OrderSummaryRequest request = new OrderSummaryRequest();

        request.patients = new ArrayList<>();

        NewOrderPatient newOrderPatient = new NewOrderPatient();
        NewOrderPrescription newOrderPrescription = new NewOrderPrescription();

        if( App.newPrescription.leftEyeLens != null ) {
            newOrderPrescription.leftItem = new NewOrderLineItem();
            newOrderPrescription.leftItem.brandId = App.newPrescription.leftEyeLens.brandId;
            newOrderPrescription.leftItem.quantity = generatedQuantityByLenghtOfTime.leftQuantity;

            if( App.newPrescription.leftEyeLens.parameters != null && App.newPrescription.leftEyeLens.parameters.size() > 0 ) {
                for (Parameter parameter : App.newPrescription.leftEyeLens.parameters) {
                    // The first parameter named "color", ignoring case, with a non-blank value
                    // sets the color. photoOnlyParams is set only together with such a color
                    // match, so a lens without a color parameter never gets it.
                    if( parameter.name.equalsIgnoreCase( "color" ) && StringUtils.isNotBlank( parameter.value ) ) {
                        newOrderPrescription.leftItem.colorName = parameter.value;

                        if(App.newPrescription.leftEyeLens.photoOnlyParams) {
                            newOrderPrescription.leftItem.photoOnlyParams = true;
                        }
                        break;
                    }
                }
            }
        }

        if( App.newPrescription.rightEyeLens != null ) {
            newOrderPrescription.rightItem = new NewOrderLineItem();
            newOrderPrescription.rightItem.brandId = App.newPrescription.rightEyeLens.brandId;
            newOrderPrescription.rightItem.quantity = generatedQuantityByLenghtOfTime.rightQuantity;


            if( App.newPrescription.rightEyeLens.parameters != null && App.newPrescription.rightEyeLens.parameters.size() > 0 ) {
                for (Parameter parameter : App.newPrescription.rightEyeLens.parameters) {
                    if( parameter.name.equalsIgnoreCase( "color" ) && StringUtils.isNotBlank( parameter.value ) ) {
                        newOrderPrescription.rightItem.colorName = parameter.value;

                        if(App.newPrescription.rightEyeLens.photoOnlyParams) {
                            newOrderPrescription.rightItem.photoOnlyParams = true;
                        }
                        break;
                    }
                }
            }
        }

        newOrderPatient.newOrderPrescriptions = new ArrayList<>();
        newOrderPatient.newOrderPrescriptions.add(newOrderPrescription);
        request.patients.add(newOrderPatient);
        return request;
    }

    /**
     * Brand checks are skipped when the order has an exam voucher. Otherwise any lens line whose
     * brand is unknown to BrandHelper prevents reorder. Any non-lens item flagged isExpressExam,
     * or whose itemNumber equals the fixed id, also prevents it. Otherwise the order can be
     * reordered. Each patient's prescriptions list must be non-null.
     */
    public static boolean canBeReordered(OrderDetails orderDetails) {

        if( orderDetails.patients != null && !orderDetails.hasExamVoucher()) {
            for (OrderDetailsPatient patient : orderDetails.patients) {
                for (OrderDetailsPrescription presc : patient.prescriptions) {
                    if (presc.leftItem != null) {
                        Brand brand = BrandHelper.getBrandById(presc.leftItem.brandId);
                        if (brand == null) {
                            return false;
                        }
                    }
                    if (presc.rightItem != null) {
                        Brand brand = BrandHelper.getBrandById(presc.rightItem.brandId);
                        if (brand == null) {
                            return false;
                        }
                    }
                }
            }
        }

        if( orderDetails.nonLensItems != null && orderDetails.nonLensItems.size() > 0 ) {
            for (NonLensItem nonLensItem : orderDetails.nonLensItems) {
                if (nonLensItem != null) {
                    if (nonLensItem.isExpressExam || (StringUtils.isNotEmpty(nonLensItem.itemNumber) && nonLensItem.itemNumber.equals( "004445" ))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same checks as the OrderDetails overload, on lists already extracted, but with no
     * exam-voucher gate: brand lookups always run. Null or empty lists pass.
     */
    public static boolean canBeReordered(List<OrderDetailsPrescription> orderDetailsPrescriptions, List<NonLensItem> nonLensItems) {

        if( orderDetailsPrescriptions != null && orderDetailsPrescriptions.size() > 0) {
            for (OrderDetailsPrescription presc : orderDetailsPrescriptions) {
                if (presc.leftItem != null) {
                    Brand brand = BrandHelper.getBrandById(presc.leftItem.brandId);
                    if (brand == null) {
                        return false;
                    }
                }
                if (presc.rightItem != null) {
                    Brand brand = BrandHelper.getBrandById(presc.rightItem.brandId);
                    if (brand == null) {
                        return false;
                    }
                }
            }
        }

        if( nonLensItems != null && nonLensItems.size() > 0 ) {
            for (NonLensItem nonLensItem : nonLensItems) {
                if (nonLensItem != null) {
                    if (nonLensItem.isExpressExam || (StringUtils.isNotEmpty(nonLensItem.itemNumber) && nonLensItem.itemNumber.equals( "004445" ))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Walks patients and their prescriptions in order and returns the first one flagged
     * notPrescribedWhenOrdered; null when none is flagged or the details are empty.
     */
    public static OrderDetailsPrescription getFirstPrescriptionThatNeedsExam(OrderDetails orderDetails) {
        OrderDetailsPrescription prescription = null;
        if (orderDetails != null && orderDetails.patients != null && orderDetails.patients.size() > 0) {
            for (OrderDetailsPatient orderDetailsPatient : orderDetails.patients) {
                if (orderDetailsPatient.prescriptions != null && orderDetailsPatient.prescriptions.size() > 0) {
                    for (OrderDetailsPrescription orderDetailsPrescription : orderDetailsPatient.prescriptions) {
                        if (orderDetailsPrescription.notPrescribedWhenOrdered) {
                            return orderDetailsPrescription;
                        }
                    }
                }
            }
        }
        return prescription;
    }
}
