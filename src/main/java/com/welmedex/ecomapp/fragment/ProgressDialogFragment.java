package com.welmedex.ecomapp.fragment;

import androidx.fragment.app.DialogFragment;

import com.welmedex.ecomapp.activity.MyActivity;

/**
 * Base of the screens that are DialogFragments. Navigated to like any screen (into
 * R.id.fragmentMainBody), they show the activity's global progress overlay while they wait, as
 * ProgressFragment does, and their toolbar's back arrow goes back as the back key does.
 */
public class ProgressDialogFragment extends DialogFragment {

    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    public void setContentShownNoAnimation(boolean shown) {
        setContentShown(shown, false);
    }

    public void setContentShown(boolean shown, boolean animate) {
        // Outside a MyActivity nothing is shown or hidden.
        if (getActivity() instanceof MyActivity) {
            ((MyActivity) getActivity()).setContentLoaded(shown, animate, null, this);
        }
    }

    /**
     * Closes this screen without going back: App's back stack is left as it is.
     */
    public void dismissNotBack() {
        // Allowing state loss, this can be called after the state is saved; the dismissal may then
        // not survive a restore.
        dismissAllowingStateLoss();
    }

    public void goBack() {
        if (getActivity() != null) {
            // Does nothing once detached from an activity.
            getActivity().onBackPressed();
        }
    }
}
