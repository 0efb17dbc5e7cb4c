/*
 * Gson-read message text and delay, in seconds, for a local notification tied to an order action.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class OrderActionNotificationSettings {

    @SerializedName("MessageBody")
    public String messageBody;
    @SerializedName("LocalNotificationDelayInSeconds")
    public long localNotificationDelayInSeconds;
}
