/*
 * Shows the sign-in dialog and runs both email/password and Gigya social sign-in, passing each
 * attempt to RestSingleton and reacting to replies that arrive as Otto bus events while the
 * fragment is resumed. Typed text flows through MyTextWatcher into the shared account object,
 * which areFormFieldsValid checks and handleSignInButtonClicked submits; a Gigya login instead
 * delivers an Account that replaces it. Social provider buttons are built from JSON cached in
 * App.cmsCache, which onResume fetches when absent and contentAvailable applies. A received
 * Customer ends the flow by updating App state and navigating home, to customer creation, or
 * through saving unsaved prescriptions to the cart.
 */
package com.welmedex.ecomapp.fragment;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.appsee.Appsee;
import com.cocosw.bottomsheet.BottomSheet;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.events.GigyaPasswordRequiredEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.GigyaProvider;
import com.welmedex.ecomapp.model.GigyaProviders;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.SignInResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.GigyaHelper;
import com.welmedex.ecomapp.utils.IGigyaListener;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.LoginResponseListener;
import com.welmedex.ecomapp.utils.LoginUIListener;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class SignInDialogFragment extends ProgressDialogFragment implements ISignedOutStateFragment, AnimateBack, SavePrescriptionListener, IGigyaListener {
    /**
     * Opens CreateAccountFragment; hidden when this dialog was itself opened from account
     * creation.
     */
    private View mCreateAccountButton;
    private EditText mSignInUserNameEditText;
    private TextInputLayout mSignInUserNameFloatLabel;
    private TextInputEditText mSignInPasswordEditText;
    private TextInputLayout mSignInPasswordFloatLabel;
    private Button socialSignInButton;
    /**
     * Page that handleFindMyAccount opens in WebViewFragment.
     */
    public static final String FIND_ACCOUNT_URL = "https://www.shop.example/FindYourAccountLogin.aspx";
    /**
     * Provider name compared case-insensitively; selecting it needs the GET_ACCOUNTS runtime
     * permission on Android M and later.
     */
    private static final String GOOGLE_PLUS = "googleplus";
    /**
     * Credentials sent by the next sign-in; the text watchers fill username and password, and a
     * Gigya login replaces the whole object.
     */
    private Account account;
    private View signInContainer;
    private View mContentView;
    /**
     * Shows the activity's shared bitmap behind the dialog until clearBitmap swaps it for a
     * transparent color.
     */
    private View mPreviousViewBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh Account per fragment instance, so nothing typed in an earlier dialog is carried
        // over.
        super.onCreate(savedInstanceState);
        account = new Account();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before the content request below, so this fragment is subscribed when the
        // ContentReply for that key is posted; unregistered again in onPause, so replies that
        // arrive while paused are not seen here.
        App.bus.register(this);
        // A pending Gigya account in App.account is resubmitted on every resume until something
        // clears App.account.
        if (App.account != null && App.account.gigyaUserId != null) {
            handleAccountReceivedFromGigya(App.account);
        }
        // The local account still holds a Gigya id but App.account has been cleared, as
        // handleGigyaPasswordRequiredEvent does, so the stale social session is discarded and
        // Gigya is logged out.
        if (App.account == null && account.gigyaUserId != null) {
            account = new Account();
            GigyaHelper.getGSAPI(getActivity()).logout();
        }

        // Provider JSON is only requested when it is not already cached; contentAvailable rebuilds
        // the buttons when it arrives.
        if (App.cmsCache == null || !App.cmsCache.containsKey(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString())) {
            RestSingleton.getInstance().getContent(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS);
        }
        TrackingHelper.trackPage("Sign In");
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; the toolbar is added to it below rather than coming from the
        // layout.
        mContentView = inflater.inflate(R.layout.sign_in, null, false);

        Toolbar toolbar;
        // The "ActionBarColor" argument picks the toolbar: "blue" gets a white back arrow,
        // anything else, or no arguments, a white toolbar with a close icon.
        if (getArguments() != null && getArguments().getString("ActionBarColor","").equals("blue")) {
            toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.sign_in_toolbar_blue, null, false);
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
        }
        else {
            toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.sign_in_toolbar_white, null, false);
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, R.color.text_primary));
        }

        // Navigation icon hides the keyboard first, then goes back through goBack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                goBack();
            }
        });
        // The toolbar menu is built without its own sign-in item, since this screen is already
        // sign-in.
        ArrayList<Integer> menuItemsToRemove = new ArrayList<>();
        menuItemsToRemove.add(R.id.menu_item_sign_in);
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, menuItemsToRemove);
        ((LinearLayout) mContentView.findViewById(R.id.sign_in_container)).addView(toolbar, 0);

        // The background only uses the activity bitmap if it has not been recycled yet;
        // clearBitmap recycles it and sets it to null.
        Bitmap bitmap = ((MyActivity)getActivity()).bitmap;
        mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);
        if (bitmap != null && !bitmap.isRecycled()) {
            mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        mCreateAccountButton = mContentView.findViewById(R.id.create_account_button);
        // Carries the typed email into the create-account screen; "FromSignIn" is only set when
        // this dialog was not opened from account creation.
        mCreateAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateAccountFragment fragment = new CreateAccountFragment();
                Bundle bundle = new Bundle();
                if (!isFromCreateAccount()) {
                    bundle.putBoolean("FromSignIn", true);
                }
                String signInEmail = mSignInUserNameEditText.getText().toString();
                bundle.putString("EmailAddress", signInEmail);

                fragment.setArguments(bundle);
                FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });
        if (isFromCreateAccount()) {
            mCreateAccountButton.setVisibility(View.GONE);
        }

        // Watchers are attached before any auto-fill below, so text set by code still reaches
        // account.username and account.password.
        mSignInUserNameEditText = (EditText) mContentView.findViewById(R.id.signInUserNameEditText);
        Appsee.markViewAsSensitive(mSignInUserNameEditText);
        mSignInUserNameEditText.addTextChangedListener(new MyTextWatcher(mSignInUserNameEditText));
        mSignInUserNameFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.createAccountUserNameFloatLabel);
        Appsee.markViewAsSensitive(mSignInUserNameFloatLabel);

        mSignInPasswordEditText = (TextInputEditText) mContentView.findViewById(R.id.signInPasswordEditText);
        Appsee.markViewAsSensitive(mSignInPasswordEditText);
        mSignInPasswordEditText.addTextChangedListener(new MyTextWatcher(mSignInPasswordEditText));
        // The Done action signs in only when the form is valid; returning false lets the
        // keyboard's default Done handling run too.
        mSignInPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (areFormFieldsValid()) {
                        handleSignInButtonClicked();
                    }
                }
                return false;
            }
        });
        mSignInPasswordFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.createAccountPasswordFloatLabel);
        Appsee.markViewAsSensitive(mSignInPasswordFloatLabel);
        // Enter key-down is always consumed, whether or not the form is valid, so the field never
        // receives a newline.
        mSignInPasswordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (areFormFieldsValid()) {
                        handleSignInButtonClicked();
                    }
                    return true;
                }
                return false;
            }
        });

        mContentView.findViewById(R.id.trouble_signing_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTroubleSigningIn();
            }
        });
        mContentView.findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSignInButtonClicked();
            }
        });

        socialSignInButton = (Button) mContentView.findViewById(R.id.socialSignInButton);

        // Any missing link in the cached provider entry, or empty content, hides both the single
        // social button and its caption; otherwise setupGigyaButtons decides which buttons show.
        if (App.cmsCache == null
                || App.cmsCache.size() <= 0
                || App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()) == null
                || App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()).content == null
                || App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()).content.length() <= 0) {

            socialSignInButton.setVisibility(View.GONE);
            mContentView.findViewById(R.id.socialSignInText).setVisibility(View.GONE);
        }
        else {
            setupGigyaButtons();
        }

        signInContainer = mContentView.findViewById(R.id.sign_in_container);

        // The reveal only runs when the caller passed touch coordinates "x" and "y" as float
        // arguments.
        if (getArguments()!= null && getArguments().containsKey("x") && getArguments().containsKey("y")) {
            signInContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (signInContainer != null) {
                        // The listener removes itself on the first pre-draw, when the container
                        // has its measured size, so the reveal starts once per layout pass.
                        signInContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Radius reaches the far corner from any center; for a 1080 by 1920
                        // container, hypot gives about 2202.9, cast to 2202.
                        int finalRadius = (int) Math.hypot(signInContainer.getWidth(), signInContainer.getHeight());

                        SupportAnimator anim =
                                ViewAnimationUtils.createCircularReveal(signInContainer, (int)getArguments().getFloat("x", 0), (int)getArguments().getFloat("y", 0), 0, finalRadius);
                        // Coordinates are removed so a recreated view does not replay the reveal.
                        getArguments().remove("x");
                        getArguments().remove("y");

                        anim.addListener(new SupportAnimator.AnimatorListener() {
                            @Override
                            public void onAnimationStart() {
                                // White during the reveal so the growing circle shows over the
                                // bitmap background; transparent again afterwards.
                                signInContainer.setBackgroundColor(getResources().getColor(R.color.white));
                            }

                            @Override
                            public void onAnimationEnd() {
                                if (signInContainer != null) {
                                    signInContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }

                                // Once the reveal has covered the screen the bitmap background is
                                // no longer needed, so it is released here; a cancelled reveal
                                // leaves it until onDestroy.
                                clearBitmap();
                            }

                            @Override
                            public void onAnimationCancel() {
                                signInContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }

                            @Override
                            public void onAnimationRepeat() {
                            }
                        });

                        anim.setDuration(400);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.start();
                    }

                    // Returning true lets this frame draw, with the animation already started.
                    return true;
                }
            });
        }

        if (App.useAutoFillFields()){
            if (StringUtils.isEmpty(mSignInUserNameEditText.getText().toString())){
                mSignInUserNameEditText.setText("tester@mail.example");
                mSignInPasswordEditText.setText("YOUR_TEST_PASSWORD");
            }
        }

        return mContentView;
    }

    private void handleTroubleSigningIn() {
        // Bottom sheet with two items; the listener receives the chosen item's id as which, so
        // unknown ids fall through and do nothing.
        new BottomSheet.Builder(getActivity()).title(getString(R.string.trouble_signing_in)).
                sheet(R.id.reset_password, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_security_black_24dp,  R.color.bottom_sheet_icon_color), getString(R.string.signin_reset_password)).
                sheet(R.id.find_my_account, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_account_box_black_24dp, R.color.bottom_sheet_icon_color)  , getString(R.string.signin_find_account)).
                listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.reset_password:
                                handleForgotPassword();
                                break;
                            case R.id.find_my_account:
                                handleFindMyAccount();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }


    private void clearBitmap () {
        if (mPreviousViewBackground != null) {
            // The view's BitmapDrawable is replaced first, so the view no longer draws the bitmap
            // that is recycled next.
            mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        // The bitmap belongs to MyActivity; recycling and nulling it here means the null and
        // isRecycled check in onCreateView skips it afterwards.
        if (((MyActivity)getActivity()).bitmap != null) {
            ((MyActivity) getActivity()).bitmap.recycle();
            ((MyActivity) getActivity()).bitmap = null;
        }
    }
    /**
     * Chooses between the single social button and up to four per-provider image buttons, based on
     * how many providers the cached JSON lists.
     */
    public void setupGigyaButtons(){
        // If reading or parsing the cached content throws, gigyaProviderList keeps its earlier
        // value, null on first call, and the branches below treat null as no providers.
        try {
            gigyaProviderList = getGigyaProviders();
        } catch (Exception e) {

        }

        //Check to make sure the objects exist before trying to do anything to avoid exceptions
        if (socialSignInButton != null && mContentView != null) {

            // Five or more providers use one button that opens Gigya's own provider picker; for
            // example, 6 providers show only socialSignInButton.
            if (gigyaProviderList != null && gigyaProviderList.size() >= 5) {
                socialSignInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleSocialSignInButtonClicked();
                    }
                });
                socialSignInButton.setVisibility(View.VISIBLE);
            } else if (gigyaProviderList != null && gigyaProviderList.size() > 0) {
                //We'll start by hiding the single social sign in button
                //and displaying up to the first four provider buttons
                socialSignInButton.setVisibility(View.GONE);

                mContentView.findViewById(R.id.socialSignInText).setVisibility(View.VISIBLE);
                // With one to four providers each gets its own button; for example, 3 providers
                // show socialSignInButton0 to 2 and leave button 3 as laid out.
                for (int i = 0; i < gigyaProviderList.size(); i++) {

                    ImageButton tmpButton = null;

                    switch (i) {
                        case 0:
                            tmpButton = (ImageButton) mContentView.findViewById(R.id.socialSignInButton0);
                            break;
                        case 1:
                            tmpButton = (ImageButton) mContentView.findViewById(R.id.socialSignInButton1);
                            break;
                        case 2:
                            tmpButton = (ImageButton) mContentView.findViewById(R.id.socialSignInButton2);
                            break;
                        case 3:
                            tmpButton = (ImageButton) mContentView.findViewById(R.id.socialSignInButton3);
                            break;
                        default:
                            break;
                    }

                    if (tmpButton != null) {
                        final GigyaProvider gigyaProvider = gigyaProviderList.get(i);
                        tmpButton.setVisibility(View.VISIBLE);

                        final ImageButton finalButton = tmpButton;
                        tmpButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed at once so the resize and image load run only on the
                                // first draw, after the button has a measured width.
                                finalButton.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Make the button square, then load the logo at its width
                                LinearLayout.LayoutParams layoutParams =
                                        (LinearLayout.LayoutParams) finalButton.getLayoutParams();
                                // Height set to the measured width to make the button square.
                                layoutParams.height = finalButton.getWidth();
                                finalButton.setLayoutParams(layoutParams);

                                int width = finalButton.getWidth();
                                // Width is appended to the logo URL as "&wid=" and "&w="
                                // parameters; a 120-pixel button appends "&wid=120&w=120", so the
                                // requested logo matches the button size.
                                Picasso.with(getActivity()).load(gigyaProvider.logoUrl + "&wid=" + width + "&w=" + width).into(finalButton);
                                // Returning false skips this frame, since the layout params just
                                // changed.
                                return false;
                            }
                        });
                        tmpButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The provider captured for this button is passed by name, so each
                                // button logs in with its own provider.
                                handleIndividualSocialSignInButtonClicked(gigyaProvider.name);
                            }
                        });
                    }
                }

            } else {
                socialSignInButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a Gigya login for one named provider, which reports back through
     * LoginResponseListener to this fragment as IGigyaListener.
     */
    private void handleIndividualSocialSignInButtonClicked(String gigyaProviderName) {
        //Make sure we have permission to access the accounts which is needed for Google+
        if (gigyaProviderName.equalsIgnoreCase(GOOGLE_PLUS) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without GET_ACCOUNTS the login is postponed: PermissionFragmentResultImpl is
            // installed, the permission is requested with code 5030, and a grant calls this method
            // again with GOOGLE_PLUS.
            if (getActivity().checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

                //Permission is not granted

                ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
                getActivity().requestPermissions(new String[]{android.Manifest.permission.GET_ACCOUNTS}, 5030);
                return;
            }
        }
        InputUtils.dismissSoftKeyboard(getActivity(), getView());
        // Content stays hidden until a bus event or onGigyaError calls setContentShown(true).
        setContentShown(false);
        GSAPI api = GigyaHelper.getGSAPI(getActivity());
        GSObject params = new GSObject();
        params.put("provider", gigyaProviderName);
        // Only Facebook gets a login behavior parameter; other providers send just the provider
        // name.
        if (gigyaProviderName.equalsIgnoreCase("facebook")) {
            params.put("facebookLoginBehavior", "SSO_WITH_FALLBACK");
        }
        try {
            api.login(getActivity(), params, new LoginResponseListener(this), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Providers parsed from the cached JSON by getGigyaProviders; read by both social click
     * handlers.
     */
    private List<GigyaProvider> gigyaProviderList;

    /**
     * Opens Gigya's provider picker limited to the cached providers; unlike the single-provider
     * path, the content is not hidden here.
     */
    private void handleSocialSignInButtonClicked() {
        InputUtils.dismissSoftKeyboard(getActivity(), getView());
        GSAPI api = GigyaHelper.getGSAPI(getActivity());
        GSObject params = new GSObject();
        StringBuilder providers = new StringBuilder();
        // Names are joined with a trailing comma; providers facebook and twitter give
        // "facebook,twitter,".
        for (GigyaProvider provider : gigyaProviderList) {
            providers.append(provider.name);
            providers.append(",");
        }
        try {
            params.put("enabledProviders", providers.toString());
            params.put("facebookLoginBehavior", "SSO_WITH_FALLBACK");
        } catch (Exception e) {

            e.printStackTrace();
        }

        api.showLoginUI(params, new LoginUIListener(), getActivity());
    }


    /**
     * Precondition: App.cmsCache is non-null and holds the providers key, otherwise the lookup
     * throws; setupGigyaButtons wraps the call in a catch.
     */
    public List<GigyaProvider> getGigyaProviders() {

        String gigyaJson = App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()).content;


        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();

        GigyaProviders gigyaProviders = gson.fromJson(gigyaJson, GigyaProviders.class);
        // Sets the field as well as returning it, so callers and the click handlers see the same
        // list.
        gigyaProviderList = gigyaProviders.providers;
        return gigyaProviderList;

    }

    @Subscribe
    public void contentAvailable(ContentReply content) {
        // Replies for other keys are ignored; non-empty provider content rebuilds the buttons,
        // empty content hides only the single social button.
        if (content != null && content.key.equals(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()) && content.content.length() > 0) {
            setupGigyaButtons();
        }
        else if (content != null && content.key.equals(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()) && content.content.length() == 0) {
            if (socialSignInButton != null) {
                socialSignInButton.setVisibility(View.GONE);
            }
        }
    }

    private void handleFindMyAccount() {
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
        Bundle bundle = new Bundle();
        bundle.putString("URL", FIND_ACCOUNT_URL);
        MMLogger.leaveBreadcrumb("Find My Account");
        // No navigation animation, unlike the reset-password route.
        FragmentNavigationManager.navigateToFragment(getActivity(), WebViewFragment.class, true,
                bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content starts visible without a fade; sign-in calls hide it while a request runs.
        setContentShownNoAnimation(true);
    }

    private void handleForgotPassword() {
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);

        Bundle bundle = new Bundle();

        // The typed email, possibly empty, prefills the reset-password screen.
        String emailAddress = mSignInUserNameEditText.getText().toString();
        bundle.putString("EmailAddress", emailAddress);

        FragmentNavigationManager.navigateToFragment(getActivity(), ResetPasswordRequestFragment.class, true,
                bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * Validation reads account, which the text watchers keep in step with the fields; only a valid
     * form hides the content and sends the sign-in.
     */
    private void handleSignInButtonClicked() {
        if (areFormFieldsValid()) {
            setContentShown(false);
            InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
            RestSingleton.getInstance().signIn(account);
        }
    }

    @Subscribe
    public void handleSignInResult(SignInResult reply) {
    }

    @Subscribe
    public void handleCustomerReceived(Customer customer) {
        // On tablets the dialog is dismissed before any navigation, whether or not the customer is
        // accepted below.
        if (ScreenUtils.isTablet(getActivity())) {
            dismissNotBack();
        }

        // The customer is only applied while this dialog is the entry stored under key size()-1 in
        // App.backStack; a null customer or another screen there skips straight to the else
        // branch.
        if (customer != null && App.backStack != null && App.backStack.size() > 0 && App.backStack.get(App.backStack.size() - 1) != null
                && App.backStack.get(App.backStack.size() - 1).getClass().equals(SignInDialogFragment.class)) {

            @SuppressWarnings("UnusedDeclaration") Customer oldCustomer = new Customer(App.customer);
            App.customer = customer;
            // Signed-out screens are dropped before navigating, so back does not return to
            // sign-in.
            App.removeSignedOutEntriesFromBackStack();

            // From account creation, a customer without a first name still needs details, so
            // CreateCustomerFragment opens; with a name, saving the unsaved prescriptions
            // continues through patientIsSaved.
            if (isFromCreateAccount() && App.customer.firstName== null) {
                FragmentNavigationManager.navigateToFragment(getActivity(), CreateCustomerFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            } else if (isFromCreateAccount()) {
                //The account was completed through this sign in screen and the customer is already loaded,
                //so try saving the unsaved prescriptions again before returning the user to the cart
                RestSingleton.getInstance().saveUnsavedPrescriptions();
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else if (App.customer==null) {
            App.account=null;
            setContentShown(true);
        }
    }

    @Subscribe
    public void  handleSavePrescriptionReply(SavePrescriptionReply reply) {
        // Passes this fragment as the SavePrescriptionListener, so setPatientToDelete and
        // patientIsSaved below receive the outcome.
        PrescriptionUtils.handleSavePrescriptionReply(reply, this, null, false, false);
    }
    @Override
    public void setPatientToDelete(Patient patient) {
        //This space intentionally left blank since we don't need to do this when signing in with unsaved prescriptions
    }

    @Override
    public void patientIsSaved(SavePrescriptionReply reply) {
        // An empty App.unsavedPrescriptionList ends the save cycle; otherwise another save is
        // requested for the prescriptions still listed.
        if (App.unsavedPrescriptionList.size() == 0) {
            //All the unsaved prescriptions are saved, so reset the back stack
            //and send the user to the cart
            App.preCreateAccountCustomer = null;
            setContentShown(true);
            // The back stack map is replaced with an empty one before navigating, so the new home
            // screen starts a fresh history.
            App.backStack = new TreeMap<>();

            Bundle bundle = new Bundle();
            // Home is shown without tracking its first page view, and the cart is pushed after it
            // so the cart ends up on top.
            bundle.putBoolean("TrackFirstPageView", false);
            FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true,
                    bundle, FragmentNavigationManager.NavAnimDirection.NONE);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class,
                    true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        }
        else {
            RestSingleton.getInstance().saveUnsavedPrescriptions();
        }
    }

    @Override
    public void onGigyaError() {
        // A failed Gigya login brings the form back after the content was hidden for the attempt.
        setContentShown(true);
    }

    @Subscribe
    public void handleAccountReceivedFromGigya(Account account) {
        this.account = account;
        setContentShown(false);
        InputUtils.dismissSoftKeyboard(getActivity(), mContentView);

        MMLogger.leaveBreadcrumb("Social Sign-in with: " + account.gigyaProvider);

        RestSingleton.getInstance().signIn(account);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared bitmap even when the reveal never finished or was cancelled.
        clearBitmap();
    }

    /**
     * Gigya needs a password for this account: the form is restored and the current account, with
     * the create-account flag when set, is passed to GigyaSignInFragment.
     */
    @Subscribe
    public void handleGigyaPasswordRequiredEvent(GigyaPasswordRequiredEvent event) {
        setContentShown(true);

        Bundle bundle = new Bundle();

        if (isFromCreateAccount()) {
            bundle.putBoolean("FromCreateAccount", true);
        }

        bundle.putParcelable("Account", account);
        // Clearing App.account stops onResume from resubmitting this account; on return, onResume
        // instead resets the local account and logs out of Gigya.
        App.account = null;

        FragmentNavigationManager.navigateToFragment(getActivity(), GigyaSignInFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        // Any error event ends the waiting state by showing the content again.
        setContentShown(true);
    }

    /**
     * Sets an error on each invalid field and gives focus to the first one; returns true only when
     * both pass.
     */
    public boolean areFormFieldsValid() {
        boolean shouldProceed = true;
        boolean needsFocusToBeSet = false;

            // Username must be non-blank in account and the field text must match the email regex
            // resource.
            if (!StringUtils.isBlank(account.username) && mSignInUserNameEditText.getText().toString().matches(getString(R.string.email_validation_regex))) {
                mSignInUserNameFloatLabel.setError(null);
                mSignInUserNameFloatLabel.setErrorEnabled(false);
            } else {
                mSignInUserNameFloatLabel.setErrorEnabled(true);
                mSignInUserNameFloatLabel.setError(getString(R.string.error_email));
                mSignInUserNameFloatLabel.clearFocus();
                mSignInUserNameFloatLabel.requestFocus();
                needsFocusToBeSet = true;
            }

            // Password needs at least 6 characters; a valid email with a 5-character password
            // shows only the password error and moves focus there.
            if (!StringUtils.isBlank(account.password) && account.password.length() >= 6) {
                mSignInPasswordFloatLabel.setError(null);
                mSignInPasswordFloatLabel.setErrorEnabled(false);
            } else {
                mSignInPasswordFloatLabel.setErrorEnabled(true);
                mSignInPasswordFloatLabel.setError(getString(R.string.error_password_length));
                if (!needsFocusToBeSet) {
                    needsFocusToBeSet = true;
                    mSignInPasswordFloatLabel.clearFocus();
                    mSignInPasswordFloatLabel.requestFocus();
                }
            }

        if (needsFocusToBeSet) {
            shouldProceed = false;
        }

        return shouldProceed;
    }

    public boolean isFromCreateAccount() {
        // True only when the arguments carry "FromCreateAccount" set to true; no arguments means
        // false.
        boolean fromRxWallet = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromRxWallet = bundle.getBoolean("FromCreateAccount", false);
        }

        return fromRxWallet;
    }

    /**
     * Copies each edit into account and clears a field's error as soon as it becomes valid; errors
     * are only ever set by areFormFieldsValid.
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
            String text = editable.toString();
            // One watcher class serves both fields by switching on the watched view's id.
            switch (mView.getId()) {
                case R.id.signInPasswordEditText:
                    account.password = text;
                    if (editable.length() >= 6) {
                        mSignInPasswordFloatLabel.setError(null);
                        mSignInPasswordFloatLabel.setErrorEnabled(false);
                    }
                    break;
                case R.id.signInUserNameEditText:

                    account.username = text;
                    if (mSignInUserNameEditText.getText().toString().matches(getString(R.string.email_validation_regex))) {
                        mSignInUserNameFloatLabel.setError(null);
                        mSignInUserNameFloatLabel.setErrorEnabled(false);
                    }
                    break;
            }

        }
    }


    private void importEmail() {
        // Fills the username from device accounts whose names are email addresses, duplicates
        // removed and sorted.
        final List<String> emailAddresses = new ArrayList<>();

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        android.accounts.Account[] accounts = AccountManager.get(getActivity()).getAccounts();

        for (android.accounts.Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String email = account.name;
                if (email != null && !emailAddresses.contains(email)) {
                    emailAddresses.add(email);
                }
            }
        }

        Collections.sort(emailAddresses);

        // One match fills the field with the cursor at the end, none shows a toast, and several
        // open a picker; for example, three device accounts where two share a name give a two-item
        // list.
        if (emailAddresses.size() == 1) {
            mSignInUserNameEditText.setText(emailAddresses.get(0));
            mSignInUserNameEditText.setSelection(mSignInUserNameEditText.getText().length());
        } else if (emailAddresses.size() == 0) {
            Toast.makeText(getActivity(), R.string.unable_to_find_email, Toast.LENGTH_SHORT).show();
        } else {
            ListAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, emailAddresses.toArray());
            //Create an alert for the list of names
            AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).
                    setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int item) {
                            // The list index maps straight to emailAddresses, which was sorted
                            // before the adapter was built.
                            mSignInUserNameEditText.setText(emailAddresses.get(item));
                            mSignInUserNameEditText.setSelection(mSignInUserNameEditText.getText().length());
                        }
                    }).
                    setCancelable(true).create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();

        }
    }

    private class PermissionFragmentResultImpl implements PermissionFragmentResult {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An interrupted permission request delivers no results
            if (grantResults.length == 0) {
                return;
            }
            // Only the first result is read, matching requests made for a single permission.
            if (requestCode == 5029 && grantResults[0] == 0) {
                importEmail();
            }
            else if (requestCode == 5029 && grantResults[0] == -1) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_read_contacts_name)).show();
            }
            else if (requestCode == 5030 && grantResults[0] == 0) {
                handleIndividualSocialSignInButtonClicked(GOOGLE_PLUS);
            }
            else if (requestCode == 5030 && grantResults[0] == -1) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_read_contacts_google)).show();

            }

        }
    }

}
