package com.welmedex.ecomapp.model;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.abtest.Campaign;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the in-app messages of App.inAppMessages: a message is posted on the bus when the page it
 * names is tracked, unless its key was put on the black list. A campaign with conditions is sent
 * only while none of its condition keys is on the black list.
 */
public class InAppMessageHelper {

    /**
     * Message keys that callers may put on the black list.
     */
    public static final String MOBILE_APP_DELETE_ORDER = "MobileAppDeleteOrder";
    public static final String MOBILE_APP_SUBSCRIPTION_FIRST_ORDER_DELETE_ORDER = "MobileAppSubscriptionFirstOrderDeleteOrder";
    public static final String MOBILE_APP_IS_PRESCRIPTION_ID_ON_SUBSCRIPTION = "MobileAppIsPrescriptionIdOnSubscription";

    /**
     * Shared by every thread, so it is touched only inside the synchronized methods below.
     */
    private static final Set<String> blackList = new HashSet<>();

    /**
     * Puts a message key on the black list (held for the life of the process); with remove, takes
     * it off again.
     */
    public static synchronized void registerMessageKeyOnBlackList(String messageKey, boolean remove) {
        // Removing a key that is not listed, or adding one twice, changes nothing because this is
        // a set.
        if (remove) {
            blackList.remove(messageKey);
        } else {
            blackList.add(messageKey);
        }
    }

    private static synchronized boolean isBlackListed(String messageKey) {
        return blackList.contains(messageKey);
    }

    public static boolean shouldSendCampaign(Campaign campaign) {
        // A campaign without conditions is always sent.
        if (campaign.conditions == null) {
            return true;
        }
        // Each key is looked up under the lock on its own, and the first listed one stops the
        // campaign.
        for (String condition : campaign.conditions) {
            if (isBlackListed(condition)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts every message for the page that is not black-listed.
     */
    public static void showMessagesForPage(String pageName) {
        // Nothing is posted until messages have been loaded into App.inAppMessages.
        if (pageName == null || App.inAppMessages == null || App.inAppMessages.messages == null) {
            return;
        }
        List<Message> messages = new ArrayList<>();
        for (Message message : App.inAppMessages.messages) {
            // Page names match ignoring case, and a message with a null page name never matches.
            if (pageName.equalsIgnoreCase(message.pageName)) {
                messages.add(message);
            }
        }
        handleMessagesInBackground(messages);
    }

    public static void handleMessagesInBackground(List<Message> messages) {
        for (Message message : messages) {
            // The black list is checked when posting, not when messages are collected, so a key
            // listed in between still holds the message back.
            if (!isBlackListed(message.messageKey)) {
                App.busAnyThread.post(message);
            }
        }
    }
}
