package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A piece of CMS content (HTML, JSON or plain text) under its content key; posted on the bus when
 * it arrives and kept in App.cmsCache.
 */
public class ContentReply {

    @SerializedName("Key")
    public String key;
    /**
     * Kept as one string whatever its kind. Readers parse it themselves.
     */
    @SerializedName("Content")
    public String content;
}
