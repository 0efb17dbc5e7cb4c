/*
 * XML request under a CardinalMPI root for the lookup step. Every field is a required element
 * named after the field, and every value is sent as text.
 */
package com.welmedex.ecomapp.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CardinalMPI")
public class PaypalLookupRequest {
    @Element
    public String TransactionMode;
    @Element
    public String MerchantId;
    @Element
    public String TransactionType;
    @Element
    public String TransactionPwd;
    @Element
    public String MsgType;
    @Element
    public String UserAction;
    @Element
    public String Recurring;
    @Element
    public String OrderNumber;
    @Element
    public String ProcessorId;
    @Element
    public String CurrencyCode;
    @Element
    public String Version;
    @Element
    public String TransactionAction;
    /**
     * A String, so the caller controls how the amount is formatted.
     */
    @Element
    public String Amount;
}
