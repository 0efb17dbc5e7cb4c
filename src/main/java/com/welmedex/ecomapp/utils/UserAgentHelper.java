package com.welmedex.ecomapp.utils;

/**
 * The user agent the app reports with its tracking hits.
 */
public class UserAgentHelper {

    /** The device's HTTP user agent (the system's "http.agent" property), or an empty string. */
    public static String getUserAgent() {
        // The property is read on every call rather than cached.
        String userAgent = System.getProperty("http.agent");
        return userAgent == null ? "" : userAgent;
    }
}
