/*
 * Pages the doctor search tabs: near me, phone number and location when location is enabled, and
 * only phone number and location otherwise. The same argument bundle is passed to every tab it
 * creates. Each created tab fragment is also kept in a list, so saveState can gather their states
 * into the adapter's saved state under one key per tab class. restoreState later hands those
 * states back to the tabs.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welmedex.ecomapp.fragment.DoctorSearchLocationTabFragment;
import com.welmedex.ecomapp.fragment.DoctorSearchNearMeTabFragment;
import com.welmedex.ecomapp.fragment.DoctorSearchPhoneNumberTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for handling the different Doctor search tabs:
 * Near me
 * Phone
 * Location
 */
public class DoctorSearchTabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Boolean stating if the device allows location settings to be used
     */
    private final boolean mIsLocationEnabled;

    /**
     * Bundle containing information about the location and or phone search results
     */
    private Bundle mBundle;

    /**
     * Activity associated with this adapter
     */
    private Context mContext;

    /**
     * List of fragments
     */
    List<Fragment> fragments;

    /**
     * Constructor for the adapter
     * @param activity calling activity
     * @param fragmentManager fragment manager
     * @param isLocationEnabled boolean defining if location settings are enabled on the device
     * @param bundle arguments passed to each tab fragment
     */
    public DoctorSearchTabPagerAdapter(Activity activity, FragmentManager fragmentManager, boolean isLocationEnabled, Bundle bundle) {
        super(fragmentManager);
        mContext = activity;
        mIsLocationEnabled = isLocationEnabled;
        mBundle = bundle;
        // Starts empty; getItem appends every fragment it builds.
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // With location enabled, position 0 is near me, 1 is phone number and anything else is
        // location. Without it, 0 is phone number and anything else is location. For example,
        // position 1 gives the phone tab in the first case and the location tab in the second.
        if (mIsLocationEnabled) {
            switch (i) {
                case 0:
                    fragment = DoctorSearchNearMeTabFragment.newInstance(mBundle);
                    fragments.add(fragment);
                    return fragment;
                case 1:
                    fragment = DoctorSearchPhoneNumberTabFragment.newInstance(mBundle);
                    fragments.add(fragment);
                    return fragment;
                default:
                    fragment = DoctorSearchLocationTabFragment.newInstance(mBundle);
                    fragments.add(fragment);
                    return fragment;
            }
        } else {
            switch (i) {
                case 0:
                    fragment = DoctorSearchPhoneNumberTabFragment.newInstance(mBundle);
                    fragments.add(fragment);
                    return fragment;
                default:
                    fragment = DoctorSearchLocationTabFragment.newInstance(mBundle);
                    fragments.add(fragment);
                    return fragment;
            }
        }
    }

    @Override
    public int getCount() {
        // Three tabs with location enabled, matching the three cases of getItem; two otherwise,
        // dropping the near me tab.
        if (mIsLocationEnabled) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public Parcelable saveState() {
        // The tab states are added to the parent adapter's state, which restoreState hands back.
        Parcelable parentState = super.saveState();
        // The parent state is a Bundle when present; when it is null a new Bundle is used so the
        // tab states are still saved.
        Bundle state = parentState != null ? (Bundle) parentState : new Bundle();
        // Walks every fragment created so far; if several fragments of one tab class are in the
        // list, the last one's bundle is the one left under that class's key.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments != null && fragments.size() > i) {
                Fragment fragment = fragments.get(i);

                if (fragment instanceof DoctorSearchPhoneNumberTabFragment) {
                    state.putBundle("PhoneNumberTabState", ((DoctorSearchPhoneNumberTabFragment) fragment).saveState());
                } else if (fragment instanceof DoctorSearchLocationTabFragment) {
                    state.putBundle("LocationTabState", ((DoctorSearchLocationTabFragment) fragment).saveState());
                } else if (fragment instanceof DoctorSearchNearMeTabFragment) {
                    state.putBundle("NearMeTabState", ((DoctorSearchNearMeTabFragment) fragment).saveState());
                }
            }
        }
        return state;
    }

    /**
     * Builds a Bundle of tab states under the same keys as saveState, but without the parent
     * adapter's state, asking each tab for saveStateFromStateRestore instead of saveState.
     */
    public Bundle saveStateForStateRestore() {
        Bundle state = new Bundle();

        for (int i = 0; i < fragments.size(); i++) {
            if ((fragments.size() - 1) >= i) {
                Fragment fragment = fragments.get(i);

                if (fragment instanceof DoctorSearchPhoneNumberTabFragment) {
                    state.putBundle("PhoneNumberTabState", ((DoctorSearchPhoneNumberTabFragment) fragment).saveStateFromStateRestore());
                } else if (fragment instanceof DoctorSearchLocationTabFragment) {
                    state.putBundle("LocationTabState", ((DoctorSearchLocationTabFragment) fragment).saveStateFromStateRestore());
                } else if (fragment instanceof DoctorSearchNearMeTabFragment) {
                    state.putBundle("NearMeTabState", ((DoctorSearchNearMeTabFragment) fragment).saveStateFromStateRestore());
                }
            }
        }
        return state;
    }



    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // The parent adapter restores its own part first, from the same bundle that saveState
        // returned.
        super.restoreState(state, loader);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set before any nested bundle is read, falling back to the
            // activity's loader when none is passed.
            bundle.setClassLoader(loader == null ? mContext.getClassLoader() : loader);

            // Tabs created after this restore read their state from "AdapterState" in their
            // arguments when their views are created.
            if (mBundle == null) {
                mBundle = new Bundle();
            }
            mBundle.putBundle("AdapterState", bundle);

            // Tabs already in the list are given their state here; missing keys are ignored.
            for (int i = 0; i < getCount(); i++) {
                if ((fragments.size() - 1) >= i) {
                    Fragment fragment = fragments.get(i);
                    // Each tab's bundle is picked by the tab's class, matching the key used in
                    // saveState.
                    if (fragment instanceof DoctorSearchPhoneNumberTabFragment) {
                        Bundle fragmentState = bundle.getBundle("PhoneNumberTabState");

                        if (fragmentState != null) {
                            ((DoctorSearchPhoneNumberTabFragment) fragment).restoreState(fragmentState);
                        }
                    } else if (fragment instanceof DoctorSearchLocationTabFragment) {
                        Bundle fragmentState = bundle.getBundle("LocationTabState");
                        if (fragmentState != null) {
                            ((DoctorSearchLocationTabFragment) fragment).restoreState(fragmentState);
                        }
                    } else if (fragment instanceof DoctorSearchNearMeTabFragment) {
                        Bundle fragmentState = bundle.getBundle("NearMeTabState");
                        if (fragmentState != null) {
                            ((DoctorSearchNearMeTabFragment) fragment).restoreState(fragmentState);
                        }
                    }
                }
            }
        }
    }
}
