/*
 * Holds a credit card as Gson maps it: encrypted number, last four digits, numeric type code, and
 * whether the number passed the Mod 10 (Luhn) check.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class SecureCreditCard {

    @SerializedName("EncryptedCreditCardNumber")
    public String encryptedCreditCardNumber;
    @SerializedName("LastFourCreditCardNumber")
    public String lastFourCreditCardNumber;
    @SerializedName("CreditCardType")
    public int creditCardType;
    @SerializedName("IsCreditCardMod10Valid")
    public boolean isCreditCardMod10Valid;
}
