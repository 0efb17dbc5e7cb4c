/*
 * Carries one tab index as a public int, with no range check.
 */
package com.welmedex.ecomapp.events;

public class ActiveTabEvent {
	public int activeTab;

	public ActiveTabEvent(int activeTab) {
		this.activeTab = activeTab;
	}
}
