package com.welmedex.ecomapp.handler;

/**
 * A screen that lets the shipping summary open the address or the shipping option choice.
 */
public interface ShippingHandler {

    /**
     * Opens the shipping address choice; the shipping option has its own call.
     */
    void selectShippingAddress();

    void selectShippingOption();
}
