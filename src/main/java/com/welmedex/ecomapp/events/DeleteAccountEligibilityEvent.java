package com.welmedex.ecomapp.events;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Whether the account can be deleted now; if not, the reasons to resolve first.
 */
public class DeleteAccountEligibilityEvent implements Serializable {
	/**
	 * Serializable, and the reasons field is an ArrayList so the field's own type is Serializable
	 * too.
	 */
	public boolean readyToDelete;
	public ArrayList<String> reasons;

	public DeleteAccountEligibilityEvent(boolean readyToDelete, ArrayList<String> reasons) {
		this.readyToDelete = readyToDelete;
		this.reasons = reasons;
	}
}
