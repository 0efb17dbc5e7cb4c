/*
 * Sends one text message to every wearable node connected through a GoogleApiClient, on its own
 * thread, because each Wearable API call is blocked on with await(). run first asks for the
 * connected nodes; with none it posts a NoNodesEvent on App.busAnyThread, otherwise it sends the
 * message bytes under the given path to each node in turn and logs the outcome. The optional
 * completion listener, attached before start(), is called at the end in both cases.
 */
package com.welmedex.ecomapp.utils;

import android.util.Log;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.NoNodesEvent;
import com.welmedex.ecomapp.notification.NotificationService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class SendToDataLayerThread extends Thread
{
    private String path;
    private String message;
    private GoogleApiClient googleClient;


    private NotificationService.ThreadCompletedListener threadCompletedListener;


    // Constructor to send a message to the data layer
    public SendToDataLayerThread(String p, String msg, GoogleApiClient client)
    {
        path = p;
        message = msg;
        googleClient = client;
    }

    /**
     * Returns this so the listener can be chained onto the constructor before start().
     */
    public SendToDataLayerThread addThreadCompletedListener(NotificationService.ThreadCompletedListener listener) {
        threadCompletedListener = listener;
        return this;
    }

    public void run() {
        MMLogger.logInfo("Contacts1800", "in method sending notification to wearable");

        // await() blocks until the node query finishes, so run must execute on this thread via
        // start() rather than being called directly on the caller's thread.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleClient).await();
        if(nodes.getNodes().size() == 0){
            MMLogger.logInfo("Contacts1800", "no nodes");

            App.busAnyThread.post(new NoNodesEvent());
        } else {
            MMLogger.logInfo("Contacts1800", "yes nodes");

            for (Node node : nodes.getNodes())
            {
                // getBytes() uses the platform default charset; a failed send is only logged, and
                // the loop goes on to the next node.
                MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(googleClient, node.getId(), path, message.getBytes()).await();
                if (result.getStatus().isSuccess())
                {
                    Log.v("myTag", "Message: {" + message + "} sent to: " + node.getDisplayName());
                }
                else
                {
                    // Log an error
                    Log.v("myTag", "ERROR: failed to send Message");
                }
            }
        }
        // Runs after the no-nodes branch too and regardless of send failures, so it signals
        // completion, not success.
        if (threadCompletedListener != null)
            threadCompletedListener.onComplete();
    }
}
