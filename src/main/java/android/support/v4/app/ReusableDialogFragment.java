package android.support.v4.app;

import androidx.fragment.app.DialogFragment;

/**
 * The app's DialogFragment that is also used as a screen: navigated to like any screen (into
 * R.id.fragmentMainBody), its toolbar's back or close arrow goes back as the back key does.
 */
public class ReusableDialogFragment extends DialogFragment {

    /**
     * getActivity() is null once the fragment is detached; going back then does nothing.
     */
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
