package com.welmedex.ecomapp.fragment;

/**
 * Marks a screen that only makes sense while signed out (create account, sign in); such screens
 * are dropped from the back stack once the user signs in (App.removeSignedOutEntriesFromBackStack).
 */
public interface ISignedOutStateFragment {
}
