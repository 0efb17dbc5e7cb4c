/*
 * One email notification preference from the server: its type id, opt-in flag, labels, category,
 * and a starting date kept as text.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class EmailPreference {

    @SerializedName("NotificationTypeId")
    public int notificationTypeId;

    @SerializedName("ReceiveNotifications")
    public boolean receiveNotifications;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("StartingDate")
    public String startingDate;

    @SerializedName("Category")
    public String category;

    @SerializedName("DateDisplayName")
    public String dateDisplayName;

    /**
     * Has no annotation, unlike the other fields, so by default Gson maps it under its own field
     * name.
     */
    public boolean showCategory;
}
