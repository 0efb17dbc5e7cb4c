package com.welmedex.ecomapp.model.rest;

import com.google.gson.GsonBuilder;

/**
 * The one place the Gson type adapters of the server's JSON are registered. The models map onto
 * the server's JSON by their field names alone (RestSingleton's converter is a plain Gson), so
 * there is none to register.
 */
public class JsonTypeAdapterRegistry {

    /**
     * Adds nothing, so the builder comes back as it was given.
     */
    public void registerAllTypeAdaptersToGsonBuilder(GsonBuilder builder) {
    }
}
