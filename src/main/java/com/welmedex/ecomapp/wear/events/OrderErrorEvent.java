/*
 * Empty event type posted on the bus when connecting to the wearable API fails.
 */
package com.welmedex.ecomapp.wear.events;

public class OrderErrorEvent {
}
