/*
 * Lets a user choose where a sign-in link is sent, either the masked email or one of the masked
 * phone numbers from an account lookup passed in the fragment arguments. It then posts a send
 * request and shows a sliding confirmation card. onCreateView builds the radio buttons from the
 * lookup and wires the continue and dismiss handlers. The selection listeners keep one choice
 * across the email button and the phone RadioGroup and store its text in mValueToSend. Replies
 * arrive over App.bus, which is registered only between onResume and onPause, so events posted
 * while paused are not handled here.
 */
package com.welmedex.ecomapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.MagicLinksSendLinkBinding;
import com.welmedex.ecomapp.events.SigningInEvent;
import com.welmedex.ecomapp.model.MagicLinkSendRequest;
import com.welmedex.ecomapp.model.MagicLinkSendResponse;
import com.welmedex.ecomapp.model.rest.AccountLookupResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

public class MagicLinksSendLinkFragment extends ProgressFragment implements AnimateBack
{
	private MagicLinksSendLinkBinding binding;
	private View                      mConfirmationTransparency;
	private View                      mConfirmationCardLayout;
	private TextView                  mConfirmationTitleTextView;
	private TextView                  mConfirmationBodyTextView;
	private Button                    mConfirmationOpenButton;
	private TextView                  mConfirmationDismissButton;
	private View.OnClickListener      mDismissConfirmationClickListener;

	/**
	 * Text of the checked radio button, set by the selection listeners; empty or null means
	 * nothing is chosen, and the continue button then shows an error dialog instead of sending.
	 */
	private String mValueToSend;

	private Toolbar mToolbar;

	private LinearLayout    mPhoneListParent;
	private LinearLayout    mEmailListParent;
	private LinearLayout    mEmailList;
	private RadioGroup      mPhoneList;
	private Button          mContinueButton;
	/**
	 * Stays null when the lookup had no masked email, so every use checks for null before asking
	 * whether email was chosen.
	 */
	private AppCompatRadioButton mEmailRadioButton;

	/**
	 * Lookup read from the arguments; its custId goes into each send request.
	 */
	private AccountLookupResult mAccountLookupResult;

