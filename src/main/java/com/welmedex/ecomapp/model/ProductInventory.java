/*
 * Holds a product's inventory text, filled by Gson from the "InventoryDescription" JSON key.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductInventory implements Serializable {

    @SerializedName("InventoryDescription")
    public String inventoryDescription;
}
