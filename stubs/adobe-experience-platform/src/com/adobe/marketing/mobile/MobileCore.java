// Stands in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile, not served): it takes the
// set-up and the events and sends nothing.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.List;

public class MobileCore {
    public static void setApplication(Application application) {
    }

    /**
     * Unlike the SDK, fetches no configuration for appId.
     */
    public static void configureWithAppID(String appId) {
    }

    /** Registers nothing; tells the callback at once that registration is done. */
    public static void registerExtensions(List<Class<? extends Extension>> extensions,
                                          AdobeCallback<Object> completionCallback) {
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }
}