	@Override
	public void onResume()
	{
		super.onResume();

		// Registering here and unregistering in onPause limits the @Subscribe handlers to the time
		// the fragment is resumed.
		App.bus.register(this);
		setContentShown(true);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		App.bus.unregister(this);
		setContentShown(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
	{
		binding = MagicLinksSendLinkBinding.inflate(inflater, container, false);

		mPhoneListParent = binding.magicLinksPhoneListParent;
		mEmailListParent = binding.magicLinksEmailListParent;
		mEmailList = binding.magicLinksEmailList;
		mPhoneList = binding.magicLinksPhoneList;
		mContinueButton = binding.magicLinkEntryContinueButton;
		mConfirmationTransparency = binding.magicLinkConfirmationTransparency;
		mConfirmationCardLayout = binding.magicLinkCardLayout;
		mConfirmationTitleTextView = binding.magicLinkConfirmationTitleTextView;
		mConfirmationBodyTextView = binding.magicLinkConfirmationBodyTextView;
		mConfirmationOpenButton = binding.openContextClientButton;
		mConfirmationDismissButton = binding.magicLinkConfirmationDismissButton;

		mToolbar = binding.toolbar;

		((MyActivity)getActivity()).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.text_primary);

		Bundle arguments = getArguments();
		if(arguments != null)
		{
			// The lookup sits under the "AccountLookupResult" key, and handleLookupResult builds
			// the radio buttons before the view is returned.
			mAccountLookupResult = (AccountLookupResult)getArguments().getSerializable("AccountLookupResult");
			handleLookupResult(mAccountLookupResult);
		}
		else
		{
			// Without arguments the screen is backed out of and an error dialog is shown, but the
			// rest of the method still runs and wires the views.
			getActivity().onBackPressed();
			ActivityUtils.getErrorDialog(getActivity(), getString(R.string.were_sorry_title), "There was an error looking up your information. Please try again.").show();
		}

		// Start the confirmation card pushed down by its own height, out of view
		mConfirmationCardLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// The listener removes itself on the first pre-draw, when the height is measured,
				// so the offset is applied once; returning true lets that frame draw.
				mConfirmationCardLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				mConfirmationCardLayout.setTranslationY(mConfirmationCardLayout.getHeight());
				return true;
			}
		});

		mContinueButton.setOnClickListener(view -> {
			if(StringUtils.isNotEmpty(mValueToSend))
			{
				setContentShown(false);
				// The request puts the value in exactly one of its two slots: if the phone "555"
				// is chosen, it becomes (custId, null, "555"), and if email is chosen, the value
				// goes first and the phone slot is null.
				final boolean emailChecked = mEmailRadioButton != null && mEmailRadioButton.isChecked();
				final MagicLinkSendRequest request = new MagicLinkSendRequest(
						mAccountLookupResult.custId,
						emailChecked? mValueToSend : null,
						!emailChecked? mValueToSend : null);
				// Progress stays shown until the reply reaches handleSendSignInLink as a
				// MagicLinkSendResponse.
				RestSingleton.getInstance().sendSignInLink(request);
			}
			else
			{
				ActivityUtils.getErrorDialog(getActivity(), getString(R.string.were_sorry_title), "Please select a delivery method").show();
			}
		});

		// This one listener is attached to the overlay and the dismiss button only while the card
		// is shown, as set in animateConfirmationViewShown.
		mDismissConfirmationClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				animateConfirmationViewShown(mConfirmationCardLayout.getHeight(), false);
			}
		};


		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TrackingHelper.Companion.trackPage("Sign In Delivery Method","Get Started",null);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputUtils.dismissSoftKeyboard(getActivity(), binding.getRoot());
				getActivity().onBackPressed();
			}
		});

		// The flag is read from the arguments with a default of false and stored in a global App
		// field.
		App.isExamSignIn = BundleUtils.Companion.getBooleanFromBundle(this.getArguments(), "IsExamSignIn", false);

		((MyActivity)getActivity()).alterHamburgerMenu(null);
		setContentShown(true);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		binding = null;
	}

	/**
	 * Fades the overlay over 100 ms and, at the same time, slides the card over 250 ms with
	 * acceleration. The card goes to translationY 0 to show and to its full height to hide, which
	 * matches the starting offset set in onCreateView.
	 */
	private void animateConfirmationViewShown(int cardHeight, final boolean shouldShow)
	{
		ObjectAnimator transparencyBackgroundAnimator = ObjectAnimator.ofFloat(mConfirmationTransparency, "alpha", shouldShow ? 1f : 0f);
		transparencyBackgroundAnimator.setDuration(100);
		transparencyBackgroundAnimator.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animator)
				{
					mConfirmationTransparency.setAlpha(0f);
					// The overlay is made visible at alpha 0 before fading, and it is set GONE
					// only after a hide finishes, so a hidden overlay no longer covers the screen.
					mConfirmationTransparency.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animator)
				{
					if (!shouldShow)
					{
						mConfirmationTransparency.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animator)
				{

				}

				@Override
				public void onAnimationRepeat(Animator animator)
				{

				}
			});

		ObjectAnimator confirmationCardAnimator = ObjectAnimator.ofFloat(mConfirmationCardLayout, "translationY", !shouldShow ? mConfirmationCardLayout.getHeight() : 0f);
		confirmationCardAnimator.setDuration(250);
		confirmationCardAnimator.setInterpolator(new AccelerateInterpolator());

		AnimatorSet set = new AnimatorSet();
		set.playTogether(transparencyBackgroundAnimator, confirmationCardAnimator);
		set.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animator)
				{
					// When showing, a tap on the overlay or the dismiss button hides the card;
					// when hiding, both listeners are cleared so taps during and after the slide
					// do nothing.
					mConfirmationTransparency.setOnClickListener(shouldShow ? mDismissConfirmationClickListener : null);
					mConfirmationDismissButton.setOnClickListener(shouldShow ? mDismissConfirmationClickListener : null);
				}

				@Override
				public void onAnimationEnd(Animator animator)
				{

				}

				@Override
				public void onAnimationCancel(Animator animator)
				{

				}

				@Override
				public void onAnimationRepeat(Animator animator)
				{

				}
			});
		set.start();
	}
	/**
	 * On success, the card's title, open button and body are filled in for the chosen channel, and
	 * the card animates in. On failure, the card is hidden and the server's error is shown;
	 * progress is cleared in both branches.
	 */
	@Subscribe
	public void handleSendSignInLink(final MagicLinkSendResponse response)
	{
		if(response.success)
		{
			// The check must match the one used to build the request, so the wording and the app
			// opened agree with where the link went.
			if(mEmailRadioButton != null && mEmailRadioButton.isChecked())
			{
				mConfirmationTitleTextView.setText(Phrase.from(App.context, R.string.magic_link_confirmation_title).put("location", getString(R.string.email).toLowerCase()).format());
				mConfirmationOpenButton.setText(R.string.open_mail_app);
				mConfirmationOpenButton.setOnClickListener(view -> {
					setContentShown(false);
					// makeMainSelectorActivity targets the main activity of an app in the email
					// category, and the chooser lets the user pick one.
					Intent selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
					selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(selectorIntent, "Email"));
				});
			}
			else
			{
				mConfirmationTitleTextView.setText(Phrase.from(App.context, R.string.magic_link_confirmation_title).put("location", getString(R.string.messages).toLowerCase()).format());
				mConfirmationOpenButton.setText(R.string.open_messages_app);

				mConfirmationOpenButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						setContentShown(false);
						Intent selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
						selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(Intent.createChooser(selectorIntent, "Messaging"));
					}
				});
			}

			// The body names the masked destination the user picked.
			mConfirmationBodyTextView.setText(Phrase.from(App.context, R.string.magic_link_confirmation_body_text).put("location", mValueToSend).format());

			animateConfirmationViewShown(mConfirmationCardLayout.getHeight(), true);
			setContentShown(true);
		}
		else
		{
			animateConfirmationViewShown(mConfirmationCardLayout.getHeight(), false);
			ActivityUtils.getErrorDialog(getActivity(), response.error).show();
			setContentShown(true);
		}

	}

	@Subscribe
	public void handleSigningInEvent(SigningInEvent response)
	{
		// Once sign-in starts, the overlay tap is cleared so the card can't be dismissed, and the
		// progress view shows its own text.
		setContentShown(false);
		mConfirmationTransparency.setOnClickListener(null);
		binding.progressText.setText("Signing you in");
	}

	/**
	 * Adds one radio button for the masked email and one per masked phone number, and hides a
	 * section whose source is empty. The email button lives outside the RadioGroup, so exclusivity
	 * across sections is kept by hand: checking email clears the phone group, and checking a phone
	 * unchecks email.
	 */
	private void handleLookupResult(final AccountLookupResult result)
	{
		final int space = getResources().getDimensionPixelSize(R.dimen.space_small);
		final int spaceMedium = getResources().getDimensionPixelSize(R.dimen.space_medium);

		// All buttons share this one LayoutParams instance.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = space;
		if(StringUtils.isNotEmpty(result.maskedEmail))
		{
			mEmailRadioButton = new AppCompatRadioButton(getActivity());
			mEmailRadioButton.setLayoutParams(layoutParams);
			mEmailRadioButton.setPadding(spaceMedium, space, spaceMedium, space);
			mEmailRadioButton.setText(result.maskedEmail);
			mEmailList.addView(mEmailRadioButton);

			mEmailRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
				{
					if(isChecked)
					{
						mValueToSend = compoundButton.getText().toString();
						// clearCheck fires the phone listeners with false, which they ignore, so
						// mValueToSend keeps the email.
						mPhoneList.clearCheck();
					}
				}
			});
		}
		else
		{
			mEmailListParent.setVisibility(View.GONE);
		}

		if(result.maskedPhoneNumbers != null && result.maskedPhoneNumbers.length > 0)
		{
			for(final String number: result.maskedPhoneNumbers)
			{
				AppCompatRadioButton radioButton = new AppCompatRadioButton(getActivity());
				radioButton.setLayoutParams(layoutParams);
				radioButton.setPadding(spaceMedium, space, spaceMedium, space);
				radioButton.setText(number);
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
					{
						if(isChecked)
						{
							mValueToSend = compoundButton.getText().toString();
							if(mEmailRadioButton != null)
							{
								if(mEmailRadioButton.isChecked())
								{
									// Unchecking email fires its listener with false, which does
									// nothing, so mValueToSend keeps the phone number.
									mEmailRadioButton.setChecked(false);
								}
							}
						}
					}
				});
				// Inside the RadioGroup, the phone buttons are mutually exclusive among
				// themselves.
				mPhoneList.addView(radioButton);
			}
		}
		else
		{
			mPhoneListParent.setVisibility(View.GONE);
		}
	}
}
