/*
 * Callbacks of a payment choice: edit or flag one payment, select, or continue.
 */
package com.welmedex.ecomapp.listener;

import com.welmedex.ecomapp.model.Payment;

public interface PaymentSelectClickListener {

    void onEditPayment(Payment payment);

    void onPaymentSelected();

    void onContinueClicked();

    void onPaymentUnavailable(Payment payment);
}
