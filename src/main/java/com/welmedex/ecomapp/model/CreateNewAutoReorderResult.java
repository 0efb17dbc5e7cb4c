/*
 * Server reply to creating auto reorders, listing the ids of the reorders created.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateNewAutoReorderResult {
    
    @SerializedName("AutoReorderIds")
    public ArrayList<String> autoReorderIds;
    
}
