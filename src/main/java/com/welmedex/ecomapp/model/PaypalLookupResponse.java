/*
 * Maps the XML reply to the lookup step onto string fields named after its elements, including
 * enrollment status, payload, ACS URL and error details.
 */
package com.welmedex.ecomapp.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Without strict = false, Simple XML rejects any reply that carries an element with no matching
 * field here.
 */
@Root(name = "CardinalMPI")
public class PaypalLookupResponse {
    @Element(required = false)
    public String MerchantData;
    @Element
    public String Enrolled;
    @Element(required = false)
    public String EciFlag;
    @Element
    public String TransactionId;
    @Element
    public String OrderNumber;
    @Element(required = false)
    public String ErrorDesc;
    @Element(required = false)
    public String ErrorNo;
    @Element
    public String Payload;
    @Element(required = false)
    public String MerchantReferenceNumber;
    @Element(required = false)
    public String ReasonDesc;
    @Element(required = false)
    public String ReasonCode;
    @Element
    public String ACSUrl;
    @Element(required = false)
    public String OrderId;
}
