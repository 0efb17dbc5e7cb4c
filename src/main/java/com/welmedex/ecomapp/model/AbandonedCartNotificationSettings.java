package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Text and promo of the local reminder shown for a cart left unplaced.
 */
public class AbandonedCartNotificationSettings {

    @SerializedName("AlertBody")
    public String alertBody;
    /**
     * Either field is null when it is absent from the JSON.
     */
    @SerializedName("PromoId")
    public String promoId;
}
