/*
 * Shows the order to be repeated and sends it to the connected device after a cancellable
 * countdown. The order arrives as JSON in the activity intent, and its views are found only once
 * the WatchViewStub has inflated its layout. A tap on the reorder button starts a 2 second
 * DelayedConfirmationView. Tapping the timer calls onTimerSelected, which returns to the button.
 * Letting the timer run out calls onTimerFinished, which sends the order number on the /order path
 * from a background thread and replaces this screen with a ProgressBarFragment.
 */
package com.welmedex.ecomapp.wear.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.wearable.view.DelayedConfirmationView;
import android.support.wearable.view.WatchViewStub;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.App;
import com.welmedex.ecomapp.wear.events.OrderErrorEvent;
import com.welmedex.ecomapp.wear.model.OrderSummaryWearDetails;
import com.welmedex.ecomapp.wear.utils.SendToDataLayerThread;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ReorderDetailsFragment extends Fragment implements DelayedConfirmationView.DelayedConfirmationListener, View.OnClickListener {
    /**
     * Parsed in the stub callback and read later by the sending thread in onTimerFinished.
     */
    private OrderSummaryWearDetails orderSummaryDetails;

    private View delayedConfirmationLayout;
    private DelayedConfirmationView delayedConfirmationView;
    private Button reorderButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.reorder, null, false);

        // WatchViewStub inflates its round or rectangular layout later, so every lookup waits for
        // this callback and the fields stay null until it runs.
        WatchViewStub stub = (WatchViewStub) view.findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                String orderSummaryDetailsJson = getActivity().getIntent().getStringExtra("OrderSummaryDetails");
                Gson gson = new GsonBuilder().create();
                orderSummaryDetails = gson.fromJson(orderSummaryDetailsJson, OrderSummaryWearDetails.class);
                TextView lineItems = (TextView) view.findViewById(R.id.line_items);
                lineItems.setText(orderSummaryDetails.orderLineItems);

                TextView price = (TextView) view.findViewById(R.id.price);
                // Always formatted as US currency whatever the device locale, so a total of 12.5
                // shows as $12.50.
                price.setText(NumberFormat.getCurrencyInstance(Locale.US).format(orderSummaryDetails.orderTotal));

                delayedConfirmationView = (DelayedConfirmationView) view.findViewById(R.id.delayed_confirm);
                // The timer view starts with no listeners, so it does nothing until onClick arms
                // it.
                delayedConfirmationView.setListener(null);
                delayedConfirmationView.setOnClickListener(null);

                delayedConfirmationLayout = view.findViewById(R.id.delayed_confirmation_layout);

                reorderButton = (Button) view.findViewById(R.id.reorder_button);
                reorderButton.setOnClickListener(ReorderDetailsFragment.this);
            }
        });
        return view;
    }

    @Override
    public void onTimerFinished(View view) {
        // blockingConnect waits up to 60000 ms, so connecting and sending happen on a new thread
        // instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleApiClient apiClient = new GoogleApiClient.Builder(App.context).addApi(Wearable.API).build();
                ConnectionResult connectionResult = apiClient.blockingConnect(60000, TimeUnit.MILLISECONDS);
                if (!connectionResult.isSuccess()) {
                    // When the connection fails, OrderErrorEvent is posted and nothing is sent.
                    App.busAnyThread.post(new OrderErrorEvent());
                    return;
                }
                // Sends only the order number, on the /order path, using the client that has just
                // connected.
                SendToDataLayerThread sendToDataLayerThread = new SendToDataLayerThread("/order", orderSummaryDetails.orderNumber, apiClient);
                sendToDataLayerThread.start();
            }
        }).start();

        // The screen switches to the progress view right away, without waiting for the connection
        // or the send.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment progressFragment = new ProgressBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Description", getString(R.string.placing_order));
        progressFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, progressFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onTimerSelected(View view) {
        // The user tapped the running timer. Clearing its listener keeps onTimerFinished from
        // being called, and the button comes back.
        delayedConfirmationView.setListener(null);
        delayedConfirmationLayout.setVisibility(View.INVISIBLE);
        reorderButton.setVisibility(View.VISIBLE);
        // The button's click listener is restored only after 500 ms, so a tap right after
        // cancelling does not at once restart the countdown.
        reorderButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                reorderButton.setOnClickListener(ReorderDetailsFragment.this);
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        // Removing the button's listener first stops further taps from starting a second countdown
        // while this one runs.
        if (view.getId() == reorderButton.getId()) {
            reorderButton.setOnClickListener(null);
            delayedConfirmationLayout.setVisibility(View.VISIBLE);
            delayedConfirmationView.setListener(this);
            delayedConfirmationView.setTotalTimeMs(2000);
            reorderButton.setVisibility(View.INVISIBLE);
            delayedConfirmationView.start();
        }
    }
}
