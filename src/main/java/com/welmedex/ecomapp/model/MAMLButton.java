package com.welmedex.ecomapp.model;

/**
 * A button of a CMS promo layout (MAML): its title or image, where it leads and the tracking
 * message sent on tap.
 */
public class MAMLButton {

    private String title;
    private String imageUrl;
    private String actionUrl;
    private String destination;
    private String style;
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
