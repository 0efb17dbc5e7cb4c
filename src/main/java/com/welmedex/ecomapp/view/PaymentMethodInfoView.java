/*
 * Shows one payment in one of three modes: credit card text, a PayPal logo, or a Google Wallet
 * logo. updateView picks the mode by comparing the integer paymentType against ChargeType values,
 * then fills in the billing text. Each show method sets the visibility of all four parts, so a
 * reused view never keeps the state of a previous payment type. The billing text has two formats:
 * wallet email plus card for AndroidPay, and a postal address for every other type.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.utils.StringUtils;

/**
 * PaymentMethodInfoView.java
 *
 *         Custom view class implementing a view that displays payment information in accordance with the payment type (credit card, Google Wallet, or PayPal)
 */
public class PaymentMethodInfoView extends LinearLayout {

    private TextView paymentMethodCreditCardTextView;
    private ImageView paymentMethodPaypalView;
    private ImageView paymentMethodGoogleWalletView;
    private TextView paymentMethodBillingAddressTextView;
    private ViewGroup billToVG;

    public PaymentMethodInfoView(final Context context) {
        super(context);
        inflate(context, R.layout.payment_method, this);
        paymentMethodCreditCardTextView = (TextView) findViewById(R.id.paymentMethodCreditCardTextView);
        paymentMethodPaypalView = (ImageView) findViewById(R.id.paymentMethodPaypalView);
        paymentMethodGoogleWalletView = (ImageView) findViewById(R.id.paymentMethodGoogleWallet);
        paymentMethodBillingAddressTextView = (TextView) findViewById(R.id.paymentMethodBillingAddressTextView);
        billToVG = (ViewGroup) findViewById(R.id.billToGroup);
    }

    /**
     * Update the current payment method associated with this view.
     *
     * @param paymentMethod Data to update.
     */
    public void updateView(final Payment paymentMethod) {
        // PayPal is checked first, then AndroidPay; any other value is treated as a card.
        if (paymentMethod.paymentType == ChargeType.PayPal.getAsInt()) {
            showAsPaypal();
        } else if (paymentMethod.paymentType == ChargeType.AndroidPay.getAsInt()) {
            showAsGoogleWallet();
        } else {
            showAsCreditCard(paymentMethod);
        }

        // This runs for every type. For PayPal, the bill-to group is hidden, so any address text
        // set here is not visible.
        updatePaymentAddress(paymentMethod);
    }

    /**
     * For the wallet mode, the bill-to group stays visible so it can show the wallet email and
     * card that updatePaymentAddress fills in.
     */
    private void showAsGoogleWallet() {
        paymentMethodCreditCardTextView.setVisibility(GONE);
        paymentMethodGoogleWalletView.setVisibility(VISIBLE);
        paymentMethodPaypalView.setVisibility(GONE);
        billToVG.setVisibility(VISIBLE);
    }

    private void showAsPaypal() {
        paymentMethodCreditCardTextView.setVisibility(GONE);
        paymentMethodGoogleWalletView.setVisibility(GONE);
        paymentMethodPaypalView.setVisibility(VISIBLE);
        billToVG.setVisibility(GONE);
    }

    private void showAsCreditCard(Payment paymentMethod) {
        paymentMethodPaypalView.setVisibility(GONE);
        billToVG.setVisibility(VISIBLE);
        paymentMethodGoogleWalletView.setVisibility(GONE);
        paymentMethodCreditCardTextView.setVisibility(VISIBLE);
        // The label is the ChargeType constant's name followed by a space, with the last four
        // characters appended below.
        final String ccName = ChargeType.getFromInt(paymentMethod.paymentType).name() + " ";
        String lastFour;
        // This keeps only the trailing four characters. For example, "4111111111111111" becomes
        // "1111", while a value of four characters or fewer, including an empty one, is used
        // unchanged.
        if (paymentMethod.lastFour.length() <= 4) {
            lastFour = paymentMethod.lastFour;
        } else {
            lastFour = paymentMethod.lastFour.substring(paymentMethod.lastFour.length() - 4);
        }
        paymentMethodCreditCardTextView.setText(ccName + lastFour);
    }

    private void updatePaymentAddress(final Payment paymentMethod) {
        // If googleWalletInfo is null, the billing text is not touched and keeps whatever it
        // showed before.
        if (paymentMethod.paymentType == ChargeType.AndroidPay.getAsInt()) {
            StringBuilder walletDisplayInformation = new StringBuilder();
            if (paymentMethod.googleWalletInfo != null) {
                walletDisplayInformation.append(paymentMethod.googleWalletInfo.emailAddress);
                walletDisplayInformation.append('\n');
                walletDisplayInformation.append(paymentMethod.googleWalletInfo.backingCardTypeLastFour);
                paymentMethodBillingAddressTextView.setText(walletDisplayInformation);
            }
        } else if (paymentMethod.billingAddress != null) {
            final String name = paymentMethod.nameOnCard + "\n";
            final String address1 = paymentMethod.billingAddress.address1 + "\n";
            final String address2 = paymentMethod.billingAddress.address2;
            final String city = paymentMethod.billingAddress.city + ", ";
            final String state = paymentMethod.billingAddress.state + " ";
            final String zipcode = paymentMethod.billingAddress.postalCode;
            paymentMethodBillingAddressTextView.setText(name
                            + address1
                            + (StringUtils.isNotBlank(address2) ? address2 + "\n" : "")
                            + city
                            + state
                            + zipcode
            );
        }
    }
}
