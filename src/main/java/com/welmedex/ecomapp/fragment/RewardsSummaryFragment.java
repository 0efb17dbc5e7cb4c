/*
 * Shows the user's referral credit and lets them share an invite link. When the view is created,
 * it hides the content and requests the rewards summary. The summary result or failure event then
 * shows the content and fills in the three amounts. The invite button sends a referral request
 * with a new code, and the result event opens a share chooser. Bus events reach the subscriber
 * methods only between onResume and onPause, when the fragment is registered. The didSendInvite
 * flag carries a success message from the share step to the next onResume.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.CreateReferralEvent;
import com.welmedex.ecomapp.events.CreateReferralFailedEvent;
import com.welmedex.ecomapp.events.GetRewardsSummaryFailedEvent;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.model.GetRewardsSummaryResult;
import com.welmedex.ecomapp.model.ReferralRequest;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.StringUtils;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class RewardsSummaryFragment extends ProgressDialogFragment implements AnimateBack {

	private View mContentView;
	private TextView mAvailableCreditAmountTextView;
	private TextView mEarnedAmountTextView;
	private TextView mSavedAmountTextView;
	private TextView mFAQLinkTextView;
	private Button mInviteFriendsButton;

	/**
	 * This is set just before the share chooser opens and cleared on the next onResume, which
	 * shows the thanks snackbar only once.
	 */
	private boolean didSendInvite = false;

	public RewardsSummaryFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
		App.bus.register(this);

		// The fragment pauses while the chooser is in front, so this resume is the first point
		// after sharing where a snackbar can be shown.
		if (didSendInvite) {
			didSendInvite = false;
			// The snackbar stays for 5000 ms, with green background and white text.
			App.bus.post(new SnackBarRequest(getString(R.string.thanks_for_sharing),
					5000, R.color.success_green, R.color.white));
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
		mContentView = inflater.inflate(R.layout.rewards_summary_fragment, null, false);

		Toolbar toolbar = ((Toolbar) mContentView.findViewById(R.id.rewards_toolbar));
		toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(),
				R.drawable.ic_close_black_24dp, R.color.text_primary));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		final ArrayList<Integer> menuItemsToRemove = new ArrayList<>();
		menuItemsToRemove.add(R.id.menu_item_sign_in);
		menuItemsToRemove.add(R.id.menu_item_rewards);
		((MyActivity) getActivity()).initToolbarMenu(toolbar, menuItemsToRemove);

		mInviteFriendsButton = ((Button) mContentView.findViewById(R.id.invite_friends_button));
		mAvailableCreditAmountTextView = ((TextView) mContentView.findViewById(R.id.available_credit_amount_text_view));
		mEarnedAmountTextView = ((TextView) mContentView.findViewById(R.id.earned_amount_text_view));
		mSavedAmountTextView = ((TextView) mContentView.findViewById(R.id.friends_saved_amount_text_view));
		mFAQLinkTextView = ((TextView) mContentView.findViewById(R.id.refer_a_friend_faq_link));

		mInviteFriendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A random UUID, upper-cased, is the referral code the server is asked to create;
				// the answer comes back asynchronously as a CreateReferralEvent.
				final String referringCode = UUID.randomUUID().toString().toUpperCase();
				ReferralRequest referralRequest = new ReferralRequest(referringCode);
				RestSingleton.getInstance().createReferral(referralRequest);

			}
		});
		mFAQLinkTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ReferAFriendFAQDialogFragment referAFriendFAQDialogFragment = new ReferAFriendFAQDialogFragment();
				Bundle bundle = new Bundle();
				// These two flags make the FAQ screen use the white toolbar with a back arrow,
				// matching this screen's dark-on-light close icon.
				bundle.putBoolean("IsWhiteActionBar", true);
				bundle.putBoolean("ShowBackArrow", true);
				referAFriendFAQDialogFragment.setArguments(bundle);
				FragmentNavigationManager.navigateToFragment(getActivity(), referAFriendFAQDialogFragment, true,
						FragmentNavigationManager.NavAnimDirection.FORWARD);
			}
		});
		return mContentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Content stays hidden until one of the rewards summary handlers calls
		// setContentShown(true).
		setContentShown(false);
		RestSingleton.getInstance().getRewardsSummary();

	}

	@Subscribe
	public void handleCreateReferralResult(final CreateReferralEvent event) {

		// The share intent is built only when the result carries an empty or "0" error code;
		// otherwise the user sees the error toast.
		if (StringUtils.isEmpty(event.getResult().error.code) || "0".equals(event.getResult().error.code)) {
			// The link uses the referral id carried by the event, with the creation time in whole
			// seconds; for example, 1700000000123 ms becomes 1700000000.
			final String referringCode = event.getReferralId();
			final String linkUrl = "http://share.example/invite?referralId=" + referringCode + "&created=" +
					String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);

			// The flag is set before startActivity so it is already true when the fragment resumes
			// after the chooser closes.
			didSendInvite = true;
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.referralMessageTitle));
			// The link is appended straight after the referral text resource, so any space or
			// separator has to come from that string.
			sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.referralTextContent) + linkUrl);

			sendIntent.setType("text/plain");
			// createChooser makes the system show an app picker every time instead of using a
			// default share target.
			startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.referralActivityTitle)));

		} else {
			Toast.makeText(getActivity(),
					getString(R.string.refer_a_friend_error), Toast.LENGTH_LONG).show();
		}
	}

	@Subscribe
	public void handleFailedReferral(CreateReferralFailedEvent event) {
		// This brings back content that might be hidden while a request is pending, so the error
		// is not shown over a blank view.
		setContentShown(true);
		Toast.makeText(getActivity(), getString(R.string.refer_a_friend_error), Toast.LENGTH_LONG).show();
		mInviteFriendsButton.setEnabled(true);
	}

	@Subscribe
	public void handleFailedRewardsSummary(GetRewardsSummaryFailedEvent event) {
		setContentShown(true);
		Toast.makeText(getActivity(), getString(R.string.refer_a_friend_error), Toast.LENGTH_LONG).show();
		// "--" replaces all three amounts so stale or empty values are not mistaken for real
		// balances.
		mAvailableCreditAmountTextView.setText("--");
		mEarnedAmountTextView.setText("--");
		mSavedAmountTextView.setText("--");
		mInviteFriendsButton.setEnabled(true);
	}

	@Subscribe
	public void handleGetRewardsSummaryResult(GetRewardsSummaryResult result) {
		setContentShown(true);
		// All amounts use the US currency format whatever the device locale; for example, 12.5 is
		// shown as $12.50.
		mAvailableCreditAmountTextView.setText(NumberFormat.getCurrencyInstance(Locale.US)
				.format(result.creditAvailable));
		mEarnedAmountTextView.setText(String.valueOf(NumberFormat.getCurrencyInstance(Locale.US)
				.format(result.referralCreditEarned)));
		mSavedAmountTextView.setText(NumberFormat.getCurrencyInstance(Locale.US)
				.format(result.referralFriendSavings));
	}
}
