package com.welmedex.ecomapp.model;

import com.welmedex.ecomapp.constants.EyePosition;
import com.google.gson.annotations.SerializedName;

/**
 * The back end's check of a lens's parameters against its brand: whether they are valid, the UPC
 * they resolve to and the lens as the back end normalised it.
 */
public class BrandResult {

    @SerializedName("IsValid")
    public boolean isValid;
    @SerializedName("Upc")
    public String upc;
    /**
     * Taken from the back end's answer; eyePosition below stays null until the app sets it.
     */
    @SerializedName("Lens")
    public Lens lens;

    /** The eye whose lens was checked, set by the app on the answer. */
    public EyePosition eyePosition;
}
