/*
 * Lets the user pick the cart patient's birth date and looks for an insurance beneficiary that
 * matches it. The view is built with the picker set to a default date, and onResume clears the
 * patient's matchId each time the screen is shown. On continue, the picked day, month and year are
 * compared with App.insurance.beneficiaries. The first match's matchId is stored on the patient,
 * and that stored value decides which screen opens next. The "not found" screen can send the user
 * back here, and onResume then clears the earlier result.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Beneficiary;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;

public class InsuranceEnterBirthDateFragment extends Fragment {

    private DatePicker patientBirthDate;
    private TextView headerTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so no layout params come from the container.
        View mContentView = inflater.inflate(R.layout.insurance_enter_birth_date, null, false);

        View mContinueButton = mContentView.findViewById(R.id.insurance_continue_button);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContinue();
            }
        });

        headerTextView = (TextView) mContentView.findViewById(R.id.insurance_enter_birth_date_header_tv);
        // The header is filled from App.cartPatient, so a patient must already be chosen before
        // this screen is created.
        String firstName = App.cartPatient.getPatient().firstName;
        headerTextView.setText(String.format(
                getActivity().getResources().getString(R.string.insurance_enter_birth_date_subtitle_text),firstName));
        patientBirthDate = (DatePicker) mContentView.findViewById(R.id.patient_birth_date);
        // Picker months are zero-based, so 0 here means January. The default is therefore January
        // 1, 1980, with no change listener attached.
        patientBirthDate.init(1980, 0, 1, null);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.insurance_enter_birth_date_title_text);
        // Clearing matchId here means that a match found on an earlier visit can't carry over
        // after the user comes back to change the date.
        App.cartPatient.getPatient().matchId = null;
        TrackingHelper.trackPage(getResources().getString(R.string.insurance_enter_birth_date_title_text));
    }

    /**
     * The matchId cleared in onResume is left null when no beneficiary matches. That null is the
     * only signal that chooses the "not found" screen over the result screen.
     */
    public void handleContinue() {
        TrackingHelper.trackSelectPatientContinue();
        InputUtils.dismissSoftKeyboard(getActivity(), getView());
        int enteredDay = getDayOfMonth();
        int enteredMonth = getMonth();
        int enteredYear = getYear();
        for (Beneficiary beneficiary : App.insurance.beneficiaries) {
            // All four parts must agree, and patient ids are compared without regard to case. With
            // the default date, getMonth returns 1, so a beneficiary needs birthMonth 1,
            // birthDayOfMonth 1 and birthYear 1980 to match.
            if (beneficiary.birthDayOfMonth == enteredDay &&
                    beneficiary.birthMonth == enteredMonth &&
                    beneficiary.birthYear == enteredYear &&
                    beneficiary.patientId.equalsIgnoreCase(App.cartPatient.getPatient().patientId)) {
                App.cartPatient.getPatient().matchId = beneficiary.matchId;
                // The loop stops at the first match, so later beneficiaries with the same date and
                // patient are never used.
                break;
            }
        }
        if (App.cartPatient.getPatient().matchId == null) {
            FragmentNavigationManager.navigateToFragment(
                    getActivity(), InsuranceMatchNotFoundFragment.class,
                    true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            FragmentNavigationManager.navigateToFragment(
                    getActivity(), InsuranceMatchResultFragment.class,
                    true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    public int getDayOfMonth() {
        return patientBirthDate.getDayOfMonth();
    }

    public int getYear() {
        return patientBirthDate.getYear();
    }

    public int getMonth() { return patientBirthDate.getMonth() + 1; /*DatePicker returns 0 based month for some reason*/}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references keeps the destroyed view hierarchy from being held by the
        // fragment.
        patientBirthDate = null;
        headerTextView = null;
    }
}
