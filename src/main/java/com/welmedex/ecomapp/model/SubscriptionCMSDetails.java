package com.welmedex.ecomapp.model;

/**
 * CMS content of the subscription screens, kept in App.subscriptionCMSDetails.
 */
public class SubscriptionCMSDetails {

}
