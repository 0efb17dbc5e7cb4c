package com.welmedex.ecomapp.notification;

import com.google.gson.annotations.SerializedName;

/**
 * The "notification" part of a push message's data: what the shown notification says.
 */
public class FireBaseNotificationContent {

    /**
     * Either field is null when the message lacks that key.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("body")
    public String body;
}
