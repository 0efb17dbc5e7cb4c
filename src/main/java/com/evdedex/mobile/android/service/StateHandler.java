/*
 * Keeps process-wide static flags for the chat service: the visit phase, the chat phase, the chat
 * tab's setting and animation state, overlay visibility and several one-off markers. Nothing is
 * instantiated, so every caller reads and writes the same static fields, and a change made in one
 * place is seen everywhere at once. Some setters only store a value. Others log, report an event
 * through ServiceHelper.reportOnEvent, or derive a second flag. Changes should therefore go
 * through the setters rather than the fields.
 */
package com.evdedex.mobile.android.service;

import com.evdedex.mobile.android.LPMobileLog;

/**
 * State Handler holds the global visit, chat, tab and overlay state.
 */
public class StateHandler {

    /**
     * Starts at VISIT_INIT and changes only through setVisitLifeCycle, which logs the old and new
     * state names.
     */
    private static VisitLifeCycle visitLifeCycle=VisitLifeCycle.VISIT_INIT;
    private static ChatLifeCycle chatLifecycle=ChatLifeCycle.NOT_IN_CHAT;
    /**
     * Written only when setChatLifecycle enters NETWORK_DISCONNECTED, so it keeps the phase that
     * was active just before the connection dropped.
     */
    private static ChatLifeCycle chatLifecycleBeforeDisconnect=ChatLifeCycle.NOT_IN_CHAT;
    private static TabSetting tabSetting=TabSetting.NEVER;
    private static TabState tabState=TabState.OFF;
    /**
     * True from setInChat until setEndChat; no other code here changes it.
     */
    private static boolean inActiveChat=false;
    private static boolean overlayActivityUp=false;
    private static boolean autoRestartChatActivity=false;
    private static boolean chatDisabledByAPI=false;
    /**
     * Raised by setChatDisabledByAPI when chat is re-enabled, and cleared only through
     * setCancelChatDisabled.
     */
    private static boolean cancelChatDisabled=false;
    private static boolean invitationShown=false; 
    private static boolean hotLead = false;
    private static boolean surveySubmitted = false;

    public static boolean isSurveyDisable() {
        return surveyDisable;
    }

    /**
     * Logs at error level on every call; assigning the public surveyDisable field directly skips
     * this log.
     */
    public static void setSurveyDisable(boolean surveyDisable) {
        LPMobileLog.e("==================== setSurveyDisable() called with state: " + surveyDisable + " ===============================");
        StateHandler.surveyDisable = surveyDisable;
    }

    public static boolean surveyDisable = false;

    public static boolean isSurveySubmitted() {
        return surveySubmitted;
    }

    public static void setSurveySubmitted(boolean surveySubmitted) {
        StateHandler.surveySubmitted = surveySubmitted;
    }

    public enum VisitLifeCycle{VISIT_INIT,VISIT_LAUNCHING,VISIT_LAUNCHED,VISIT_SUSPENDED}
    public enum ChatLifeCycle{NOT_IN_CHAT, TAB_CLICK, LOADING_SCREEN, SHOW_CHAT_FAILED_ALERT, PRE_CHAT_SURVEY, CHAT_CONNECTION_ESTABLISH, WAITING_AGENT_ACCEPT, IN_CHAT, CHAT_END_ALERT, CHAT_ENDED, OFFLINE_SURVEY, POST_CHAT_SURVEY, CHAT_FAILED, NETWORK_DISCONNECTED}

    public enum TabSetting{NEVER, IN_SESSION, ALWAYS}
    public enum TabState{ON,OFF, ANIMATING_ON, ANIMATING_OFF}

    public static VisitLifeCycle getVisitLifeCycle() {
        return visitLifeCycle;
    }


    /**
     * Sets the visit lifecycle state.
     * @param newVisitLifeCycle - VisitLifeCycle Enum
     */
    public static void setVisitLifeCycle(VisitLifeCycle newVisitLifeCycle) {
        // States are not compared, so setting the same value again still writes a log line.
        LPMobileLog.d("In setVisitLifeCycle - old State: " + StateHandler.visitLifeCycle.name() + ", new state: " + newVisitLifeCycle.name());
        StateHandler.visitLifeCycle = newVisitLifeCycle;
    }

    public static boolean getAutoRestartChatActivity() {
        return autoRestartChatActivity;
    }

    public static void setAutoRestartChatActivity(boolean autoRestartChatActivity) {
        StateHandler.autoRestartChatActivity = autoRestartChatActivity;
    }

    public static ChatLifeCycle getChatLifecycle() {
        return chatLifecycle;
    }

