/*
 * Asks for the password of an existing account when a social sign-in matches one, then signs in
 * and routes onward. The Account comes from the fragment arguments in onCreate, the text watchers
 * copy typed values into it, and handleDoneButtonClicked submits it through RestSingleton.signIn
 * after isComplete validates it. The Customer reply arrives on App.bus and either navigates
 * directly or, for create-account flows with a pending App.newPrescription, saves that
 * prescription first. The save reply then reaches patientIsSaved through the listener. Bus
 * handlers only fire between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.TreeMap;

/*
    Shows the login fragment when a customer is attempting to sign in with Social and has to
    enter their password for the existing account
 */

public class GigyaSignInFragment extends ProgressFragment implements SavePrescriptionListener, AnimateBack {

    private EditText mSignInUserNameEditText;
    private EditText mSignInPasswordEditText;
    private View mContentView;
    private TextView gigyaExplanation;
    private TextInputLayout mUserNameFloatLabel;
    private TextInputLayout mPasswordFloatLabel;
    /**
     * Shared by the watchers, validation and sign-in call; it is the same object taken from the
     * arguments, so edits change that instance.
     */
    private Account account;

    public GigyaSignInFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

        // Read once here, before onCreateView, so the explanation text and the initial focus in
        // onViewCreated can use it.
        account = getAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an account there is nothing to sign in with, so the screen backs out
        // immediately.
        if(account == null) {
            getActivity().onBackPressed();
        }
        App.bus.register(this);
        getActivity().setTitle(R.string.sign_in_title);
        TrackingHelper.trackPage("Social Sign In Password Challenge");
    }

    @Override
    public void onPause() {
        super.onPause();

        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = inflater.inflate(R.layout.gigya_sign_in, null, false);

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.gigya_sign_in_toolbar);
        // The close icon dismisses the keyboard before going back so it does not stay open over
        // the previous screen.
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp,
                R.color.text_primary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                getActivity().onBackPressed();
            }
        });

        // The toolbar menu is built without the sign-in item, since the user is already on a
        // sign-in screen.
        ArrayList<Integer> menuItemsToRemove = new ArrayList<>();
        menuItemsToRemove.add(R.id.menu_item_sign_in);
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, menuItemsToRemove);

        //  Open the keyboard when the user name field gains focus.
        mSignInUserNameEditText = (EditText) mContentView.findViewById(R.id.signInUserNameEditText);
        mSignInUserNameEditText.addTextChangedListener(new MyTextWatcher(mSignInUserNameEditText));
        mSignInUserNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    InputMethodManager imm = (InputMethodManager)getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED keeps the keyboard up whenever the user name field gains focus.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        mUserNameFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.user_name_float_label);
        mSignInPasswordEditText = (EditText) mContentView.findViewById(R.id.signInPasswordEditText);
        mSignInPasswordEditText.addTextChangedListener(new MyTextWatcher(mSignInPasswordEditText));
        // Both input fields are marked sensitive with Appsee so their contents are kept out of its
        // session recordings.
        Appsee.markViewAsSensitive(mSignInUserNameEditText);
        mSignInPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits on the keyboard's Done action when the form is valid. Returning false
                // leaves the default Done handling to the system.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    if(isComplete()) {
                        handleDoneButtonClicked();
                    }
                }
                return false;
            }
        });
        mSignInPasswordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down is always consumed, even when validation fails, so the
                // hardware Enter key never falls through to the field's default handling.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_ENTER) {
                        if(isComplete()) {
                            handleDoneButtonClicked();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        mPasswordFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.password_float_label);
        Appsee.markViewAsSensitive(mSignInPasswordEditText);
        mContentView.findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoneButtonClicked();
            }
        });

        gigyaExplanation = (TextView) mContentView.findViewById(R.id.gigya_explanation);
        if(account != null) {
            String provider = account.gigyaProvider;
            // The provider value is rewritten only for display in the explanation text;
            // account.gigyaProvider itself is left unchanged.
            if(provider.equals("Googleplus")) {
                provider = "Google+";
            }
            gigyaExplanation.setText(Phrase.from(App.context, R.string.merge_password)
                    .put("email", account.username)
                    .put("provider",  provider).format());
        }
        //setup forgot password link
        mContentView.findViewById(R.id.signInForgotPasswordLinkTextView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleForgotPassword();
                    }
                }
        );
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShownNoAnimation(true);

        // When the account already carries a user name, that field is hidden and focus starts on
        // the password field, leaving only the password to enter.
        if(account == null || account.username == null) {
            mSignInUserNameEditText.requestFocus();
        } else {
            mUserNameFloatLabel.setVisibility(View.GONE);
            mSignInPasswordEditText.requestFocus();
        }
    }

    private void handleDoneButtonClicked() {
        // Validation is repeated here because the sign-in button calls this without checking
        // first. Content is hidden to show progress until the Customer reply arrives.
        if(isComplete()) {
            setContentShown(false);
            InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
            RestSingleton.getInstance().signIn(account);
        }
    }

    @Subscribe
    public void handleCustomerReceived(Customer customer) {
        // Branches are checked in order and only apply when the arguments mark a create-account
        // flow. A customer with no first name is asked for it first. A photo-only prescription is
        // saved with a placeholder doctor whose id is -1. Any other pending prescription is saved
        // with its own doctor. Otherwise the user goes straight to the home tabs.
        if(customer != null) {
            // customer has authorized -- set the customer and navigate on
            App.customer = customer;
            App.removeSignedOutEntriesFromBackStack();
            TrackingHelper.trackEvent("Social Sign In Password Challenge Success");
            if(isFromCreateAccount() && App.customer.firstName == null) {
                //This is a new customer without a name, so ask for it
                FragmentNavigationManager.navigateToFragment(getActivity(),
                        CreateCustomerFragment.class,
                        true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            } else if (isFromCreateAccount() && App.newPrescription != null && App.newPrescription.isPhotoOnlyParams()) {

                Doctor doctor = new Doctor();
                doctor.doctorId = -1;

                RestSingleton.getInstance().savePrescription(App.newPrescription, doctor, false);
            } else if(isFromCreateAccount() && App.newPrescription != null) {
                // if we have a pending prescription then
                // they probably have been in the create
                // account flow -- save prscription and then
                // send them somewhere appropriate
                RestSingleton.getInstance().savePrescription(App.newPrescription, App.newPrescription.doctor, false );
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            // A null reply only resets the form when no customer is signed in, clearing
            // App.account and showing the inputs again for another try.
            if(App.customer == null) {
                // no customer -- clear the account
                App.account = null;
                setContentShown(true);
            }
        }
    }
    @Override
    public void setPatientToDelete(Patient patient){}

    @Override
    public void patientIsSaved(SavePrescriptionReply reply) {
        // Reached after the pending prescription is saved. Replacing backStack with an empty map
        // and then pushing home tabs and the cart leaves the cart on top with the home tabs under
        // it.
        setContentShown(true);
        App.backStack = new TreeMap<>();
        Bundle args = new Bundle();
        args.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    public boolean isComplete() {
        boolean complete = true;
        boolean focusRequested = false;

        // validate the email address is not blank
        if(StringUtils.isBlank(account.username)) {
            mUserNameFloatLabel.setErrorEnabled(true);
            mUserNameFloatLabel.setError(getString(R.string.error_email));
            mSignInUserNameEditText.requestFocus();
            complete = false;
            focusRequested = true;
        } else {
            mUserNameFloatLabel.setError(null); //  clears error message
            mUserNameFloatLabel.setErrorEnabled(false);
        }

        // validate the password is not blank
        if(StringUtils.isBlank(account.password)) {
            mPasswordFloatLabel.setErrorEnabled(true);
            mPasswordFloatLabel.setError(getString(R.string.error_enter_password));
            if(!focusRequested) {
                mSignInPasswordEditText.requestFocus();
                complete = false;
                focusRequested = true;
            }
        } else {
            mPasswordFloatLabel.setError(null); //  clears error message
            mPasswordFloatLabel.setErrorEnabled(false);
        }
        // Setting complete to false whenever any focus was requested covers the case where the
        // user name was blank and the password branch skipped its own assignment.
        if (focusRequested) {
            complete = false;
        }
        return complete;
    }

    public boolean isFromCreateAccount() {
        // Defaults to false when there are no arguments or the flag is absent.
        boolean fromRxWallet = false;
        Bundle args = getArguments();
        if(args != null) {
            fromRxWallet = args.getBoolean("FromCreateAccount", false);
        }
        return fromRxWallet;
    }

    public Account getAccount() {
        Account result = null;
        Bundle args = getArguments();
        if (args != null) {
            result = args.getParcelable("Account");
        }
        return result;
    }

    private void handleForgotPassword() {
        InputUtils.dismissSoftKeyboard(getActivity(),  mContentView);
        Bundle bundle = new Bundle();
        // pass the previously entered email address
        bundle.putString("EmailAddress", mSignInUserNameEditText.getText().toString());
        FragmentNavigationManager.navigateToFragment(getActivity(), ResetPasswordRequestFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, this, null, false, false);
    }

    private class MyTextWatcher implements TextWatcher {

        private View mView;

        private MyTextWatcher(View view) {
            mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // One watcher class serves both fields; the id of the watched view decides which
            // account field is updated.
            switch (mView.getId()) {
                case R.id.signInUserNameEditText:
                    String userName = editable.toString();
                    // An emptied user name field leaves the previous account.username in place, so
                    // isComplete still sees the last non-empty value.
                    if (userName.length() > 0) {
                        account.username = userName;
                        mUserNameFloatLabel.setError(null);
                        mUserNameFloatLabel.setErrorEnabled(false);
                    }
                    break;
                case R.id.signInPasswordEditText:
                    // The password is copied on every change, including to empty, which isComplete
                    // then reports as blank.
                    account.password = editable.toString();
                    mPasswordFloatLabel.setError(null);
                    mPasswordFloatLabel.setErrorEnabled(false);
                    break;
            }
        }
    }

}
