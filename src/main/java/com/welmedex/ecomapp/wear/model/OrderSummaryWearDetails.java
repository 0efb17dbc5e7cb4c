/*
 * Plain holder of an order's number, line-item text and total.
 */
package com.welmedex.ecomapp.wear.model;

public class OrderSummaryWearDetails {
    public String orderLineItems;
    public String orderNumber;
    public double orderTotal;
}
