/*
 * Lets a signed-in user change the account email address. Two fields feed an UpdateAccountRequest
 * through text watchers, and validation marks errors on the floating labels. A valid submit hides
 * the content and sends the request through RestSingleton. The answer arrives as an
 * UpdateAccountResult on the App.bus event bus, which the fragment is registered with only between
 * onResume and onPause. On success the new address is copied into the cached account and customer
 * and the screen closes; on failure the form is shown again with its input kept.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.UpdateAccountRequest;
import com.welmedex.ecomapp.model.UpdateAccountResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;

public class ChangeEmailAddressFragment extends ProgressFragment {

    /**
     * Built in onCreate and filled field by field by MyTextWatcher, so it holds the latest typed
     * email (userName) and password; the same object is sent on every submit and read back when
     * the result arrives.
     */
    private UpdateAccountRequest request;
    private EditText mEmailEditText;
    private TextInputEditText mSignInPasswordEditText;
    private TextInputLayout mEmailFloatLabel;
    private TextInputLayout mPasswordFloatLabel;
    private Button mSaveEmailButton;
    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = new UpdateAccountRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means handleChangeEmailAddressResult only
        // receives results while the screen is resumed.
        App.bus.register(this);
        TrackingHelper.Companion.trackPage("Change Email", "Account Settings", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.change_email_address, null, false);
        mEmailEditText = (EditText) mContentView.findViewById(R.id.new_email_edit_text);
        mEmailEditText.addTextChangedListener(new MyTextWatcher(mEmailEditText));
        mEmailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Forces the soft keyboard open whenever the email field gains focus, including
                // the initial requestFocus in onViewCreated.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        mEmailFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.new_email_float_label);

        mSignInPasswordEditText = (TextInputEditText) mContentView.findViewById(R.id.signInPasswordEditText);
        mSignInPasswordEditText.addTextChangedListener(new MyTextWatcher(mSignInPasswordEditText));
        mSignInPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Validation runs here and again inside handleDoneButtonClicked; both passes
                    // set the same errors and focus, so the outcome is unchanged. Returning false
                    // below leaves the Done action to the keyboard's own handling as well.
                    if (areFormFieldsValid()) {
                        handleDoneButtonClicked();
                    }
                }
                return false;
            }
        });
        mPasswordFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.password_float_label);
        mSignInPasswordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled and consumed; its key-up and every other
                // key fall through to default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (areFormFieldsValid()) {
                        handleDoneButtonClicked();
                    }
                    return true;
                }
                return false;
            }
        });

        final TextView emailTo = mContentView.findViewById(R.id.email_to);
        // The line naming the current address appears only when a customer with a known email is
        // cached; otherwise it is removed from the layout.
        if (App.customer != null && App.customer.emailAddress != null) {
            emailTo.setVisibility(View.VISIBLE);
            emailTo.setText(Phrase.from(App.context, R.string.email_to)
                    .put("email", App.customer.emailAddress)
            .format());
        } else {
            emailTo.setVisibility(View.GONE);
        }

        Toolbar toolbar = mContentView.findViewById(R.id.change_email_address_toolbar);
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ArrayList<Integer> exceptions = new ArrayList<>();
        exceptions.add(R.id.menu_item_settings);
        ((MyActivity) getActivity()).alterHamburgerMenu(exceptions);

        // No separate pre-check is needed here because handleDoneButtonClicked validates before
        // sending.
        mSaveEmailButton = (Button) mContentView.findViewById(R.id.change_email_address_save_button);
        mSaveEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoneButtonClicked();
            }
        });
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content is shown at once since nothing has to load before the form is usable.
        setContentShown(true);
        mEmailEditText.requestFocus();
    }

    private void handleDoneButtonClicked() {
        if (areFormFieldsValid()) {
            // Hiding the content marks the request as in flight; it stays hidden until a result
            // arrives, which either closes the screen or shows the form again.
            setContentShown(false);
            InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
            RestSingleton.getInstance().updateAccount(request);
        }
    }

    /**
     * One watcher class serves both fields, telling them apart by the id of the view it was built
     * with.
     */
    private class MyTextWatcher implements TextWatcher {
        private View mView;

        private MyTextWatcher(View view) {
            mView = view;
        }

        public void afterTextChanged(Editable s) {
            String editText = s.toString();
            switch (mView.getId()) {
                case R.id.new_email_edit_text:
                    request.userName = editText;
                    // The email error is cleared only once the text is a valid address, so it
                    // stays visible while an invalid one is typed; the password error below is
                    // cleared on any edit.
                    if (AndroidUtils.INSTANCE.isEmailValid(mEmailEditText.getText())) {
                        mEmailFloatLabel.setError(null);
                        mEmailFloatLabel.setErrorEnabled(false);
                    }
                    break;
                case R.id.signInPasswordEditText:
                    request.password = editText;
                    mPasswordFloatLabel.setError(null);
                    mPasswordFloatLabel.setErrorEnabled(false);
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int countDeleted, int countEntered) {
        }

        public void onTextChanged(CharSequence s, int start, int countRemoved, int countEntered) {
        }
    }

    public boolean areFormFieldsValid() {
        boolean foundError = false;
        // A blank or malformed email fails. Checking email first decides focus: with both fields
        // empty, both labels show their errors, focus moves to the email field and the method
        // returns false.
        if (StringUtils.isBlank(request.userName) || !AndroidUtils.INSTANCE.isEmailValid(mEmailEditText.getText())) {
            mEmailFloatLabel.setErrorEnabled(true);
            mEmailFloatLabel.setError(getString(R.string.enter_new_email));
            mEmailEditText.requestFocus();
            foundError = true;
        } else {
            mEmailFloatLabel.setError(null);
            mEmailFloatLabel.setErrorEnabled(false);
        }
        if (StringUtils.isBlank(request.password)) {
            mPasswordFloatLabel.setErrorEnabled(true);
            mPasswordFloatLabel.setError(getString(R.string.enter_your_password));
            // The password field takes focus only when the email passed, so focus lands on the
            // first invalid field on screen.
            if (!foundError) {
                mSignInPasswordEditText.requestFocus();
                foundError = true;
            }
        } else {
            mPasswordFloatLabel.setError(null);
            mPasswordFloatLabel.setErrorEnabled(false);
        }
        return !foundError;
    }

    @Subscribe
    public void handleChangeEmailAddressResult(UpdateAccountResult updateAccountResult) {
        if (updateAccountResult.success) {
            // The stored address changes only after the server reports success. This assumes
            // App.account is non-null.
            App.account.emailAddress = request.userName;
            if (App.customer != null) {
                App.customer.emailAddress = request.userName;
            }
            // The screen closes only after both cached copies hold the new address.
            getActivity().onBackPressed();
        } else {
            // On failure the form reappears with the typed values and the request untouched, so
            // the user can correct and resubmit.
            setContentShown(true);
        }
    }
}
