package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The CMS slots of one screen; callingClass names the screen that asked (set by the app, so
 * several screens can share the answer event).
 */
public class ViewConfigurationsResponse {

    @SerializedName("ViewConfigurations")
    private List<ViewConfiguration> viewConfigurations;
    @SerializedName("TrackingPageAnalytics")
    private String trackingPageAnalytics;

    /**
     * transient: Gson neither reads nor writes it, so it is null after parsing until
     * setCallingClass fills it.
     */
    private transient String callingClass;

    public List<ViewConfiguration> getViewConfigurations() {
        return viewConfigurations;
    }

    public String getTrackingPageAnalytics() {
        return trackingPageAnalytics;
    }

    public String getCallingClass() {
        return callingClass;
    }

    public void setCallingClass(String callingClass) {
        this.callingClass = callingClass;
    }
}
