/*
 * Fetches the customer's email preferences each time the screen resumes and draws them by adding
 * each EmailSettingsAdapter view into a container. Replies come over App.bus, which this fragment
 * listens to only between onResume and onPause. handleEmailPreferences creates the adapter on the
 * first reply and draws the rows only if a view exists. onViewCreated redraws from an adapter kept
 * across view recreation. Back saves first and swallows the press; a successful
 * SaveEmailPreferencesResult sets mSaved and presses back again, which then leaves.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.EmailSettingsAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.EmailSettingsBinding;
import com.welmedex.ecomapp.model.EmailPreferences;
import com.welmedex.ecomapp.model.SaveEmailPreferencesResult;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.TrackingHelper;

/**
 * The customer's email subscriptions as switches, fetched from the server and saved back when
 * the user goes back.
 */
public class EmailSettingsFragment extends ProgressFragment {
    private EmailSettingsBinding binding;
    private EmailSettingsAdapter adapter;
    /**
     * Set after a successful save so the repeated back press passes through instead of saving
     * again.
     */
    private boolean mSaved;

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
        // Fetched on every resume, so returning to the screen reloads the server's values over the
        // switches shown.
        RestSingleton.getInstance().getEmailPreferences();
        TrackingHelper.Companion.trackPage("Email settings", "Account settings", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EmailSettingsBinding.inflate(inflater, container, false);
        ((MyActivity) getActivity()).setNavigationAsset(binding.emailSettingsToolbar, R.drawable.ic_back, R.color.white);
        binding.emailSettingsToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the view is recreated, an adapter from an earlier reply is drawn at once;
        // otherwise drawing waits for the first reply.
        if (adapter != null) {
            showPreferences();
        }
    }

    @Subscribe
    public void handleEmailPreferences(EmailPreferences prefs) {
        if (adapter == null) {
            adapter = new EmailSettingsAdapter(getActivity());
        }
        // Each reply replaces the adapter's preferences while the adapter instance itself is
        // reused.
        adapter.emailPreferences = prefs.emailPreferences;
        if (getView() != null) {
            showPreferences();
        }
    }

    private void showPreferences() {
        // Rows are rebuilt from scratch on each draw; no convertView is passed, so every row view
        // is newly created.
        binding.notificationsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            binding.notificationsContainer.addView(adapter.getView(i, null, binding.notificationsContainer));
        }
        setContentShown(true);
    }

    /**
     * Leaving the screen saves the switches first; the screen closes when the save succeeds.
     */
    @Override
    public boolean onBackPressed() {
        // With no preferences loaded there is nothing to save, so back behaves normally.
        if (adapter == null || mSaved) {
            return super.onBackPressed();
        }
        setContentShown(false);
        EmailPreferences prefs = new EmailPreferences();
        prefs.emailPreferences = adapter.emailPreferences;
        RestSingleton.getInstance().saveEmailPreferences(prefs);
        // Returning true consumes this back press; the screen stays until the save reply arrives.
        return true;
    }

    @Subscribe
    public void handleSaveEmailPreferencesResult(SaveEmailPreferencesResult result) {
        if (result.succeeded) {
            mSaved = true;
            setContentShown(true);
            getActivity().onBackPressed();
        } else {
            // On failure the content comes back and the user stays here; another back press
            // retries the save.
            setContentShown(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
