package com.welmedex.ecomapp.model;

/**
 * Title row of the navigation drawer.
 */
public class SectionHeader {

    /**
     * Set by whoever builds the drawer row; null until then.
     */
    public String title;
}
