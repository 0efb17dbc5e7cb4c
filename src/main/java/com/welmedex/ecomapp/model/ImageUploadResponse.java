package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a prescription or exam image upload, posted on the bus.
 */
public class ImageUploadResponse {

    /**
     * A missing Success reads as false, so an empty answer counts as a failed upload.
     */
    @SerializedName("Success")
    public boolean success;
}
