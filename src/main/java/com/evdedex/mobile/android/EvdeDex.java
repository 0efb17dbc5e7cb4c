package com.evdedex.mobile.android;

import com.evdedex.mobile.android.service.StateHandler;

/**
 * The library's entry point for the host app.
 */
public class EvdeDex {

    /** True while a chat is interactive (the agent accepted it and it has not ended). */
    public static boolean chatInProgress() {
        // Static, so the host can ask without holding any library object.
        return StateHandler.isInActiveChat();
    }
}
