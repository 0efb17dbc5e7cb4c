package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The back-end addresses offered in the debug settings.
 */
public class DebugEndpoints {

    /**
     * Null, not empty, when the reply has no "Endpoints" member.
     */
    @SerializedName("Endpoints")
    public List<DebugEndpoint> endpoints;
}