    /**
     * Changes the chat lifecycle state; remembers the previous state
     * when the network gets disconnected.
     * @param newChatLifecycle
     */
    public static void setChatLifecycle(ChatLifeCycle newChatLifecycle) {
        // Setting the current phase again does nothing, with no log and no change. Example:
        // IN_CHAT then NETWORK_DISCONNECTED saves IN_CHAT as the pre-disconnect phase. A second
        // NETWORK_DISCONNECTED is stopped by this check, so the saved IN_CHAT is not overwritten.
        if (StateHandler.chatLifecycle!=newChatLifecycle) {
            LPMobileLog.d("In setChatLifecycle - old State: " + StateHandler.chatLifecycle.name() + ", new state: " + newChatLifecycle.name());
            if(newChatLifecycle == ChatLifeCycle.NETWORK_DISCONNECTED) {
                StateHandler.chatLifecycleBeforeDisconnect = StateHandler.chatLifecycle;
            }
            StateHandler.chatLifecycle = newChatLifecycle;
        }
    }

    public static TabSetting getTabSetting() {
        return tabSetting;
    }

    public static void setTabSetting(TabSetting newTabSetting) {
        StateHandler.tabSetting = newTabSetting;
    }

    public static TabState getTabState() {
        return tabState;
    }
    public static void setTabState(TabState newTabState) {
        StateHandler.tabState = newTabState;
    }

    public static boolean isInActiveChat() {
        return inActiveChat;
    }

    public static boolean isOverlayActivityUp() {
        return overlayActivityUp;
    }

    /**
     * Reports a window show/hide event when the overlay visibility changes.
     * @param newOverlayActivityUp
     */
    public static void setOverlayActivityUp(boolean newOverlayActivityUp) {
        // The event is reported only on a real change, so repeated calls with the same value send
        // nothing. The flag is updated after the event is reported.
        if (overlayActivityUp != newOverlayActivityUp) {
            if (newOverlayActivityUp)
                ServiceHelper.reportOnEvent("windowShow");
            else
                ServiceHelper.reportOnEvent("windowHide");

            overlayActivityUp = newOverlayActivityUp;
        }
    }

    /**
     * Sets the Chat to TRUE and calls the proper events
     * to be triggered.
     */
    public static void setInChat() {
        // The phase is written directly instead of through setChatLifecycle. The pre-disconnect
        // phase is therefore left untouched, and chatInteractive is reported even if the chat was
        // already IN_CHAT.
        LPMobileLog.d("In " + "setInChat" + " - old State: " + StateHandler.chatLifecycle.name() + ", new state: " + ChatLifeCycle.IN_CHAT.name());
        StateHandler.inActiveChat = true;
        StateHandler.chatLifecycle = ChatLifeCycle.IN_CHAT;

        ServiceHelper.reportOnEvent("chatInteractive");
    }

    /**
     * When the chat has ended false is set to the inActiveChat
     * variable. the state will change to chat ended.
     */
    public static void setEndChat() {
        // Like setInChat, this bypasses setChatLifecycle, and it reports no event;
        // onTabClickedState later moves CHAT_ENDED back to NOT_IN_CHAT.
        LPMobileLog.d("In " + "setEndChat" + " - old State: " + StateHandler.chatLifecycle.name() + ", new state: " + ChatLifeCycle.CHAT_ENDED.name());
        StateHandler.inActiveChat = false;
        StateHandler.chatLifecycle = ChatLifeCycle.CHAT_ENDED;
    }

    public static boolean isChatDisabledByAPI() {
        return chatDisabledByAPI;
    }

    public static void setChatDisabledByAPI(boolean newChatDisabledByAPI) {
        // Only a true-to-false change raises cancelChatDisabled. For example, true then false sets
        // it, while false then false or false then true leaves it as it was.
        if (StateHandler.chatDisabledByAPI && !newChatDisabledByAPI) {
            // previously disabled
            StateHandler.cancelChatDisabled = true;
        }
        StateHandler.chatDisabledByAPI = newChatDisabledByAPI;
    }

    public static boolean isCancelChatDisabled() {
        return cancelChatDisabled;
    }

    public static void setCancelChatDisabled(boolean cancelChatDisabled) {
        StateHandler.cancelChatDisabled = cancelChatDisabled;
    }

    /**
     * Whether an invitation was shown
     * @return boolean value
     */
    public static boolean isInvitationShown() {
        return invitationShown;
    }

    /**
     * Stores whether an invitation was shown
     * @param invitationShown
     */
    public static void setInvitationShown(boolean invitationShown) {
        StateHandler.invitationShown = invitationShown;
    }

    public static boolean isHotLead() {
        return hotLead;
    }

    public static void setHotLead(boolean hotLead) {
        StateHandler.hotLead = hotLead;
    }


    public static void onTabClickedState() {
        // Any phase other than CHAT_ENDED is left alone; going through setChatLifecycle means the
        // reset is logged.
        if (getChatLifecycle() == StateHandler.ChatLifeCycle.CHAT_ENDED) {
        	//Reset an ended chat back to NOT_IN_CHAT
            setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
        }
    }

    public static ChatLifeCycle getChatLifecycleBeforeDisconnect() {
        return chatLifecycleBeforeDisconnect;
    }
}
