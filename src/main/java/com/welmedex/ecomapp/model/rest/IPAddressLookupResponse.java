package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The states the device's IP address places it in.
 */
public class IPAddressLookupResponse {
    @SerializedName("Success")
    public boolean success;
    /**
     * Null when the answer has no States field. An empty list means the address matched no state.
     */
    @SerializedName("States")
    public ArrayList<String> states;
}
