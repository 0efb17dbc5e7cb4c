package com.welmedex.ecomapp.fragment;

/**
 * Marks a screen that plays the reverse slide animation when the user navigates back to it
 * (see FragmentNavigationManager, NavAnimDirection.BACK).
 */
public interface AnimateBack {
}
