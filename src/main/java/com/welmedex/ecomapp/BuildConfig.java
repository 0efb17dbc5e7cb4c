// Stands in for the build configuration the Android Gradle build generates (this build has no Gradle step):
// only the field the app reads.
package com.welmedex.ecomapp;

import com.welmedex.ecomapp.utils.MMType;

public final class BuildConfig {
    /** This build runs against the back-end stand-in on this machine (RestSingleton.API_URL). */
    public static final MMType BUILD_STATE_ENVIRONMENT = MMType.LOCALDEV;
}
