package com.welmedex.ecomapp.listener;

/**
 * A screen that wants a say when the back button is pressed. onBackPressed returns true when it
 * handled the press itself; false lets the normal back navigation go on. Screens built on
 * ProgressFragment get its onBackPressed.
 */
public interface BackButtonListener {

    /**
     * Return false unless the press was fully handled, or normal back navigation stops.
     */
    boolean onBackPressed();
}
