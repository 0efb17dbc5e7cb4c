/*
 * Watch home screen that picks a fragment from the stored lens gauge settings and keeps those
 * settings in step with the phone over the Wearable Data Layer. onCreate places the first fragment
 * once the stub layout inflates and builds the API client. onStart registers on both event buses
 * and connects. When the connection comes up, onConnected either asks the phone for settings or
 * pushes the local ones, as chosen by googleClientAction. Bus events then swap the fragment in the
 * shared container: a settings update moves from the progress screen to the pager, and disabled
 * settings or a no-nodes event show the change-date question.
 */
package com.welmedex.ecomapp.wear;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import com.adobe.mobile.Config;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.events.LensGaugeDataUpdatedEvent;
import com.welmedex.ecomapp.wear.events.NoNodesEvent;
import com.welmedex.ecomapp.wear.fragment.DaysRemainingPagerFragment;
import com.welmedex.ecomapp.wear.fragment.ProgressBarFragment;
import com.welmedex.ecomapp.wear.fragment.SameChangeDateQuestionFragment;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.welmedex.ecomapp.wear.utils.NotificationHelper;
import com.welmedex.ecomapp.wear.utils.SendToDataLayerThread;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.squareup.otto.Subscribe;

import java.util.Date;

public class MainActivity extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String SET_LENS_GAUGE_SETTINGS_PATH = "/set_lens_gauge_settings";
    /**
     * Message path sent to ask the phone for settings when a connection comes up with the default
     * action.
     */
    private final String GET_LENS_GAUGE_SETTINGS_PATH = "/get_lens_gauge_settings";

    /**
     * Built in onCreate and connected in onStart, so it is non-null for every later callback;
     * onStop disconnects it.
     */
    private GoogleApiClient googleClient;

    /**
     * Bottom system window inset in pixels, captured when insets are applied after the stub
     * inflates; it stays 0 until then.
     */
    public int chinHeight;

    /**
     * Decides what onConnected does. It starts as a settings request and is switched to UPDATE
     * only by updateLensGaugeSettings when the client was not connected. Nothing here sets it
     * back, so after that switch every reconnection pushes settings instead of requesting them.
     */
    private GoogleClientAction googleClientAction = GoogleClientAction.GET_LENS_GAUGE_SETTINGS;
    
    private enum GoogleClientAction {
        GET_LENS_GAUGE_SETTINGS,
        UPDATE_LENS_GAUGE_SETTINGS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // WatchViewStub inflates its layout asynchronously, so the inset listener and the first
        // fragment are set up only inside this callback.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(final WatchViewStub stub) {

                stub.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        MainActivity.this.chinHeight = insets.getSystemWindowInsetBottom();
                        return insets;
                    }
                });

                // Enabled settings go straight to the days-remaining pager; otherwise a progress
                // screen stays up until a LensGaugeDataUpdatedEvent picks the next screen.
                if (LensGaugeSettings.getInstance().isEnabled(MainActivity.this)) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    DaysRemainingPagerFragment daysRemainingPagerFragment = new DaysRemainingPagerFragment();
                    fragmentTransaction.replace(R.id.fragment_container, daysRemainingPagerFragment);
                    fragmentTransaction.commit();

                } else {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    ProgressBarFragment progressBarFragment = new ProgressBarFragment();
                    fragmentTransaction.replace(R.id.fragment_container, progressBarFragment);
                    fragmentTransaction.commit();
                }
            }
        });


        // Callbacks route to this activity; the client is not connected here but in onStart.
        googleClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // Hands the application context to the imported Config, tagged as a wearable application.
        Config.setContext(getApplicationContext(), Config.ApplicationType.APPLICATION_TYPE_WEARABLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration on both buses is paired with onStop, so events reach this activity only
        // while it is started.
        App.bus.register(this);
        App.busAnyThread.register(this);
        googleClient.connect();
    }

    @Override
    protected void onStop() {
        App.bus.unregister(this);
        App.busAnyThread.unregister(this);
        // The isConnected guard skips disconnect when the connection never completed.
        if (googleClient != null && googleClient.isConnected()) {
            googleClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The default action runs on every connect, so each onStart asks the phone again unless
        // the action has been switched to UPDATE.
        if (googleClientAction == GoogleClientAction.GET_LENS_GAUGE_SETTINGS) {
            // we need to get lens gauge settings from the cellphone
            SendToDataLayerThread datathread = new SendToDataLayerThread(GET_LENS_GAUGE_SETTINGS_PATH, "test", googleClient);
            datathread.start();
        } else if (googleClientAction == GoogleClientAction.UPDATE_LENS_GAUGE_SETTINGS) {

            doUpdateLensGaugeSettings();
        }
        Log.v("myTag", "connected to google play services");

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Pushes the settings now if connected. Otherwise it records the pending action and connects,
     * and onConnected does the push once the connection is up.
     */
    public void updateLensGaugeSettings() {
        if (googleClient.isConnected()) {
            doUpdateLensGaugeSettings();
        } else {
            googleClientAction = GoogleClientAction.UPDATE_LENS_GAUGE_SETTINGS;
            googleClient.connect();
        }
    }

    /**
     * Builds a data item from the current settings, stamps it, writes it to the Data Layer and
     * then schedules the notification; it needs googleClient to be connected.
     */
    public void doUpdateLensGaugeSettings() {
        PutDataMapRequest setSettingsMap = LensGaugeSettings.getInstance().getUpdateLensGaugeSettingsRequest(MainActivity.this);
        // The current time in milliseconds makes each write differ from the last, so the Data
        // Layer sees a change even when the settings are the same; from_wear marks the item as
        // written by the watch.
        setSettingsMap.getDataMap().putLong("timestamp", new Date().getTime());
        setSettingsMap.getDataMap().putBoolean("from_wear", true);

        // The write result is ignored, so a failed write is neither reported nor retried.
        Wearable.DataApi.putDataItem(googleClient, setSettingsMap.asPutDataRequest())
                .setResultCallback(
                        new ResultCallback<DataApi.DataItemResult>() {
                            @Override
                            public void onResult(DataApi.DataItemResult dataItemResult) {
                            }
                        }
                );

        NotificationHelper.scheduleNotification(this);
    }


    /**
     * Fragment swaps are posted with runOnUiThread so that they run on the UI thread, whatever
     * thread delivered the event.
     */
    @Subscribe
    public void handleLensGaugeDataUpdatedEvent(LensGaugeDataUpdatedEvent e) {
        // Disabled settings lead to the change-date question. Enabled settings replace the
        // progress screen with the pager. With any other current fragment, nothing changes.
        if (!LensGaugeSettings.getInstance().isEnabled(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    SameChangeDateQuestionFragment sameChangeDateQuestionFragment = new SameChangeDateQuestionFragment();
                    fragmentTransaction.replace(R.id.fragment_container, sameChangeDateQuestionFragment);
                    fragmentTransaction.commit();
                }
            });

        } else if (getFragmentManager().findFragmentById(R.id.fragment_container) != null &&
                getFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProgressBarFragment) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    DaysRemainingPagerFragment daysRemainingPagerFragment = new DaysRemainingPagerFragment();
                    fragmentTransaction.replace(R.id.fragment_container, daysRemainingPagerFragment);
                    fragmentTransaction.commit();
                }
            });
        }

    }

    /**
     * Shows the change-date question in the container; unlike the data handler, it commits on the
     * calling thread.
     */
    @Subscribe
    public void handleNoNodesEvent(NoNodesEvent noNodesEvent) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SameChangeDateQuestionFragment sameChangeDateQuestionFragment = new SameChangeDateQuestionFragment();
        fragmentTransaction.replace(R.id.fragment_container, sameChangeDateQuestionFragment);
        fragmentTransaction.commit();
    }

}
