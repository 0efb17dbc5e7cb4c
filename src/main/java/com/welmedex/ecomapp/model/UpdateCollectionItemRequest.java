/*
 * Request body pairing an environment name with JSON content, sent as one escaped string value
 * rather than nested JSON.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class UpdateCollectionItemRequest {

    @SerializedName("Environment")
    public String environment;
    @SerializedName("JsonContent")
    public String jsonContent;
}
