/*
 * Empty event type; DaysRemainingPagerFragment subscribes to it to refresh or reset its pages.
 */
package com.welmedex.ecomapp.wear.events;

public class LensGaugeDataUpdatedEvent {
}
