/*
 * Runs the Android Pay checkout through the Google Wallet API. It builds masked-wallet and
 * full-wallet requests priced from App.cartPatientList, starts them under fixed request codes, and
 * turns the returned intents into the app's Payment, NewPayment and ShippingAddress models. A
 * masked-wallet result goes through createPaymentFromMaskedWallet, which replaces any Android Pay
 * entry in App.payments and may change App.selectedPayment. A full-wallet result becomes a
 * NewPayment sent through RestSingleton. Cancellations post AndroidPayCancelledEvent and wallet
 * errors post Error objects on App.bus. loadFullWallet reads App.selectedPayment, so a
 * masked-wallet payment must be selected first.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.AndroidPayCancelledEvent;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.AndroidPayInfo;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.GoogleWalletInfo;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.Wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class AndroidPayUtil {

    /**
     * The handlers below must receive the same request code that started each wallet call;
     * handleResolveLoadFullWalletResult ignores every code except
     * REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET.
     */
    public static final int REQUEST_CODE_MASKED_WALLET = 1005;
    public static final int REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET = 1006;
    public static final int REQUEST_CODE_CHANGE_MASKED_WALLET = 1007;
    public static final int REQUEST_CODE_PRE_AUTH = 1010;
    public final static int CONNECTION_FAILED_ERROR = 1;
    public final static int WALLET_CONNECTION_FAILED_ERROR = 2;
    public static final String IS_ANDROID_PAY_MOST_RECENT_PAYMENT_TYPE = "IS_ANDROID_PAY_MOST_RECENT_PAYMENT_TYPE";
    public static final String HAS_PAID_WITH_ANDROID_PAY = "HAS_PAID_WITH_ANDROID_PAY";
    /**
     * Set from the pre-authorization result and reset to false when changeMaskedWallet finds no
     * Android Pay payment.
     */
    public static boolean isPreAuthed = false;
    /**
     * Nothing here assigns this flag; shouldShowAndroidPay only reads it.
     */
    public static boolean isReadyToPay = false;
    private static final BigDecimal MICROS = new BigDecimal(1000000d);

    private AndroidPayUtil() {
    }

    /**
     * For RESULT_OK the extra defaults to false when it is absent. Result codes other than OK and
     * CANCELED are ignored, so isPreAuthed keeps its previous value.
     */
    public static void handlePreAuthResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                isPreAuthed = data.getBooleanExtra("com.google.android.gm.wallet.EXTRA_IS_USER_PREAUTHORIZED", false);
                break;
            case Activity.RESULT_CANCELED:
                App.bus.post(new AndroidPayCancelledEvent());
                break;
        }
    }

    /**
     * Passes isEdit as true, so a selected payment that is not Android Pay stays selected after
     * the wallet change.
     */
    public static void handleChangeMaskedWalletResult(int requestCode, int resultCode, Intent data, String requestId) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                AndroidPayUtil.getMaskedWalletAndCreatePayment(data, requestId, true);
                MMLogger.leaveBreadcrumb("Change Masked Wallet");
                break;
            case Activity.RESULT_CANCELED:
                TrackingHelper.trackAndroidPayCanceled();
                App.bus.post(new AndroidPayCancelledEvent());
                break;
            // Any result other than OK or CANCELED reads the wallet error code. The default of -1
            // falls into handleError's generic unavailable message.
            default:
                int errorCode = data
                        .getIntExtra("com.google.android.gms.wallet.EXTRA_ERROR_CODE", -1);
                AndroidPayUtil.handleError(errorCode);
                break;
        }
    }

    /**
     * Passes isEdit as false, so the new Android Pay payment always becomes App.selectedPayment.
     */
    public static void handleRequestMaskedWalletResult(int requestCode, int resultCode, Intent data, String requestId) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                AndroidPayUtil.getMaskedWalletAndCreatePayment(data, requestId, false);
                TrackingHelper.trackPage("Android Pay masked wallet created", "Payment type");
                break;
            case Activity.RESULT_CANCELED:
                TrackingHelper.trackAndroidPayCanceled();
                App.bus.post(new AndroidPayCancelledEvent());
                break;
            default:
                int errorCode = data
                        .getIntExtra("com.google.android.gms.wallet.EXTRA_ERROR_CODE", -1);
                AndroidPayUtil.handleError(errorCode);
                break;
        }
    }

    /**
     * Reads the error code before the switch and checks data for null, so the default branch still
     * works with no intent and passes -1. A RESULT_OK without the full-wallet extra does nothing.
     */
    public static void handleResolveLoadFullWalletResult(int requestCode, int resultCode, Intent data, String requestId, FragmentActivity activity) {
        int errorCode = -1;
        if (data != null) {
            errorCode = data.getIntExtra("com.google.android.gms.wallet.EXTRA_ERROR_CODE", -1);
        }

        switch (requestCode) {
            case REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            if (data.hasExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET")) {
                                FullWallet fullWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET");
                                fetchTransactionStatus(activity, fullWallet);

                                NewPayment newPayment = new NewPayment();
                                newPayment.billingAddress = new Address();
                                // StringUtils splits the wallet's full name around a space into
                                // first and last name; nameOnCard below keeps the whole name.
                                newPayment.billingAddress.firstName = StringUtils.substringBefore(fullWallet.getBuyerBillingAddress().getName(), " ");
                                newPayment.billingAddress.lastName = StringUtils.substringAfter(fullWallet.getBuyerBillingAddress().getName(), " ");
                                newPayment.billingAddress.address1 = fullWallet.getBuyerBillingAddress().getAddress1();
                                newPayment.billingAddress.address2 = fullWallet.getBuyerBillingAddress().getAddress2();
                                newPayment.billingAddress.city = fullWallet.getBuyerBillingAddress().getLocality();
                                newPayment.billingAddress.state = fullWallet.getBuyerBillingAddress().getAdministrativeArea();
                                newPayment.billingAddress.postalCode = fullWallet.getBuyerBillingAddress().getPostalCode();
                                newPayment.phoneNumber = fullWallet.getBuyerBillingAddress().getPhoneNumber();
                                // Removes every "+1 " in the number, e.g. "+1 555 0100" becomes
                                // "555 0100"; other country prefixes are left as they are.
                                newPayment.phoneNumber = newPayment.phoneNumber.replace("+1 ", "");
                                newPayment.paymentType = ChargeType.AndroidPay.getAsInt();
                                newPayment.nameOnCard = fullWallet.getBuyerBillingAddress().getName();
                                // Only the first instrument supplies lastFour and, below, the
                                // backing card type.
                                newPayment.lastFour = fullWallet.getInstrumentInfos()[0].getInstrumentDetails();
                                newPayment.isReusable = false;
                                newPayment.googleWalletInfo = new GoogleWalletInfo();
                                StringBuilder stringBuilder = new StringBuilder();
                                // Joins the descriptions with newlines, e.g. ["Visa 1234",
                                // "Debit"] gives "Visa 1234\nDebit"; an empty array gives "".
                                for (String paymentDescription : fullWallet.getPaymentDescriptions()) {
                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.append("\n");
                                    }
                                    stringBuilder.append(paymentDescription);
                                }
                                newPayment.googleWalletInfo.backingCardTypeLastFour = stringBuilder.toString();
                                newPayment.googleWalletInfo.emailAddress = fullWallet.getEmail();

                                newPayment.androidPayInfo = new AndroidPayInfo();
                                newPayment.androidPayInfo.androidPayToken = fullWallet.getPaymentMethodToken().getToken();
                                newPayment.androidPayInfo.backingCardType = fullWallet.getInstrumentInfos()[0].getInstrumentType();
                                newPayment.androidPayInfo.googleTransactionId = fullWallet.getGoogleTransactionId();
                                newPayment.androidPayInfo.merchantTransactionId = fullWallet.getMerchantTransactionId();
                                // The amount comes from the cart as it stands when the result
                                // arrives, not from the wallet, and it is the unrounded double
                                // total.
                                newPayment.androidPayInfo.amountToAuthorize = getEstimatedTotal();

                                // Sends the payment with the caller's requestId.
                                RestSingleton.getInstance().addPayment(newPayment, requestId);
                            }
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        TrackingHelper.trackAndroidPayCanceled();
                        App.bus.post(new AndroidPayCancelledEvent());
                        break;
                    default:
                        AndroidPayUtil.handleError(errorCode);
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Only logs when the full wallet carries a payment token; it changes no state.
     */
    @SuppressWarnings("unused")
    private static void fetchTransactionStatus(FragmentActivity activity, FullWallet fullWallet) {
        PaymentMethodToken token = fullWallet.getPaymentMethodToken();
        if (token != null) {
            Log.d("LOADFULLWALLET", "PaymentMethodToken received");
        }
    }

    /**
     * Unwraps the masked wallet from the result intent and passes isEdit on unchanged.
     */
    public static void getMaskedWalletAndCreatePayment(Intent data, String requestId, boolean isEdit) {
        MaskedWallet maskedWallet =
                data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");

        createPaymentFromMaskedWallet(maskedWallet, requestId, isEdit);
    }

    /**
     * Builds a Payment from the billing address, replaces the existing Android Pay entries with
     * it, and then submits the wallet's shipping address. The request sets shipping address and
     * phone number as required, which is why those fields are read here. Only the first instrument
     * supplies the card type.
     */
    public static void createPaymentFromMaskedWallet(MaskedWallet maskedWallet, String requestId, boolean isEdit) {
        Payment payment = new Payment();
        payment.nameOnCard = maskedWallet.getBuyerBillingAddress().getName();
        payment.phoneNumber = maskedWallet.getBuyerBillingAddress().getPhoneNumber();
        payment.paymentType = ChargeType.AndroidPay.getAsInt();
        payment.isReusable = false;

        payment.billingAddress = new Address();
        payment.billingAddress.firstName = StringUtils.substringBefore(maskedWallet.getBuyerBillingAddress().getName(), " ");
        payment.billingAddress.lastName = StringUtils.substringAfter(maskedWallet.getBuyerBillingAddress().getName(), " ");
        payment.billingAddress.address1 = maskedWallet.getBuyerBillingAddress().getAddress1();
        payment.billingAddress.address2 = maskedWallet.getBuyerBillingAddress().getAddress2();
        payment.billingAddress.city = maskedWallet.getBuyerBillingAddress().getLocality();
        payment.billingAddress.state = maskedWallet.getBuyerBillingAddress().getAdministrativeArea();
        payment.billingAddress.postalCode = maskedWallet.getBuyerBillingAddress().getPostalCode();

        payment.androidPayInfo = new AndroidPayInfo();
        payment.androidPayInfo.googleTransactionId = maskedWallet.getGoogleTransactionId();
        payment.androidPayInfo.merchantTransactionId = maskedWallet.getMerchantTransactionId();
        payment.androidPayInfo.backingCardType = maskedWallet.getInstrumentInfos()[0].getInstrumentType();

        payment.googleWalletInfo = new GoogleWalletInfo();
        StringBuilder stringBuilder = new StringBuilder();
        for (String paymentDescription : maskedWallet.getPaymentDescriptions()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(paymentDescription);
        }
        payment.googleWalletInfo.backingCardTypeLastFour = stringBuilder.toString();
        payment.googleWalletInfo.emailAddress = maskedWallet.getEmail();

        // Removal runs before the add below, so after this method App.payments holds this payment
        // as its only Android Pay entry.
        removeAndroidPayPayments();
        // A selection that was just removed from the list is cleared here, so the isEdit check
        // below replaces it.
        if (App.selectedPayment != null && App.selectedPayment.paymentType == ChargeType.AndroidPay.getAsInt()) {
            App.selectedPayment = null;
        }

        // Example: isEdit true with a saved card selected keeps the card and only adds the Android
        // Pay entry. isEdit false always selects the new payment and resets App.orderSummary to
        // null.
        if (!isEdit || App.selectedPayment == null) {
            App.selectedPayment = payment;
            App.orderSummary = null;
        }

        // Inserting at index 0 puts the entry first in the list.
        App.payments.add(0, payment);

        ShippingAddress shippingAddress = new ShippingAddress();
        shippingAddress.phoneNumber = maskedWallet.getBuyerShippingAddress().getPhoneNumber();
        shippingAddress.address = new Address();
        shippingAddress.address.firstName = StringUtils.substringBefore(maskedWallet.getBuyerShippingAddress().getName(), " ");
        shippingAddress.address.lastName = StringUtils.substringAfter(maskedWallet.getBuyerShippingAddress().getName(), " ");
        shippingAddress.address.address1 = maskedWallet.getBuyerShippingAddress().getAddress1();
        shippingAddress.address.address2 = maskedWallet.getBuyerShippingAddress().getAddress2();
        shippingAddress.address.city = maskedWallet.getBuyerShippingAddress().getLocality();
        shippingAddress.address.state = maskedWallet.getBuyerShippingAddress().getAdministrativeArea();
        shippingAddress.address.postalCode = maskedWallet.getBuyerShippingAddress().getPostalCode();

        RestSingleton.getInstance().addShippingAddress(shippingAddress, requestId);
    }

    /**
     * Rejects a null key or one that contains "REPLACE_ME" with IllegalArgumentException. It then
     * wraps the key in tokenization parameters and delegates to the private builder.
     */
    public static MaskedWalletRequest createMaskedWalletRequest(List<LineItem> lineItems, String publicKey) {
        MaskedWalletRequest maskedWalletRequest = null;
        if (publicKey == null || publicKey.contains("REPLACE_ME")) {
            throw new IllegalArgumentException("Invalid public key, see README for instructions.");
        }
        PaymentMethodTokenizationParameters params =
                PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(2)
                        .addParameter("publicKey", publicKey)
                        .build();

        maskedWalletRequest = createMaskedWalletRequest(lineItems, params);
        return maskedWalletRequest;
    }

    /**
     * The total comes from getEstimatedTotal rather than the items. Phone number and shipping
     * address are required because createPaymentFromMaskedWallet reads both from the returned
     * wallet.
     */
    private static MaskedWalletRequest createMaskedWalletRequest(List<LineItem> items,
                                                                 PaymentMethodTokenizationParameters params) {
        // The double total is rounded to cents; for example 0.1 + 0.2 gives "0.30".
        String cartTotal = BigDecimal.valueOf(getEstimatedTotal()).setScale(2, RoundingMode.HALF_EVEN).toString();
        MaskedWalletRequest request = MaskedWalletRequest.newBuilder()
                .setMerchantName("Example Merchant")
                .setPhoneNumberRequired(true)
                .setShippingAddressRequired(true)
                .setCurrencyCode("USD")
                .setEstimatedTotalPrice(cartTotal)
                .setPaymentMethodTokenizationParameters(params)
                .build();
        return request;
    }

    private static String calculateCartTotal(List<LineItem> items) {
        BigDecimal cartTotal = BigDecimal.ZERO;
        for (LineItem item : items) {
            cartTotal = cartTotal.add(
                    item.getTotalPrice() == null
                            ? new BigDecimal(item.getUnitPrice()).multiply(new BigDecimal(item.getQuantity()))
                            : new BigDecimal(item.getTotalPrice()));
        }
        cartTotal = cartTotal.setScale(2, RoundingMode.HALF_EVEN);
        return cartTotal.toString();
    }

    /**
     * The googleTransactionId links this request to the masked wallet the user approved. The cart
     * carries only currency and total; lineItems plays no part.
     */
    public static FullWalletRequest createFullWalletRequest(List<LineItem> lineItems, String googleTransactionId) {
        // The same cent-rounded total as the masked request, so both requests agree on the
        // amount.
        String cartTotal = BigDecimal.valueOf(getEstimatedTotal()).setScale(2, RoundingMode.HALF_EVEN).toString();
        FullWalletRequest request = FullWalletRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setCart(Cart.newBuilder()
                        .setCurrencyCode("USD")
                        .setTotalPrice(cartTotal)
                        .build())
                .build();
        return request;
    }

    /**
     * Wraps the transaction id and the caller's status code in a notify request; it sends nothing.
     */
    public static NotifyTransactionStatusRequest createNotifyTransactionStatusRequest(String googleTransactionId, int status) {
        return NotifyTransactionStatusRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setStatus(status)
                .build();
    }

    private static String toDollars(long micros) {
        BigDecimal decimalValue = new BigDecimal(micros);
        BigDecimal dollarsValue = decimalValue.divide(MICROS);
        dollarsValue = dollarsValue.setScale(2, RoundingMode.HALF_EVEN);
        return dollarsValue.toString();
    }

    /**
     * Adds DiscountHelper's price for each cart patient's selected quantity; an empty cart gives
     * 0.0.
     */
    public static double getEstimatedTotal() {
        Double estimatedTotal = 0d;
        for (CartPatient cartPatient : App.cartPatientList) {
            estimatedTotal = estimatedTotal + DiscountHelper.calculateTotalPrice(cartPatient.selectedQuantity, cartPatient.defaultQuantityDataList);
        }
        return estimatedTotal;
    }

    /**
     * The public key comes from the payeezy_public_key string resource, and the result returns
     * under REQUEST_CODE_MASKED_WALLET.
     */
    public static void createMaskedWallet(GoogleApiClient googleApiClient) {
        MaskedWalletRequest maskedWalletRequest = createMaskedWalletRequest(
                null,
                App.context.getResources().getString(R.string.payeezy_public_key));
        Wallet.Payments.loadMaskedWallet(googleApiClient, maskedWalletRequest, AndroidPayUtil.REQUEST_CODE_MASKED_WALLET);
    }

    /**
     * Reuses the transaction ids stored on the Android Pay payment so the wallet edits that same
     * transaction. If there is none, it posts the android_pay_payment_corrupted error and clears
     * isPreAuthed.
     */
    public static void changeMaskedWallet(GoogleApiClient googleApiClient) {
        Payment payment = getAndroidPayFromPayments();
        if (payment != null) {
            Wallet.Payments.changeMaskedWallet(googleApiClient, payment.androidPayInfo.googleTransactionId,
                    payment.androidPayInfo.merchantTransactionId, AndroidPayUtil.REQUEST_CODE_CHANGE_MASKED_WALLET);
        } else {
            com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
            error.code = "ANDROID_PAY";
            error.description = App.context.getString(R.string.android_pay_payment_corrupted);
            App.bus.post(error);
            AndroidPayUtil.isPreAuthed = false;
            App.payments.remove(payment);
            if (App.selectedPayment.equals(payment)) {
                if (App.payments.size() == 0) {
                    App.selectedPayment = null;
                } else {
                    App.selectedPayment = App.payments.get(0);
                }
            }
        }
    }

    /**
     * Returns the first Android Pay payment in list order, or null when App.payments is null or
     * holds none.
     */
    public static Payment getAndroidPayFromPayments() {
        if (App.payments != null) {
            for (Payment payment : App.payments) {
                if (payment.paymentType == ChargeType.AndroidPay.getAsInt()) {
                    return payment;
                }
            }
        }
        return null;
    }

    /**
     * Requires App.selectedPayment to be non-null with androidPayInfo filled, as
     * createPaymentFromMaskedWallet leaves it. The result returns under
     * REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET.
     */
    public static void loadFullWallet(GoogleApiClient googleApiClient) {
        FullWalletRequest fullWalletRequest = createFullWalletRequest(
                null,
                App.selectedPayment.androidPayInfo.googleTransactionId);
        Wallet.Payments.loadFullWallet(googleApiClient, fullWalletRequest, AndroidPayUtil.REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET);
    }

    /**
     * Codes 404, 409 and 411 share the android_pay_buyer_account message and 406 uses
     * android_pay_limit_exceeded. Every other code, including -1, gets the generic unavailable
     * message. Each case posts an Error with code "ANDROID_PAY".
     */
    public static void handleError(int errorCode) {
        switch (errorCode) {
            case 404:
            case 409:
            case 411:
                com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
                error.code = "ANDROID_PAY";
                error.description = App.context.getString(R.string.android_pay_buyer_account);
                App.bus.post(error);
                break;
            case 406:
                error = new com.welmedex.ecomapp.model.Error();
                error.code = "ANDROID_PAY";
                error.description = App.context.getString(R.string.android_pay_limit_exceeded);
                App.bus.post(error);
                break;
            default:
                showAndroidPayErrorMessage();
                break;
        }
    }

    /**
     * Removes Android Pay payments and Unknown-type payments whose lastFour is not numeric.
     * Matches are collected first and removed afterwards because removing while iterating would
     * throw ConcurrentModificationException.
     */
    public static void removeAndroidPayPayments() {
        if (App.payments != null) {
            List<Payment> paymentsToRemove = new ArrayList<>();
            for (Payment payment : App.payments) {
                if (payment.paymentType == ChargeType.AndroidPay.getAsInt() || (payment.paymentType == ChargeType.Unknown.getAsInt() && !StringUtils.isNumeric(payment.lastFour))) {
                    paymentsToRemove.add(payment);
                    // A removed payment that has a paymentToken is kept in
                    // App.oldAndroidPayPaymentToDelete; when several have one, the last match
                    // wins.
                    if (payment.paymentToken != null) {
                        App.oldAndroidPayPaymentToDelete = payment;
                    }
                }
            }
            App.payments.removeAll(paymentsToRemove);
        }
    }

    public static void showAndroidPayErrorMessage() {
        com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
        error.code = "ANDROID_PAY";
        error.description = App.context.getString(R.string.android_pay_unavailable);
        App.bus.post(error);
    }

    /**
     * True only when the campaign flag is on, no cart item has auto-reorder, and isReadyToPay is
     * set.
     */
    public static boolean shouldShowAndroidPay() {
        return CampaignHelper.isGooglePayEnabled() && !hasAutoReorderInCart() && AndroidPayUtil.isReadyToPay;
    }

    /**
     * Any cart patient with a positive reorderPeriodInDays counts; an empty cart gives false.
     */
    public static boolean hasAutoReorderInCart() {
        for (CartPatient cartPatient : App.cartPatientList) {
            if (cartPatient.reorderPeriodInDays > 0) {
                return true;
            }
        }
        return false;
    }
}
