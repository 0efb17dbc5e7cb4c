/*
 * Finishes account creation on the create-account screen, then saves the pending new prescription
 * and attaches it to a patient before opening the cart. Bus events drive each step: an Account
 * from Gigya triggers createAccount, a Customer event triggers savePrescription, and the save
 * reply links the prescription to a matching or new patient, selects it and navigates.
 * Subscriptions are live only between onResume and onPause, so events posted while paused are not
 * handled here. A Gigya password requirement sends the user to the sign-in screen instead.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.GigyaPasswordRequiredEvent;
import com.welmedex.ecomapp.events.LoginErrorEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.CreateAccountResult;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.TreeMap;

public class CreateAccountWithSubmitAndSkipFragment extends AbstractCreateAccountFragment {
    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the bus from calling this fragment
        // while it is not in the foreground.
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    @Subscribe
    public void handleCreateAccountResult(CreateAccountResult createAccountResult) {
        processCreateAccountResult(createAccountResult);
    }

    @Override
    @Subscribe
    public void handleCustomerResult(Customer customer) {
        // Stored globally because handleSavePrescriptionReply later searches App.customer.patients
        // for a matching name.
        App.customer = customer;

        App.backStack = new TreeMap<>();
        Doctor doctor = new Doctor();
        // The prescription is saved with a Doctor whose only set field is doctorId -1.
        doctor.doctorId = -1;

        RestSingleton.getInstance().savePrescription(App.newPrescription, doctor);
    }

    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {

        // Saves the images in slots 1 and 2 under the prescription id returned in the reply.
        PrescriptionImageUtils.saveImageForPrescription(1, savePrescriptionReply.prescriptionId);
        PrescriptionImageUtils.saveImageForPrescription(2, savePrescriptionReply.prescriptionId);
        CartPatient cartPatient = App.selectedCartPatient;
        Patient patient;
        // Matches an existing patient by first and last name, ignoring case, so "ann lee" matches
        // "Ann Lee"; the first match wins.
        for (Patient p : App.customer.patients) {
            if (p.firstName.equalsIgnoreCase(App.newPrescription.firstName) &&
                    p.lastName.equalsIgnoreCase(App.newPrescription.lastName)) {
                cartPatient.patientId = p.patientId;
                break;
            }
        }
        // Still null means no name matched and the cart patient had no id before, so a new Patient
        // is built from the reply's patientId and the entered names.
        if (cartPatient.patientId == null) {
            patient = new Patient();
            cartPatient.patientId = savePrescriptionReply.patientId;
            patient.patientId = savePrescriptionReply.patientId;
            patient.firstName = App.newPrescription.firstName;
            patient.lastName = App.newPrescription.lastName;
        } else {
            patient = cartPatient.getPatient();
        }

        Prescription prescription = new Prescription();
        prescription.doctor = savePrescriptionReply.doctor;
        prescription.prescriptionId = savePrescriptionReply.prescriptionId;
        prescription.rightLens = App.newPrescription.rightEyeLens;
        prescription.leftLens = App.newPrescription.leftEyeLens;
        if (patient.prescriptions == null)
            patient.prescriptions = new ArrayList<>();

        // Inserted at index 0 so the newest prescription comes first.
        patient.prescriptions.add(0, prescription);
        // Replaces any earlier selection with just the new prescription.
        cartPatient.selectedPrescriptionIds = new ArrayList<>();
        cartPatient.selectedPrescriptionIds.add(prescription.prescriptionId);
        prescription.isSelected = true;
        App.selectedPatients.add(cartPatient);

        // contains relies on equals, so an existing patient is not added twice.
        if (!App.customer.patients.contains(patient))
            App.customer.patients.add(patient);

        // Cleared so the same pending prescription is not saved again.
        App.newPrescription = null;

        setContentShown(true);

        App.backStack = new TreeMap<>();
        Bundle newBundle = new Bundle();
        newBundle.putBoolean("TrackFirstPageView", false);
        // The patient list is opened first and the cart last.
        FragmentNavigationManager.navigateToFragment(getActivity(), PatientListFragment.class, true, newBundle, FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);

    }

    @Override
    @Subscribe
    public void handleAccountReceivedFromGigya(Account account) {
        this.account = account;
        // Hides the content and keyboard while the account request runs.
        setContentShown(false);
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
        RestSingleton.getInstance().createAccount(account);
    }

    @Subscribe
    public void handleGigyaPasswordRequiredEvent(GigyaPasswordRequiredEvent gigyaPasswordRequiredEvent) {
        setContentShown(true);
        goingToGigyaSignInFragment = true;
        Bundle newBundle = new Bundle();
        newBundle.putBoolean("FromCreateAccount", true);
        newBundle.putBoolean("SubmitAndSkip", true);
        // App.account is put in the bundle before it is cleared; reversing these two lines would
        // pass null to the sign-in screen.
        newBundle.putParcelable("Account", App.account);
        App.account = null;
        FragmentNavigationManager.navigateToFragment(getActivity(), GigyaSignInFragment.class, true, newBundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    @Subscribe
    public void handleLoginErrorEvent(LoginErrorEvent loginErrorEvent) {
        com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
        // Login failures become a generic Error posted on the bus for whichever subscriber
        // displays errors.
        error.description = "There was an error creating your account. Please try a different provider.";
        App.bus.post(error);
    }
}
