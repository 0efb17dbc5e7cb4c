package com.welmedex.ecomapp.model;

/**
 * A component identifier as the CDP layouts name it: the same "ComponentIdentifiers" entries of a
 * view configuration, so one list serves both the CDP layouts and the promo banners.
 */
public class CDPIdentifier extends ComponentIdentifier {
}
