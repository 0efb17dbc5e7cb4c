package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.NotificationSettingsAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.BackPressedEvent;
import com.welmedex.ecomapp.model.NotificationSetting;
import com.welmedex.ecomapp.model.NotificationSettings;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.model.rest.SaveNotificationSettingsResult;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.LensPieChartHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.NotificationSettingsItemView;
import com.squareup.otto.Subscribe;

import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Shows the lens reminder toggle as a list header, kept in shared preferences, above the
 * server-backed notification settings, and saves both when the user goes back.
 */
public class NotificationSettingsFragment extends ProgressListFragment {
    private NotificationSettingsAdapter adapter;
    private NotificationSettingsItemView lensGaugeSettingHeader;

    @Override
    public void onResume() {
        super.onResume();
        // Register before starting the fetch so the NotificationSettings reply posted on the bus
        // is not missed; onPause unregisters, so replies arriving while paused are dropped.
        App.bus.register(this);
        RestSingleton.getInstance().getNotificationSettings();
        TrackingHelper.trackPage("Notification settings", "Account settings");
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mContentView = inflater.inflate(R.layout.notification_settings, null, false);

        // The header toggle is read from local preferences, not the server, and defaults to on
        // when the key has never been written.
        final SharedPreferences prefs = getActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        boolean changeLensReminders = prefs.getBoolean("CHANGE_LENS_REMINDERS", true);

        lensGaugeSettingHeader = new NotificationSettingsItemView(getActivity());
        NotificationSetting lensGaugeSetting = new NotificationSetting();
        lensGaugeSetting.category = "Change Lens Reminders";
        lensGaugeSetting.displayName = "Enabled";
        lensGaugeSetting.receiveNotifications = changeLensReminders;
        lensGaugeSetting.showCategory = true;
        lensGaugeSettingHeader.updateView(lensGaugeSetting);

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.notification_settings_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ArrayList<Integer> menuItemsToRemove = new ArrayList<>();
        menuItemsToRemove.add(R.id.menu_item_settings);
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, menuItemsToRemove);

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A list header can only be added before an adapter is set, so any adapter already on the
        // list is detached while the header is added and then set again.
        ListAdapter listAdapter = getListAdapter();
        getListView().setAdapter(null);
        getListView().setHeaderDividersEnabled(false);
        getListView().addHeaderView(lensGaugeSettingHeader);
        getListView().setAdapter(listAdapter);

        // the adapter is only set once the settings have arrived, so show the
        // content right away if that has already happened
        if (adapter != null) {
            setContentShown(true);
        }
    }

    @Subscribe
    public void handleNotificationSettings(NotificationSettings prefs) {
        // The adapter is created once, on the first reply; later replies only swap its data.
        if (adapter == null) {
            adapter = new NotificationSettingsAdapter(getActivity());
            setListAdapter(adapter);
        }

        // keep the fetched settings in the adapter so they can be sent back out later
        adapter.notificationSettings = prefs.notificationSettings;
        adapter.notifyDataSetChanged();

        // potentially we can call setContentShown here resulting in a crash if the view had gone
        // away while we were waiting for the result; we guard against that by checking for a
        // non-null View here
        if (this.getView() != null) {
            setContentShown(true);
        }
    }

    public void saveNotificationSettings() {
        // Hides the content until the save result arrives; only a successful result shows it
        // again.
        this.setContentShown(false);

        // take our internal model and send it back out
        NotificationSettings prefs = new NotificationSettings();
        // If no settings have arrived yet, adapter is still null here and this line throws.
        prefs.notificationSettings = adapter.notificationSettings;
        RestSingleton.getInstance().saveNotificationSettings(prefs);

        // The header's value goes to local preferences only and is never sent to the server.
        boolean changeLensReminders = lensGaugeSettingHeader.notificationSetting.receiveNotifications;
        LensPieChartHelper.saveToLensGaugeSharedPref(getActivity(), "CHANGE_LENS_REMINDERS", changeLensReminders);
    }

    @Subscribe
    public void handleSaveNotificationSettingsResult(SaveNotificationSettingsResult result) {
        // On failure the progress view stays up and the screen is not left.
        if(result.succeeded) {
            this.setContentShown(true);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the view is not held after the view hierarchy is gone; a fresh header is
        // built in onCreateView.
        lensGaugeSettingHeader = null;
    }

    @Subscribe
    public void handleBackPressed(BackPressedEvent event) {
        saveNotificationSettings();
    }
}
