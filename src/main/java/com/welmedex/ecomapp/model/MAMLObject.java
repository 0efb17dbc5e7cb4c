package com.welmedex.ecomapp.model;

import java.util.List;

/**
 * A CMS promo layout (MAML) as parsed from a view configuration's JSON content: the template it
 * is drawn with and its texts, images, buttons and backgrounds.
 */
public class MAMLObject {

    private String viewTemplate;
    private boolean isCard;
    private boolean removeExtraPaddingWhenNoCard;
    private List<MAMLText> textViews;
    private List<MAMLImage> images;
    private List<MAMLButton> buttons;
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

    public static class MAMLImage {
        private String imageUrl;
        private boolean isSVG;

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isSVG() {
            return isSVG;
        }
    }

    public static class MAMLBackground {
        private String color;

        public String getColor() {
            return color;
        }
    }
}
