package com.evdedex.mobile.android.service.chat;

import android.app.Activity;

import com.evdedex.mobile.android.service.LPMobileDelegateAPI;

/**
 * Holds the process's one chat service and the app's callbacks.
 */
public class ChatServiceFactory {

    private static final ChatServiceFactory instance = new ChatServiceFactory();

    private ChatService chatService;
    private LPMobileDelegateAPI delegateAPI;

    public static ChatServiceFactory getInstance() {
        return instance;
    }

    /**
     * The chat service, built for the given activity on first use; with a null activity it is
     * only looked up (null before any was built).
     */
    public synchronized ChatService getChatService(Activity activity) {
        if (chatService == null && activity != null) {
            chatService = new ChatService(activity);
        }
        return chatService;
    }

    /** The app's callbacks, or null when the app set none. */
    public LPMobileDelegateAPI getDelegateAPI() {
        return delegateAPI;
    }

    public void setDelegateAPI(LPMobileDelegateAPI delegateAPI) {
        this.delegateAPI = delegateAPI;
    }
}
