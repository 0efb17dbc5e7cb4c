package com.evdedex.mobile.android.service;

import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.Map;

/**
 * LPMobileSDKDev - Base class for the IT application to write the callbacks needed, minimizing the dependencies
 * in the application
 */
public class LPMobileDelegateBase implements LPMobileDelegateAPI {

    /**
     * Read once when the delegate is built; later availability changes do not update this field.
     */
    protected boolean agentAvailable = VisitService.isAgentAvailable();

    /**
     * Contstructor
     */
    protected LPMobileDelegateBase() {
        // This is just base class. implenetation is needed if custom actions is needed.
    }

    /**
     * (deprecated) Called when the agent availability changes
     * @param agentAvailability true - if agent is available, false - if agent is not available.
     *
     */
    @Override
    public void onAgentAvailabilityChanged(boolean agentAvailability) {
        //implement in subclass of needed
    }


    /**
     * Called when the state of the service changes.
     * @param agentAvailability true - enabled, false - disabled.
     */
    @Override
    public void onEnabledChanged(boolean agentAvailability) {
        //implement in subclass if needed.
    }

    /**
     * Called when the state of the service changes
     * @param agentAvailability - true - enabled, false - disabled.
     * @param account - the account of the service.
     * @param skill - the skill of the service.
     */
    @Override
    public void onEnabledChanged(boolean agentAvailability, String account, String skill) {
        //implement in subclass if needed.
    }


    /**
     * Called when the Chat button should appear (can be either progressive or non-progressive)
     */
    @Override
    public void onShowChatButton() {
        //implement in subclass if needed.
    }

    /**
     * Called when the Chat button should hide (either progressively or automatically)
     */
    @Override
    public void onHideChatButton() {
        //implement in subclass if needed.
    }

    /**
     *     IMPLEMENT THIS METHOD IN ORDER TO GET INDICATION IF USER ENDED THE CHAT OR THE AGENT.
     */
    @Override
    public void onEndChat(boolean byVisitor) {
        //implement if needed.
    }

    /**
     * Should we use the custom action of it or the SDK default behavior
     * @return true - custom behavior. false (default) - use SDK default behavior.
     */
    @Override
    public boolean shouldUseCustomActionForChatNotAnswered() {
        // Default false keeps the SDK's own behavior, so customActionForChatNotAnswered is not
        // meant to be used unless a subclass overrides this too.
        return false;
    }

    /**
     * Custom IT action with this method for handling chat not answered.
     *
     */
    @Override
    public void customActionForChatNotAnswered() {
        //implement in subclass if needed.
    }

    /**
     * Handles an event notification from the SDK.
     * @param name the event name
     * @param parameters the event parameters
     */
    @Override
    public void onEvent(String name, Map<String, Object> parameters) {
        //implement in subclass if needed.
    }

    /**
     * Returns the availability captured at construction, not the live value.
     */
    public boolean isAgentAvailable() {
        return agentAvailable;
    }
}
