/*
 * Callback for a permission request's outcome, with permissions and results in matching order.
 */
package com.welmedex.ecomapp.fragment;

public interface PermissionFragmentResult
{
	void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults);
}
