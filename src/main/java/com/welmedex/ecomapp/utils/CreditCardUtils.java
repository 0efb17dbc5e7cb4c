package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.SecureCreditCard;

public class CreditCardUtils {

    /**
     * Called back once a card number has been encrypted, with the payment it belongs to and the
     * request id the caller passed in.
     */
    public interface SecureCreditCardHandler {
        void handleSecureCreditCard(SecureCreditCard secureCreditCard, NewPayment newPayment, String requestId);
    }
}
