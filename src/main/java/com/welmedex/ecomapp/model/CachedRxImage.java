package com.welmedex.ecomapp.model;

/**
 * A prescription picture kept on the device until the prescription it belongs to is saved.
 */
public class CachedRxImage {

    public String url;
    /**
     * Set once at creation, together with url.
     */
    public boolean isFromCamera;

    public CachedRxImage(String url, boolean isFromCamera) {
        this.url = url;
        this.isFromCamera = isFromCamera;
    }
}
