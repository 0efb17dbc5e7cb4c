/*
 * Gson-mapped device session record. The push type defaults to Android and push starts enabled.
 * RichPushListener fills in the token and the identifier.
 */
package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {
    @SerializedName("PushType")
    public String pushType = "Android";

    @SerializedName("IsPushDisabled")
    public boolean isPushDisabled = false;

    @SerializedName("DeviceToken")
    public String deviceToken;

    @SerializedName("UrbanAirshipIdentifier")
    public String urbanAirshipIdentifier;
}
