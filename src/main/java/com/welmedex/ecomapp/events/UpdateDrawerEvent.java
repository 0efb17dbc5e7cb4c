package com.welmedex.ecomapp.events;

/**
 * Carries no data; posting an instance is the whole signal to refresh the drawer.
 */
public class UpdateDrawerEvent {
    //Generic event that will cause the entire navigation drawer view to update.
}
