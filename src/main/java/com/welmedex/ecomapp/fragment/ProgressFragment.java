package com.welmedex.ecomapp.fragment;

import androidx.fragment.app.Fragment;

import com.welmedex.ecomapp.activity.MyActivity;

/**
 * Base of the app's screens. A screen inflates its own view; while it waits for data it calls
 * setContentShown(false), which shows the activity's global progress overlay, and
 * setContentShown(true) once its content is ready; the overlay goes with the screen's view.
 */
public class ProgressFragment extends Fragment {

    /**
     * Starts true: a screen counts as shown until it asks for the overlay.
     */
    private boolean mContentShown = true;

    public boolean getContentShown() {
        return mContentShown;
    }

    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    public void setContentShownNoAnimation(boolean shown) {
        setContentShown(shown, false);
    }

    public void setContentShown(boolean shown, boolean animate) {
        setContentShown(shown, animate, null);
    }

    /**
     * @param loadingText shown on the progress overlay while the content is hidden
     */
    public void setContentShown(boolean shown, boolean animate, String loadingText) {
        // Recorded even outside a MyActivity, so getContentShown always returns the last request.
        mContentShown = shown;
        if (getActivity() instanceof MyActivity) {
            ((MyActivity) getActivity()).setContentLoaded(shown, animate, loadingText, this);
        }
    }

    /**
     * An empty screen shows its own empty state, so the progress overlay goes away.
     */
    public void setContentEmpty(boolean isEmpty) {
        // Passing false does nothing; it never hides the content.
        if (isEmpty) {
            setContentShown(true);
        }
    }

    /**
     * @return true when the screen handled the back press itself; by default it does not.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void goBack() {
        // Does nothing once detached from an activity.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
