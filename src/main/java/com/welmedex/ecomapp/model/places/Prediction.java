package com.welmedex.ecomapp.model.places;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One address autocomplete suggestion; terms are the parts of the description, the last one the
 * country.
 */
public class Prediction {

    @SerializedName("description")
    public String description;
    /**
     * terms is null when the reply has no terms key. Check it, and that it is not empty, before
     * taking the last element.
     */
    @SerializedName("terms")
    public List<Term> terms;

    public static class Term {
        @SerializedName("value")
        public String value;
    }
}
