/*
 * XML request under a CardinalMPI root for the authenticate step. Simple XML uses each field's
 * name as the element name, so renaming a field changes the XML that is sent.
 */
package com.welmedex.ecomapp.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CardinalMPI")
public class PaypalAuthenticateRequest {
    @Element
    public String MerchantId;
    @Element
    public String TransactionType;
    @Element
    public String TransactionPwd;
    @Element
    public String MsgType;
    @Element
    public String Version;
    @Element
    public String ProcessorId;
    @Element
    public String PAResPayload;
    @Element
    public String OrderId;
}
