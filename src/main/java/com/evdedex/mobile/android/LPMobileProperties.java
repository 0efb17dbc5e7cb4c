package com.evdedex.mobile.android;

/**
 * The domains (host or host:port) of the visit and chat servers, for the production and the
 * staging environment. The library ships without them: the host sets them with setDomains before
 * the visit service starts (a run points them at its own server).
 */
public class LPMobileProperties {

    private static String visitProdDomain = "";
    private static String visitStagDomain = "";
    private static String chatProdDomain = "";
    private static String chatStagDomain = "";

    /** Points both environments at the given visit and chat domains. */
    public static void setDomains(String visitDomain, String chatDomain) {
        // After this call production and staging always hold the same domains, so either getter
        // returns the value set last.
        visitProdDomain = visitStagDomain = visitDomain;
        chatProdDomain = chatStagDomain = chatDomain;
    }

    public static String getVisitProdDomain() {
        return visitProdDomain;
    }

    public static String getVisitStagDomain() {
        return visitStagDomain;
    }

    public static String getChatProdDomain() {
        return chatProdDomain;
    }

    public static String getChatStagDomain() {
        return chatStagDomain;
    }
}
