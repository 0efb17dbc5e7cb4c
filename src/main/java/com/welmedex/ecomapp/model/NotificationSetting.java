/*
 * One push notification setting from the server: a tag, a type id, an opt-in flag, a display name
 * and a category.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

public class NotificationSetting {

    @SerializedName("Tag")
    public String tag;

    @SerializedName("NotificationTypeId")
    public int notificationTypeId;

    @SerializedName("ReceiveNotifications")
    public boolean receiveNotifications;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("Category")
    public String category;

    /**
     * Has no annotation, so by default Gson maps it under its field name.
     */
    public boolean showCategory;
}
