/*
 * Gson fills collectionItems from the "CollectionItems" key. The getter returns that list itself,
 * which is null when the key was absent, so callers must check for null.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The personal content items asked for by label.
 */
public class AppPersonalContentResponse {

    @SerializedName("CollectionItems")
    private ArrayList<AppPersonalContentItem> collectionItems;

    public ArrayList<AppPersonalContentItem> getCollectionItems() {
        return collectionItems;
    }

    public void setCollectionItems(ArrayList<AppPersonalContentItem> collectionItems) {
        this.collectionItems = collectionItems;
    }
}
