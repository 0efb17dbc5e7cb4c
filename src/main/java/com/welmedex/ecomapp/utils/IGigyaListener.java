package com.welmedex.ecomapp.utils;

/**
 * A screen that started a social sign-in and is told when it failed.
 */
public interface IGigyaListener {

    /**
     * Called after LoginResponseListener has logged the error.
     */
    void onGigyaError();
}
