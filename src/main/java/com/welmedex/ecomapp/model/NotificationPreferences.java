/*
 * Gson holder for the customer's settings, split into a push list and a text message list of the
 * same preference type.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationPreferences {

    @SerializedName("PushPreferences")
    public List<NotificationPreference> pushPreferences;
    @SerializedName("SmsPreferences")
    public List<NotificationPreference> smsPreferences;
}
