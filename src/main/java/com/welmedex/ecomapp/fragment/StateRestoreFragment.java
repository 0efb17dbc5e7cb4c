package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

/**
 * Interface to save the state of a Fragment {@code invoke saveState}.
 */
public interface StateRestoreFragment
{
	/**
	 * Save state of the fragment to a bundle.
	 *
     * @return Bundle with saved state.
	 */
	public Bundle saveState();
}
