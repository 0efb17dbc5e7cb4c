/*
 * Event carrying one SubscriptionDetails, stored as given at construction in a public field that
 * listeners read directly.
 */
package com.welmedex.ecomapp.model.rest;

import com.welmedex.ecomapp.model.SubscriptionDetails;

public class SubscriptionSummaryEvent {
    public SubscriptionDetails subscriptionDetails;

    public SubscriptionSummaryEvent(SubscriptionDetails subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }
}
