package com.welmedex.ecomapp.utils;

import android.text.TextUtils;

import com.welmedex.ecomapp.model.PaypalAuthenticateRequest;
import com.welmedex.ecomapp.model.PaypalLookupRequest;
import com.welmedex.ecomapp.model.PaypalLookupResponse;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/**
 * The PayPal messages of the card authentication (Cardinal Centinel) service: the lookup and
 * authenticate requests, and the page that takes the user to PayPal with the lookup's answer.
 */
public class PaypalHelper {

    private static final String MERCHANT_ID = "PAYPAL_CARDINAL_MERCHANT_ID";
    private static final String PROCESSOR_ID = "PAYPAL_CARDINAL_PROCESSOR_ID";
    private static final String TRANSACTION_PWD = "PAYPAL_CARDINAL_TRANSACTION_PWD";
    private static final String VERSION = "1.7";
    /** PayPal transactions. */
    private static final String TRANSACTION_TYPE = "X";
    /** Where PayPal returns to; the PayPal screen watches for this address. */
    private static final String TERM_URL = "http://www.shop.example/";

    /** A billing-agreement lookup (no charge, US dollars) for a new order number. */
    public static String getLookupRequest() {
        PaypalLookupRequest request = new PaypalLookupRequest();
        // Both requests share the merchant, processor, password, type and version fields below.
        request.TransactionMode = "M";
        request.MerchantId = MERCHANT_ID;
        request.TransactionType = TRANSACTION_TYPE;
        request.TransactionPwd = TRANSACTION_PWD;
        request.MsgType = "cmpi_lookup";
        request.UserAction = "CONTINUE";
        request.Recurring = "Y";
        // The order number is the current time in milliseconds, so two lookups made within the
        // same millisecond would share one.
        request.OrderNumber = String.valueOf(System.currentTimeMillis());
        request.ProcessorId = PROCESSOR_ID;
        request.CurrencyCode = "840";
        request.Version = VERSION;
        request.TransactionAction = "Authorization";
        request.Amount = "0";
        return serialize(request);
    }

    /** Authenticates the PayPal answer (PaRes) for the order the lookup started. */
    public static String getAuthenticateRequest(String orderId, String paResPayload) {
        PaypalAuthenticateRequest request = new PaypalAuthenticateRequest();
        request.MerchantId = MERCHANT_ID;
        request.TransactionType = TRANSACTION_TYPE;
        request.TransactionPwd = TRANSACTION_PWD;
        request.MsgType = "cmpi_authenticate";
        request.Version = VERSION;
        request.ProcessorId = PROCESSOR_ID;
        request.PAResPayload = paResPayload;
        request.OrderId = orderId;
        return serialize(request);
    }

    /** A page that posts the lookup's payload to PayPal as soon as it loads. */
    public static String generateHTML(PaypalLookupResponse response) {
        // String.valueOf writes a missing response field as the text "null" rather than failing;
        // TERM_URL is a constant and is written without encoding.
        return "<html><body onload=\"document.frmLaunch.submit();\">"
                + "<form name=\"frmLaunch\" method=\"POST\" action=\"" + TextUtils.htmlEncode(String.valueOf(response.ACSUrl)) + "\">"
                + "<input type=\"hidden\" name=\"PaReq\" value=\"" + TextUtils.htmlEncode(String.valueOf(response.Payload)) + "\">"
                + "<input type=\"hidden\" name=\"TermUrl\" value=\"" + TERM_URL + "\">"
                + "<input type=\"hidden\" name=\"MD\" value=\"" + TextUtils.htmlEncode(String.valueOf(response.TransactionId)) + "\">"
                + "</form></body></html>";
    }

    private static String serialize(Object request) {
        Serializer serializer = new Persister();
        StringWriter writer = new StringWriter();
        try {
            // On failure the error is only logged, and whatever the writer holds so far is
            // returned.
            serializer.write(request, writer);
        } catch (Exception e) {
            MMLogger.logError("EcomApp", "Cannot write the PayPal request", e);
        }
        return writer.toString();
    }
}
