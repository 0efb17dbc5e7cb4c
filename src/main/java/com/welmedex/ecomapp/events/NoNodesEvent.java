package com.welmedex.ecomapp.events;

/**
 * Event fired when the user has no valid nodes
 */
public class NoNodesEvent {
}
