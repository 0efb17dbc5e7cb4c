/*
 * Maps the XML reply to the authenticate step, under a CardinalMPI root, onto string fields named
 * exactly like its elements. These cover billing and shipping address, payer details, amounts,
 * order and transaction ids, and error and reason codes. Fourteen elements are required and the
 * rest are optional, and every value, amounts included, is kept as text.
 */
package com.welmedex.ecomapp.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML skip elements in the reply that have no matching field, instead
 * of failing.
 */
@Root(name = "CardinalMPI", strict = false)
public class PaypalAuthenticateResponse {
    /**
     * An optional element that is absent from the reply leaves its field null.
     */
    @Element(required = false)
    public String BillingAddress1;
    @Element(required = false)
    public String BillingAddress2;
    @Element(required = false)
    public String BillingCountryCode;
    /**
     * Required: a reply without BillingName fails to deserialize, and the same holds for every
     * element here that lacks required = false.
     */
    @Element
    public String BillingName;
    @Element(required = false)
    public String BillingPhone;
    @Element
    public String BillingState;
    @Element(required = false)
    public String RecurringId;
    /**
     * ReasonCode and ReasonDesc are optional, so either may be null after parsing.
     */
    @Element(required = false)
    public String ReasonCode;
    @Element(required = false)
    public String HandlingAmount;
    @Element(required = false)
    public String InsuranceAmount;
    @Element(required = false)
    public String PaymentProcessorOrderNumber;
    /**
     * ErrorNo and ErrorDesc are optional, so a reply with no error data leaves both null.
     */
    @Element(required = false)
    public String ErrorNo;
    @Element
    public String TransactionId;
    @Element(required = false)
    public String InsuranceSelected;
    @Element(required = false)
    public String Payer;
    @Element
    public String EMail;
    @Element(required = false)
    public String ItemAmount;
    @Element(required = false)
    public String ShippingAddress2;
    @Element(required = false)
    public String MerchantReferenceNumber;
    @Element(required = false)
    public String PAResStatus;
    @Element(required = false)
    public String ProcessorOrderNumber;
    @Element(required = false)
    public String ShippingCity;
    @Element(required = false)
    public String ShippingState;
    @Element(required = false)
    public String ProcessorTransactionId;
    @Element
    public String AddressStatus;
    @Element
    public String ShippingCountryCode;
    @Element(required = false)
    public String SignatureVerification;
    @Element(required = false)
    public String ErrorDesc;
    @Element(required = false)
    public String ContactPhone;
    @Element
    public String BillingAddressStatus;
    @Element
    public String BillingCity;
    @Element(required = false)
    public String ReasonDesc;
    @Element
    public String BillingPostalCode;
    @Element(required = false)
    public String AuthorizationCode;
    @Element(required = false)
    public String ShippingPromotionAmount;
    @Element
    public String ConsumerStatus;
    @Element
    public String OrderId;
    @Element(required = false)
    public String CurrencyCode;
    @Element(required = false)
    public String ShippingPostalCode;
    /**
     * Kept as text like every other amount here, so callers must parse it before doing arithmetic
     * with it.
     */
    @Element
    public String OrderTotal;
    @Element(required = false)
    public String PayerLastName;
    @Element(required = false)
    public String OrderNumber;
    @Element(required = false)
    public String ShippingName;
    @Element(required = false)
    public String ProcessorConsumerMessage;
    @Element(required = false)
    public String TaxAmount;
    @Element
    public String PayerFirstName;
    @Element(required = false)
    public String ShippingMethod;
    @Element(required = false)
    public String MerchantCalcSuccess;
    @Element(required = false)
    public String MerchantData;
    @Element(required = false)
    public String ShippingAmount;
    @Element
    public String ShippingAddress1;
    @Element(required = false)
    public String ConsumerName;
}
