/*
 * Builds the account settings screen by revealing and wiring rows according to the signed-in
 * session, the customer's password state, stored fingerprint credentials and a saved lens gauge
 * flag. It reads shared state from App.account and App.customer, and from two preference stores:
 * the secure prefs for the access token and fingerprint keys, and a named prefs file for the
 * reminder time, stored lens timestamps and primary user. It registers on both Otto buses only
 * between onResume and onPause, so results for password reset, account update, added passwords and
 * gauge changes reach it only while it is resumed. A picked reminder time is saved, existing lens
 * timestamps are moved to that hour and minute, and notification checks are restarted.
 */
package com.welmedex.ecomapp.fragment;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.AddPasswordEvent;
import com.welmedex.ecomapp.events.LensGaugeSettingsUpdatedEvent;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.model.PasswordResetRequest;
import com.welmedex.ecomapp.model.PasswordResetRequestResult;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.UpdateAccountRequest;
import com.welmedex.ecomapp.model.UpdateAccountResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FingerprintHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.LensPieChartHelper;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.QuantumUtil;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnTimeSetListener so the reminder time picker opened in setLensGaugeSettings hands
 * the chosen time straight back to onTimeSet.
 */
public class AccountSettingsFragment extends ProgressFragment implements TimePickerDialog.OnTimeSetListener, AnimateBack {
    /**
     * Root view for every findViewById in this class. setLensGaugeSettings returns early while it
     * is still null.
     */
    private View mContentView;
    private Button signOutButton;
    private TextView resetPasswordRow;
    /**
     * Assigned only in initFingerprintView, and hidden again in handleUpdateAccountResult once
     * fingerprint credentials are stored.
     */
    private TextView setupFingerprintRow;
    private View emailSettingsRow;
    private View changeEmailRow;
    private View smsSettingsRow;
    private View notificationSettingsRow;
    /**
     * Found only when the lens gauge flag is enabled. setNotificationTimeText writes to it, and
     * onTimeSet can only be reached through the row shown in that same branch.
     */
    private TextView reminderTimeTextView;

    private TextView primaryUserTextView;
    /**
     * A new helper is created on each initFingerprintView call in which the two fingerprint keys
     * are not both stored.
     */
    private FingerprintHelper mFingerprintHelper;

