/*
 * Debug screen that chooses which API endpoint and which API environment key the app uses, saving
 * each choice to shared preferences and pushing the endpoint URL to RestSingleton. Endpoint
 * buttons come from App.debugEndpoints plus one custom entry whose URL the user types. Every
 * endpoint remembers its own preferred environment under its label plus a fixed suffix, and
 * selecting an endpoint restores that environment and checks the matching environment button. The
 * endpoint map is built before saved selections are restored, because restoring looks buttons up
 * in it. Any selection change sets mDidChangeEnvironment, and going back while signed in then
 * offers to sign out.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.listener.BackButtonListener;
import com.welmedex.ecomapp.model.DebugEndpoint;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.view.EndpointRadioButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public class DebugSettingsFragment extends Fragment implements BackButtonListener {

    /**
     * Values written to API_ENVIRONMENT_KEY; they are also matched, ignoring case, against the
     * environment buttons' content descriptions.
     */
    public static final String INTEGRATION_KEY = "development";
    public static final String STAGING_KEY = "staging";
    public static final String PRODUCTION_KEY = "production";
    /**
     * Map key and, parsed as an int, view id of the custom endpoint button; it is also the default
     * for USE_PRESET, so with no saved preset the custom entry is selected.
     */
    private static final String CUSTOM_RADIO_ID = "999";
    /**
     * Appended to an endpoint label to form the preference key that holds that endpoint's
     * preferred environment.
     */
    private static final String PREFERRED_ENDPOINT_SUFFIX = "Preferred_Endpoint";
    private static final String STAGING_ENDPOINT = "https://services.staging-shop.example/MobileService/4";

    private View mContentView;
    private RadioGroup mRadioGroupEnvironment;
    public boolean mBloodhoundUriChanged = false;
    private RadioGroup cmsEndpointRadioGroup;
    /**
     * Endpoint buttons keyed by radio id as a string; stays null when there are no debug
     * endpoints, which skips restoring saved settings.
     */
    private HashMap<String, EndpointRadioButton> mEndpointMap;
    private TextView endpointSubheadingTextView;
    private Button mSetCustomEndpointButton;
    private EditText customEndpointUrlEditText;
    private View mCustomEndpointUrlLinearLayout;
    private TextInputLayout customEndpointUrlTextInputLayout;
    /**
     * Set by either radio group's listener; handleBackPressed reads it to decide whether to offer
     * sign-out.
     */
    private boolean mDidChangeEnvironment = false;

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.debug_settings));
    }

    @Override
    public void onPause() {
        // On leaving, the activity's debug helper sets up the debug navigation drawer again.
        super.onPause();
        ((MyActivity) getActivity()).debugHelper.setupDebugNavigationDrawer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.debug_settings, null);
        // Captured once and shared by the listeners below, which each open their own editor on it.
        final SharedPreferences settings = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);

        endpointSubheadingTextView = (TextView) mContentView.findViewById(R.id.endpoint_address_subheading);
        // Shows the URL RestSingleton starts with; later selections replace this text with the
        // chosen or custom URL.
        endpointSubheadingTextView.setText(RestSingleton.API_URL);

        mCustomEndpointUrlLinearLayout = mContentView.findViewById(R.id.custom_endpoint_url_linear_layout);
        customEndpointUrlEditText = (EditText) mContentView.findViewById(R.id.custom_endpoint_url_edit_text);
        customEndpointUrlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error left by validEndpoint.
                customEndpointUrlTextInputLayout.setError(null);
                customEndpointUrlTextInputLayout.setErrorEnabled(false);
            }
        });
        customEndpointUrlTextInputLayout = (TextInputLayout) mContentView.findViewById(R.id.custom_endpoint_url_text_input_layout);
        mSetCustomEndpointButton = (Button) mContentView.findViewById(R.id.update_url_button);
        mSetCustomEndpointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validEndpoint()) {
                    /*
                        Save new preferred endpoint
                     */
                    SharedPreferences settings = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
                    // The URL is applied to RestSingleton, shown, and stored under
                    // CUSTOM_ENDPOINT_URL with a synchronous commit. Updating the custom button as
                    // well means that choosing the custom entry later applies this new URL rather
                    // than the one loaded at setup. The selected endpoint and USE_PRESET are left
                    // as they were.
                    RestSingleton.getInstance().saveApiUrl(customEndpointUrlEditText.getText().toString());
                    endpointSubheadingTextView.setText("URL: " + customEndpointUrlEditText.getText().toString());
                    settings.edit().putString("CUSTOM_ENDPOINT_URL", customEndpointUrlEditText.getText().toString()).commit();
                    if (mEndpointMap != null && mEndpointMap.get(CUSTOM_RADIO_ID) != null) {
                        mEndpointMap.get(CUSTOM_RADIO_ID).setEndpointUrl(customEndpointUrlEditText.getText().toString());
                    }
                    InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                }
            }
        });

        // The endpoint group and its listener exist only when debug endpoints were loaded;
        // otherwise only the environment group and the custom URL field are wired.
        if (App.debugEndpoints != null && App.debugEndpoints.endpoints != null && App.debugEndpoints.endpoints.size() > 0) {
            cmsEndpointRadioGroup = (RadioGroup) mContentView.findViewById(R.id.radioCMSEndpoints);
            // One editor is kept and reused for every endpoint change, and is applied after each
            // change's writes.
            final SharedPreferences.Editor mPrefsEditor = settings.edit();
            setupDebugEndpointRadioGroup();
            cmsEndpointRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                    InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                    // Look up the endpoint button for the checked radio id
                    EndpointRadioButton radioButton = mEndpointMap.get(String.valueOf(radioId));
                    // The custom id shows the URL field; any other endpoint hides it and drops its
                    // focus. The lookup above relies on each button's view id equalling its map
                    // key as a string.
                    if (radioId == Integer.valueOf(CUSTOM_RADIO_ID)) {
                        customEndpointUrlEditText.setEnabled(true);
                        mCustomEndpointUrlLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        customEndpointUrlEditText.clearFocus();
                        mCustomEndpointUrlLinearLayout.setVisibility(View.GONE);
                    }
                    endpointSubheadingTextView.setText(radioButton.getEndpointUrl());
                    // Switching endpoint applies its URL at once, records it as USE_PRESET, then
                    // resolves that endpoint's preferred environment and checks the matching
                    // environment button. Example: an endpoint labelled X with nothing stored
                    // under XPreferred_Endpoint and no environment of its own resolves to staging.
                    RestSingleton.getInstance().saveApiUrl(radioButton.getEndpointUrl());
                    mPrefsEditor.putInt("USE_PRESET", radioId);
                    String preferredEnvironment = getPreferredEnvironment(radioButton, settings);
                    String preferredEnvironmentKey = getPreferredEnvironmentKey(radioButton);
                    setApiKeyRadioButton(mPrefsEditor, preferredEnvironment, preferredEnvironmentKey);
                    mPrefsEditor.apply();
                    mDidChangeEnvironment = true;
                }
            });
        }

        mRadioGroupEnvironment = (RadioGroup) mContentView.findViewById(R.id.radioApiKey);
        mRadioGroupEnvironment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int ID) {
                // The checked environment becomes both the global API_ENVIRONMENT_KEY and, through
                // savePreferredEnvironment, the preferred environment of the currently checked
                // endpoint; any id other than staging or integration counts as production.
                final SharedPreferences.Editor settingsBuilder = settings.edit();
                if (ID == R.id.radioApiKeyStaging) {
                    settingsBuilder.putString("API_ENVIRONMENT_KEY", STAGING_KEY);
                    savePreferredEnvironment(settingsBuilder, STAGING_KEY);
                } else if (ID == R.id.radioApiKeyIntegration) {
                    settingsBuilder.putString("API_ENVIRONMENT_KEY", INTEGRATION_KEY);
                    savePreferredEnvironment(settingsBuilder, INTEGRATION_KEY);
                } else {
                    settingsBuilder.putString("API_ENVIRONMENT_KEY", PRODUCTION_KEY);
                    savePreferredEnvironment(settingsBuilder, PRODUCTION_KEY);
                }
                settingsBuilder.apply();
                mDidChangeEnvironment = true;
            }
        });

        // Restoring runs after both listeners are attached, so checking the saved buttons fires
        // them, writes the same values back and sets mDidChangeEnvironment; onViewCreated clears
        // that flag afterwards.
        if (mEndpointMap != null) {
            loadSettingsFromPrefs(settings);
        }

        Toolbar toolbar = mContentView.findViewById(R.id.debug_settings_toolbar);
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return mContentView;
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPressed();
    }

    private boolean handleBackPressed() {
        // The prompt appears only after a change and only with a session token; otherwise back is
        // not consumed and normal navigation happens.
        if (mDidChangeEnvironment && App.account != null && StringUtils.isNotEmpty(App.account.sessionToken)) {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle("Sign out?")
                    .setMessage("It looks like you changed environments, nerd. Do you want to sign out?").setCancelable(true)
                    .setPositiveButton("Sign Out", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // Clearing the flag before calling onBackPressed again makes that
                            // second pass return false, so the screen closes instead of reopening
                            // the dialog.
                            mDidChangeEnvironment = false;
                            getActivity().onBackPressed();
                            ((MyActivity) getActivity()).handleSignOut(null, false);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            mDidChangeEnvironment = false;
                            getActivity().onBackPressed();
                        }
                    }).create();
            // Dismissing by touching outside or cancelling leaves the flag set, so the next back
            // press asks again.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Discards changes flagged while onCreateView restored the saved selections, so only the
        // user's own changes trigger the sign-out prompt.
        mDidChangeEnvironment = false;       
    }

    /**
     * Accepts any non-empty text that does not end in '/'. For example, a URL ending in '/' shows
     * the trailing-slash error and returns false, and empty text shows the blank error.
     */
    private boolean validEndpoint() {
        String endpoint = customEndpointUrlEditText.getText().toString();
        if (StringUtils.isNotEmpty(endpoint)) {
            if (endpoint.charAt(endpoint.length() - 1) != '/') {
                customEndpointUrlTextInputLayout.setError(null);
                customEndpointUrlTextInputLayout.setErrorEnabled(false);
                return true;
            } else {
                customEndpointUrlTextInputLayout.setError("Url cannot end with a /");
                customEndpointUrlTextInputLayout.setErrorEnabled(true);
                return false;
            }
        } else {
            customEndpointUrlTextInputLayout.setError("Url cannot be blank");
            customEndpointUrlTextInputLayout.setErrorEnabled(true);
            return false;
        }
    }

    /**
     * Skipped when there is no endpoint group or when no endpoint is checked, which
     * getCheckedRadioButtonId reports as -1.
     */
    private void savePreferredEnvironment(SharedPreferences.Editor preferencesBuilder, String value) {
        if (cmsEndpointRadioGroup != null) {
            if (cmsEndpointRadioGroup.getCheckedRadioButtonId() != -1) {
                String sharedKey = getPreferredEnvironmentKey(mEndpointMap.get(String.valueOf(cmsEndpointRadioGroup.getCheckedRadioButtonId())));
                preferencesBuilder.putString(sharedKey, value);
            }
        }
    }

    private String getPreferredEnvironmentKey(EndpointRadioButton endpointRadioButton) {
        return endpointRadioButton.getEndpointLabel() + PREFERRED_ENDPOINT_SUFFIX;
    }

    /**
     * Falls back in order: the value stored for this endpoint, then the endpoint's own
     * environment, then staging.
     */
    private String getPreferredEnvironment(EndpointRadioButton endpointRadioButton, SharedPreferences sharedPreferences) {
        String sharedKey = getPreferredEnvironmentKey(endpointRadioButton);
        String sharedValue = sharedPreferences.getString(sharedKey, "");
        if (StringUtils.isNotEmpty(sharedValue)) {
            return sharedValue;
        } else {
            String value = endpointRadioButton.getEnvironment();
            if (StringUtils.isNotEmpty(value)) {
                return value;
            } else {
                return STAGING_KEY;
            }
        }
    }

    /**
     * Environments other than integration or production are stored as staging. The loop checks the
     * first environment button whose content description equals the environment ignoring case,
     * which can fire the environment listener and save the same value again through its own
     * editor.
     */
    private void setApiKeyRadioButton(SharedPreferences.Editor preferencesBuilder, String environment, String preferredEndpointKey) {
        if (environment.equalsIgnoreCase(INTEGRATION_KEY)) {
            preferencesBuilder.putString("API_ENVIRONMENT_KEY", INTEGRATION_KEY);
            preferencesBuilder.putString(preferredEndpointKey, INTEGRATION_KEY);
        } else if (environment.equalsIgnoreCase(PRODUCTION_KEY)) {
            preferencesBuilder.putString("API_ENVIRONMENT_KEY", PRODUCTION_KEY);
            preferencesBuilder.putString(preferredEndpointKey, PRODUCTION_KEY);
        } else {
            preferencesBuilder.putString("API_ENVIRONMENT_KEY", STAGING_KEY);
            preferencesBuilder.putString(preferredEndpointKey, STAGING_KEY);
        }
        for (int i = 0; i < mRadioGroupEnvironment.getChildCount(); i++) {
            RadioButton currentButton = (RadioButton) mRadioGroupEnvironment.getChildAt(i);
            if (currentButton.getContentDescription().toString().equalsIgnoreCase(environment)) {
                currentButton.setChecked(true);
                return;
            }
        }
    }

    /**
     * Adds one button per debug endpoint in list order, then the custom entry last. That entry
     * takes its URL from CUSTOM_ENDPOINT_URL or a staging default, uses staging as its
     * environment, and prefills the URL field.
     */
    private void setupDebugEndpointRadioGroup() {
        mEndpointMap = new HashMap<>();
        for (DebugEndpoint endpoint : App.debugEndpoints.endpoints) {
            EndpointRadioButton endpointRadioButton = new EndpointRadioButton(getActivity(), endpoint);
            mEndpointMap.put(endpoint.radioButtonId, endpointRadioButton);
            cmsEndpointRadioGroup.addView(endpointRadioButton);
        }
        DebugEndpoint customEndpoint = new DebugEndpoint(getString(R.string.custom_endpoint), getCustomEndpointUrl(), STAGING_KEY, CUSTOM_RADIO_ID);
        EndpointRadioButton customRadioButton = new EndpointRadioButton(getActivity(), customEndpoint);
        customEndpointUrlEditText.setText(customRadioButton.getEndpointUrl());
        mEndpointMap.put(customEndpoint.radioButtonId, customRadioButton);
        cmsEndpointRadioGroup.addView(customRadioButton);
    }

    private String getCustomEndpointUrl() {
        SharedPreferences sharedPreferences = App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("CUSTOM_ENDPOINT_URL", STAGING_ENDPOINT);
    }

    private void loadSettingsFromPrefs(SharedPreferences settings) {
        // An unset or unrecognised API_ENVIRONMENT_KEY selects staging.
        if (settings.getString("API_ENVIRONMENT_KEY", "").equalsIgnoreCase(PRODUCTION_KEY)) {
            RadioButton button = (RadioButton) mContentView.findViewById(R.id.radioApiKeyProduction);
            button.setChecked(true);
        } else if (settings.getString("API_ENVIRONMENT_KEY", "").equalsIgnoreCase(INTEGRATION_KEY)) {
            RadioButton button = (RadioButton) mContentView.findViewById(R.id.radioApiKeyIntegration);
            button.setChecked(true);
        } else {
            RadioButton button = (RadioButton) mContentView.findViewById(R.id.radioApiKeyStaging);
            button.setChecked(true);
        }
        // A saved preset that is no longer in the map, such as an endpoint removed from the list,
        // falls back to the custom entry.
        int usePresetKey = settings.getInt("USE_PRESET", Integer.valueOf(CUSTOM_RADIO_ID));
        EndpointRadioButton button = mEndpointMap.get(String.valueOf(usePresetKey));
        if (button == null) {
            button = mEndpointMap.get(CUSTOM_RADIO_ID);
        }
        button.setChecked(true);
    }
}
