/*
 * Server reply to deleting an auto reorder, holding only a Succeeded flag.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DeleteAutoReorderResult {

    @SerializedName("Succeeded")
    public boolean succeeded;
}
