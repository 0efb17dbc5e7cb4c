package com.evdedex.mobile.android.ui;

import android.util.Log;

import com.evdedex.mobile.android.service.LPMobileDelegateBase;

import java.util.Map;

/**
 * Implementation of the LPMobileDelegate interface. <br><br>
 * It is recommended to implement all callback methods provided by LPMobileDelegate
 * even if you don't need them.<br><br>
 * See {@link com.evdedex.mobile.android.service.LPMobileDelegateBase}
 * which is base class implementing {@link com.evdedex.mobile.android.service.LPMobileDelegate}
 */

public class LPMobileDelegateAPIImp extends LPMobileDelegateBase {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAgentAvailabilityChanged(final boolean agentAvailable) {
		// The availability flag is stored on the base class so later reads reflect the latest
		// callback.
		Log.i("LPMobileDelegateAPI", "Called onAgentAvailabilityChanged with value: " + agentAvailable);
		// update the saved state
		this.agentAvailable = agentAvailable;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEnabledChanged(final boolean agentAvailable) {
		// This single-argument variant writes the same saved flag as onAgentAvailabilityChanged,
		// so whichever callback fires last wins.
		Log.i("LPMobileDelegateAPI", "Called onEnabledChanged with value: " + agentAvailable);
		// update the saved state
		this.agentAvailable = agentAvailable;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEnabledChanged(final boolean agentAvailable, final String account, final String skill) {
		// Only logs; the per-account and per-skill variant leaves the saved availability flag
		// untouched.
		Log.i("LPMobileDelegateAPI", "Called onEnabledChanged with value: " + agentAvailable + " for account: " + account + " and skill: " + skill);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onHideChatButton() {
		Log.i("LPMobileDelegateAPI", "Called onHideChatButton");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onShowChatButton() {
		Log.i("LPMobileDelegateAPI", "Called onShowChatButton");
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEndChat(final boolean byVisitor) {
		Log.i("LPMobileDelegateAPI", "Called onEndChat - end chat by: "+(byVisitor? "visitor" : "agent"));	
	}
	
	/**
	 * {@inheritDoc}
	 * Should not use customActionForChatNotAnswered() under normal flow.<br>
	 * The method is used according to the response from the method.
	 */
	@Override
	public boolean shouldUseCustomActionForChatNotAnswered() {
		// Returning false keeps customActionForChatNotAnswered from being used.
		return false;
	}
	
	/**
     * (OPTIONAL)
     * Custom action to execute when a chat was not answered.<br>
     * The user may override this and decide what action to take
     * (e.g. show proprietary or any other survey, etc).<br>
     * <br>
     * It is used only if {@link #shouldUseCustomActionForChatNotAnswered()}
     * returns true (overridden by the user).
     */
	@Override
    public void customActionForChatNotAnswered() {}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void onEvent(String event, Map<String,Object> data) {
		// Delegates to the base class so its event handling still runs.
		super.onEvent(event, data);
	}
}
