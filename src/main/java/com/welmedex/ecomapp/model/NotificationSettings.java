/*
 * A device's push registration from the server: its token, its push type and a push service
 * identifier, together with the list of notification settings. All of these are mapped to JSON
 * keys.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class NotificationSettings {

    @SerializedName("DeviceToken")
    public String deviceToken;

    @SerializedName("PushType")
    public String pushType;

    @SerializedName("UrbanAirshipIdentifier")
    public String urbanAirshipIdentifier;

    @SerializedName("NotificationSettings")
    public List<NotificationSetting> notificationSettings;
}
