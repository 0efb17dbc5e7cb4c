/*
 * Lets a user look up an account by email address or by phone number, then moves on to
 * MagicLinksSendLinkFragment when the lookup finds a match. Two tabs set mIsUsingEmailAddress and
 * swap which input layout is visible. The Continue button, or the keyboard's Go action in either
 * field, calls performLookup. performLookup validates the active field, shows progress and starts
 * RestSingleton.accountLookup. The reply reaches handleLookup through the App.bus subscription,
 * which exists only between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.AccountLookupResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.QuantumUtil;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;

/**
 * Inherits setContentShown from ProgressFragment: performLookup passes false while a lookup runs,
 * and onViewCreated and a failed lookup pass true.
 */
public class MagicLinksAccountLookupFragment extends ProgressFragment implements AnimateBack {

    private LinearLayout mEmailLookupTab;
    private LinearLayout mPhoneLookupTab;

    private TextInputLayout mLookupEmailEntryTextInputLayout;
    private TextInputEditText mLookupEmailEntryEditText;

    private TextInputLayout mLookupPhoneEntryTextInputLayout;
    private TextInputEditText mLookupPhoneEntryEditText;

    private View mEmailLookupIndicator;
    private View mPhoneLookupIndicator;

    private TextView mManualPasswordEntrySignInLink;

    private Button mContinueButton;

    private Toolbar mToolbar;

    private View mContentView;
    /**
     * Records which tab is active. It picks the validation rule, the field whose text is sent, the
     * field that gets the error, and the wording of the not-found dialog. It starts in email mode.
     */
    private boolean mIsUsingEmailAddress = true;
    /**
     * A single watcher instance, attached once to the phone field in onCreateView.
     */
    private MagicLinkEntryPhoneNumberWatcher mPhoneNumberTextWatcher = new MagicLinkEntryPhoneNumberWatcher();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.mContentView = inflater.inflate(R.layout.magic_links_account_lookup, container, false);

        final ScrollView scrollView = (ScrollView) mContentView.findViewById(R.id.content_container);

        mEmailLookupIndicator = mContentView.findViewById(R.id.email_tab_indicator);
        mPhoneLookupIndicator = mContentView.findViewById(R.id.phone_tab_indicator);

        mManualPasswordEntrySignInLink = (TextView) mContentView.findViewById(R.id.magic_link_old_sign_in_link);

        mManualPasswordEntrySignInLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Passes hideAccountLookUpLink=true as an argument to SignInFragment.
                args.putBoolean("hideAccountLookUpLink",true);
                FragmentNavigationManager.navigateToFragment(getActivity(), SignInFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        mLookupEmailEntryTextInputLayout = (TextInputLayout) mContentView.findViewById(R.id.magic_link_email_entry_text_input_layout);
        mLookupEmailEntryEditText = (TextInputEditText) mContentView.findViewById(R.id.magic_link_email_entry_edit_text);

        mLookupPhoneEntryTextInputLayout = (TextInputLayout) mContentView.findViewById(R.id.magic_link_phone_entry_text_input_layout);
        mLookupPhoneEntryEditText = (TextInputEditText) mContentView.findViewById(R.id.magic_link_phone_entry_edit_text);

        // The email is prefilled before the text watcher is attached on the next step, so a
        // prefilled value never triggers the automatic switch to the phone tab.
        if (getArguments() != null && getArguments().containsKey("EmailAddress")) {
            mLookupEmailEntryEditText.setText(getArguments().getString("EmailAddress"));
        }

        mLookupEmailEntryEditText.addTextChangedListener(new MagicLinkEntryTextWatcher());
        mLookupEmailEntryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs after the lookup starts.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    performLookup();
                }
                return false;
            }
        });

        mLookupEmailEntryEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so the view is scrolled to the bottom
                // either way.
                scrollDown(scrollView);
            }
        });

        mLookupPhoneEntryEditText.addTextChangedListener(mPhoneNumberTextWatcher);

        mLookupPhoneEntryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    performLookup();
                }
                return false;
            }
        });

        mLookupPhoneEntryEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                scrollDown(scrollView);
            }
        });

        mEmailLookupTab = (LinearLayout) mContentView.findViewById(R.id.email_lookup_tab);
        mEmailLookupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs clears errors on both layouts, so a stale message from the other
                // mode is not left behind.
                mIsUsingEmailAddress = true;

                animateLookupTab(mEmailLookupIndicator, mPhoneLookupIndicator);

                mLookupEmailEntryTextInputLayout.setVisibility(View.VISIBLE);
                mLookupPhoneEntryTextInputLayout.setVisibility(View.GONE);

                clearError();

                scrollDown(scrollView);
            }
        });

        mPhoneLookupTab = (LinearLayout) mContentView.findViewById(R.id.phone_lookup_tab);
        mPhoneLookupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsUsingEmailAddress = false;

                animateLookupTab(mPhoneLookupIndicator, mEmailLookupIndicator);

                mLookupEmailEntryTextInputLayout.setVisibility(View.GONE);
                mLookupPhoneEntryTextInputLayout.setVisibility(View.VISIBLE);

                clearError();

                scrollDown(scrollView);
            }
        });

        mContinueButton = (Button) mContentView.findViewById(R.id.magic_link_entry_continue_button);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performLookup();
            }
        });

        mToolbar = (Toolbar) mContentView.findViewById(R.id.toolbar);
        ((MyActivity) getActivity()).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.text_primary);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                getActivity().onBackPressed();
            }
        });
        ((MyActivity) getActivity()).alterHamburgerMenu(null);
        // The sign-in link is hidden only when the hideSignInLink argument is present and true;
        // otherwise it stays visible.
        if (getArguments() != null && getArguments().containsKey("hideSignInLink")
                && getArguments().getBoolean("hideSignInLink", false)) {
            mManualPasswordEntrySignInLink.setVisibility(View.GONE);
        }

        QuantumUtil.Companion.maskViews(mLookupEmailEntryEditText, mLookupPhoneEntryEditText);
        return mContentView;
    }

    /**
     * The 200 ms delay lets pending layout changes apply before fullScroll moves to the bottom of
     * the ScrollView.
     */
    private void scrollDown(final ScrollView scrollView) {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TrackingHelper.Companion.trackPage("Sign In Help", "Get Started",null);
        setContentShown(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means handleLookup receives results only
        // while the fragment is resumed. A result posted while it is paused does not reach this
        // instance.
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Subscribe
    public void handleLookup(AccountLookupResult result) {
        // A non-empty custId is treated as a found account. The whole result is passed on, along
        // with IsExamSignIn from this fragment's own arguments (false when that argument is
        // absent).
        if (StringUtils.isNotEmpty(result.custId)) {
            Bundle args = new Bundle();
            args.putSerializable("AccountLookupResult", result);
            args.putBoolean("IsExamSignIn", BundleUtils.Companion.getBooleanFromBundle(getArguments(), "IsExamSignIn", false));
            FragmentNavigationManager.navigateToFragment(getActivity(),
                    MagicLinksSendLinkFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        } else {
            // Shows the content again, since performLookup hid it. The user can then edit the
            // field and retry.
            setContentShown(true);
            ActivityUtils.getErrorDialog(getActivity(), "Sorry", String.format(getString(R.string.magic_link_not_found_message),
                    mIsUsingEmailAddress ? "email address" : "phone number")).show();
        }
    }

    private void performLookup() {
        if (areFormFieldsValid()) {
            setContentShown(false);
            InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
            if (mIsUsingEmailAddress) {
                // The API takes phone first and email second, so exactly one of the two arguments
                // is null. The email is sent as typed.
                RestSingleton.getInstance().accountLookup(null, mLookupEmailEntryEditText.getText().toString());
            } else {
                String phoneNumber = cleansePhoneNumber(mLookupPhoneEntryEditText.getText().toString());
                RestSingleton.getInstance().accountLookup(phoneNumber, null);
            }
        }
    }

    private String cleansePhoneNumber(String phone) {
        // Removes only dashes, parentheses and spaces. For example, "(555) 123-4567" becomes
        // "5551234567" and "+1 555-123-4567" becomes "+15551234567", because the plus sign is
        // kept.
        return phone.replace("-", "").replace("(", "").replace(")", "").replace(" ", "");
    }

    public boolean areFormFieldsValid() {
        // In phone mode this variable holds the phone text, despite its name.
        String email = mIsUsingEmailAddress ? mLookupEmailEntryEditText.getText().toString() : mLookupPhoneEntryEditText.getText().toString();
        boolean hasError = (mIsUsingEmailAddress && !AndroidUtils.INSTANCE.isEmailValid(email)) || (!mIsUsingEmailAddress && !isValidPhone(email));
        if (hasError) {
            if (mIsUsingEmailAddress) {
                // Focus is cleared and requested again so the layout with the error takes focus,
                // even if it already had it.
                mLookupEmailEntryTextInputLayout.setErrorEnabled(true);
                mLookupEmailEntryTextInputLayout.setError(getString(R.string.error_email));
                mLookupEmailEntryTextInputLayout.clearFocus();
                mLookupEmailEntryTextInputLayout.requestFocus();
            } else {
                mLookupPhoneEntryTextInputLayout.setErrorEnabled(true);
                mLookupPhoneEntryTextInputLayout.setError(getString(R.string.error_phone));
                mLookupPhoneEntryTextInputLayout.clearFocus();
                mLookupPhoneEntryTextInputLayout.requestFocus();
            }
        } else {
            clearError();
        }
        return !hasError;
    }

    private void clearError() {
        mLookupEmailEntryTextInputLayout.setError(null);
        mLookupEmailEntryTextInputLayout.setErrorEnabled(false);

        mLookupPhoneEntryTextInputLayout.setError(null);
        mLookupPhoneEntryTextInputLayout.setErrorEnabled(false);
    }

    private boolean isValidPhone(String phone) {

        // Keeps only digits and dots. For example, "(555) 123-4567" becomes "5551234567".
        String strippedPhone = phone.replaceAll("[^\\d.]", "");

        // Accepted forms are 10 digits not starting with 1, or 11 characters starting with 1. For
        // example, "5551234567" passes, "15551234567" passes, and "1231234567" fails. An empty
        // string fails: both length checks fail, and substring is reached only after the length
        // test.
        return (isLong(strippedPhone) && strippedPhone.length() == 10
                && !strippedPhone.substring(0, 1).equals("1"))
                || (strippedPhone.length() == 11 && strippedPhone.substring(0, 1).equals("1"));
    }

    /**
     * Long.parseLong throws on an empty string or on a dot, so those inputs return false. Ten
     * digits always fit in a long.
     */
    private boolean isLong(String strippedPhoneNumber) {
        try {
            Long.parseLong(strippedPhoneNumber);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private class MagicLinkEntryTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit in the email field clears errors on both layouts, so an error shown by
            // areFormFieldsValid disappears as soon as the user types.
            clearError();

            // A phone number typed into the email field is moved over to the phone tab
            String email = s.toString();
            if (mIsUsingEmailAddress && isValidPhone(email)) {
                // The tab click runs first so mIsUsingEmailAddress is already false. Clearing the
                // email text then re-enters this watcher without switching again. Setting the
                // phone text afterwards passes through the phone formatting watcher.
                mPhoneLookupTab.performClick();
                mLookupEmailEntryEditText.setText("");
                mLookupPhoneEntryEditText.setText(email);
            }
        }
    }

    private class MagicLinkEntryPhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {
        @Override
        public synchronized void afterTextChanged(Editable s) {
            // Clears errors before the superclass formats the number as the user types.
            clearError();
            super.afterTextChanged(s);
        }
    }

    /**
     * Animates from each view's current alpha: tabToShow goes to 1 and tabToHide goes to 0,
     * together over 300 ms. Clicking the already active tab therefore produces no visible change.
     */
    private void animateLookupTab(View tabToShow, View tabToHide) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(tabToShow, "alpha",1f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(tabToHide, "alpha",0f);

        AnimatorSet mAnimationSet = new AnimatorSet();

        mAnimationSet.playTogether(fadeOut, fadeIn);
        mAnimationSet.setDuration(300);
        mAnimationSet.start();
    }

}
