package com.evdedex.mobile.android.networking.chat;

/**
 * The chat server's answer to the intro: the engagement (the chat) id, the URL of its event
 * stream, and the session cookie every later call sends back.
 */
public class IntroChatResponse {

    private final String engagementId;
    private final String sseURL;
    /**
     * Not final because it is set after construction from the Set-Cookie header.
     */
    private String cookieHeader;

    public IntroChatResponse(String engagementId, String sseURL) {
        this.engagementId = engagementId;
        this.sseURL = sseURL;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public String getSseURL() {
        return sseURL;
    }

    public String getCookieHeader() {
        return cookieHeader;
    }

    /** Keeps the cookie itself (name=value), without its attributes. */
    public void setCookieHeader(String setCookie) {
        // Example: "sid=1; Path=/; HttpOnly" keeps "sid=1". Null stays null.
        this.cookieHeader = setCookie == null ? null : setCookie.split(";")[0].trim();
    }

    @Override
    public String toString() {
        return "IntroChatResponse{engagementId='" + engagementId + "', sseURL='" + sseURL + "'}";
    }
}
