package com.welmedex.ecomapp.utils;

/**
 * Anytime you Build a new Enviroment please add it here.
 */

public enum MMType {

    /**
     * isStaging does not exist, so staging builds are found by exclusion from the three checks
     * below.
     */
    STAGING,
    PRODUCTION,
    INTEGRATION,
    LOCALDEV;

    /**
     * The helper method helps us disconnect building our Enviroment from The code that is
     * going on in the app.
     */
    public boolean isProduction() {
        return this == MMType.PRODUCTION;
    }

    public boolean isIntegration(){
        return this == MMType.INTEGRATION;
    }

    public boolean isLocalDev(){
        return this == MMType.LOCALDEV;
    }
}
