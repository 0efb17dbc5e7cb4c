/*
 * Drives a sign-in screen that asks for a password, and for an email too when none is known, and
 * then signs the user in. Field edits are copied into an Account through a text watcher, and
 * isComplete checks that account before a sign-in request goes out. Replies come back as bus
 * events, and only while the fragment is resumed. A sign-in result either saves a pending new
 * prescription, looping through patientIsSaved until every temp prescription is permanent, or
 * fetches the customer directly. Receiving the customer picks the next screen, which depends on
 * express-exam state and the cart.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.SignInResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.ExpressExamHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

public class PasswordEntryFragment extends ProgressFragment implements SavePrescriptionListener, AnimateBack {

    private TextView mExplanationText;
    private EditText mSignInUserNameEditText;
    private EditText mSignInPasswordEditText;
    private TextInputLayout mUserNameFloatLabel;
    private TextInputLayout mPasswordFloatLabel;

    /**
     * Set from the arguments in onCreate, but onCreateView replaces it with a new Account that
     * holds only the email copied from App.account. After that, the text watcher keeps it in step
     * with the fields.
     */
    private Account account;
    private String mSavedPrescriptionId;
    private View mContentView;
    /**
     * Read from the "IsTrample" argument in handleCustomerReceived. It chooses which fragments are
     * placed under AddNameFragment.
     */
    private boolean mIsTrample;
    private String mPageName = "Password Challenge";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null account sends the user back, but registration below still runs, so onPause can
        // still unregister.
        if (account == null) {
            getActivity().onBackPressed();
        }
        // Registered only between onResume and onPause, so sign-in, prescription and customer
        // replies that arrive while paused never reach the @Subscribe methods here.
        App.bus.register(this);
        getActivity().setTitle(R.string.sign_in_title);
        TealiumHelper.Companion.trackPage(mPageName, "", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the root view so that keyboard dismissal in the listeners below can use it.
        mContentView = inflater.inflate(R.layout.password_entry, null, false);

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.password_entry_toolbar);
        View.OnClickListener navigationClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                getActivity().onBackPressed();
            }
        };
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_close, R.color.text_primary);
        toolbar.setNavigationOnClickListener(navigationClickListener);

        mSignInUserNameEditText = (EditText) mContentView.findViewById(R.id.signInUserNameEditText);
        mSignInUserNameEditText.addTextChangedListener(new MyTextWatcher(mSignInUserNameEditText));
        mSignInUserNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                             @Override
                                                             public void onFocusChange(View v, boolean hasFocus) {
                                                                 if (hasFocus) {
                                                                     InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                     // SHOW_FORCED makes the soft keyboard appear as soon
                                                                     // as the username field gains focus, without waiting
                                                                     // for a tap.
                                                                     imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                                                 }
                                                             }
                                                         }
        );
        mUserNameFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.user_name_float_label);

        mSignInPasswordEditText = (EditText) mContentView.findViewById(R.id.signInPasswordEditText);
        mSignInPasswordEditText.addTextChangedListener(new MyTextWatcher(mSignInPasswordEditText));
        mSignInPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // done
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isComplete()) {
                        handleDoneButtonClicked();
                    }
                }
                // Returning false lets the input method go on with its default Done handling even
                // after a sign-in has started.
                return false;
            }
        });
        mSignInPasswordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (isComplete()) {
                        handleDoneButtonClicked();
                    }
                    // An Enter key-down is always consumed, even when isComplete fails and only
                    // its error labels appear.
                    return true;
                }
                return false;
            }
        });
        mPasswordFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.password_float_label);

        mContentView.findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoneButtonClicked();
            }
        });

        mExplanationText = (TextView) mContentView.findViewById(R.id.password_explanation);
        account = new Account();
        // With a known email, the explanation text names it and onViewCreated hides the username
        // field. Otherwise the user must type the email.
        if (App.account != null && StringUtils.isNotEmpty(App.account.emailAddress)) {
            account.emailAddress = App.account.emailAddress;
            int idRes = R.string.email_conflict_explanation_no_auto_sign_in;
            CharSequence explanation = Phrase.from(App.context, idRes).put("email", account.emailAddress).format();
            mExplanationText.setText(explanation);
        }

        View forgotLinkText = mContentView.findViewById(R.id.signInForgotPasswordLinkTextView);
        forgotLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleForgotPassword();
            }
        });

        return mContentView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Shows the content at once, and handleDoneButtonClicked later hides it while the request
        // runs.
        setContentShownNoAnimation(true);
        // The email field gets focus only when it is still needed, and otherwise the password
        // field gets it.
        if (account.emailAddress == null){
            mSignInUserNameEditText.requestFocus();
        } else {
            mUserNameFloatLabel.setVisibility(View.GONE);
            mSignInPasswordEditText.requestFocus();
        }
    }

    private void handleDoneButtonClicked() {
        // Calls isComplete a second time, so the signInButton path also shows errors and stops
        // when a field is blank.
        if (isComplete()) {
            setContentShown(false);
            InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
            // Snapshots the current customer before sign-in. handleCustomerReceived uses it to
            // restore prescription selections, and patientIsSaved rewrites its temp IDs.
            App.preCreateAccountCustomer = App.customer;
            CachedRxEvent event = new CachedRxEvent();
            // Calls the handler directly, without posting to the bus, so the sign-in request goes
            // out right away.
            handleCachedRxEvent(event);
        }
    }

    @Subscribe
    public void handleCustomerReceived(Customer customer) {
        TealiumHelper.Companion.trackEvent("Password Challenge Success", mPageName, null);
        App.customer = customer;
        // The whole back stack is cleared, so the screens pushed below form the complete history
        // after sign-in.
        FragmentNavigationManager.clearBackStack("PasswordEntryFrag.handleCustomerReceived()");
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // Arguments are reused when present, so a value such as "IsTrample" passes through to the
        // next screens.
        args.putBoolean("TrackFirstPageView", false);
        if (App.expressExamEligibilityInfo != null) {
            // On the express-exam path, navigation happens only if the fragment was given
            // arguments. Without them, the customer is stored and no navigation follows.
            if (getArguments() != null) {
                args.putBoolean("AutoSubmitForm", true);
                mIsTrample = getArguments().getBoolean("IsTrample");
                if (mIsTrample) {
		    FragmentNavigationManager.addFragmentsToBackstack(getActivity(), args, false, HomeTabsFragment.class, PrivateLabelLandingFragment.class);
                } else {
                    if (ExpressExamHelper.isExamLandingDLP()){
                        // Adds the dynamic landing page data into args before the exam screens are
                        // stacked.
                        ExpressExamHelper.getExamLandingBundle(args);
                        FragmentNavigationManager.addFragmentsToBackstack(getActivity(),
                                args, true, HomeTabsFragment.class, ExamDynamicLandingPageFragment.class, ExamGetStarted.class, ExamLocationCheckSuccessFragment.class);
                    } else {
                        FragmentNavigationManager.addFragmentsToBackstack(getActivity(),
                                args, true, HomeTabsFragment.class, ExamLandingFragment.class, ExamGetStarted.class, ExamLocationCheckSuccessFragment.class);
                    }
                }
                // AddNameFragment goes on top of the stack that was just built, and AutoSubmitForm
                // is set to true in its args.
                FragmentNavigationManager.navigateToFragment(getActivity(), AddNameFragment.class,
                        true, args, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            // Restores selection by prescription ID. Any prescription in the new customer whose ID
            // matches one in the snapshot is marked isSelected, so a prescription kept from before
            // sign-in stays selected.
            if (App.preCreateAccountCustomer != null) {
                for (Patient patient : App.preCreateAccountCustomer.patients) {
                    for (Prescription prescription : patient.prescriptions) {
                        if (App.customer.patients != null) {
                            for (Patient finalPatient : App.customer.patients) {
                                for (Prescription finalPrescription : finalPatient.prescriptions) {
                                    if (prescription.prescriptionId.equals(finalPrescription.prescriptionId)) {
                                        finalPrescription.isSelected = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The snapshot is cleared only on this path. The express-exam branch leaves it set.
            App.preCreateAccountCustomer = null;
            if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
		// Puts HomeTabsFragment under the cart, so going back from the cart lands on home.
		FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
                if (CampaignHelper.isCartRefactor()) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), NewCartFragment.class,
                            true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class,
                            true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                }
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class,
                        true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        }
    }

    /**
     * The class name serves as the request ID sent with save and make-permanent calls.
     */
    private String getRequestId() {
        return this.getClass().getName();
    }

    @Override
    public void patientIsSaved(SavePrescriptionReply reply) {
        Log.d("patientIsSaved", "rx " + reply.prescriptionId + " saved for " + reply.patientId);
        mSavedPrescriptionId = reply.prescriptionId;

        // find preCreateAccountCustomer prescription by tempPrescriptionId and assign prescriptionId
        for (Patient patient : App.preCreateAccountCustomer.patients) {
            for (Prescription prescription : patient.prescriptions) {
                if (prescription.prescriptionId.equals(reply.tempPrescriptionId)) {
                    prescription.prescriptionId = reply.prescriptionId;
                }
            }
        }
        // find customer patient by tempPatientId and tempPrescriptionId
        Patient remove = null;
        for (Patient patient : App.customer.patients) {
            if (patient.patientId.equalsIgnoreCase(reply.tempPatientId)) {
                for (Prescription prescription : patient.prescriptions) {
                    if (prescription.prescriptionId.equalsIgnoreCase(reply.tempPrescriptionId)) {
                        // Removing while iterating is followed at once by break, which leaves the
                        // loop before the iterator moves again. Only the first matching
                        // prescription per patient is removed.
                        patient.prescriptions.remove(prescription);
                        // A patient left with no prescriptions is dropped from App.customer after
                        // the loop, outside the iteration.
                        if (patient.prescriptions.size() == 0) {
                            remove = patient;
                        }
                        break;
                    }
                }
            }
        }
        if (remove != null) {
            App.customer.patients.remove(remove);
        }
        // For an express exam, the saved prescription becomes the selected one, but only when its
        // permanent patient ID is among the customer's patients.
        if (App.expressExamEligibilityInfo != null) {
            for (Patient patient : App.customer.patients) {
                if (patient.patientId.equalsIgnoreCase(reply.patientId)){
                    App.selectedPrescriptionId = reply.prescriptionId;
                    break;
                }
            }
        }

        // if there are more, then continue making perm
        if (App.unsavedPrescriptionList != null && App.unsavedPrescriptionList.size() > 0) {
            Log.d("CAAC", "Patient was saved, saving next unsavedPrescription (" + App.unsavedPrescriptionList.size() + ") remaining");

            // Each reply starts the next request, so temp prescriptions are made permanent one at
            // a time until App.unsavedPrescriptionList is empty.
            RestSingleton.getInstance().makeTempPrescriptionsPermanent(getRequestId());

        } else {
            Log.d("CAAC", "Patient was saved, done saving unsavedPrescriptions, calling getCustomer()");
            // if there are no tempPrescriptions left... get the customer
            RestSingleton.getInstance().getCustomer(false);
        }
    }

    @Subscribe
    public void handleSignInResult(SignInResult signInResult) {
        // A pending prescription is saved only when it has at least one lens and there is no
        // express exam. Otherwise the customer is fetched at once, passing true, whereas the fetch
        // after saving passes false.
        if (hasValidNewPrescription() && App.expressExamEligibilityInfo == null) {
            RestSingleton.getInstance().savePrescription(App.newPrescription, App.newPrescription.doctor, this.getRequestId(), false, null);
        } else {
            RestSingleton.getInstance().getCustomer(true);
        }
    }

    private boolean hasValidNewPrescription() {
        if (App.newPrescription != null) {
            if (App.newPrescription.leftEyeLens != null || App.newPrescription.rightEyeLens != null) {
                return true;
            }
        }
        return false;
    }

    //check for any input errors and display error messages
    public boolean isComplete() {
        boolean isMissingInfo;

        // Email field is present if we don't know the email address of the user.
        if (StringUtils.isBlank(account.emailAddress)) {
            isMissingInfo = true;
            mUserNameFloatLabel.setErrorEnabled(true);
            mUserNameFloatLabel.setError(getString(R.string.error_email));
            mSignInUserNameEditText.requestFocus();
        } else {
            isMissingInfo = false;
            mUserNameFloatLabel.setError(null);
            mUserNameFloatLabel.setErrorEnabled(false);
        }

        if (StringUtils.isBlank(account.password)) {
            mPasswordFloatLabel.setErrorEnabled(true);
            mPasswordFloatLabel.setError(getString(R.string.error_enter_password));
            // only take focus if the email field didn't already
            if (!isMissingInfo) {
                mSignInPasswordEditText.requestFocus();
                isMissingInfo = true;
            }
        } else {
            mPasswordFloatLabel.setError(null);
            mPasswordFloatLabel.setErrorEnabled(false);
        }

        // True only when both the email and the password are not blank.
        return !isMissingInfo;
    }

    /**
     * @return the account passed in the arguments, or null if there are no arguments
     */
    public Account getAccount() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getParcelable("Account");
        }
        return null;
    }

    private void handleForgotPassword() {
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
        Bundle bundle = new Bundle();
        // Prefers the account email, which the text watcher also fills as the user types, and
        // falls back to the raw field text. The reset screen gets "EmailAddress" pre-filled in
        // both cases.
        if(account != null && account.emailAddress != null){
            bundle.putString("EmailAddress", account.emailAddress);
        }else{
            bundle.putString("EmailAddress", mSignInUserNameEditText.getText().toString());
        }

        FragmentNavigationManager.navigateToFragment(getActivity(), ResetPasswordRequestFragment.class,
                true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Override
    public void setPatientToDelete(Patient patient) {

    }

    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply reply) {
        // All three trailing flags are false, and this fragment is passed as the
        // SavePrescriptionListener that receives the outcome.
        PrescriptionUtils.handleSavePrescriptionReply(reply, this, null, false, false, false);
    }

    @Subscribe
    public void handleCachedRxEvent(CachedRxEvent event) {
        RestSingleton.getInstance().signIn(account, false);
    }

    /**
     * Tells the two fields apart by the view ID of the EditText it was built with.
     */
    private class MyTextWatcher implements TextWatcher {

        private View mView;

        private MyTextWatcher(View view) {
            mView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            String input = s.toString();
            switch (mView.getId()) {
                case R.id.signInUserNameEditText:
                    // Only non-empty text is copied, so clearing the field keeps the last email
                    // typed in the account.
                    if (input.length() > 0) {
                        account.emailAddress = input;
                        mUserNameFloatLabel.setError(null);
                        mUserNameFloatLabel.setErrorEnabled(false);
                    }
                    break;
                // The password is copied even when empty, so clearing it makes isComplete fail.
                case R.id.signInPasswordEditText:
                    // always set password on the account
                    account.password = input;
                    // always remove existing error
                    mPasswordFloatLabel.setError(null);
                    mPasswordFloatLabel.setErrorEnabled(false);
                    break;
            }
        }
    }

}
