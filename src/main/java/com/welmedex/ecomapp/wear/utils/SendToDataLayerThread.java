/*
 * Sends one message on a given path to every connected node from a background thread, then reports
 * completion. The client must already be connected, and the caller attaches the listener through
 * the chained addThreadCompletedListener before calling start.
 */
package com.welmedex.ecomapp.wear.utils;

import android.util.Log;

import com.welmedex.ecomapp.wear.App;
import com.welmedex.ecomapp.wear.events.NoNodesEvent;
import com.welmedex.ecomapp.wear.service.NotificationService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class SendToDataLayerThread extends Thread {

    private String path;
    private String message;
    private GoogleApiClient googleClient;
    private NotificationService.ThreadCompletedListener threadCompletedListener;

    public SendToDataLayerThread(String path, String message,GoogleApiClient googleClient) {
        this.path = path;
        this.message = message;
        this.googleClient = googleClient;
    }

    public SendToDataLayerThread addThreadCompletedListener(NotificationService.ThreadCompletedListener threadCompletedListener){
        this.threadCompletedListener = threadCompletedListener;
        return this;
    }

    @Override
    public void run() {
        // await blocks this thread until the node list arrives.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleClient).await();

        // With no nodes it posts NoNodesEvent, the loop runs zero times, and the listener is still
        // called.
        if (nodes.getNodes().size() == 0) {
            App.busAnyThread.post(new NoNodesEvent());
        }

        for (Node node : nodes.getNodes()) {
            byte[] payload = null;
            // A null message is sent as a null payload; otherwise the text is encoded with the
            // platform default charset, which DataLayerListenerService decodes with new String.
            if (message != null) {
                payload = message.getBytes();
            }
            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(googleClient, node.getId(),
                    path, payload).await();
            // Failures are only logged; the remaining nodes are still tried and nothing is
            // retried.
            if (result.getStatus().isSuccess()) {
                Log.v("myTag", "Message: {" + message + "} sent to: " + node.getDisplayName());
            }
            else {
                Log.v("myTag", "ERROR: failed to send Message");
            }
        }
        // Runs after all nodes are tried, whatever their results.
        if(threadCompletedListener != null) {
            threadCompletedListener.onComplete();
        }
    }


}
