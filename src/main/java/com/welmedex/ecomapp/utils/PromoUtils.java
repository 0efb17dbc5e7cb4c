package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Message;

/**
 * Finds the in-app promo messages meant for a page.
 */
public class PromoUtils {

    /** The first in-app message for this page with this display type (both matched ignoring case), or null. */
    public static Message getFirstPromoMessageForPage(String pageName, String displayType) {
        if (App.inAppMessages == null || App.inAppMessages.messages == null || pageName == null) {
            return null;
        }
        // Messages are checked in list order, so the earliest match wins. A null displayType
        // matches no message.
        for (Message message : App.inAppMessages.messages) {
            if (pageName.equalsIgnoreCase(message.pageName) && displayType != null
                    && displayType.equalsIgnoreCase(message.displayType)) {
                return message;
            }
        }
        return null;
    }
}
