package com.evdedex.mobile.android.ui.chat;

/**
 * A screenshot to share with the agent (screen sharing sends none in this version).
 */
public class Image {
}
