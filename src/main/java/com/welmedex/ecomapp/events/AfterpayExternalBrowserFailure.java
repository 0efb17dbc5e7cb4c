/*
 * Carries one flag telling whether setup failed, and nothing else.
 */
package com.welmedex.ecomapp.events;

public class AfterpayExternalBrowserFailure {
	public boolean setupFailed;

	public AfterpayExternalBrowserFailure(boolean setupFailed) {
		this.setupFailed = setupFailed;
	}
}