    /**
     * Registers on both buses here, and onPause unregisters from both, so every subscriber method
     * below runs only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
        App.busAnyThread.register(this);
        getActivity().setTitle(R.string.settings);
        
        TrackingHelper.Companion.trackPage("Account Settings", "Account Settings", null);
    }

    /**
     * Mirrors onResume exactly. An event posted while the fragment is paused, such as a reset
     * result, is not delivered to it.
     */
    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
        App.busAnyThread.unregister(this);
    }

    /**
     * Signed-in rows get listeners and become visible only when App.account has a non-empty
     * session token. Lens gauge rows, the notification row, the toolbar and the menu adjustment
     * are set up in either case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        mContentView = getActivity().getLayoutInflater().inflate(R.layout.account_settings, null, false);

        QuantumUtil.Companion.maskViews(mContentView.findViewById(R.id.primary_user_textview));

        if (App.account != null && StringUtils.isNotEmpty(App.account.sessionToken)) {
            mContentView.findViewById(R.id.credentials_header).setVisibility(View.VISIBLE);

            emailSettingsRow = mContentView.findViewById(R.id.email_settings_row);
            emailSettingsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), EmailSettingsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            });
            emailSettingsRow.setVisibility(View.VISIBLE);

            smsSettingsRow = mContentView.findViewById(R.id.sms_settings_row);
            smsSettingsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks the SMS screen from App.textEnabledPhoneNumber. A blank number opens
                    // the opt-in flow, and any other value opens the opt-in/opt-out-only screen.
                    if (StringUtils.isBlank(App.textEnabledPhoneNumber)) {
                        FragmentNavigationManager.navigateToFragment(getActivity(), SmsOptInFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        FragmentNavigationManager.navigateToFragment(getActivity(), SmsSettingsOptInOutOnlyFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
                    }
                }
            });
            smsSettingsRow.setVisibility(View.VISIBLE);

            signOutButton = (Button) mContentView.findViewById(R.id.sign_out_button);
            signOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signOutButtonClicked();
                }
            });
            signOutButton.setVisibility(View.VISIBLE);

            mContentView.findViewById(R.id.account_settings_divider).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.sms_settings_divider).setVisibility(View.VISIBLE);

            changeEmailRow = mContentView.findViewById(R.id.change_email_row);
            changeEmailRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentNavigationManager.navigateToFragment(getActivity(), ChangeEmailAddressFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
				}
			});

			// An account that still needs a password hides the change-email row and the sign-in
			// divider. handleAddPassword re-applies this rule after a password is added.
			if (App.customer != null && App.customer.needsPassword) {
				mContentView.findViewById(R.id.sign_in_divider).setVisibility(View.GONE);
				changeEmailRow.setVisibility(View.GONE);
			} else {
				mContentView.findViewById(R.id.sign_in_divider).setVisibility(View.VISIBLE);
				changeEmailRow.setVisibility(View.VISIBLE);
			}

            // The email address shows under the credentials header; the password and fingerprint
            // rows need it, since the reset request is sent to it.
            if (App.customer != null && App.customer.emailAddress != null) {
                ((TextView) mContentView.findViewById(R.id.account_email_textview)).setText(App.customer.emailAddress);
                // The reset row, and so password and fingerprint setup, appear only when the
                // customer has an email address. When setupPasswordViews takes its reset branch,
                // it calls initFingerprintView as well, so fingerprint setup can run twice here.
                resetPasswordRow = (TextView) mContentView.findViewById(R.id.reset_password_row);
                mContentView.findViewById(R.id.reset_password_divider).setVisibility(View.VISIBLE);
                resetPasswordRow.setVisibility(View.VISIBLE);

                setupPasswordViews();

                initFingerprintView();
            }

            // The delete-account header, row and divider are shown for any signed-in session,
            // whether or not an email address is known.
            mAccountSettingsHeader = mContentView.findViewById(R.id.accountSettingsHeader);
            mAccountSettingsHeader.setVisibility(View.VISIBLE);

            mDeleteAccountRow = mContentView.findViewById(R.id.deleteAccountRow);
            mDeleteAccountRow.setVisibility(View.VISIBLE);
            mDeleteAccountRow.setOnClickListener(view -> FragmentNavigationManager.navigateToFragment(getActivity(), DeleteAccountFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD));

            mAccountSettingsDivider = mContentView.findViewById(R.id.accountSettingsDivider);
            mAccountSettingsDivider.setVisibility(View.VISIBLE);
        }

        // Runs after mContentView is assigned, so the null guard in setLensGaugeSettings passes on
        // this call.
        setLensGaugeSettings();

        notificationSettingsRow = mContentView.findViewById(R.id.notification_settings_row);
        notificationSettingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigationManager.navigateToFragment(getActivity(), PushSettingsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        });

        // The toolbar's back arrow goes to the activity's own back handling, the same as the
        // system back button.
        final Toolbar toolbar = mContentView.findViewById(R.id.account_settings_toolbar);
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

        ArrayList<Integer> skippedIds = new ArrayList<>();
        skippedIds.add(R.id.menu_item_settings);
        ((MyActivity) getActivity()).alterHamburgerMenu(skippedIds);

        return mContentView;
    }

    /**
     * Declared after onCreateView but assigned only in its signed-in branch, so without a session
     * token these stay null.
     */
    private View mDeleteAccountRow;
    private View mAccountSettingsDivider;
    private View mAccountSettingsHeader;

    /**
     * Needs App.account and App.customer to be non-null and resetPasswordRow to be found already;
     * onCreateView's email branch does the finding. An empty in-memory token is reloaded from
     * secure prefs and may still be null after that. The row reads "Add password" only when the
     * customer needs a password and a token is present. Otherwise it becomes "Reset password" and
     * the fingerprint row is also set up.
     */
    private void setupPasswordViews() {

        if (StringUtils.isEmpty(App.account.secureAccessToken)) {
            SharedPreferences sharedPreferences = SharedPrefsHelper.Companion.getSecureSharedPrefs();
            App.account.secureAccessToken = sharedPreferences.getString("secureAccessToken", null);
        }

        if (App.customer.needsPassword && StringUtils.isNotEmpty(App.account.secureAccessToken)) {
            resetPasswordRow.setText(getString(R.string.add_password));
            resetPasswordRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentNavigationManager.navigateToFragment(getActivity(),
                            AddPasswordFragment.class, true, null,
                            FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            });
        } else {
            resetPasswordRow.setText(getString(R.string.signin_reset_password));
            resetPasswordRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetPasswordClicked();
                }
            });
            initFingerprintView();
        }
    }

    /**
     * Re-runs setupPasswordViews so the row switches from Add to Reset once
     * App.customer.needsPassword is cleared. Unlike onCreateView, it hides the change-email row
     * only when an email address is also known.
     */
    @Subscribe
    public void handleAddPassword(AddPasswordEvent event) {
        setupPasswordViews();
        if (App.customer != null && App.customer.emailAddress != null && App.customer.needsPassword) {
            mContentView.findViewById(R.id.sign_in_divider).setVisibility(View.GONE);
            changeEmailRow.setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.sign_in_divider).setVisibility(View.VISIBLE);
            changeEmailRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does anything only when at least one of the two fingerprint keys is missing. For example, if
     * only thumbPrintUsername is stored, the helper is still initialised, but the row is not
     * shown, because the check below needs both keys to be absent.
     */
    private void initFingerprintView() {
        SharedPreferences secureSharedPreferences = SharedPrefsHelper.Companion.getSecureSharedPrefs();
        if(!secureSharedPreferences.contains("thumbPrintPassword") || !secureSharedPreferences.contains("thumbPrintUsername")) {
            setupFingerprintRow = (TextView) mContentView.findViewById(R.id.set_up_fingerprint_row);
            mFingerprintHelper = new FingerprintHelper();
            mFingerprintHelper.fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            // The helper is initialised before App.isFingerprintAvailable is read in the condition
            // below.
            mFingerprintHelper.initFingerprint(getContext());

            // Shows the setup row only if fingerprint is available, both keys are absent, and
            // either a password is held in memory or the customer does not need one.
            if (App.isFingerprintAvailable
                    && (StringUtils.isNotEmpty(App.account.password) || (App.customer != null && !App.customer.needsPassword))
                    && !secureSharedPreferences.contains("thumbPrintUsername")
                    && !secureSharedPreferences.contains("thumbPrintPassword")) {
                mContentView.findViewById(R.id.set_up_fingerprint_divider).setVisibility(View.VISIBLE);
                setupFingerprintRow.setVisibility(View.VISIBLE);
                setupFingerprintRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentNavigationManager.navigateToFragment(getActivity(),
                                BiometricSetupFragment.class, true, null,
                                FragmentNavigationManager.NavAnimDirection.FORWARD);
                    }
                });
            }
        }
    }

	/**
	 * Reads the named prefs file in private mode (0) and does nothing unless ENABLED_KEY is true,
	 * which defaults to false. This method only makes rows visible and never hides them.
	 * handleLensGaugeSettingsUpdatedEvent can call it again, and it reassigns the listeners and
	 * text each time.
	 */
	private void setLensGaugeSettings() {
    	if (mContentView == null) {
    		return;
		}
		final SharedPreferences prefs = getActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", 0);
		if (prefs.getBoolean("ENABLED_KEY", false)) {

            if (App.account != null && StringUtils.isNotEmpty(App.account.sessionToken)) {
                View primaryUser = mContentView.findViewById(R.id.primary_user);
                primaryUser.setVisibility(View.VISIBLE);

                // The primary user row gets a listener only with more than one patient. With zero
                // or one patient it shows a name but does nothing when tapped.
                if (App.customer != null && App.customer.patients != null && App.customer.patients.size() > 1) {
                    primaryUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSelectPrimaryUserList();
                        }
                    });
                }

                mContentView.findViewById(R.id.primary_user_divider).setVisibility(View.VISIBLE);

                primaryUserTextView = (TextView) mContentView.findViewById(R.id.primary_user_textview);
                // Looks up the patient by the stored primary user id. The label reads "None" when
                // there is no customer or no patient matches.
                Patient primaryUserPatient = null;
                if (App.customer != null) {
                    primaryUserPatient = App.customer.getPatientWithId(LensPieChartHelper.getPrimaryUserId(getActivity()));
                }

                if (primaryUserPatient != null) {
                    primaryUserTextView.setText(primaryUserPatient.firstName + " " + primaryUserPatient.lastName);
                } else {
                    primaryUserTextView.setText("None");
                }
            }

            mContentView.findViewById(R.id.lens_gauge_header).setVisibility(View.VISIBLE);

            final View reminderTime = mContentView.findViewById(R.id.reminder_time);
			reminderTime.setVisibility(View.VISIBLE);
			reminderTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The picker opens at the stored time, defaulting to 21:00 when nothing is
					// saved. The false argument puts it in 12-hour mode.
					int hourOfDay = prefs.getInt("NOTIFICATION_TIME_HOUR_OF_DAY", 21);
					int minute = prefs.getInt("NOTIFICATION_TIME_MINUTE", 0);
					TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), AccountSettingsFragment.this,
							hourOfDay, minute, false);
					timePickerDialog.show();
				}
			});

			mContentView.findViewById(R.id.reminder_time_divider).setVisibility(View.VISIBLE);

			reminderTimeTextView = (TextView) mContentView.findViewById(R.id.reminder_time_textview);

			// Uses the same 21 and 0 defaults as the picker, so with nothing stored the label
			// reads "9:00 PM".
			setNotificationTimeText(prefs.getInt("NOTIFICATION_TIME_HOUR_OF_DAY", 21), prefs.getInt("NOTIFICATION_TIME_MINUTE", 0));
		}
	}

	/**
	 * commit() writes PRIMARY_USER_ID to the prefs synchronously. If no patient matches the id,
	 * the id is still saved but the label keeps its previous text.
	 */
	private void setSelectedPrimaryUser(String patientId) {
        final SharedPreferences prefs = getActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", 0);
        prefs.edit().putString("PRIMARY_USER_ID", patientId).commit();

        Patient primaryUserPatient = App.customer.getPatientWithId(patientId);
        if (primaryUserPatient != null) {
            primaryUserTextView.setText(primaryUserPatient.firstName + " " + primaryUserPatient.lastName);
        }
    }

    /**
     * Builds the names in list order, so the dialog's index which maps back to the same position
     * in App.customer.patients. This holds only while that list does not change with the dialog
     * open. It is reached only from the row listener, so there are at least two patients here.
     */
    private void showSelectPrimaryUserList() {
        int listSize = App.customer.patients.size();
        String[] patientNames = new String[listSize];
        for (int patientIndex = 0; patientIndex < listSize; patientIndex++) {
            patientNames[patientIndex] = App.customer.patients.get(patientIndex).firstName + " " + App.customer.patients.get(patientIndex).lastName;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
            .setItems(patientNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String patientId = App.customer.patients.get(which).patientId;
                    setSelectedPrimaryUser(patientId);
                }
            })
            .create();
        alertDialog.show();
    }

	/**
	 * Marks the content as shown as soon as the view exists. sendResetPasswordRequest hides it
	 * again, and the reset and update result handlers show it.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setContentShown(true);
	}

	/**
	 * Asks for confirmation first. Confirming clears the express exam eligibility info and then
	 * signs out through the activity. Cancel, the back button or a touch outside closes the dialog
	 * with no effect.
	 */
	public void signOutButtonClicked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(getString(R.string.are_you_sure))
				.setPositiveButton(getResources().getString(R.string.sign_out), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Clear anything from a possible eligibility check
						App.expressExamEligibilityInfo = null;
						((MyActivity) getActivity()).handleSignOut(null, false);
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setCancelable(true);

        // Expects App.customer to be non-null here. An account without a password gets an extra
        // message and a neutral button that opens AddPasswordFragment instead of signing out.
        if (App.customer.needsPassword) {
			// The account has no password yet, so offer to set one
			builder.setMessage(R.string.sign_out_no_password);
			builder.setNeutralButton(R.string.set_password, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					FragmentNavigationManager.navigateToFragment(getActivity(), AddPasswordFragment.class, true, null,
							FragmentNavigationManager.NavAnimDirection.FORWARD);
				}
			});
		}

		final AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

    /**
     * When both fingerprint keys are stored, the user is warned first. Confirming deletes both
     * keys with apply() and then sends the reset request, and cancelling leaves everything as it
     * was. Without stored keys, the request is sent at once with no dialog.
     */
    public void resetPasswordClicked() {
        final SharedPreferences secureSharedPreferences = SharedPrefsHelper.Companion.getSecureSharedPrefs();
        final SharedPreferences.Editor securePrefsEditor = SharedPrefsHelper.Companion.getSecureSharedPrefsEditor();
        if(secureSharedPreferences.contains("thumbPrintUsername") && secureSharedPreferences.contains("thumbPrintPassword")) {
            final AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(getString(R.string.signin_reset_password))
                    .setMessage(R.string.reset_password_fingerprint)
                    .setPositiveButton(getResources().getString(R.string.signin_reset_password), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            securePrefsEditor.remove("thumbPrintUsername");
                            securePrefsEditor.remove("thumbPrintPassword");
                            securePrefsEditor.apply();
                            sendResetPasswordRequest();
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setCancelable(true)
                    .create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        } else {
            sendResetPasswordRequest();
        }
    }

    /**
     * Hides the content while the request runs and sends only the customer's email. The outcome
     * arrives later as a PasswordResetRequestResult event, which handlePasswordResetRequestResult
     * receives only while the fragment is registered.
     */
    private void sendResetPasswordRequest() {
        setContentShown(false);
        PasswordResetRequest prr = new PasswordResetRequest();
        prr.email = App.customer.emailAddress;

        MMLogger.leaveBreadcrumb("Account Settings: Password Reset");

        RestSingleton.getInstance().createPasswordResetRequest(prr);
    }

    /**
     * On success, the confirmation screen opens with the email under the "Email" extra. On
     * failure, the content is only shown again; nothing else is displayed here.
     */
    @Subscribe
    public void handlePasswordResetRequestResult(PasswordResetRequestResult passwordResetRequestResult) {
        if (passwordResetRequestResult.success) {
            Bundle extras = new Bundle();
            extras.putString("Email", App.customer.emailAddress);
            FragmentNavigationManager.navigateToFragment(getActivity(), ResetPasswordConfirmationFragment.class, true, extras, FragmentNavigationManager.NavAnimDirection.FORWARD);
        } else {
            setContentShown(true);
        }
    }

    /**
     * Saves the new hour and minute, then rewrites each of the four lens timestamps that is
     * greater than 0. Each keeps its day, seconds and milliseconds, and its hour and minute are
     * replaced in the device's default time zone. For example, a stored 09:00:30 with a pick of
     * 21:15 becomes 21:15:30 on the same day. Keys that are missing or 0 stay untouched.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        SharedPreferences prefs = getActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("NOTIFICATION_TIME_HOUR_OF_DAY", hourOfDay);
        editor.putInt("NOTIFICATION_TIME_MINUTE", minute);

        long millis = prefs.getLong("LEFT_START_KEY", 0);
        if (millis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(millis));
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            editor.putLong("LEFT_START_KEY", calendar.getTimeInMillis());
        }

        millis = prefs.getLong("RIGHT_START_KEY", 0);
        if (millis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(millis));
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            editor.putLong("RIGHT_START_KEY", calendar.getTimeInMillis());
        }

        millis = prefs.getLong("RIGHT_END_KEY", 0);
        if (millis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(millis));
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            editor.putLong("RIGHT_END_KEY", calendar.getTimeInMillis());
        }

        millis = prefs.getLong("LEFT_END_KEY", 0);
        if (millis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(millis));
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            editor.putLong("LEFT_END_KEY", calendar.getTimeInMillis());
        }

		// A single synchronous commit writes the time and all shifted timestamps together, before
		// the notification checks are restarted below.
		editor.commit();

        setNotificationTimeText(hourOfDay, minute);

        // Now that this has been changed, lets get the notifications reset
		LensPieChartHelper.startNotificationChecks(getActivity());
    }

    /**
     * Converts a 24-hour value to 12-hour text, and the formatter pads the minute to exactly two
     * digits. 13 to 23 lose 12 and get PM, 12 stays 12 PM, 0 becomes 12 AM, and 1 to 11 keep their
     * value with AM. For example, (21, 0) gives "9:00 PM" and (0, 5) gives "12:05 AM".
     */
    public void setNotificationTimeText(int hourOfDay, int minute) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumIntegerDigits(2);
        formatter.setMinimumIntegerDigits(2);
        if (hourOfDay > 12) {
            reminderTimeTextView.setText((hourOfDay - 12) + ":" + formatter.format(minute) + " PM");
        } else if (hourOfDay == 12) {
            reminderTimeTextView.setText(hourOfDay + ":" + formatter.format(minute) + " PM");
        } else if (hourOfDay == 0) {
            reminderTimeTextView.setText("12:" + formatter.format(minute) + " AM");
        } else {
            reminderTimeTextView.setText(hourOfDay + ":" + formatter.format(minute) + " AM");
        }
    }

	/*
	 * Refresh the lens gauge rows when their settings change.
	 */
	@Subscribe
	public void handleLensGaugeSettingsUpdatedEvent(LensGaugeSettingsUpdatedEvent event) {
		// The fragment is also registered on App.busAnyThread, so this event may arrive off the
		// main thread. The view updates are therefore posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setLensGaugeSettings();
			}
		});
	}

    /**
     * Builds an account update flagged as adding the secure access token. It takes the user name,
     * password and token from App.account as they are at call time.
     */
    private UpdateAccountRequest getUpdateAccountRequest() {
        UpdateAccountRequest accountRequest = new UpdateAccountRequest();
        accountRequest.isAddingSecureAccessToken = true;
        accountRequest.userName = App.account.emailAddress;
        accountRequest.password = App.account.password;
        accountRequest.secureAccessToken = App.account.secureAccessToken;

        return accountRequest;
    }

    /**
     * Runs on any UpdateAccountResult and needs setupFingerprintRow to have been found by
     * initFingerprintView. It stores the email as thumbPrintUsername and the secure access token
     * as thumbPrintPassword. These are the keys that initFingerprintView and resetPasswordClicked
     * check, so the setup row stays hidden from then on. It then posts a 5000 ms success snackbar
     * request on App.bus.
     */
    @Subscribe
    public void handleUpdateAccountResult(UpdateAccountResult updateAccountResult) {
        mContentView.findViewById(R.id.set_up_fingerprint_divider).setVisibility(View.GONE);
        setupFingerprintRow.setVisibility(View.GONE);

        SharedPreferences.Editor securePrefsEditor = SharedPrefsHelper.Companion.getSecureSharedPrefsEditor();
        securePrefsEditor.putString("thumbPrintUsername", App.account.emailAddress);
        securePrefsEditor.putString("thumbPrintPassword", App.account.secureAccessToken);
        securePrefsEditor.apply();


        App.bus.post(new SnackBarRequest(getString(R.string.fingerprint_attached), 5000,
                R.color.success_green, R.color.white));

        setContentShown(true);
    }
}
