/*
 * Continue step of adding a patient's name: once the form is complete it hides the keyboard and
 * moves on. Without a customer it goes to account creation, and with one it goes to product search
 * options. saveState returns an empty bundle, so no state is kept.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

public class PatientAddNameFragment extends AbstractPatientAddNameFragment implements StateRestoreFragment {

    @Override
    void continueButtonClicked() {
        if (isFormComplete()) {
            ((MyActivity) getActivity()).dismissKeyboard(mContentView);
            // A null App.customer means there is no account yet, so one must be created before
            // searching for products.
            if (App.customer == null) {
                FragmentNavigationManager.navigateToFragment(getActivity(), CreateAccountFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), ChooseProductSearchOptionFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        }
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }

}
