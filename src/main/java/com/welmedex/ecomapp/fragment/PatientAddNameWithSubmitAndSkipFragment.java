/*
 * Continue step of adding a patient's name for the submit-and-skip flow: a complete form hides the
 * keyboard and always leads to CreateAccountWithSubmitAndSkipFragment. saveState returns an empty
 * bundle, so nothing is restored.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

public class PatientAddNameWithSubmitAndSkipFragment extends AbstractPatientAddNameFragment implements
        StateRestoreFragment {

    @Override
    void continueButtonClicked() {
        if (isFormComplete()) {
            ((MyActivity) getActivity()).dismissKeyboard(mContentView);
            FragmentNavigationManager.navigateToFragment(getActivity(),
                    CreateAccountWithSubmitAndSkipFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
