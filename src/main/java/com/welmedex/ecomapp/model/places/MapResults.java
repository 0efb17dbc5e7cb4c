package com.welmedex.ecomapp.model.places;

import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Geocoding answer for a chosen prediction; addressType says which form (billing or shipping)
 * asked for it.
 */
public class MapResults {

    /**
     * There is no SerializedName here, so Gson fills this only from a key spelled addressType.
     * Otherwise it stays null until code sets it.
     */
    public PlacesSingleton.AddressType addressType;

    @SerializedName("results")
    public List<Result> results;

    public static class Result {
        /**
         * Each result carries the components of one match. A reply with no results gives a null or
         * empty list, and a caller must check before taking the first.
         */
        @SerializedName("address_components")
        public List<AddressComponent> addressComponents;
    }
}
