/*
 * Gson wrapper for the JSON "Messages" array of in-app messages.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Messages {

    @SerializedName("Messages")
    public List<Message> messages;
}
