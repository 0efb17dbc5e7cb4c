package com.welmedex.ecomapp.model;

/**
 * An entry of the navigation drawer: its label and icon (0 for none).
 */
public class DrawerItem {

    public String name;
    /**
     * An Android resource id, and 0 is never a valid one.
     */
    public int imageResource;
}
