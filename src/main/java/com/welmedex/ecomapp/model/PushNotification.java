package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A push message as it arrives from the messaging service.
 */
public class PushNotification {

    @SerializedName("T")
    public String t;
    @SerializedName("Message")
    public String message;
    @SerializedName("ActionUrl")
    public String actionUrl;
    @SerializedName("ChannelId")
    public String channelId;
}
