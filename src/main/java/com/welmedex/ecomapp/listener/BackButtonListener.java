package com.welmedex.ecomapp.listener;

/**
 * A screen that wants a say when the back button is pressed. onBackPressed returns true when it
 * handled the press itself; false lets the normal back navigation go on.
 */
public interface BackButtonListener {

    default boolean onBackPressed() {
        return false;
    }
}
