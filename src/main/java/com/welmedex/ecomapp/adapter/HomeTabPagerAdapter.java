/*
 * Feeds a three-page tab pager: patients, then order history, then subscriptions, with
 * getPageTitle giving the titles in the same order. Any position past 1 falls through to
 * subscriptions in both switches, so getCount and the switch cases must change together.
 */
package com.welmedex.ecomapp.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmedex.ecomapp.fragment.OrderHistoryListFragment;
import com.welmedex.ecomapp.fragment.PatientListFragment;
import com.welmedex.ecomapp.fragment.SubscriptionListFragment;

public class HomeTabPagerAdapter extends FragmentPagerAdapter {
    private final boolean isAppLaunch;

    public HomeTabPagerAdapter(FragmentManager supportFragmentManager, boolean isAppLaunch) {
        super(supportFragmentManager);
        this.isAppLaunch = isAppLaunch;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PatientListFragment();
            case 1:
                Fragment fragment = new OrderHistoryListFragment();
                // The order-history page only gets an argument bundle on app launch; otherwise it
                // is created with no arguments at all.
                if (isAppLaunch){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAppLaunch", isAppLaunch);
                    fragment.setArguments(bundle);
                }
                return fragment;
            default:
                return new SubscriptionListFragment();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and re-instantiate all pages on
        // notifyDataSetChanged, instead of keeping them in place.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "HOME";
            case 1:
                return "ORDERS";
            default:
                return "SUBSCRIPTIONS";
        }
    }
}
