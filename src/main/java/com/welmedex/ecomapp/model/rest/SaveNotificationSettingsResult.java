/*
 * Gson target for a settings-save reply, mapping the Succeeded and SaveSuccessful JSON flags.
 */
package com.welmedex.ecomapp.model.rest;

import com.google.gson.annotations.SerializedName;

public class SaveNotificationSettingsResult {
    @SerializedName("Succeeded")
    public boolean succeeded;

    @SerializedName("SaveSuccessful")
    public boolean saveSuccessful;
}
