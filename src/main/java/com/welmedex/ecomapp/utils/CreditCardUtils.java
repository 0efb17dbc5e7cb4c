package com.welmedex.ecomapp.utils;

import android.app.Activity;

import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.SecureCreditCard;
import com.welmedex.ecomapp.model.rest.RestClient;

public class CreditCardUtils {

    /**
     * Has the shop's server secure the card number; the handler gets the secured card back.
     */
    public void encryptCreditCardNumber(Activity activity, String cardNumber, SecureCreditCardHandler handler,
                                        NewPayment newPayment, String requestId) {
        // The handler, payment and request id are passed through unchanged. This lets the callback
        // match the secured card to the request that asked for it.
        RestClient.getInstance().secureCreditCard(activity, cardNumber, handler, newPayment, requestId);
    }

    /**
     * Called back once a card number has been encrypted, with the payment it belongs to and the
     * request id the caller passed in.
     */
    public interface SecureCreditCardHandler {
        void handleSecureCreditCard(SecureCreditCard secureCreditCard, NewPayment newPayment, String requestId);
    }
}
