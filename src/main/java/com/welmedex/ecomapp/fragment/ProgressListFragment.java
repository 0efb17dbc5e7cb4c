package com.welmedex.ecomapp.fragment;

import androidx.fragment.app.ListFragment;

import com.welmedex.ecomapp.activity.MyActivity;

/**
 * Base of the list screens: a ListFragment whose layout holds the @android:id/list ListView.
 * While it waits for data it calls setContentShown(false), which shows the activity's global
 * progress overlay, as ProgressFragment does.
 */
public class ProgressListFragment extends ListFragment {

    public void setContentShown(boolean shown) {
        // Always animated and with no loading text. The state is not recorded here.
        if (getActivity() instanceof MyActivity) {
            ((MyActivity) getActivity()).setContentLoaded(shown, true);
        }
    }
}
