package com.welmedex.ecomapp.handler;

/**
 * A screen's handler for its quantity views: told when the user changes a quantity.
 */
public abstract class BaseHandler {

    /**
     * No quantity is passed; the handler reads the new values itself.
     */
    public abstract void quantityChanged();
}
