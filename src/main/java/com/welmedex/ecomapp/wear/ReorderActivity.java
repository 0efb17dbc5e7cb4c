/*
 * Hosts the reorder flow on the watch. The details fragment is placed once the stub layout
 * inflates, and bus events then replace it with a confirmation screen or an error screen. The
 * activity listens on both buses only between onStart and onStop, so an order result posted while
 * it is stopped does not change the screen.
 */
package com.welmedex.ecomapp.wear;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.events.OrderErrorEvent;
import com.welmedex.ecomapp.wear.events.OrderPlacedEvent;
import com.welmedex.ecomapp.wear.fragment.OrderConfirmationFragment;
import com.welmedex.ecomapp.wear.fragment.OrderErrorFragment;
import com.welmedex.ecomapp.wear.fragment.ReorderDetailsFragment;
import com.squareup.otto.Subscribe;

public class ReorderActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.main);

         final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
         // The details screen is committed only after the stub has inflated, as in the main
         // activity.
         stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
             @Override
             public void onLayoutInflated(WatchViewStub stub) {
                 FragmentManager fragmentManager = getFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ReorderDetailsFragment orderDetailsFragment = new ReorderDetailsFragment();
                 ft.replace(R.id.fragment_container, orderDetailsFragment);
                 ft.commit();
             }
         });

    }

    @Override
    protected void onStart() {
        super.onStart();
        App.bus.register(this);
        App.busAnyThread.register(this);
    }

    @Override
    protected void onStop() {
        App.bus.unregister(this);
        App.busAnyThread.unregister(this);
        super.onStop();
    }

    /**
     * Swaps to the confirmation screen on the UI thread, whatever thread delivered the event,
     * replacing whichever fragment is showing.
     */
    @Subscribe
    public void handleOrderPlacedEvent(OrderPlacedEvent e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                final OrderConfirmationFragment orderConfirmationFragment = new OrderConfirmationFragment();
                ft.replace(R.id.fragment_container, orderConfirmationFragment);
                ft.commit();
            }
        });
    }

    /**
     * Does the same swap for a failed order, showing the error screen instead.
     */
    @Subscribe
    public void handleOrderErrorEvent(OrderErrorEvent e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                final OrderErrorFragment orderErrorFragment = new OrderErrorFragment();
                ft.replace(R.id.fragment_container, orderErrorFragment);
                ft.commit();
            }
        });
    }

}
