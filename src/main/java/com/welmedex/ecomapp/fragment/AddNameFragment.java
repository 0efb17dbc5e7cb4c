/*
 * Collects a patient's first and last name, plus an email address when the current account has
 * none, and saves them with the prescription being built in App.newPrescription. Submitting
 * validates the form; with a session token the prescription is saved at once, otherwise an account
 * is created first and the save follows from the account reply. Event-bus handlers, registered
 * only between onResume and onPause, then take over: the save reply leads to a customer refresh or
 * the subscription flow, and the customer reply leads to an exam eligibility check, the insurance
 * lookup or the cart. All of these steps share state through static App fields rather than
 * fragment fields, and each navigation clears and rebuilds the back stack.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.AddNameBinding;
import com.welmedex.ecomapp.events.AddPasswordEvent;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.CreateAccountResult;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.DeletePatientResponse;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.EligibilityCheckResponse;
import com.welmedex.ecomapp.model.EligibilityCheckResults;
import com.welmedex.ecomapp.model.ExpressExamFailureReward;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestClient;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.QuantumUtil;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static com.welmedex.ecomapp.utils.StringUtils.isBlank;
import static com.welmedex.ecomapp.utils.StringUtils.isNotBlank;
import static com.welmedex.ecomapp.utils.StringUtils.isNotEmpty;

/**
 * Implements SavePrescriptionListener because handleSavePrescriptionReply hands this fragment to
 * PrescriptionUtils, which can then call the overridden setPatientToDelete and patientIsSaved.
 */
public class AddNameFragment extends ProgressFragment implements AnimateBack, SavePrescriptionListener {

    private EditText lastNameEditText;
    private EditText firstNameEditText;
    private EditText emailEditText;
    private TextInputLayout firstNameFloatLabel;
    private TextInputLayout lastNameFloatLabel;
    private TextInputLayout emailFloatLabel;
    /**
     * Taken from the save reply in patientIsSaved; handleCustomerResult later uses it to find the
     * saved patient's names for the active insurance flow.
     */
    private String mPatientId;
    private Button continueButton;
    /**
     * Used as the tracking page name, passed along with account creation, and sent as PreviousPage
     * to the disqualified screen.
     */
    private String mPageName = "Patient Name";
    /**
     * Set through setPatientToDelete; read by handleDeletePatientResponse and by the
     * delete-patient dialog in handleError, so it must be set before either runs.
     */
    private Patient patientToDelete;
    /**
     * Set just before this fragment asks for the customer, so handleCustomerResult acts only on
     * the Customer event that answers that request and ignores other Customer posts.
     */
    private boolean mIsCallingGetCustomer;

