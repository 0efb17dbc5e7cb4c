package com.welmedex.ecomapp.model;

/**
 * A text of a CMS promo layout (MAML) with its color and font style names.
 */
public class MAMLText {

    private String text;
    private String color;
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
