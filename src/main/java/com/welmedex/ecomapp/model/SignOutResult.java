package com.welmedex.ecomapp.model;

/**
 * Answer to sign-out; isUnauthorizedUser is set by the app when the server rejected the session.
 */
public class SignOutResult {

    /**
     * Gson fills it only from a key named isUnauthorizedUser; otherwise false until the app sets
     * it.
     */
    public boolean isUnauthorizedUser;
}
