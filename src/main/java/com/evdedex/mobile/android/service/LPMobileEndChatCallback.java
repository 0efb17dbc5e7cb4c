package com.evdedex.mobile.android.service;

/**
 * Told whether ending a chat reached the server.
 */
public interface LPMobileEndChatCallback {

    /**
     * True only when the server answered the end call with status 200.
     */
    void handle(boolean success);
}
