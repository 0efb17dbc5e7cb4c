/*
 * UNiDAYS sign-in form: validates the email and password fields, then asks RestSingleton to
 * authenticate and waits for the result on the bus. A successful authentication event leads to a
 * coupon-code request using its auth cookie. A non-empty code is stored in App.unidaysCouponCode,
 * sent to the most recent cart, and followed by navigation that depends on the IsFromMenu argument
 * and whether the cart has patients. Auth errors put messages on the matching field. Bus
 * registration spans onResume to onPause only, so these handlers run only while the screen is
 * resumed.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.events.UnidaysAuthErrorEvent;
import com.welmedex.ecomapp.events.UnidaysAuthEvent;
import com.welmedex.ecomapp.events.UnidaysCouponCodeEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.model.rest.RestClient;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class UnidaysSignInFragment extends ProgressDialogFragment {
    private TextInputLayout mUserNameFloatLabel;
    private TextInputEditText mUserNameEditText;
    private TextInputLayout mPasswordFloatLabel;
    private TextInputEditText mPasswordEditText;
    private Button mSignInButton;
    private View mContentView;

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.unidays_sign_in,null);

        mUserNameFloatLabel = (TextInputLayout)mContentView.findViewById(R.id.unidays_username_float_label);
        mUserNameEditText = (TextInputEditText)mContentView.findViewById(R.id.unidays_username_edit_text);
        // Each field gets its own watcher that clears that field's error as the user edits.
        mUserNameEditText.addTextChangedListener(new MyTextWatcher(mUserNameEditText));
        Appsee.markViewAsSensitive(mUserNameEditText);
        mPasswordFloatLabel = (TextInputLayout)mContentView.findViewById(R.id.unidays_password_float_label);
        mPasswordEditText = (TextInputEditText)mContentView.findViewById(R.id.unidays_password_edit_text);
        mPasswordEditText.addTextChangedListener(new MyTextWatcher(mPasswordEditText));
        Appsee.markViewAsSensitive(mPasswordEditText);
        // The keyboard's Done action follows the same validate-then-sign-in path as the button.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (areFormFieldsValid()) {
                        signIn();
                    }
                }
                // Returns false so the action stays unconsumed and default editor handling still
                // runs.
                return false;
            }
        });
        mSignInButton = (Button)mContentView.findViewById(R.id.unidays_signin_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areFormFieldsValid()) {
                    signIn();
                }
            }
        });


        Toolbar actionBar = (Toolbar)mContentView.findViewById(R.id.unidays_signin_toolbar);
        actionBar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(),R.drawable.ic_arrow_back_black_24dp,R.color.text_primary));
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The UNiDAYS menu entry is removed from this toolbar.
        ArrayList<Integer> menuItemsToRemove = new ArrayList<Integer>();
        menuItemsToRemove.add(R.id.menu_item_unidays);
        ((MyActivity) getActivity()).initToolbarMenu(actionBar, menuItemsToRemove);

        return mContentView;
    }

    /**
     * Hides the content before the request. It is shown again only by the error handler or the
     * coupon-code handler.
     */
    private void signIn() {
        setContentShown(false);
        ((MyActivity) getActivity()).dismissKeyboard(mContentView);
        RestSingleton.getInstance().authenticateWithUnidays(
                mUserNameEditText.getText().toString(),
                mPasswordEditText.getText().toString());
    }

    /**
     * Checks both fields on every call so both errors can show at once, and focus goes to the
     * first invalid one. focusRequested doubles as the invalid flag: with a valid email and a
     * blank password, only the password error is set, focus moves there, and the result is false.
     */
    private boolean areFormFieldsValid(){
        boolean fieldsValid = true;
        boolean focusRequested = false;
        String emailAddressText = mUserNameEditText.getText().toString();
        // The email must be non-blank and match the whole regex from resources, since
        // String.matches anchors at both ends.
        if (StringUtils.isBlank(emailAddressText) || !emailAddressText.matches(getString(R.string.email_validation_regex))) {
            mUserNameFloatLabel.setErrorEnabled(true);
            mUserNameFloatLabel.setError(getString(R.string.error_email));
            mUserNameFloatLabel.clearFocus();
            mUserNameFloatLabel.requestFocus();
            focusRequested = true;
        } else {
            mUserNameFloatLabel.setError(null);
            mUserNameFloatLabel.setErrorEnabled(false);
        }

        String passwordText = mPasswordEditText.getText().toString();
        if (StringUtils.isBlank(passwordText)) {
            mPasswordFloatLabel.setErrorEnabled(true);
            mPasswordFloatLabel.setError(getString(R.string.error_password_length));
            if (!focusRequested) {
                mPasswordFloatLabel.clearFocus();
                mPasswordFloatLabel.requestFocus();
                focusRequested = true;
            }
        } else {
            mPasswordFloatLabel.setError(null);
            mPasswordFloatLabel.setErrorEnabled(false);
        }

        if (focusRequested) {
            fieldsValid = false;
        }

        return fieldsValid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setContentShown(true);

        // If a coupon code is already stored, a 5000 ms snackbar says so when the form opens.
        if (StringUtils.isNotEmpty(App.unidaysCouponCode)){
            App.bus.post(new SnackBarRequest(getString(R.string.unidays_already_applied),5000,R.color.success_green,R.color.white));
        }
    }

    @Subscribe
    public void handleUnidaysError(UnidaysAuthErrorEvent authErrorEvent) {
        // Error types other than EMAIL and PASSWORD only restore the content, with no message.
        setContentShown(true);
        if (authErrorEvent.errorType == UnidaysAuthErrorEvent.ERROR_TYPE.EMAIL) {
            mUserNameFloatLabel.setErrorEnabled(true);
            mUserNameFloatLabel.setError("UNiDAYS email not found");
        } else if (authErrorEvent.errorType == UnidaysAuthErrorEvent.ERROR_TYPE.PASSWORD) {
            mPasswordFloatLabel.setErrorEnabled(true);
            mPasswordFloatLabel.setError("Invalid password");
        }
    }

    @Subscribe
    public void handleUnidaysAuthComplete(UnidaysAuthEvent event) {
        // The second step: the cookie from authentication fetches the coupon code, and the content
        // stays hidden until that result arrives.
        RestSingleton.getInstance().getUnidaysCouponCodeAsString(getActivity(), event.authCookie);
    }

    @Subscribe
    public void handleUnidaysCouponCode(UnidaysCouponCodeEvent event) {
        setContentShown(true);
        // An empty or missing code only restores the content, with no message or navigation.
        if (StringUtils.isNotEmpty(event.code)) {
            TrackingHelper.trackEvent("Successful Unidays Sign-in");
            App.unidaysCouponCode = event.code;
            // The code becomes the cart's coupon (kept by the server for the cart priced next).
            RestClient.getInstance().updateCouponCode(App.cartManager.mostRecentCartResult != null ? App.cartManager.mostRecentCartResult.cartId : null, event.code);
            // From the menu, the back stack is cleared and home is shown. A non-empty cart also
            // opens the cart on top with RefreshOrderSummary set.
            if (isFromMenu()) { //coming from menu
                Bundle homeFragmentBundle = new Bundle();
                homeFragmentBundle.putBoolean("TrackFirstPageView",false);
                if (App.cartManager.cartPatientList.size() == 0) { //empty cart
                    App.backStack.clear();
                    FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class,true,homeFragmentBundle,FragmentNavigationManager.NavAnimDirection.NONE);
                    App.bus.post(new SnackBarRequest(getString(R.string.unidays_applied_empty_cart),3000,R.color.success_green,R.color.white));
                } else {
                    if (App.cartManager.cartPatientList.size() > 0){ //coming from menu with items in cart
                        App.backStack.clear();
                        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class,true,homeFragmentBundle,FragmentNavigationManager.NavAnimDirection.NONE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("RefreshOrderSummary", true);
                        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
                        App.bus.post(new SnackBarRequest(getString(R.string.unidays_discount_applied),3000,R.color.success_green,R.color.white));
                    }

                }
            } else { //coming from payment fragment
                ((MyActivity)getActivity()).dismissKeyboard(mContentView);
                // Otherwise returns to the payment-type screen already on the back stack, after
                // closing the keyboard.
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(),ChoosePaymentTypeFragment.class);
                App.bus.post(new SnackBarRequest(getString(R.string.unidays_discount_applied),3000,R.color.success_green,R.color.white));
            }
        }
    }

    /**
     * Returns false when there are no arguments or the key is absent, which sends a successful
     * sign-in back to the payment screen.
     */
    private boolean isFromMenu() {
        boolean isFromMenu = false;
        if (getArguments() != null ) {
            if(getArguments().containsKey("IsFromMenu")) {
                isFromMenu = getArguments().getBoolean("IsFromMenu", false);
            }
        }
        return isFromMenu;
    }

    /**
     * Dispatches on the id of the field it was attached to. The email error clears only once the
     * text matches the regex, but the password error clears on any edit, even one that leaves the
     * field blank.
     */
    private class MyTextWatcher implements TextWatcher {
        private View mView;

        private MyTextWatcher(View view) {
            mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (mView.getId()) {
                case R.id.unidays_username_edit_text:
                    if (mUserNameEditText.getText().toString().matches(getString(R.string.email_validation_regex))){
                        mUserNameFloatLabel.setError(null);
                        mUserNameFloatLabel.setErrorEnabled(false);
                    }
                    break;
                case R.id.unidays_password_edit_text:
                    mPasswordFloatLabel.setError(null);
                    mPasswordFloatLabel.setErrorEnabled(false);
                    break;
            }
        }
    }
}
