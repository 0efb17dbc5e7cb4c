// Stands in for the build configuration the Android Gradle build generates (this build has no Gradle step):
// only the field the app reads.
package com.welmedex.ecomapp;

import com.welmedex.ecomapp.utils.MMType;

public final class BuildConfig {
    /**
     * A staging build: its developer tools offer the connection settings, where the server URL
     * (RestSingleton.API_URL) is set, as to the back-end stand-in on this machine.
     */
    public static final MMType BUILD_STATE_ENVIRONMENT = MMType.STAGING;
}
