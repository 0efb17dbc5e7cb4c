package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A button of a CMS promo layout (MAML): its title or image, where it leads and the tracking
 * message sent on tap.
 */
public class MAMLButton {

    @SerializedName("Title")
    private String title;
    @SerializedName("ImageURL")
    private String imageUrl;
    /**
     * The JSON key Action fills actionUrl.
     */
    @SerializedName("Action")
    private String actionUrl;
    @SerializedName("Destination")
    private String destination;
    @SerializedName("Style")
    private String style;
    @SerializedName("TrackingMessage")
    private String trackingMessage;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getDestination() {
        return destination;
    }

    public String getStyle() {
        return style;
    }

    public String getTrackingMessage() {
        return trackingMessage;
    }
}
