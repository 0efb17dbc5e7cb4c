/*
 * Drives the account-creation screen: it collects an email and password, checks them against
 * regular expressions from string resources, and sends the filled Account to the REST layer, while
 * subclasses take over the results through the four abstract handlers. The Account created in
 * onCreate is the shared state: text watchers copy each edit into it, validation reads it, and
 * processCreateAccountResult turns it into the app-wide App.account with the returned session
 * token. Social sign-in controls appear only when the CMS cache holds a provider list; one to four
 * providers get icon buttons, and five or more share one button that opens Gigya's login UI. A
 * circular reveal over a bitmap of the previous screen runs once when x and y arguments are
 * present, and that bitmap is recycled when the animation ends or the fragment is destroyed.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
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
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.events.LoginErrorEvent;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.CreateAccountResult;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.GigyaProvider;
import com.welmedex.ecomapp.model.GigyaProviders;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.GigyaHelper;
import com.welmedex.ecomapp.utils.IGigyaListener;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.LoginResponseListener;
import com.welmedex.ecomapp.utils.LoginUIListener;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.SecurePreferences;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement the four abstract handlers declared at the end; onGigyaError from
 * IGigyaListener restores the content view after a failed social login.
 */
abstract class AbstractCreateAccountFragment extends ProgressDialogFragment
		implements IStateRestoreFragment, ISignedOutStateFragment, AnimateBack, IGigyaListener
{
	/**
	 * Inflated in onCreateView and protected so subclasses can reach the same view tree.
	 */
	protected View mContentView;

	private TextInputLayout mCreateAccountUserNameFloatLabel;
	private TextInputLayout mCreateAccountPasswordFloatLabel;

	private EditText mCreateAccountUserNameEditText;
	private TextInputEditText mCreateAccountPasswordEditText;

	private View mPreviousViewBackground;
	private View createAccountContainer;

	/**
	 * Created once in onCreate, so it outlives view recreation; the text watchers, validation and
	 * the create request all use this one instance.
	 */
	protected Account account;

	/**
	 * Reset to false on every onResume; while true, onStop keeps App.account even when it has no
	 * session token yet.
	 */
	protected boolean goingToGigyaSignInFragment;

	private Button useSocialSignInButton;
	/**
	 * Filled by getGigyaProviders; stays null when parsing the CMS content throws.
	 */
	private List<GigyaProvider> gigyaProviderList;

	private Button continueButton;
	private TextView alreadyACustomerButton;

	/**
	 * Compared ignoring case with provider names, and passed back in when the account permission
	 * is granted.
	 */
	private static final String GOOGLE_PLUS = "googleplus";

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		account = new Account();
	}

	@Override public void onResume()
	{
		super.onResume();

		getActivity().setTitle(R.string.customer_add_account_title);

		TrackingHelper.trackPage("Create Account");
		// Cleared here so a flag set on an earlier visit cannot stop onStop from dropping an
		// unfinished App.account.
		goingToGigyaSignInFragment = false;

		// An App.account carrying a Gigya user id means a social login produced an account, so it
		// goes to the subclass each time the screen resumes.
		if(App.account != null && App.account.gigyaUserId != null)
		{
			handleAccountReceivedFromGigya(App.account);
		}
	}

	@Override public void onPause()
	{
		super.onPause();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
									   Bundle savedInstanceState)
	{
		mContentView = inflater.inflate(R.layout.create_account, null, false);

		useSocialSignInButton = (Button)mContentView.findViewById(R.id.useSocialSignInButton);

		mCreateAccountUserNameFloatLabel = (TextInputLayout)mContentView.findViewById(R.id.createAccountUserNameFloatLabel);
		// Appsee's sensitive marking keeps these views out of session recordings.
		Appsee.markViewAsSensitive(mCreateAccountUserNameFloatLabel);
		mCreateAccountUserNameEditText = (EditText)mContentView.findViewById(R.id.signInUserNameEditText);
		Appsee.markViewAsSensitive(mCreateAccountUserNameEditText);

		// Each edit flows through setNewText, which copies the text into account and clears any
		// error once the input matches.
		mCreateAccountUserNameEditText.addTextChangedListener(new MyTextWatcher(mCreateAccountUserNameEditText));

		mCreateAccountPasswordFloatLabel = (TextInputLayout)mContentView.findViewById(R.id.createAccountPasswordFloatLabel);
		Appsee.markViewAsSensitive(mCreateAccountPasswordFloatLabel);
		mCreateAccountPasswordEditText = (TextInputEditText)mContentView.findViewById(R.id.signInPasswordEditText);
		Appsee.markViewAsSensitive(mCreateAccountPasswordEditText);

		mCreateAccountPasswordEditText.addTextChangedListener(new MyTextWatcher(mCreateAccountPasswordEditText));
		mCreateAccountPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning false leaves the IME's default handling of the action in place;
				// invalid input only gets its errors shown by the validity check.
				if(actionId == EditorInfo.IME_ACTION_DONE && areFormFieldsValid())
				{
					handleContinue();
				}
				return false;
			}
		});

		mCreateAccountPasswordEditText.setOnKeyListener(new View.OnKeyListener()
		{
			@Override public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean handled = false;
				// ENTER is consumed on ACTION_DOWN even when the form is invalid, so it never
				// moves focus or inserts a line break; other keys pass through.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
				{
					if(areFormFieldsValid())
					{
						handleContinue();
					}
					handled = true;
				}
				return handled;
			}
		});

		continueButton = (Button)mContentView.findViewById(R.id.customer_continue_button);
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				handleContinue();
			}
		});

		alreadyACustomerButton = (TextView)mContentView.findViewById(R.id.customer_sign_in_button);
		alreadyACustomerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				handleAlreadyCustomer();
			}
		});

		// Arriving from sign-in makes the link back to sign-in redundant.
		if(isFromSignIn())
		{
			alreadyACustomerButton.setVisibility(View.GONE);
		}

		// The provider list must exist, be non-empty and have content; otherwise both the single
		// social button and its label are hidden.
		if(App.cmsCache != null && App.cmsCache.size() > 0 && App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()) != null &&
				App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()).content != null &&
				App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()).content.length() > 0)
		{
			setupGigyaButtonLayout();
		}
		else
		{
			useSocialSignInButton.setVisibility(View.GONE);
			mContentView.findViewById(R.id.socialSignInText).setVisibility(View.GONE);
		}

		// Runs after the username field is looked up, since restoreState writes the saved email
		// into it.
		restoreState();

		Toolbar toolbar = (Toolbar)mContentView.findViewById(R.id.create_account_toolbar);

		// A close icon when the screen is opened fresh, a back arrow when it was reached from
		// sign-in.
		if(!isFromSignIn())
		{
			toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, R.color.text_primary));
		}
		else
		{
			toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.text_primary));
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
				goBack();
			}
		});

		((MyActivity)getActivity()).initToolbarMenu(toolbar, null);

		//obtain bitmap to be used as the background of the transition
		Bitmap bitmap = ((MyActivity)getActivity()).bitmap;
		// The previous screen's bitmap sits behind the container, which stays transparent so it
		// shows through during the reveal; a null or recycled bitmap is skipped.
		mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);
		if(bitmap != null && !bitmap.isRecycled())
		{
			mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		createAccountContainer = mContentView.findViewById(R.id.create_account_container);

		//begin transition animation if the start point was passed in
		if(getArguments() != null && getArguments().containsKey("x") && getArguments().containsKey("y"))
		{
			// Waits for the pre-draw pass because the container's width and height are still zero
			// before layout.
			createAccountContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override public boolean onPreDraw()
				{
					// Removed first so the reveal starts only once, even if more draw passes
					// follow.
					createAccountContainer.getViewTreeObserver().removeOnPreDrawListener(this);

					// Radius large enough for the circle to cover the whole container
					int initialRadius = (int)Math.hypot(createAccountContainer.getWidth(), createAccountContainer.getHeight());

					// Create the animation using the codetail library
					SupportAnimator anim = ViewAnimationUtils.createCircularReveal(
							createAccountContainer,
							(int)getArguments().getFloat("x", 0),
							(int)getArguments().getFloat("y", 0),
							0,
							initialRadius
					);

					// Remove the start point so the animation runs only once
					getArguments().remove("x");
					// Removing both keys stops a recreated view from replaying the reveal.
					getArguments().remove("y");

					anim.addListener(new SupportAnimator.AnimatorListener()
					{
						@Override public void onAnimationStart()
						{
							// change the background color of the animating view (was originally
							// transparent so previous screen could be seen while animating)
							createAccountContainer.setBackgroundColor(getResources().getColor(R.color.white));
						}

						@SuppressWarnings("deprecation") @Override public void onAnimationEnd()
						{
							// change the background color back to transparent
							// and release the bitmap that was saved
							if(createAccountContainer != null)
							{
								createAccountContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
							}
							// The backdrop is no longer needed once the reveal has finished.
							clearBitmap();
						}

						@SuppressWarnings("deprecation") @Override public void onAnimationCancel()
						{
							// change the background color back to transparent
							createAccountContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
						}

						@Override public void onAnimationRepeat()
						{
							//necessary override
						}
					});

					// 400 ms reveal with an accelerating interpolator.
					anim.setDuration(400);
					anim.setInterpolator(new AccelerateInterpolator());
					anim.start();
					// Returning true lets this frame draw so the reveal starts on it.
					return true;
				}
			});
		}
		return mContentView;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Shows the form rather than the progress state that handleContinue and social sign-in
		// switch to.
		setContentShown(true);

		// fill in test credentials when auto fill is enabled
		if(App.useAutoFillFields())
		{
			// A random UUID gives a new address on each run; setText fires the watchers, so
			// account is filled as well.
			mCreateAccountUserNameEditText.setText(UUID.randomUUID().toString() + "@example.com");
			mCreateAccountPasswordEditText.setText("123456");
		}
	}

	/**
	 * Called both after the reveal and in onDestroy; nulling the activity's bitmap makes the
	 * second call skip the recycle.
	 */
	private void clearBitmap()
	{
		//remove the background from the previous view
		if(mPreviousViewBackground != null)
		{
			mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
		//release bitmap used as the background for the transition
		if(((MyActivity)getActivity()).bitmap != null)
		{
			((MyActivity)getActivity()).bitmap.recycle();
			((MyActivity)getActivity()).bitmap = null;
		}
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		clearBitmap();
	}

	private void setupGigyaButtonLayout()
	{
		try
		{
			// A missing cache entry or bad JSON throws here; the list then stays null, neither
			// branch below runs, and the buttons keep their layout visibility.
			gigyaProviderList = getGigyaProviders();
		}
		catch(Exception e)
		{
		}

		// Five or more providers collapse into the single button that opens Gigya's provider
		// picker.
		if(gigyaProviderList != null && gigyaProviderList.size() >= 5)
		{
			//set onclick for single button layout

			useSocialSignInButton.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					handleSocialSignInButtonClicked();
				}
			});

			useSocialSignInButton.setVisibility(View.VISIBLE);
		}
		else if(gigyaProviderList != null && gigyaProviderList.size() > 0)
		{
			useSocialSignInButton.setVisibility(View.GONE);
			mContentView.findViewById(R.id.socialSignInText).setVisibility(View.VISIBLE);

			// Only indices 0 to 3 map to image buttons; any other index leaves button null and is
			// skipped.
			for(int i = 0; i < gigyaProviderList.size(); i++)
			{
				ImageButton button = null;
				switch(i)
				{
					case 0:
						button = (ImageButton)mContentView.findViewById(R.id.socialSignInButton0);
						break;
					case 1:
						button = (ImageButton)mContentView.findViewById(R.id.socialSignInButton1);
						break;
					case 2:
						button = (ImageButton)mContentView.findViewById(R.id.socialSignInButton2);
						break;
					case 3:
						button = (ImageButton)mContentView.findViewById(R.id.socialSignInButton3);
						break;
				}

				if(button != null)
				{
					final GigyaProvider gigyaProvider = gigyaProviderList.get(i);
					button.setVisibility(View.VISIBLE);

					final ImageButton finalButton = button;
					// Waits for layout so the real pixel width is known before squaring the button
					// and sizing the logo.
					button.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
					{
						//Make the button square, then load the provider logo at the button's width
						@Override public boolean onPreDraw()
						{
							finalButton.getViewTreeObserver().removeOnPreDrawListener(this);

							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)finalButton.getLayoutParams();
							// Sets height to width, so a 144 px wide button becomes 144 by 144 and
							// its logo URL gets "&wid=144&w=144" appended.
							layoutParams.height = finalButton.getWidth();
							finalButton.setLayoutParams(layoutParams);

							int sizePx = finalButton.getWidth(); // have to use actual pixel values here
							Picasso.with(getActivity()).load(gigyaProvider.logoUrl + "&wid=" + sizePx + "&w=" + sizePx).into(finalButton);
							// Returning false skips this frame so the resized layout is drawn on
							// the next pass.
							return false;
						}
					});
					button.setOnClickListener(new View.OnClickListener()
					{
						@Override public void onClick(View v)
						{
							handleIndividualSocialSignInButtonClicked(gigyaProvider.name);
						}
					});
				}
			}
		}
	}

	/**
	 * Starts a Gigya login for one named provider, asking for the account permission first when
	 * Google is chosen on Android M or later.
	 */
	private void handleIndividualSocialSignInButtonClicked(String gigyaProviderName)
	{
		// Google sign in needs the GET_ACCOUNTS permission, so ask for it first.
		if(gigyaProviderName.equalsIgnoreCase(GOOGLE_PLUS))
		{
			// Without the grant, the activity gets a callback, the permission is requested with
			// code 5030, and this method returns; the callback calls it again with GOOGLE_PLUS
			// once granted.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getActivity().checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED))
			{
				((MyActivity)getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
				getActivity().requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 5030);
				return;
			}
		}

		InputUtils.dismissSoftKeyboard(getActivity(), getView());

		// Content stays hidden while the login runs; onGigyaError shows it again.
		setContentShown(false);

		GSAPI gsAPI = GigyaHelper.getGSAPI(getActivity());
		GSObject gsObject = new GSObject();

		gsObject.put("provider", gigyaProviderName);

		if(gigyaProviderName.equalsIgnoreCase("facebook"))
		{
			gsObject.put("facebookLoginBehavior", "SSO_WITH_FALLBACK");
		}

		try
		{
			// The listener receives this fragment as its IGigyaListener, which is how onGigyaError
			// gets back here.
			gsAPI.login(getActivity(), gsObject, new LoginResponseListener(this), getActivity());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Lists every configured provider in one Gigya login UI; unlike the single-provider path it
	 * keeps the form shown and its listener gets no reference to this fragment.
	 */
	private void handleSocialSignInButtonClicked()
	{
		InputUtils.dismissSoftKeyboard(getActivity(), getView());

		GSAPI gsAPI = GigyaHelper.getGSAPI(getActivity());
		GSObject gsObject = new GSObject();
		StringBuilder providers = new StringBuilder();

		for(GigyaProvider p : gigyaProviderList)
		{
			providers.append(p.name);
			providers.append(",");
		}

		try
		{
			gsObject.put("enabledProviders", providers.toString());
			gsObject.put("facebookLoginBehavior", "SSO_WITH_FALLBACK");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		gsAPI.showLoginUI(gsObject, new LoginUIListener(), getActivity());
	}

	/**
	 * Parses the CMS provider JSON with Gson, stores the list in gigyaProviderList and returns it;
	 * a missing cache entry throws, so callers must catch.
	 */
	public List<GigyaProvider> getGigyaProviders()
	{
		String gigyaJson = App.cmsCache.get(ContentKey.MOBILEAPP_ACCOUNTPAGES_SOCIALSIGNINPROVIDERS.toString()).content;
		GsonBuilder builder = new GsonBuilder();

		Gson gson = builder.create();

		GigyaProviders gigyaProviders = gson.fromJson(gigyaJson, GigyaProviders.class);
		gigyaProviderList = gigyaProviders.providers;

		return gigyaProviderList;
	}

	/**
	 * If all fields are valid, call the server to create an account.
	 * Called when the user touched CONTINUE, hit ENTER or used the DONE action on the keyboard.
	 */
	private void handleContinue()
	{
		if(areFormFieldsValid())
		{
			setContentShown(false);
			InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
			// Sends the shared account whose fields the watchers keep in step with the text boxes.
			RestSingleton.getInstance().createAccount(account);
		}
	}

	/**
	 * Saves username and session token to SecurePreferences, then builds a new App.account holding
	 * only those two values, so the password is not carried over.
	 */
	public void processCreateAccountResult(CreateAccountResult createAccountResult)
	{
		SecurePreferences sp = SecurePreferences.createInstance(getActivity());
		sp.put("username", account.username);
		sp.put("sessionToken", createAccountResult.sessionToken);

		App.account = new Account();
		App.account.username = account.username;
		App.account.sessionToken = createAccountResult.sessionToken;

		// With patients in the cart, the customer is snapshotted and unsaved prescriptions are
		// saved; otherwise the customer is fetched, passing whether the screen came from sign-in.
		if(App.cartPatientList != null && App.cartPatientList.size() > 0)
		{
			Log.d("CAAC", "Account Created, patients in cart, calling saveUnsavedPrescriptions()");
			App.unsavedPrescriptionList = null;
			App.preCreateAccountCustomer = new Customer(App.customer);
			RestSingleton.getInstance().saveUnsavedPrescriptions();
		}
		else
		{
			Log.d("CAAC", "Account Created, noone in cart, calling getCustomer()");
			RestSingleton.getInstance().getCustomer(isFromSignIn());
		}
	}

	/**
	 * A User has chosen to go to the Sign In dialog.
	 * Called when the user touched "Already a Customer?"
	 */
	private void handleAlreadyCustomer()
	{
		// Clears unsaved prescriptions and snapshots the current customer before the sign-in
		// dialog opens, as the post-create path does.
		App.unsavedPrescriptionList = null;
		App.preCreateAccountCustomer = new Customer(App.customer);

		SignInDialogFragment gigyaSignInDialogFragment = new SignInDialogFragment();
		Bundle args = new Bundle();

		args.putBoolean("FromCreateAccount", true);

		// Only smaller screens get the blue action-bar argument.
		if(!ScreenUtils.isLargeScreen(getActivity()))
		{
			args.putString("ActionBarColor", "blue");
		}

		gigyaSignInDialogFragment.setArguments(args);
		FragmentNavigationManager.navigateToFragment(getActivity(), gigyaSignInDialogFragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
	}

	/**
	 * Public text-watcher target: stores every edit in account and clears a field's error once its
	 * text matches; it never sets an error, as only areFormFieldsValid does.
	 */
	public void setNewText(View mView, Editable s)
	{
		String inputText = s.toString();
		switch(mView.getId())
		{
			case R.id.signInUserNameEditText:
				if(inputText.matches(getString(R.string.email_validation_regex)))
				{
					mCreateAccountUserNameFloatLabel.setError(null);
					mCreateAccountUserNameFloatLabel.setErrorEnabled(false);
				}
				account.username = inputText;
				break;

			case R.id.signInPasswordEditText:
				account.password = inputText;
				if(inputText.matches(getString(R.string.password_validation_regex)))
				{
					mCreateAccountPasswordFloatLabel.setError(null);
					mCreateAccountPasswordFloatLabel.setErrorEnabled(false);
				}
				break;
		}
	}

	/**
	 * Checks each field, sets or clears its error, and sends focus to the first invalid one; the
	 * form is valid only when no field asked for focus.
	 */
	private boolean areFormFieldsValid()
	{
		boolean isFormValid = true;
		boolean focusRequested = false;

		// Username must be non-blank in account and the live text must match the email regex.
		if(StringUtils.isBlank(account.username) ||
				!mCreateAccountUserNameEditText.getText().toString().matches(getString(R.string.email_validation_regex)))
		{
			mCreateAccountUserNameFloatLabel.setErrorEnabled(true);
			mCreateAccountUserNameFloatLabel.setError(getString(R.string.error_email));
			// Clearing focus first makes requestFocus take effect even when the field already has
			// focus.
			mCreateAccountUserNameEditText.clearFocus();
			mCreateAccountUserNameEditText.requestFocus();
			focusRequested = true;
		}
		else
		{
			mCreateAccountUserNameFloatLabel.setError(null);
			mCreateAccountUserNameFloatLabel.setErrorEnabled(false);
		}

		//Only check password if there's no gigya user id
		if(StringUtils.isBlank(account.gigyaUserId))
		{
			if(StringUtils.isBlank(account.password)
					|| !mCreateAccountPasswordEditText.getText().toString().matches(getString(R.string.password_validation_regex)))
			{
				mCreateAccountPasswordFloatLabel.setErrorEnabled(true);
				mCreateAccountPasswordFloatLabel.setError(getString(R.string.error_password_length));
				if(!focusRequested)
				{
					mCreateAccountPasswordEditText.clearFocus();
					mCreateAccountPasswordEditText.requestFocus();
					focusRequested = true;
				}
			}
			else
			{
				mCreateAccountPasswordFloatLabel.setError(null);
				mCreateAccountPasswordFloatLabel.setErrorEnabled(false);
			}
		}
		// isFormValid is set nowhere else, so the result is simply the opposite of focusRequested.
		isFormValid = focusRequested ? false : isFormValid;
		return isFormValid;
	}

	@Override public void onStop()
	{
		super.onStop();
		// A null or blank session token means creation never finished, so App.account is dropped
		// unless a Gigya sign-in screen is coming next.
		if(!goingToGigyaSignInFragment && App.account != null &&
				(App.account.sessionToken == null || StringUtils.isBlank(App.account.sessionToken)))
		{
			App.account = null;
		}
	}

	@Override public String saveState()
	{
		JSONObject saveState = new JSONObject();
		if(mCreateAccountUserNameEditText != null)
		{
			try
			{
				saveState.put("EmailAddress", mCreateAccountUserNameEditText.getText().toString());
				saveState.put("FromSignIn", isFromSignIn());
			}
			catch(JSONException je)
			{
			}

		}
		return saveState.toString();
	}

	/**
	 * Only the email is restored; setText fires the watcher, so account.username is filled too.
	 * Malformed JSON is ignored.
	 */
	public void restoreState()
	{
		Bundle extras = getArguments();
		if(extras != null)
		{
			String saveStateJsonString = extras.getString("SaveState");

			if(saveStateJsonString != null)
			{
				try
				{
					JSONObject saveStateJsonObject = new JSONObject(saveStateJsonString);
					if(saveStateJsonObject.has("EmailAddress"))
					{
						String emailAddress = saveStateJsonObject.getString("EmailAddress");
						mCreateAccountUserNameEditText.setText(emailAddress);
					}
				}
				catch(JSONException e)
				{

				}
			}
		}
	}

	/**
	 * A direct FromSignIn argument wins over the one inside SaveState; with neither, or with bad
	 * JSON, the result is false.
	 */
	protected boolean isFromSignIn()
	{
		boolean returnVal = false;
		Bundle extras = getArguments();
		if(extras != null && extras.containsKey("FromSignIn"))
		{
			returnVal = extras.getBoolean("FromSignIn", false);
		}
		else if(extras != null && extras.containsKey("SaveState"))
		{
			String saveStateJsonString = extras.getString("SaveState");

			if(saveStateJsonString != null)
			{
				try
				{
					JSONObject saveStateJsonObject = new JSONObject(saveStateJsonString);
					if(saveStateJsonObject.has("FromSignIn"))
					{
						returnVal = saveStateJsonObject.getBoolean("FromSignIn");
					}
				}
				catch(JSONException e)
				{
				}
			}
		}
		return returnVal;
	}

	/**
	 * Returns an empty string when there are no arguments or no EmailAddress key.
	 */
	private String getEmailAddressArgument()
	{
		String emailAddress = "";

		Bundle extras = getArguments();
		if(extras != null)
		{
			emailAddress = extras.getString("EmailAddress", "");
		}

		return emailAddress;
	}

	/**
	 * One instance per field; the stored view lets setNewText switch on its id, and only
	 * afterTextChanged acts.
	 */
	private class MyTextWatcher implements TextWatcher
	{

		private View mView;

		private MyTextWatcher(View view)
		{
			mView = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		public void afterTextChanged(Editable s)
		{
			setNewText(mView, s);
		}
	}

	abstract void handleCreateAccountResult(CreateAccountResult ignore);

	abstract void handleAccountReceivedFromGigya(Account ignore);

	abstract void handleLoginErrorEvent(LoginErrorEvent ignore);

	abstract void handleCustomerResult(Customer ignore);

	/**
	 * Puts the form back after a Gigya login fails.
	 */
	@Override public void onGigyaError()
	{
		setContentShown(true);
	}

	/**
	 * Registered with the activity before a permission request; it dispatches on the request code
	 * and the first grant result.
	 */
	private class PermissionFragmentResultImpl implements PermissionFragmentResult
	{
		@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
		{
			// an interrupted permission request delivers no results
			if(grantResults == null || grantResults.length == 0)
			{
				return;
			}

			// One permission is requested at a time, so only the first result is read.
			if(requestCode == 5029
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				importEmail();
			}
			else if(requestCode == 5029
					&& grantResults[0] == PackageManager.PERMISSION_DENIED)
			{
				ActivityUtils.getErrorDialog(getActivity(),
						getString(R.string.permission_denied_title),
						getString(R.string.permission_denied_read_contacts_name)).show();
			}
			else if(requestCode == 5030
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// Permission now granted, so the Google sign-in is retried and passes the check.
				handleIndividualSocialSignInButtonClicked(GOOGLE_PLUS);
			}
			else if(requestCode == 5030
					&& grantResults[0] == PackageManager.PERMISSION_DENIED)
			{
				ActivityUtils.getErrorDialog(getActivity(),
						getString(R.string.permission_denied_title),
						getString(R.string.permission_denied_read_contacts_google)).show();
			}

		}
	}

	/**
	 * Collects device account names that match Patterns.EMAIL_ADDRESS, drops duplicates and sorts
	 * them.
	 */
	private void importEmail()
	{
		final List<String> emailAddresses = new ArrayList<>();
		Pattern emailRegEx = Patterns.EMAIL_ADDRESS;
		android.accounts.Account[] accounts = AccountManager.get(getActivity()).getAccounts();
		for(android.accounts.Account account : accounts)
		{
			if(emailRegEx.matcher(account.name).matches())
			{
				String possibleEmail = account.name;
				if(possibleEmail != null && !emailAddresses.contains(possibleEmail))
				{
					emailAddresses.add(possibleEmail);
				}
			}
		}

		Collections.sort(emailAddresses);

		if(emailAddresses.size() == 1)
		{
			mCreateAccountUserNameEditText.setText(emailAddresses.get(0));
			// Puts the cursor after the filled address.
			mCreateAccountUserNameEditText.setSelection(mCreateAccountUserNameEditText.getText().length());
		}
		else if(emailAddresses.size() == 0)
		{
			Toast.makeText(getActivity(), R.string.unable_to_find_email, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The array has the same order as emailAddresses, so the clicked position indexes that
			// list directly.
			ArrayAdapter<Object> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, emailAddresses.toArray());
			AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setAdapter(adapter, new DialogInterface.OnClickListener()
			{
				@Override public void onClick(DialogInterface dialog, int position)
				{
					mCreateAccountUserNameEditText.setText(emailAddresses.get(position));
					mCreateAccountUserNameEditText.setSelection(mCreateAccountUserNameEditText.getText().length());
				}
			}).setCancelable(true).create();
			alert.setCanceledOnTouchOutside(true);
			alert.show();
		}
	}

}
