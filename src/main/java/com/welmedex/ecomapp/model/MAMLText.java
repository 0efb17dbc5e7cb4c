package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A text of a CMS promo layout (MAML) with its color and font style names.
 */
public class MAMLText {

    /**
     * Color and font style are names kept as strings, and they are null when absent.
     */
    @SerializedName("Text")
    private String text;
    @SerializedName("Color")
    private String color;
    @SerializedName("FontStyle")
    private String fontStyle;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getFontStyle() {
        return fontStyle;
    }
}
