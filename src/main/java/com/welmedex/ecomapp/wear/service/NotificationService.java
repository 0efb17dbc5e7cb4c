/*
 * Relays a notification id to every connected node so the matching notification is cancelled there
 * too. onStartCommand copies the start id into the intent. onHandleIntent then connects a Wearable
 * client, waiting up to CONNECTION_TIME_OUT_MS, and hands the id to SendToDataLayerThread on
 * DELETE_NOTIFICATION_PATH. The send runs on its own thread, so onHandleIntent returns before it
 * finishes; the listener later disconnects the client and stops the service for that start id.
 */
package com.welmedex.ecomapp.wear.service;

import android.app.IntentService;
import android.content.Intent;

import com.welmedex.ecomapp.wear.utils.SendToDataLayerThread;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

public class NotificationService extends IntentService {

    private GoogleApiClient client;
    private int currentStartId;
    private static final String EXTRA_START_ID = "NotificationServiceStartId";
    public static final int CONNECTION_TIME_OUT_MS = 60000;
    public NotificationService() {
        super("");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // onHandleIntent does not receive the start id, so it travels in the intent; a missing
            // extra reads back as 0.
            intent.putExtra(EXTRA_START_ID, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int id = intent.getIntExtra("NotificationId",0);
        currentStartId = intent.getIntExtra(EXTRA_START_ID, 0);
        client = new GoogleApiClient.Builder(getApplicationContext()).addApi(Wearable.API).build();
        client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
        new SendToDataLayerThread(DataLayerListenerService.DELETE_NOTIFICATION_PATH, String.valueOf(id), client)
                .addThreadCompletedListener(new ThreadCompletedListener()).start();
    }

    /**
     * Called from the send thread once every node has been tried; it releases its client and stops
     * the service unless later intents have been started.
     */
    public class ThreadCompletedListener {
        private final GoogleApiClient client = NotificationService.this.client;
        /**
         * Both fields are copied when the listener is built, so each send keeps its own client and
         * start id even after a later intent overwrites the service's fields.
         */
        private final int startId = currentStartId;
        public void onComplete() {
            if (client != null) {
                client.disconnect();
            }
            stopSelf(startId);
        }
    }
}
