package com.welmedex.ecomapp.fragment;

/**
 * This is for use with a fragment that does not retain state within its arguments. Fragments that add themselves to the {@link com.welmedex.ecomapp.utils.FragmentNavigationManager.TopFragmentStack}
 * must be able to save and restore their state for re-instantiation. These classes must implement a static "newInstance(state)" factory method which
 * accepts the String from saveState().
 */
public interface IStateRestoreFragment {

    /**
     * The returned string is what the static newInstance(state) factory takes to rebuild the
     * fragment.
     */
    public String saveState();
}
