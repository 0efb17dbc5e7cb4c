package com.welmedex.ecomapp.wear.service;

import android.app.IntentService;
import android.content.Intent;

import com.welmedex.ecomapp.wear.utils.SendToDataLayerThread;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

/**
 * Relays a dismissed notification's id to the phone. An IntentService handles one intent at a time
 * on a worker thread.
 */
public class NotificationService extends IntentService {

    private GoogleApiClient client;
    public static final int CONNECTION_TIME_OUT_MS = 60000;
    public NotificationService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Defaults to 0 when the extra is missing, and 0 is then sent as the id.
        int id = intent.getIntExtra("NotificationId",0);
        client = new GoogleApiClient.Builder(getApplicationContext()).addApi(Wearable.API).build();
        // Waits up to 60 s for a connection; the result is not checked, so a failed connection
        // still reaches the send thread.
        client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
        new SendToDataLayerThread(DataLayerListenerService.DELETE_NOTIFICATION_PATH, String.valueOf(id), client)
                .addThreadCompletedListener(new ThreadCompletedListener()).start();
    }

    /**
     * Called from the send thread once every node has been tried; it releases the client and stops
     * the service.
     */
    public class ThreadCompletedListener {
        public void onComplete() {
            if (client != null) {
                client.disconnect();
            }
            stopSelf();
        }
    }
}
