/*
 * Describes a promo layout that Gson fills from JSON. The class has only getters, so its fields
 * are set by Gson's reflection and are then only read. viewTemplate names the template, two flags
 * concern card display, and the lists carry texts, sized images, buttons and background colors in
 * JSON order. A key missing from the JSON leaves its list null and its flag false, so readers must
 * null-check each list.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A CMS promo layout (MAML) as parsed from a view configuration's JSON content: the template it
 * is drawn with and its texts, images, buttons and backgrounds.
 */
public class MAMLObject {

    @SerializedName("ViewTemplate")
    private String viewTemplate;
    @SerializedName("IsCard")
    private boolean isCard;
    @SerializedName("RemoveExtraPaddingWhenNoCard")
    private boolean removeExtraPaddingWhenNoCard;
    @SerializedName("Texts")
    private List<MAMLText> textViews;
    @SerializedName("SizedImages")
    private List<MAMLImage> images;
    @SerializedName("Buttons")
    private List<MAMLButton> buttons;
    @SerializedName("Backgrounds")
    private List<MAMLBackground> backgrounds;

    public String getViewTemplate() {
        return viewTemplate;
    }

    public boolean isCard() {
        return isCard;
    }

    public boolean getRemoveExtraPaddingWhenNoCard() {
        return removeExtraPaddingWhenNoCard;
    }

    public List<MAMLText> getTextViews() {
        return textViews;
    }

    public List<MAMLImage> getImages() {
        return images;
    }

    public List<MAMLButton> getButtons() {
        return buttons;
    }

    public List<MAMLBackground> getBackgrounds() {
        return backgrounds;
    }

    /**
     * Entry of the list that Gson reads from the "SizedImages" key; its flag comes from "IsSVG".
     */
    public static class MAMLImage {
        @SerializedName("ImageURL")
        private String imageUrl;
        @SerializedName("IsSVG")
        private boolean isSVG;

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isSVG() {
            return isSVG;
        }
    }

    /**
     * Each background carries only a color string, kept as the server sends it; nothing here
     * parses it.
     */
    public static class MAMLBackground {
        @SerializedName("Color")
        private String color;

        public String getColor() {
            return color;
        }
    }
}
