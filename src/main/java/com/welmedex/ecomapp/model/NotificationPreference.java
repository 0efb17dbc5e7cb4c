/*
 * Models one notification type's setting as read from JSON, and maps its numeric type id to a
 * device notification channel through NotificationUtil constants. The copy constructor lets a
 * caller change receiveNotifications on a copy without touching the original.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;
import com.welmedex.ecomapp.notification.NotificationUtil;

/**
 * One kind of push or text notification and whether the customer receives it.
 */
public class NotificationPreference {

    @SerializedName("NotificationTypeId")
    public int notificationTypeId;
    @SerializedName("DisplayName")
    public String displayName;
    @SerializedName("Category")
    public String category;
    @SerializedName("ShowCategory")
    public boolean showCategory;
    @SerializedName("ReceiveNotifications")
    public boolean receiveNotifications;

    public NotificationPreference(NotificationPreference other) {
        this.notificationTypeId = other.notificationTypeId;
        this.displayName = other.displayName;
        this.category = other.category;
        this.showCategory = other.showCategory;
        this.receiveNotifications = other.receiveNotifications;
    }

    /**
     * The device notification channel of this preference type, or null for a type with no channel.
     */
    public String getChannelId() {
        // Case labels must be compile-time constants, so the NotificationUtil setting types are
        // constant ints; each of the three known types returns its own channel id.
        switch (notificationTypeId) {
            case NotificationUtil.NOTIFICATION_SETTING_TYPE_ORDER_UPDATES:
                return NotificationUtil.NOTIFICATION_CHANNEL_ID_ORDER_UPDATES;
            case NotificationUtil.NOTIFICATION_SETTING_TYPE_SAVINGS_AND_SPECIALS:
                return NotificationUtil.NOTIFICATION_CHANNEL_ID_SAVINGS_AND_SPECIALS;
            case NotificationUtil.NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS:
                return NotificationUtil.NOTIFICATION_CHANNEL_ID_REORDER_REMINDERS;
            // Any other id, meaning one outside the three setting types, yields null, so callers
            // must null-check before using the channel.
            default:
                return null;
        }
    }
}
