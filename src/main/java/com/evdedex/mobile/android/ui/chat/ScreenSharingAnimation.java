package com.evdedex.mobile.android.ui.chat;

import com.evdedex.mobile.android.LPMobileLog;

/**
 * The agent's cursor over a shared screen. Screen sharing is not offered in this version: the
 * cursor events are only logged.
 */
public class ScreenSharingAnimation {

    /**
     * Each cursor method only writes a debug line, with the coordinates as given, e.g. "cursor
     * move 10,20".
     */
    public void screenSharingMode() {
        LPMobileLog.d("<ScreenSharingAnimation> screen sharing mode");
    }

    public void cursorStart() {
        LPMobileLog.d("<ScreenSharingAnimation> cursor start");
    }

    public void cursorStop() {
        LPMobileLog.d("<ScreenSharingAnimation> cursor stop");
    }

    public void cursorMove(int x, int y) {
        LPMobileLog.d("<ScreenSharingAnimation> cursor move " + x + "," + y);
    }

    public void cursorClick(int x, int y) {
        LPMobileLog.d("<ScreenSharingAnimation> cursor click " + x + "," + y);
    }
}
