package com.evdedex.mobile.android.service.chat;

import android.app.Activity;

import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;

/**
 * Holds the chat service (the chat front end of one host activity) and the app's callbacks.
 */
public class ChatServiceFactory {

    private static final ChatServiceFactory instance = new ChatServiceFactory();

    private ChatService chatService;
    private Activity hostActivity;
    private LPMobileDelegateAPI delegateAPI;

    public static ChatServiceFactory getInstance() {
        return instance;
    }

    /**
     * The chat service. An app activity gets one built for it when there is none yet, or when
     * the current one belongs to another activity and no chat is going on; the chat screens and a
     * null activity get the current one (null before any was built).
     */
    public synchronized ChatService getChatService(Activity activity) {
        StateHandler.ChatLifeCycle state = StateHandler.getChatLifecycle();
        // A new host takes over only when no chat is under way, so a running chat keeps its
        // service.
        boolean idle = state == StateHandler.ChatLifeCycle.NOT_IN_CHAT || state == StateHandler.ChatLifeCycle.CHAT_ENDED;
        if (activity != null && (chatService == null
                || (!ServiceHelper.isLPActivity(activity) && activity != hostActivity && idle))) {
            chatService = new ChatService(activity);
            // Kept so that a different app activity can be told apart from the one already served.
            hostActivity = activity;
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
