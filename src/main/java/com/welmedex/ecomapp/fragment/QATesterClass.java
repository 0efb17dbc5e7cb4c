package com.welmedex.ecomapp.fragment;

/**
 * Marks a screen that keeps the QA tester panel open when it is shown; on any other screen
 * FragmentNavigationManager closes the panel.
 */
public interface QATesterClass {

    /** Registers the screen's QA toggles with the tester panel. */
    void handleQATesterWindow();
}
