/*
 * Completes account creation and routes the newly signed-up customer to the next screen, driven
 * entirely by events posted on the shared App.bus. A Gigya account arrives and is sent to
 * createAccount, and the create result goes to the superclass. Any unsaved prescriptions are saved
 * one at a time through the patientIsSaved callback, then getCustomer is called. The customer
 * reply decides between the home tabs and a payments lookup, whose reply in turn picks the
 * payment, shipping or cart screen. State travels through App statics (customer, account,
 * cartPatientList, unsavedPrescriptionList, backStack), so these handlers rely on earlier steps
 * having filled them.
 */
package com.welmedex.ecomapp.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.GigyaPasswordRequiredEvent;
import com.welmedex.ecomapp.events.LoginErrorEvent;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.CreateAccountResult;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.otto.Subscribe;

/**
 * Handles accepting a new account
 */
public class CreateAccountFragment extends AbstractCreateAccountFragment implements SavePrescriptionListener {

	public CreateAccountFragment() {
		super();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Registering only while resumed means none of the @Subscribe handlers below run while the
        // fragment is paused or hidden.
        App.bus.register(this);
	}

    @Override
    public void onPause(){
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    @Subscribe
    public void handleCreateAccountResult(CreateAccountResult createAccountResult) {
    	// Delegates to the superclass, which owns the create-account result logic; the @Subscribe
    	// here is what lets the bus reach it.
    	processCreateAccountResult(createAccountResult);
    }

    @Override
    @Subscribe
	public void handleCustomerResult(Customer result) {
		// Stored globally because handlePaymentsAvailable later reads
		// App.customer.shippingAddresses after the payments reply arrives.
		App.customer = result;
		// An empty or null cart means there is no checkout to resume, so the flow ends at the home
		// tabs. On a tablet with patients in the cart, neither branch runs and no navigation
		// happens here.
		if(App.cartPatientList == null || App.cartPatientList.size() <= 0) {
			Log.d("CAAC", "Customer Recieved, Noone was added to cart, going to HomeTabsFragment");
			// Clearing the back stack makes HomeTabsFragment the new root, so Back cannot return
			// into the sign-up screens.
			App.backStack.clear();
			Bundle args = new Bundle();
			args.putBoolean("TrackFirstPageView", false);
			FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
		} else if(!ScreenUtils.isTablet(getActivity())) {
			Log.d("CAAC", "Customer Recieved, Patients are currently in cart, calling getPayments()");
			// Call payments only if not on a tablet
			RestSingleton.getInstance().getPayments();
		}
    }
	
	@Subscribe
	public void handlePaymentsAvailable(PaymentsAvailableEvent event) {
		// Three-way routing: with no saved payment method the user picks one first; with payments
		// but no shipping address they add one; only when both exist do they land in the cart.
		if(event.payments == null || 0 == event.payments.size()) {
			Log.d("CAAC", "No Payments Recieved, going to SelectBillingInfoFragment");
			FragmentNavigationManager.navigateToFragment(getActivity(), new ChoosePaymentTypeFragment(), true, FragmentNavigationManager.NavAnimDirection.FORWARD);
		} else if(App.customer.shippingAddresses == null || App.customer.shippingAddresses.size() == 0) {
			Log.d("CAAC", "Payments Recieved, No shipping address, going to AddShippingAddressFragment");
			FragmentNavigationManager.navigateToFragment(getActivity(), new AddShippingAddressFragment(), true, FragmentNavigationManager.NavAnimDirection.FORWARD);
		} else {
			Log.d("CAAC", "Payments Recieved, going to CartFragment");
			// Home tabs are pushed first and the cart on top, so Back from the cart lands on the
			// home tabs rather than on sign-up.
			App.backStack.clear();
			Bundle args = new Bundle();
			args.putBoolean("TrackFirstPageView", false);
			FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
			FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		}
        // Runs after every branch so that, whichever screen is shown, back stack entries that only
        // make sense while signed out are dropped.
        App.removeSignedOutEntriesFromBackStack();
	}

	@Subscribe
	public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        // Passes itself as the SavePrescriptionListener, which is how patientIsSaved below gets
        // the reply.
        PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, this, null, false, false);
	}

    @Override
    @Subscribe
    public void handleAccountReceivedFromGigya(Account account) {
        // Kept on the fragment for the superclass's result handling. The content is hidden and the
        // keyboard dismissed so the progress state shows while createAccount runs; its reply
        // returns as a CreateAccountResult.
        this.account = account;

        setContentShown(false);
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
        RestSingleton.getInstance().createAccount(account);
    }

    @Subscribe
    public void handleGigyaPasswordRequiredEvent(GigyaPasswordRequiredEvent event) {
        // Content is shown again because the account flow pauses here for the password screen. The
        // account is moved from App.account into the arguments and the global is then cleared, so
        // GigyaSignInFragment becomes its only holder.
        setContentShown(true);
        goingToGigyaSignInFragment = true;

        Bundle args = new Bundle();
        args.putBoolean("FromCreateAccount", true);
        args.putBoolean("SubmitAndSkip", true);

        args.putParcelable("Account", App.account);
        App.account = null;

        FragmentNavigationManager.navigateToFragment(getActivity(), GigyaSignInFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    @Subscribe
    public void handleLoginErrorEvent(LoginErrorEvent event) {
        setContentShown(true);

        // The failure is turned into a generic Error posted on the bus; while registered, this
        // fragment's own handleError receives it and restores the content view.
        com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
        error.description = "There was an error creating your account. Please try a different provider.";
        App.bus.post(error);
    }
    @Subscribe
	public void handleError(com.welmedex.ecomapp.model.Error error) {
		// Any Error on the bus ends the progress state so the user can try again.
		Log.d("CAAC", "Create Account, Error occured: " + error.description);
		setContentShown(true);
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//Replace this with a new instance of the fragment
		CreateAccountFragment newFragment = new CreateAccountFragment();
		newFragment.setArguments(getArguments());
		dismissNotBack();
		FragmentNavigationManager.navigateToFragment(getActivity(), newFragment, false, FragmentNavigationManager.NavAnimDirection.NONE);
	}

	@Override
	public void setPatientToDelete(Patient patient) {};

	@Override
	public void patientIsSaved(SavePrescriptionReply reply) {
		Patient patientToRemove = null;
		// Each saved prescription is stored server-side, so its temporary copy is removed from the
		// local customer. A patient whose last prescription goes is queued for removal.
		for (Patient patient : App.customer.patients) {
			if (patient.patientId.equalsIgnoreCase(reply.tempPatientId)) {

				for (Prescription prescription : patient.prescriptions) {
					if (prescription.prescriptionId.equalsIgnoreCase(reply.tempPrescriptionId)) {
						// The break right after removing is what keeps the for-each loop from
						// iterating a list that was just changed.
						patient.prescriptions.remove(prescription);
						if (patient.prescriptions.size() == 0) {
							patientToRemove = patient;
						}
						break;
					}
				}
			}
		}
		// The patient is removed only after the outer loop ends, because removing it inside the
		// loop would change the list being iterated.
		if (patientToRemove != null) {
			App.customer.patients.remove(patientToRemove);
		}
		// Prescriptions are saved one per request: each reply calls saveUnsavedPrescriptions again
		// until the list is empty. For example, with 3 queued, three replies pass through here
		// before the else branch runs.
		if (App.unsavedPrescriptionList != null && App.unsavedPrescriptionList.size() != 0) {
			Log.d("CAAC", "Patient was saved, saving next unsavedPrescription (" + App.unsavedPrescriptionList.size() + ") remaining");
			RestSingleton.getInstance().saveUnsavedPrescriptions();
		} else {
			Log.d("CAAC", "Patient was saved, done saving unsavedPrescriptions, calling getCustomer()");
            // The pre-sign-up customer snapshot is no longer needed once everything is saved;
            // fetching the real customer then leads to handleCustomerResult.
            App.preCreateAccountCustomer = null;
			RestSingleton.getInstance().getCustomer(isFromSignIn());
		}
	}

}
