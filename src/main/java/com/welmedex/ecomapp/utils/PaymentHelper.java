/*
 * Validates and classifies payment input for checkout: card numbers by length and Luhn checksum,
 * card brand by prefix and length, expiration dates, ZIP codes, US state codes and phone numbers,
 * plus completeness checks for new and saved payments. Several checks write a user-facing text
 * into the static mErrorMessage, which getErrorMessage returns, so a caller must read it right
 * after the check that set it, before another check replaces it. Other methods map ChargeType
 * integer codes to icons and strings and group the wallet and third-party types. Others create
 * Google Pay or Afterpay selections on App.cartManager, or decide from App.payments, the cart and
 * campaign flags whether a payment is allowed.
 */
package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PaymentHelper {
    /**
     * Shared by all callers; it holds the text from the latest getCreditCardType or
     * isPaymentComplete call that set it, and is null until one of them does.
     */
    private static String mErrorMessage;
    /**
     * Appended to the ChargeType constant name, so a Visa number produces "Visa card recognized".
     */
    private static final String CREDIT_CARD_MESSAGE = " card recognized";

    /**
     * Two-letter US postal codes, including DC and territories such as PR and GU. isStateValid
     * compares them with String.equals, so lowercase input such as "ca" does not match.
     */
    private static final String validStates[] = new String[] {
            "AS",
            "AL",
            "AK",
            "AZ",
            "AR",
            "CA",
            "CO",
            "CT",
            "DC",
            "DE",
            "FL",
            "FM",
            "GA",
            "GU",
            "HI",
            "ID",
            "IL",
            "IN",
            "IA",
            "KS",
            "KY",
            "LA",
            "ME",
            "MH",
            "MD",
            "MP",
            "MA",
            "MI",
            "MN",
            "MS",
            "MO",
            "MT",
            "NE",
            "NV",
            "NH",
            "NJ",
            "NM",
            "NY",
            "NC",
            "ND",
            "OH",
            "OK",
            "OR",
            "PA",
            "PW",
            "PR",
            "VI",
            "RI",
            "SC",
            "SD",
            "TN",
            "TX",
            "UT",
            "VT",
            "VA",
            "WA",
            "WV",
            "WI",
            "WY" };

    /*
        returns whether or not a String is a valid credit card number
     */
    public static boolean isCreditCardNumberValid(String creditCardNumber) {
        // Only lengths 14, 15 and 16 reach the checksum; any other length is rejected first.
        boolean isValid = false;

        if(creditCardNumber == null)
            return false;

        int numberLength = creditCardNumber.length();

        if(numberLength != 14 && numberLength != 15 && numberLength != 16) {
            return false;
        }

        /*
            if this is a valid credit card the Luhn sum modulo 10 will equal 0
         */
        int luhnDigit = 0;
        int luhnLength = creditCardNumber.length();
        boolean luhnWeight = true;
        // Works from the rightmost digit, which is added as is; every second digit to its left is
        // doubled, and the doubled value's two digits are summed. (2 * d) % 10 + d / 5 gives that
        // digit sum in one step: d = 7 gives 14 % 10 = 4 plus 7 / 5 = 1, so 5, the same as 1 + 4;
        // d = 4 gives 8 + 0 = 8.
        for (int i = luhnLength - 1; i >= 0; i--) {
            int subDigit = Character.getNumericValue(creditCardNumber.charAt(i));
            if (luhnWeight) {
                luhnDigit += subDigit;
            } else
                luhnDigit += (2 * subDigit) % 10 + subDigit / 5;
            luhnWeight = !luhnWeight;
        }
        if (luhnDigit % 10 == 0)
            isValid = true;
        return isValid;
    }

    /*
        returns true if credit card is not expired
     */
    public static boolean isExpirationDateValid(String expirationDate, boolean useTwoDigitYear) {
        // Only "MM/YY" (when useTwoDigitYear is true) or "MM/YYYY" pass the format checks, with a
        // numeric month from 01 to 12. Any other shape returns false before today's date is
        // consulted.
        if(expirationDate == null)
            return false;

        String[] dates = expirationDate.split("/");

        if(dates.length != 2)
            return false;

        if(dates[0].length() != 2)
            return false;

        if(useTwoDigitYear) {
            if(dates[1].length() != 2)
                return false;
        } else {
            if(dates[1].length() != 4)
                return false;
        }

        // A non-numeric month or year returns false.
        if(!dates[0].matches("[0-9]+") || !dates[1].matches("[0-9]+"))
            return false;

        int inputMonth = Integer.parseInt(dates[0]);
        if(inputMonth > 12 || inputMonth < 1)
            return false;

        // Outside production builds, an App flag lets any well-formed date pass without comparing
        // it to today; the format checks above still apply.
        if(App.areExipredCreditCardsEnabled && MMPrefs.BUILD_STATE != MMType.PRODUCTION) {
            return true;
        }

        // Calendar.MONTH is zero-based, so one is added to compare with the 1 to 12 input month.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int expirationMonth = Integer.parseInt(dates[0]);
        int expirationYear = Integer.parseInt(dates[1]);

        // A two-digit year is read with "20" in front, for example "30" becomes 2030.
        if(useTwoDigitYear && dates[1].length() == 2) {
            expirationYear = Integer.parseInt("20" + dates[1]);
        }

        if(currentYear < expirationYear)
            return true;
        // In the current year a card passes up to and including its stated month, so an expiry
        // month equal to the current month still counts as valid.
        if(currentYear == expirationYear && currentMonth <= expirationMonth)
            return true;

        return false;
    }

    /*
        returns true if the billing postal code is 5 characters long
     */
    public static boolean isZipCodeValid(Payment payment) {
        // Only the character count of the billing postal code is checked, not whether the
        // characters are digits.
        return (payment != null && payment.billingAddress.postalCode.length() == 5);
    }

    public static boolean isZipCodeValid(String postalCode) {
        // Accepts exactly 5 or 10 characters; the characters themselves are not checked.
        return (postalCode != null && (postalCode.length() == 5 || postalCode.length() == 10));
    }

    public static boolean isStateAbbreviationTwoLetters(String state) {
        return (state != null && state.length() == 2);
    }

    public static boolean isStateValid(String state) {
        // Linear scan over validStates with case-sensitive comparison.
        for(int i = 0; i < validStates.length; i++) {
            if(state.equals(validStates[i]))
                return true;
        }

        return false;
    }

    /*
        returns true if the card num is a valid Visa card number
     */
    public static boolean isVisaCard(String cardNumber) {

        // Only the length and the leading 4 are checked; the Luhn checksum is a separate step in
        // isCreditCardNumberValid.
        if(cardNumber.length() != 16)
            return false;

        return (cardNumber.startsWith("4"));
    }

    /*
        returns true if the card num is a valid Discover card number
     */
    public static boolean isDiscoverCard(String cardNumber) {
        // Accepts 14 or 16 characters with prefix 6011 or 36.
        if(cardNumber.length() != 16 && cardNumber.length() != 14)
            return false;

        return(cardNumber.startsWith("6011") || cardNumber.startsWith("36"));
    }

    public static boolean isAmericanExpress(String cardNumber) {
        // Exactly 15 characters starting with 34 or 37.
        if(cardNumber.length() != 15)
            return false;

        return(cardNumber.startsWith("34") || cardNumber.startsWith("37"));
    }


    /*
        returns true if the card num is a valid Master card number
     */
    public static boolean isMasterCard(String cardNumber) {
        // Exactly 16 characters whose first two digits are 51 through 55.
        if(cardNumber.length() != 16)
            return false;

        return(cardNumber.startsWith("51") || cardNumber.startsWith("52") ||
                cardNumber.startsWith("53") || cardNumber.startsWith("54") ||
                cardNumber.startsWith("55"));

    }

    /*
        Returns Enum of Charge type
     */
    public static ChargeType getCreditCardType(String cardNumber) {
        // Tries Visa, Discover, American Express, then MasterCard. Their prefixes do not overlap,
        // so at most one test matches. The message is set on every path, including the Unknown
        // case, which gives "Unknown card recognized".
        if(isVisaCard(cardNumber)) {
            mErrorMessage = ChargeType.Visa.name() + CREDIT_CARD_MESSAGE;
            return ChargeType.Visa;
        } else if(isDiscoverCard(cardNumber)) {
            mErrorMessage = ChargeType.Discover.name() + CREDIT_CARD_MESSAGE;
            return ChargeType.Discover;
        } else if(isAmericanExpress(cardNumber)) {
            mErrorMessage = ChargeType.AmericanExpress.name() + CREDIT_CARD_MESSAGE;
            return ChargeType.AmericanExpress;
        } else if(isMasterCard(cardNumber)) {
            mErrorMessage = ChargeType.MasterCard.name() + CREDIT_CARD_MESSAGE;
            return ChargeType.MasterCard;
        } else {
            mErrorMessage = ChargeType.Unknown.name() + CREDIT_CARD_MESSAGE;
            return ChargeType.Unknown;
        }
    }

    /*
        returns true if a phone number contains only numbers and is the correct length
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Parentheses, hyphens and spaces are stripped first, so (123) 456-7890 becomes
        // 1234567890, ten digits, and passes. Any other character, such as a plus sign or a dot,
        // makes the check fail.
        if(phoneNumber == null || phoneNumber.length() <= 0)
            return false;

        phoneNumber = phoneNumber.replace("(", "");
        phoneNumber = phoneNumber.replace(")", "");
        phoneNumber = phoneNumber.replace("-", "");
        phoneNumber = phoneNumber.replace(" ", "");

        for(int i = 0; i < phoneNumber.length(); i++) {
            if(phoneNumber.charAt(i) < '0' || phoneNumber.charAt(i) > '9')
                return false;
        }

        // Eleven digits pass only with a leading 1: 11234567890 passes, 21234567890 fails.
        if(phoneNumber.length() != 10 && !(phoneNumber.length() == 11 && phoneNumber.startsWith("1")))
            return false;

        return true;
    }

    /*
        returns the message set by the last card type or payment check
     */
    public static String getErrorMessage() {
        return mErrorMessage;
    }


    /**
     * Fields are checked in a fixed order and the first empty or whitespace one sets its message
     * and returns false. On success mErrorMessage is left as it was.
     */
    public static boolean isPaymentComplete(NewPayment newPayment) {
        if(StringUtils.isEmpty(newPayment.nameOnCard) || StringUtils.isWhitespace(newPayment.nameOnCard)) {
            mErrorMessage = "Invalid name on card.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.cardNumber) || StringUtils.isWhitespace(newPayment.cardNumber)) {
            mErrorMessage = "Invalid card number.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.expirationDate) || StringUtils.isWhitespace(newPayment.expirationDate)) {
            mErrorMessage = "Invalid expiration date.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.billingAddress.firstName) || StringUtils.isWhitespace(newPayment.billingAddress.firstName)) {
            mErrorMessage = "Invalid first name.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.billingAddress.lastName) || StringUtils.isWhitespace(newPayment.billingAddress.lastName)) {
            mErrorMessage = "Invalid last name.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.billingAddress.address1) || StringUtils.isWhitespace(newPayment.billingAddress.address1)) {
            mErrorMessage = "Invalid billing address.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.billingAddress.postalCode) || StringUtils.isWhitespace(newPayment.billingAddress.postalCode)) {
            mErrorMessage = "Invalid zip code.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.billingAddress.city) || StringUtils.isWhitespace(newPayment.billingAddress.city)) {
            mErrorMessage = "Invalid city.";
            return false;
        }

        if(StringUtils.isEmpty(newPayment.billingAddress.state) || StringUtils.isWhitespace(newPayment.billingAddress.state)) {
            mErrorMessage = "Please enter a state abbreviation";
            return false;
        }

        return true;
    }


    /**
     * Unlike the NewPayment overload, only isWhitespace is applied, and the card is checked
     * through lastFour.
     */
    public static boolean isPaymentComplete(Payment payment) {
        if(StringUtils.isWhitespace(payment.nameOnCard)) {
            mErrorMessage = "Invalid name on card.";
            return false;
        } else if(StringUtils.isWhitespace(payment.lastFour)) {
            mErrorMessage = "Invalid card number.";
            return false;
        } else if(StringUtils.isWhitespace(payment.expirationDate)) {
            mErrorMessage = "Invalid expiration date.";
            return false;
        } else if(StringUtils.isWhitespace(payment.billingAddress.firstName)) {
            mErrorMessage = "Invalid first name.";
            return false;
        } else if(StringUtils.isWhitespace(payment.billingAddress.lastName)) {
            mErrorMessage = "Invalid last name.";
            return false;
        } else if(StringUtils.isWhitespace(payment.billingAddress.address1)) {
            mErrorMessage = "Invalid billing address.";
            return false;
        } else if(StringUtils.isWhitespace(payment.billingAddress.postalCode)) {
            mErrorMessage = "Invalid zip code.";
            return false;
        } else if(StringUtils.isWhitespace(payment.billingAddress.city)) {
            mErrorMessage = "Invalid city.";
            return false;
        } else if(StringUtils.isWhitespace(payment.billingAddress.state)) {
            mErrorMessage = "Please enter a state abbreviation";
            return false;
        }

        return true;
    }

    /**
     * Google Pay and Afterpay are the only types reported here; isManualPayment builds on this.
     */
    public static boolean isUnsavablePayment(int paymentType) {
        return paymentType == ChargeType.GooglePay.getAsInt() || paymentType == ChargeType.Afterpay.getAsInt();
    }
    /**
     * PayPal, Venmo, Google Pay and Afterpay; card types and Unknown give false.
     */
    public static boolean isThirdPartyPayment(int paymentType) {
        return paymentType == ChargeType.GooglePay.getAsInt()
                || paymentType == ChargeType.Venmo.getAsInt()
                || paymentType == ChargeType.PayPal.getAsInt()
                || paymentType == ChargeType.Afterpay.getAsInt();
    }

    /**
     * Replaces the cart's selected payment with a new Payment of the Google Pay type whose ID and
     * token are both "GooglePay", and clears App.paymentRequestedTime.
     */
    public static void createGooglePayPayment() {

        App.cartManager.selectedPayment = new Payment();
        App.cartManager.selectedPayment.paymentType = ChargeType.GooglePay.getAsInt();
        App.cartManager.selectedPayment.paymentId = "GooglePay";
        App.cartManager.selectedPayment.paymentToken = "GooglePay";
        App.paymentRequestedTime = null;
    }

    /**
     * Same steps as createGooglePayPayment, with the Afterpay type and "Afterpay" as ID and token.
     */
    public static void createAfterpayPayment() {

        App.cartManager.selectedPayment = new Payment();
        App.cartManager.selectedPayment.paymentType = ChargeType.Afterpay.getAsInt();
        App.cartManager.selectedPayment.paymentId = "Afterpay";
        App.cartManager.selectedPayment.paymentToken = "Afterpay";
        App.paymentRequestedTime = null;
    }

    /** A copy of the payments keeping only the first Google Pay (formerly Android Pay) entry. */
    public static ArrayList<Payment> removeMultipleAndroidPayPayments(List<Payment> payments) {
        // Input order is kept, and a null list gives an empty result.
        ArrayList<Payment> result = new ArrayList<>();
        boolean googlePayKept = false;
        if (payments != null) {
            for (Payment payment : payments) {
                // A Google Pay entry gets in only while googlePayKept is false, and the next line
                // then sets the flag, so later Google Pay entries are dropped while all other
                // types pass. Example: [Visa, GooglePay, GooglePay, PayPal] becomes [Visa,
                // GooglePay, PayPal].
                if (payment.paymentType != ChargeType.GooglePay.getAsInt() || !googlePayKept) {
                    googlePayKept |= payment.paymentType == ChargeType.GooglePay.getAsInt();
                    result.add(payment);
                }
            }
        }
        return result;
    }

    /**
     * True when any entry in App.payments has the given type; a null or empty list gives false.
     */
    public static boolean customerAlreadyHasUniquePayment(ChargeType type) {

        if (App.payments != null && App.payments.size() > 0) {
            for (Payment payment : App.payments) {
                if (payment.paymentType == type.getAsInt()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * No selected payment counts as disqualified. Afterpay is disqualified when the cart has a
     * subscription or Afterpay token-only mode is unavailable, and Google Pay when the cart has a
     * subscription or Google Pay is disabled. Every other type passes.
     */
    public static boolean isSelectedPaymentDisqulifiedBySubscription() {

        //Make sure selected payment is compatible with subscription if present

        if (App.cartManager.selectedPayment == null) {
            return true;

        } else if ((App.cartManager.selectedPayment.paymentType == ChargeType.Afterpay.getAsInt() && (CartHelper.hasSubscriptionInCart() || !CampaignHelper.isAfterPayTokenOnlyAvailable()))
                ||
                (App.cartManager.selectedPayment.paymentType == ChargeType.GooglePay.getAsInt() && (CartHelper.hasSubscriptionInCart() || !CampaignHelper.isGooglePayEnabled()))) {
            return true;
        }
        return false;
    }
    /**
     * Only Visa, MasterCard, American Express and Discover count; PayPal, Venmo, Google Pay,
     * Afterpay and Unknown do not.
     */
    public static boolean isPaymentNormalCreditCard(Payment payment){

        if(payment.paymentType == ChargeType.Visa.getAsInt() ||
                payment.paymentType == ChargeType.MasterCard.getAsInt() ||
                payment.paymentType == ChargeType.AmericanExpress.getAsInt() ||
                payment.paymentType == ChargeType.Discover.getAsInt()){
            return true;
        }
        return false;
    }

    /**
     * Each known type code maps to its drawable; any other code, including Unknown, gets the
     * unknown-card image.
     */
    public static int getPaymentImageIdByPaymentType(int paymentType) {

        if (paymentType == ChargeType.Visa.getAsInt()) {
            return R.drawable.visa;
        } else if (paymentType == ChargeType.MasterCard.getAsInt()) {
            return R.drawable.mastercard;
        } else if (paymentType == ChargeType.AmericanExpress.getAsInt()) {
            return R.drawable.amex;
        } else if (paymentType == ChargeType.Discover.getAsInt()) {
            return R.drawable.discover;
        } else if (paymentType == ChargeType.PayPal.getAsInt()) {
            return R.drawable.global_icon_paypal;
        } else if (paymentType == ChargeType.Venmo.getAsInt()) {
            return R.drawable.ic_venmo_card;
        } else if (paymentType == ChargeType.GooglePay.getAsInt()) {
            return R.drawable.ic_google_pay_mark;
        } else if (paymentType == ChargeType.Afterpay.getAsInt()) {
            return R.drawable.afterpay_logo_normal;

        } else {
            return R.drawable.unknown_card;
        }
    }

    public static boolean isManualPayment(Payment payment) {

        // True for any type other than PayPal, Venmo, Google Pay and Afterpay, so card types and
        // unrecognized codes count as manual.
        return payment.paymentType != ChargeType.PayPal.getAsInt() && payment.paymentType != ChargeType.Venmo.getAsInt() && !isUnsavablePayment(payment.paymentType);
    }

    /**
     * Converts the integer code to ChargeType's string form; unmatched codes map to Unknown's
     * string.
     */
    public static String getChargeTypeByPaymentType(int paymentType) {

        if (paymentType == ChargeType.Visa.getAsInt()) {
            return ChargeType.Visa.getAsString();
        } else if (paymentType == ChargeType.MasterCard.getAsInt()) {
            return ChargeType.MasterCard.getAsString();
        } else if (paymentType == ChargeType.AmericanExpress.getAsInt()) {
            return ChargeType.AmericanExpress.getAsString();
        } else if (paymentType == ChargeType.Discover.getAsInt()) {
            return ChargeType.Discover.getAsString();
        } else if (paymentType == ChargeType.PayPal.getAsInt()) {
            return ChargeType.PayPal.getAsString();
        } else if (paymentType == ChargeType.Venmo.getAsInt()) {
            return ChargeType.Venmo.getAsString();
        } else if (paymentType == ChargeType.GooglePay.getAsInt()) {
            return ChargeType.GooglePay.getAsString();
        } else if (paymentType == ChargeType.Afterpay.getAsInt()) {
            return ChargeType.Afterpay.getAsString();
        } else {
            return ChargeType.Unknown.getAsString();
        }
    }

    /**
     * Prefix-only counterpart of getCreditCardType: length is not checked, so a partial number
     * beginning with 4 is already typed as Visa. A blank number gives Unknown.
     */
    public static ChargeType getChargeTypeByCardNumber(String cardNumber) {
        if (!StringUtils.isBlank(cardNumber)) {
            if (cardNumber.startsWith("37") || cardNumber.startsWith("34")) {
                return ChargeType.AmericanExpress;
            } else if (cardNumber.startsWith("36")) {
                return ChargeType.Discover;
            } else if (cardNumber.startsWith("4")) {
                return ChargeType.Visa;
            } else if (cardNumber.startsWith("51")
                    || cardNumber.startsWith("52")
                    || cardNumber.startsWith("53")
                    || cardNumber.startsWith("54")
                    || cardNumber.startsWith("55")) {
                return ChargeType.MasterCard;
            }
        }
        return ChargeType.Unknown;
    }
}