    /**
     * Set to null in onDestroyView, so it is usable only between onCreateView and onDestroyView.
     */
    private AddNameBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing cart patient is kept; a new one is created only when none exists yet.
        if (App.cartPatient == null) {
            MMLogger.leaveBreadcrumb("Creating new CartPatient on AddNameFragment");
            App.cartPatient = new CartPatient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bus events reach this fragment only while it is resumed, because onPause unregisters it;
        // a reply that arrives while paused is not handled here.
        App.bus.register(this);

        // Tracking runs before the null check below, so on a first visit it is given whatever
        // App.newPrescription holds at that moment, which may be null.
        TrackingHelper.Companion.trackPage(mPageName, "Product", TrackingHelper.Companion.getTrackingProductList(App.newPrescription));

        // Ensures the text watchers and the save call have a prescription object to write into.
        if (App.newPrescription == null) {
            App.newPrescription = new NewPrescription();
        }
        setHasOptionsMenu(true);

        // The email field is shown only when the account has no email address yet.
        if (!hasUsernameAlready()) {
            emailFloatLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = AddNameBinding.inflate(inflater, container, false);

        continueButton = binding.customerContinueButton;
        continueButton.setOnClickListener(view -> continueButtonClicked());

        firstNameEditText = binding.firstNameEditText;
        firstNameFloatLabel = binding.firstNameFloatLabel;

        // Restores names typed earlier, since the watchers below keep App.newPrescription in step
        // with the fields.
        if (App.newPrescription != null && App.newPrescription.firstName != null) {
            firstNameEditText.setText(App.newPrescription.firstName);
        }

        firstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written straight into App.newPrescription; the error is cleared
                // once text is present, but clearing the field does not raise an error, because
                // only areFormFieldsValid sets one.
                if (App.newPrescription == null) {
                    App.newPrescription = new NewPrescription();
                }
                App.newPrescription.firstName = s.toString();
                if (App.newPrescription.firstName.length() > 0) {
                    firstNameFloatLabel.setError(null);
                    firstNameFloatLabel.setErrorEnabled(false);
                }
            }
        });

        lastNameEditText = binding.lastNameEditText;
        // When an email field follows, the last-name keyboard action becomes NEXT so focus moves
        // on; otherwise the layout's action stays and GO submits through the listener below.
        if (!hasUsernameAlready()) {
            lastNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        lastNameFloatLabel = binding.lastNameFloatLabel;
        if (App.newPrescription != null && App.newPrescription.lastName != null) {
            lastNameEditText.setText(App.newPrescription.lastName);
        }
        lastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                App.newPrescription.lastName = s.toString();
                if (App.newPrescription.lastName.length() > 0) {
                    lastNameFloatLabel.setError(null);
                    lastNameFloatLabel.setErrorEnabled(false);
                }
            }
        });
        // The keyboard GO action submits the form in the same way the continue button does.
        lastNameEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                continueButtonClicked();

                return true;
            }

            return false;
        });

        // The email views are looked up only here; when the account already has an email they stay
        // unassigned, so later code must check hasUsernameAlready first, as areFormFieldsValid
        // does, or test for null, as createAccount does.
        if (!hasUsernameAlready()) {

            emailFloatLabel = binding.emailFloatLabel;
            emailFloatLabel.setVisibility(View.VISIBLE);

            emailEditText = binding.emailEditText;

            if (App.account != null && App.account.emailAddress != null) {
                emailEditText.setText(App.account.emailAddress);
            }

            emailEditText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    continueButtonClicked();

                    return true;
                }

                return false;
            });

            emailEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The error is cleared as soon as the text forms a valid address; invalid text
                    // raises no error until the form is submitted.
                    if (AndroidUtils.INSTANCE.isEmailValid(s)) {
                        emailFloatLabel.setError(null);
                        emailFloatLabel.setErrorEnabled(false);
                    }
                }
            });
        }

        // Hides both name inputs when the prescription is set not to show the patient name.
        if (App.newPrescription != null && !App.newPrescription.showPatientName) {
            firstNameFloatLabel.setVisibility(View.GONE);
            lastNameFloatLabel.setVisibility(View.GONE);
        }

        QuantumUtil.Companion.maskViews(emailEditText, firstNameEditText, lastNameEditText);

        Toolbar toolbar = binding.patientAddNameToolbar;

        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);

        // Back in the toolbar goes through the activity's own back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ((MyActivity) getActivity()).alterHamburgerMenu(null);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(true);

        // Auto-submit needs AutoSubmitForm true and both names present; setting the text fires the
        // watchers, so App.newPrescription holds the names before continueButtonClicked reads
        // them, and the return skips the auto-fill and keyboard steps.
        if (getArguments() != null) {
            boolean autoSubmitForm = getArguments().getBoolean("AutoSubmitForm", false);
            String firstName = getArguments().getString("FirstName");
            String lastName = getArguments().getString("LastName");

            if ((autoSubmitForm) && (isNotEmpty(firstName)) && isNotEmpty(lastName)) {
                firstNameEditText.setText(firstName);
                lastNameEditText.setText(lastName);

                continueButtonClicked();

                return;
            }
        }

        // Auto-fill puts fixed names in the fields, picked by whether an insurance flow is active,
        // and a random email when the email field is shown.
        if (App.useAutoFillFields()) {
            if (App.activeInsuranceInfo != null) {
                firstNameEditText.setText("Common");
                lastNameEditText.setText("Testacct");
            } else {
                firstNameEditText.setText("Jerry");
                lastNameEditText.setText("Smith");
            }

            if (!hasUsernameAlready()) {
                Random randomGenerator = new SecureRandom();
                int rand = Math.abs(randomGenerator.nextInt());
                emailEditText.setText("AppStag+" + rand + "@company.example");
            }
        } else {
            // Without auto-fill, the keyboard opens on the first-name field.
            InputUtils.showSoftKeyboard(getActivity(), firstNameEditText);
        }
    }

    /**
     * Does nothing unless every field passes. With a session token it saves the prescription here;
     * without one, createAccount runs first and handleCreateAccount makes the same save.
     */
    void continueButtonClicked() {

        if (areFormFieldsValid()) {
            ((MyActivity) getActivity()).dismissKeyboard(binding.getRoot());
            if (hasValidSessionToken()) {
                Log.d("addnamesave", "calling save normal1");
                // The doctor starts as a new one with id -1 and is replaced by the cart patient's
                // selected prescription doctor or, failing that, the new prescription's doctor.
                Doctor doctor = new Doctor();
                doctor.doctorId = -1;
                if (App.cartPatient != null && App.cartPatient.isSelectedPrescriptionInitialized()) {
                    doctor = App.cartPatient.selectedPrescription.doctor;
                } else if (App.newPrescription != null && App.newPrescription.doctor != null) {
                    doctor = App.newPrescription.doctor;
                }

                // Shows the progress state until a reply or error handler shows the content again
                // or navigates away.
                setContentShown(false);

                // Copies the typed names into the active insurance record before saving.
                if (App.activeInsuranceInfo != null) {
                    App.activeInsuranceInfo.setFirstName(App.newPrescription.firstName);
                    App.activeInsuranceInfo.setLastName(App.newPrescription.lastName);
                }

                // The request id lets handleSavePrescriptionReply ignore replies meant for other
                // requesters; the editing id is null unless an existing prescription is being
                // edited.
                RestSingleton.getInstance().savePrescription(App.newPrescription, doctor, getRequestId(), false, getEditingPrescriptionId());
            } else {
                createAccount();
            }
        }
    }

    private boolean hasValidSessionToken() {
        return App.account != null && isNotEmpty(App.account.sessionToken);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private boolean hasUsernameAlready() {
        return App.account != null && isNotEmpty(App.account.emailAddress);
    }

    /**
     * The fully qualified class name is used, so every instance of this fragment shares the same
     * request id.
     */
    private String getRequestId() {
        return this.getClass().getName();
    }

    /**
     * Checks each field in turn and sets or clears its error, so every invalid field shows its
     * error at once. Focus goes to the first invalid name field. An invalid email returns false at
     * once and takes focus even when a name is also blank. Example: first name blank, last name
     * filled, email invalid: the first-name error is set, the email error is set, focus ends on
     * email, and the result is false.
     */
    protected boolean areFormFieldsValid() {
        boolean markAsStale = false;

        if (isBlank(firstNameEditText.getText().toString())) {
            firstNameFloatLabel.setErrorEnabled(true);
            firstNameFloatLabel.setError(getString(R.string.error_first_name));
            firstNameEditText.clearFocus();
            firstNameEditText.requestFocus();
            markAsStale = true;
        } else {
            firstNameFloatLabel.setError(null);
            firstNameFloatLabel.setErrorEnabled(false);
        }

        if (isBlank(lastNameEditText.getText().toString())) {
            lastNameFloatLabel.setErrorEnabled(true);
            lastNameFloatLabel.setError(getString(R.string.error_last_name));

            // Only the first invalid name field takes focus; markAsStale records that some field
            // failed.
            if (!markAsStale) {
                lastNameEditText.clearFocus();
                lastNameEditText.requestFocus();
                markAsStale = true;
            }
        } else {
            lastNameFloatLabel.setError(null);
            lastNameFloatLabel.setErrorEnabled(false);
        }

        // The email is checked only when the email field is in use.
        if (!hasUsernameAlready()) {
            if (isBlank(emailEditText.getText().toString()) || !AndroidUtils.INSTANCE.isEmailValid(emailEditText.getText())) {
                emailFloatLabel.setErrorEnabled(true);
                emailFloatLabel.setError(getString(R.string.error_email));
                emailEditText.clearFocus();
                emailEditText.requestFocus();
                return false;
            } else {
                emailFloatLabel.setError(null);
                emailFloatLabel.setErrorEnabled(false);
            }
        }

        return !markAsStale;
    }

    public boolean isEditFromCart() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("EditFromCart")) {
            return args.getBoolean("EditFromCart", false);
        }

        return false;
    }

    /**
     * Returns null when the fragment is not editing an existing prescription; this value goes both
     * to the save and to the forced delete in handleError.
     */
    public String getEditingPrescriptionId() {
        Bundle args = getArguments();
        if ((args == null) || (!args.containsKey("EditingPrescriptionId"))) {
            return null;
        }

        return args.getString("EditingPrescriptionId", null);
    }

    /**
     * Replies with no request id, or with another requester's id, are dropped; the rest go to
     * PrescriptionUtils together with the flags read from this fragment's arguments, and this
     * fragment is passed as the listener.
     */
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        if ((savePrescriptionReply.requestId == null) ||
                (!savePrescriptionReply.requestId.equals(getRequestId()))) {
            return;
        }

        PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, this, getEditingPrescriptionId(), isFromRxWallet(), isEditFromCart(), isNewSubscription());
    }

    /**
     * A successful delete removes the prescription from the cache, and a delete that was not part
     * of an edit returns to the home tabs on a cleared stack. The wasEdited branch below runs
     * whether or not the delete succeeded, so an edit always ends on the cart with
     * IsPrescriptionUpdated set.
     */
    @Subscribe
    public void handleDeletePrescriptionReply(DeletePrescriptionReply reply) {
        if (reply.success) {
            PrescriptionUtils.removePrescriptionFromCache((MyActivity) getActivity(), reply.prescriptionId);

            if (!reply.wasEdited) {
                FragmentNavigationManager.clearBackStack("AddNameFrag.handleDeletePrescriptionReply()");
                FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            setContentShown(true);
        }

        if (reply.wasEdited) {
            Bundle args = new Bundle();
            args.putBoolean("IsPrescriptionUpdated", true);

            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Matching cart patients are gathered into a separate list and removed afterwards, because
     * removing them inside the for-each loop would change the list while it is being iterated. A
     * failed response leaves everything unchanged.
     */
    @Subscribe
    public void handleDeletePatientResponse(DeletePatientResponse response) {
        if (response.success) {
            if(App.cartManager.cartPatientList != null){
                List<CartPatient> patientList = new ArrayList<>();
                for(CartPatient patient: App.cartManager.cartPatientList){
                    if(patient.getPatient().patientId.equals(patientToDelete.patientId)){
                        patientList.add(patient);
                    }
                }
                App.cartManager.cartPatientList.removeAll(patientList);
            }
            // Also drops the patient from the cached customer, then rebuilds the stack as home
            // tabs under the cart.
            App.customer.patients.remove(patientToDelete);
            FragmentNavigationManager.clearBackStack("AddNameFrag.handleDeletePatientResponse()");
            Bundle args = new Bundle();
            args.putBoolean("TrackFirstPageView", false);
            FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
            args.putBoolean("IsPrescriptionUpdated", true);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Only two error codes are handled here; any other error is ignored by this fragment.
     */
    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        if (error.code != null && error.code.equals("11168")) {
            // With the first code, a reply from deleting an edited prescription gets the
            // forced-delete dialog below; any other result gets a dialog that removes
            // App.selectedPrescriptionId without forcing.
            if ((error.result != null) && (error.result.result != null) && (error.result.result instanceof DeletePrescriptionReply)
                    && (((DeletePrescriptionReply) error.result.result).wasEdited)) {
                // The edited prescription could not be deleted; offer a forced delete
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.editing_rx_force_delete))
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        setContentShown(false);
                                        // The true flag asks for the forced delete of the
                                        // prescription being edited; the reply arrives in
                                        // handleDeletePrescriptionReply.
                                        RestSingleton.getInstance().deletePrescription(getEditingPrescriptionId(), true, null);
                                        dialog.dismiss();
                                    }
                                }).create();
                // OK keeps the progress view up while the delete reply is awaited; cancelling the
                // dialog shows the form again.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setContentShown(true);
                    }
                });
                alertDialog.show();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setMessage(error.description)
                        .setPositiveButton(getResources().getString(R.string.remove),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The form stays hidden until
                                        // handleDeletePrescriptionReply answers the delete.
                                        setContentShown(false);
                                        RestSingleton.getInstance().deletePrescription(App.selectedPrescriptionId, false, null);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        setContentShown(true);
                    }
                }).create().show();
            }
        } else if (error.code != null && error.code.equals("11169")) {
            // With the second code, the dialog offers to delete patientToDelete; its success reply
            // is handled by handleDeletePatientResponse.
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(error.description)
                    .setPositiveButton(getResources().getString(R.string.remove),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    setContentShown(false);
                                    RestSingleton.getInstance().deletePatient(patientToDelete.patientId, true);
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                // Cancelling still leaves the form, building the same home tabs and cart stack
                // that a successful patient delete builds, without removing anything.
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    FragmentNavigationManager.clearBackStack("AddNameFrag.dialogCancelButtonDeletPatientSubscription()");
                    Bundle args = new Bundle();
                    args.putBoolean("TrackFirstPageView", false);
                    FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
                    args.putBoolean("IsPrescriptionUpdated", true);
                    FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }).create().show();
        }
    }

    public boolean isEdit() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean("Edit", false);
        }

        return false;
    }

    public boolean isFromRxWallet() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean("FromRxWallet", false);
        }

        return false;
    }

    /**
     * Stores the patient that a later delete-patient dialog or response refers to.
     */
    @Override
    public void setPatientToDelete(Patient patient) {
        patientToDelete = patient;

    }

    /**
     * Called back from the save-reply handling. The stack is cleared first. For a new subscription
     * it navigates at once if payments are cached, otherwise it fetches them and waits for
     * handlePaymentsAvailableEvent. For other saves it records the saved ids and refreshes the
     * customer, and handleCustomerResult continues the flow.
     */
    @Override
    public void patientIsSaved(SavePrescriptionReply savePrescriptionReply) {
        Log.d("addnamesave", "patientIsSaved");
        FragmentNavigationManager.clearBackStack("AddNameFrag.patientIsSaved()");

        if (isNewSubscription()) {
            if ((App.payments != null) && (App.payments.size() > 0)) {
                handleNewSubscriptionNavigation();
            } else {
                RestClient.Companion.getInstance().getPayments();
            }
        } else {
            mPatientId = savePrescriptionReply.patientId;
            if (App.activeInsuranceInfo != null) {
                App.activeInsuranceInfo.setPatientId(mPatientId);
                App.activeInsuranceInfo.setPrescriptionId(savePrescriptionReply.prescriptionId);
            }

            App.selectedPrescriptionId = savePrescriptionReply.prescriptionId;

            // The flag is set before the request so the matching Customer event is not ignored.
            mIsCallingGetCustomer = true;
            RestSingleton.getInstance().getCustomer(true);
        }
    }

    /**
     * Picks the first missing subscription step, with home tabs and subscription details placed
     * beneath it. No selected payment: payment-type choice when none are saved, method selection
     * otherwise. Example: payment selected, no shipping address selected, and two saved addresses:
     * the stack is home tabs, details, then address selection. When both are set, it goes straight
     * to the details.
     */
    private void handleNewSubscriptionNavigation() {
        if (App.cartManager.selectedPayment == null) {
            FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class, SubscriptionDetailsFragment.class);
            if ((App.payments == null) || (App.payments.size() == 0)) {
                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionSelectPaymentTypeFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionSelectPaymentMethodFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        } else if (App.cartManager.selectedShippingAddress == null) {
            FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class, SubscriptionDetailsFragment.class);
            if ((App.customer.shippingAddresses == null) || (App.customer.shippingAddresses.size() == 0)) {
                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionShippingAddressDetailsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionSelectShippingAddressFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        } else {
            FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, null, false);
            FragmentNavigationManager.navigateToFragment(getActivity(), SubscriptionDetailsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    /**
     * Builds a Patient and a Prescription from the customer's records for this id and cuts the new
     * patient's prescription list down to that single prescription, so the eligibility request
     * carries only the saved prescription.
     */
    private void setEligibilityRequestData(final String prescriptionId) {
        Patient patient = new Patient(App.customer.getPatientForPrescriptionId(prescriptionId));
        Prescription prescription = new Prescription(App.customer.getPrescriptionForId(prescriptionId));

        patient.prescriptions.clear();
        patient.prescriptions.add(prescription);
        App.expressExamEligibilityInfo.getEligibilityCheckRequest().setPatient(patient);
    }

    private boolean isNewSubscription() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "NewSubscription", false);
    }

    /**
     * Makes sure a customer with empty patient and address lists exists, stores the typed names on
     * it, and shows the cart above the home tabs.
     */
    @Subscribe
    public void handleCachedRxEvent(CachedRxEvent cachedRxEvent) {
        if (App.customer == null) {
            App.customer = new Customer();
            App.customer.patients = new ArrayList<>();
            App.customer.shippingAddresses = new ArrayList<>();
        }

        App.customer.firstName = firstNameEditText.getText().toString();
        App.customer.lastName = lastNameEditText.getText().toString();

        FragmentNavigationManager.clearBackStack("AddNameFrag.handleCachedRxEvent()");
        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, null, false);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * Hides the form, creates the customer and account if they are missing, and stores the email
     * on both. The email comes from the field when it exists, otherwise from the account. Each
     * attempt gets a new random UUID as its secure access token, and the reply arrives in
     * handleCreateAccount.
     */
    private void createAccount() {
        setContentShown(false);

        if (App.customer == null) {
            App.customer = new Customer();
            App.customer.patients = new ArrayList<>();
            App.customer.shippingAddresses = new ArrayList<>();
        }

        if (App.account == null) {
            App.account = new Account();
        }

        App.customer.firstName = firstNameEditText.getText().toString();
        App.customer.lastName = lastNameEditText.getText().toString();
        String emailAddress = (emailEditText != null) ? emailEditText.getText().toString() : App.account.emailAddress;
        App.customer.emailAddress = emailAddress;
        App.account.emailAddress = emailAddress;
        App.account.secureAccessToken = UUID.randomUUID().toString();

        RestSingleton.getInstance().createAccount(App.account, getRequestId(), mPageName);
    }

    /**
     * Saves the new session token and persists the username and both tokens. commit writes
     * synchronously, so they are stored before the save request below is sent.
     */
    @Subscribe
    public void handleCreateAccount(CreateAccountResult createAccountResult) {
        App.account.sessionToken = createAccountResult.sessionToken;

        SharedPreferences.Editor editor = SharedPrefsHelper.Companion.getSecureSharedPrefsEditor();

        editor.putString("username", App.account.emailAddress);
        editor.putString("sessionToken", App.account.sessionToken);
        editor.putString("secureAccessToken", App.account.secureAccessToken);
        editor.commit();

        // Clears the unsaved prescription list and keeps a copy-constructed snapshot of the
        // customer taken before the save.
        App.unsavedPrescriptionList = null;
        App.preCreateAccountCustomer = new Customer(App.customer);

        // Uses the same doctor choice and save call as continueButtonClicked, so the reply passes
        // the same request-id filter.
        Doctor doctor = new Doctor();
        doctor.doctorId = -1;
        if (App.cartPatient != null && App.cartPatient.isSelectedPrescriptionInitialized()) {
            doctor = App.cartPatient.selectedPrescription.doctor;
        } else if (App.newPrescription != null && App.newPrescription.doctor != null) {
            doctor = App.newPrescription.doctor;
        }

        RestSingleton.getInstance().savePrescription(App.newPrescription, doctor, getRequestId(), false, getEditingPrescriptionId());
    }

    /**
     * Acts only on the reply to this fragment's own getCustomer call. It then goes one of three
     * ways: an eligibility check when exam eligibility info exists, the insurance lookup when an
     * insurance flow is active, or the cart otherwise.
     */
    @Subscribe
    public void handleCustomerResult(Customer customer) {
        if (mIsCallingGetCustomer) {
            App.customer = customer;
            mIsCallingGetCustomer = false;

            ((MyActivity) getActivity()).alterHamburgerMenu(null);

            if (App.expressExamEligibilityInfo != null) {
                setEligibilityRequestData(App.selectedPrescriptionId);
                RestSingleton.getInstance().performEligibilityCheck(App.expressExamEligibilityInfo.getEligibilityCheckRequest(), "rxselected");
            } else if (App.activeInsuranceInfo != null) {
                // Looks up the saved patient by the id taken from the save reply and copies its
                // names into the insurance record.
                Patient patient = App.customer.getPatientWithId(mPatientId);
                App.activeInsuranceInfo.setFirstName(patient.firstName);
                App.activeInsuranceInfo.setLastName(patient.lastName);

                FragmentNavigationManager.clearBackStack("AddNameActiveInsurance");
                // Places the landing and patient-select screens under the lookup so that back
                // moves through them.
                FragmentNavigationManager.addFragmentsToBackstack(getActivity(), null, false, HomeTabsFragment.class, ActiveInsuranceLandingFragment.class, ActiveInsurancePatientSelectFragment.class);
                FragmentNavigationManager.navigateToFragment(getActivity(), ActiveInsuranceLookupFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                navigateToCart();
            }
        }
    }

    private void navigateToCart() {
        FragmentNavigationManager.clearBackStack("AddNameFrag.navigateToCart()");
        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, null, false);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Subscribe
    public void handleEligibilityCheck(EligibilityCheckResponse response) {
        // These defaults apply when no result supplies a promo id, and in the failed-request
        // branch.
        String promoId = "Default";
        String errorDescription = "Eligibility Check Failed: Patient Information";
        boolean success = response.getSuccess();
        if (success) {
            boolean isEligible = false;
            ExpressExamFailureReward failureReward = null;
            if ((response.getEligibilityCheckResults() != null) && (response.getEligibilityCheckResults().size() > 0)) {
                // Only the first result is read, because the loop always breaks after one pass; an
                // empty or missing list leaves isEligible false.
                for (EligibilityCheckResults results : response.getEligibilityCheckResults()) {
                    isEligible = results.isEligible();
                    failureReward = results.getFailureReward();

                    if (failureReward != null) {
                        promoId = failureReward.getPromoId();
                    }

                    break;
                }
            }

            if (isEligible) {
                rebuildExpressExamBackstack();
                FragmentNavigationManager.navigateToFragment(getActivity(), ExamPatientInformation.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                // The reward is stored only when it has a non-empty promo id. Example: first
                // result ineligible with reward promo "P1": the reward is stored under "P1" and
                // ErrorType is "P1". With an empty promo id nothing is stored and ErrorType falls
                // back to "Default".
                if ((failureReward != null) && isNotEmpty(promoId)) {
                    App.expressExamFailureRewardsV3.put(promoId, failureReward);
                }

                takeToBadNewsFragment((isNotEmpty(promoId)) ? promoId : "Default", errorDescription);
            }
        } else {
            errorDescription = "Failed to check eligibility: Add Name";
            takeToBadNewsFragment(promoId, errorDescription);
        }
    }

    /**
     * Reuses this fragment's own argument bundle when it has one, so the names and email are added
     * to it, and opens the password challenge; TakeToCartAfterSave is true whenever a new
     * prescription exists.
     */
    @Subscribe
    public void handleAddPasswordEvent(AddPasswordEvent event) {
        Bundle args;
        if (getArguments() == null) {
            args = new Bundle();
        } else {
            args = getArguments();

        }

        args.putString("FirstName", firstNameEditText.getText().toString());
        args.putString("LastName", lastNameEditText.getText().toString());
        args.putString("EmailAddress", emailEditText.getText().toString());
        args.putBoolean("TakeToCartAfterSave", (App.newPrescription != null) ? true : false);
        FragmentNavigationManager.navigateToFragment(getActivity(), PasswordChallengeFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * Resumes the new-subscription navigation once payments arrive after the fetch in
     * patientIsSaved; the event is ignored for other flows.
     */
    @Subscribe
    public void handlePaymentsAvailableEvent(PaymentsAvailableEvent event) {
        if (isNewSubscription()) {
            handleNewSubscriptionNavigation();
        }
    }

    /**
     * Clears the stack and rebuilds the exam path from home tabs to the location-check success
     * screen, passing the landing-page override only when it is not blank.
     */
    private void rebuildExpressExamBackstack() {
        FragmentNavigationManager.clearBackStack("AddNameFrag.rebuildExpressExamBackstack()");
        Bundle args = new Bundle();
        if ((App.expressExamEligibilityInfo != null) && (isNotBlank(App.expressExamEligibilityInfo.examLandingPageOverride))) {
            args.putString("ExamLandingAppLandingPage", App.expressExamEligibilityInfo.examLandingPageOverride);
        }
        FragmentNavigationManager.addFragmentsToBackstack(getActivity(), args, false, HomeTabsFragment.class, ExamDynamicLandingPageFragment.class, ExamGetStarted.class, ExamLocationCheckSuccessFragment.class);
    }

    /**
     * The icon name goes out as ErrorType. rebuildExpressExamBackstack reads
     * examLandingPageOverride, and here it runs before the eligibility data is cleared; clearing
     * it assumes App.expressExamEligibilityInfo is set, as it is in the eligibility flow.
     */
    private void takeToBadNewsFragment(String iconName, String description) {
        Bundle args = new Bundle();
        args.putString("ErrorType", iconName);
        args.putString("ErrorDescription", description);
        args.putString("PreviousPage", mPageName);
        rebuildExpressExamBackstack();

        App.expressExamEligibilityInfo.clearEligibilityData();

        FragmentNavigationManager.navigateToFragment(getActivity(), ExamDisqualifiedFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
    }
}
