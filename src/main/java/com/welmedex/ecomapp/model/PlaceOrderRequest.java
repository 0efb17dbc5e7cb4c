/*
 * Gathers the cart id, a PaymentRequest, an RxCapture flag and the exam fields into one JSON body.
 * ExamCost is a boxed Double, so it can be left null.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class PlaceOrderRequest {

    @SerializedName("CartId")
    public String cartId;
    @SerializedName("Payment")
    public PaymentRequest payment;
    @SerializedName("RxCapture")
    public boolean rxCapture;
    @SerializedName("ExamCost")
    public Double examCost;
    @SerializedName("ExamVoucherToken")
    public String examVoucherToken;
}
