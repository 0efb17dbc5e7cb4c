package com.welmedex.ecomapp.model;

/**
 * A push message as the messaging service delivers it: its text, the channel to show it in,
 * the link it opens and its type (t).
 */
public class PushNotification {

    /**
     * No field has a default, so each stays null until set.
     */
    public String t;
    public String message;
    public String actionUrl;
    public String channelId;
}
