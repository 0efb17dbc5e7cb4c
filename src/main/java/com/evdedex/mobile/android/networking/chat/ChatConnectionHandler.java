/*
 * Opens and keeps up a server-sent-events chat stream over HTTPS. createChatConnection posts a
 * JSON intro request to the chat domain's intro/ endpoint and parses the reply into an
 * IntroChatResponse, which holds the first set-cookie value. It then opens an HttpsURLConnection
 * to the SSE URL plus the engagement id, posts an empty body with Last-Event-Id and Cookie
 * headers, and hands reading to ChatEventHandler. After a successful connect, a watchdog calls
 * clientClosed when keep-alive events stop, and clientClosed reconnects with the stored intro
 * response until close clears reconnectOnClose. The connection state is a static int shared by
 * every instance, and setChatConnectionState pushes it to the chat window.
 */
package com.evdedex.mobile.android.networking.chat;

import android.os.Build;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.networking.ConnectionHandler;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.BasicManagedEntity;
import org.json.JSONException;

public class ChatConnectionHandler implements ConnectionHandler {

	/**
	 * Static, so all instances share one state. sseConnectToServer, chatConnectionFailed and
	 * endChatRequest assign it directly, and those assignments skip the chat window update that
	 * setChatConnectionState makes.
	 */
	private static int chatConnectionState;

    /*
     * Chat connection states
     */
    public static final int CONNECTING = 0;
    /**
     * isChatDisconnected compares only against OPEN, so CONNECTING, CLOSED, DISCONNECTED and
     * FAILED all count as disconnected.
     */
    public static final int OPEN = 1;
    public static final int CLOSED = 2;
    public static final int DISCONNECTED = 3;
    public static final int FAILED = 4;
    /**
     * Header that carries the intro response's cookie value on the SSE POST.
     */
    public static final String SECRET_TOKEN_COOKIE_HEADER_NAME = "Cookie";

    /**
     * Null until the first intro succeeds and again after endChatRequest. reconnect does nothing
     * while it is null, and createChatConnection sends a new intro request only while it is null.
     */
    private IntroChatResponse introChatResponse;
	private HttpsURLConnection sseClient;

    /**
     * Static and starting at "0", so the resume point outlives any single handler. It is sent as
     * the Last-Event-Id header on every SSE open.
     */
    private static String lastEventId = "0";
    private final ChatEventHandler chatEventHandler;

    private ChatManager chatManager;

    /**
     * Set while reconnect runs, so calls that arrive meanwhile skip their attempt.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * Cleared by close so the watchdog and clientClosed stop reconnecting. createChatConnection
     * sets it again.
     */
    private boolean reconnectOnClose = true;
    /**
     * getAndSet lets only one caller at a time get past the guard in createChatConnection.
     */
    private AtomicBoolean initConnection = new AtomicBoolean(false);

    /**
     * Wall-clock milliseconds of the last successful connect, or -1 after a failure.
     */
    long connectedAt;

    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * -1 means no keep-alive yet or closed, and the watchdog skips that case.
     */
    private long keepAliveTimeStamp = -1;
    public static final long DEFAULT_RECONNECTION_TIME_MILLIS = 2000l;
    private long reconnectionTimeMillis = DEFAULT_RECONNECTION_TIME_MILLIS;

    /**
     * The event handler gets this instance and the manager, so the manager must be assigned first.
     */
    public ChatConnectionHandler(ChatManager manager) {
        this.chatManager = manager;
        this.chatEventHandler = new ChatEventHandler(chatManager, this);
        chatManager.registerConnectionHandler(this);
    }

    /**
     * Start open chat connection to the server
     */
    public void createChatConnection (LPMobileEnvironment env, Map<String, Object> extras, String visitId) {
        boolean success = false;
        // Skips the attempt when a stream already exists or another call is already setting one
        // up.
        if (sseClient == null && !initConnection.getAndSet(true)) {
            reconnectOnClose = true;
            LPMobileLog.d("<ChatConnectionHandler.createChatConnection> " + "Start opening chat connection to the server");
            try {
                if (NetworkConnectionHandler.getInstance().isOnline()) {
                    // A cached intro response is reused, so only the first attempt sends the intro
                    // request.
                    if (introChatResponse == null) {
                        introChatResponse = sendIntroRequest(env, extras, visitId);
                    }
                    success = openSseChatConnection();
                } else {
                    LPMobileLog.d ("<ChatConnectionHandler.createChatConnection> Failed to create new chat connection, network is disconnected");
                }
            } finally {
                // Cleared in finally so that an exception does not block later attempts.
                initConnection.set(false);
            }
            // When offline, success stays false, so this path also ends in chatConnectionFailed.
            if (success) {
                chatConnected();
            } else {
                chatConnectionFailed();
            }
        } else {
            LPMobileLog.d ("<ChatConnectionHandler.createChatConnection> skip creating new chat connection, the sseClient is already initialized for visitId: " + visitId);
        }
    }

    /**
     * Try to connect to server and receive the chat unique properties
     * return the intro response, or null if the request failed
     */
    private IntroChatResponse sendIntroRequest (LPMobileEnvironment env, Map<String, Object> extras, String visitId) {

        IntroChatResponse introChatResponse = null;
        try {
            String postBody = JsonGenerator.generateVisitRequest(env, extras, visitId);
            // The chat domain is formatted into CHAT_BASE_URL and the path intro/ is appended.
            HttpResponse httpResponse = HttpHelper.sendPostRequest(String.format(HttpHelper.CHAT_BASE_URL, chatManager.getChatDomain()) , "intro/", postBody, null);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Only a BasicManagedEntity body with content is parsed. Any other entity, or an
                // empty body, returns null without calling chatConnectionFailed here.
                if (httpResponse.getEntity() instanceof BasicManagedEntity) {
                    BasicManagedEntity e = (BasicManagedEntity) httpResponse.getEntity();

                    StringBuffer b = getBodyContent (e);

                    if (b.length() > 0)
                    {
                        introChatResponse = JsonParser.parseIntroResponse(b.toString());

                        // Only the first set-cookie header is kept. The SSE request sends it back
                        // as the Cookie header.
                        Header[] headers = httpResponse.getHeaders("set-cookie");

                        if(headers != null && headers.length > 0) {
                            introChatResponse.setCookieHeader(headers[0].getValue());
                        }

                        LPMobileLog.d("<CHAT RESPONSE - sendIntroRequest> intro Response is: " + introChatResponse.toString());
                    }
                }
            } else {
                // A non-200 status and each caught exception mark the connection failed and return
                // null.
                LPMobileLog.e("<CHAT RESPONSE - sendIntroRequest> Failed HTTP status:" + String.valueOf(httpResponse.getStatusLine()));

                chatConnectionFailed();
            }

        } catch (UnsupportedEncodingException e) {
            chatConnectionFailed();
            LPMobileLog.e(e);
        } catch (JSONException e) {
            chatConnectionFailed();
            LPMobileLog.e(e);
        } catch (ClientProtocolException e) {
            chatConnectionFailed();
            LPMobileLog.e(e);
        } catch (IOException e) {
            chatConnectionFailed();
            LPMobileLog.e(e);
        }
        return introChatResponse;
    }

    /** return boolean value that indicated if the request succeeded or not */
    private boolean openSseChatConnection() {
        try {
            if (introChatResponse == null) {
                return false;
            }

            // The engagement id is appended with no separator.
            String sseUrl = introChatResponse.getSseURL() + introChatResponse.getEngagementId();
            LPMobileLog.d("<CHAT REQUEST - sendIntroRequest> SSE connect request - URI: " + sseUrl);

            try {
                URL url = new URL (sseUrl);
                sseClient = (HttpsURLConnection) url.openConnection();
                // Tells the server which event was last received, so it can resume after it.
                sseClient.setRequestProperty("Last-Event-Id", getLastEventId());

                // Above SDK 13 the request asks the server to close the connection.
                if (Build.VERSION.SDK_INT > 13) {
                    sseClient.setRequestProperty("Connection", "close");
                }
            } catch (IOException e) {
                chatConnectionFailed();
                LPMobileLog.e(e);
            }

            // If openConnection threw, sseClient keeps its earlier value, which is null on a first
            // attempt, so false is returned.
            if (sseClient != null) {
                return sseConnectToServer();
            }
        } catch (Exception e) {
            // Any other exception is logged and the method returns false.
            LPMobileLog.d(e);
        }
        return false;
    }

    /**
     * Reports the event, records the time and restarts the watchdog before telling the event
     * handler.
     */
    private void chatConnected() {
        // report the accepted invitation
        ServiceHelper.reportOnEvent("invitationAccept");
        connectedAt = System.currentTimeMillis();
        runKeepAliveThread();
        chatEventHandler.onConnect();
    }

    /**
     * Moves through DISCONNECTED to FAILED, but only FAILED reaches the chat window.
     */
    public void chatConnectionFailed() {
        LPMobileLog.d("Failed to open chat connection to server");
        connectedAt = -1;

        chatConnectionState = DISCONNECTED;
        setChatConnectionState(FAILED);
    }

    public static boolean isChatDisconnected () {
        return chatConnectionState != OPEN;
    }

    /**
     * Reads byte by byte, and each byte becomes one char with no charset decoding. The stream is
     * not closed here.
     */
    private static StringBuffer getBodyContent(BasicManagedEntity e) throws IOException {
        InputStream is = e.getContent();
        StringBuffer b = new StringBuffer();
        int c;
        while ((c = is.read()) != -1) {
            b.append((char) c);
        }
        return b;
    }

    private boolean sseConnectToServer() {
        boolean success = false;
        // Assigned without setChatConnectionState, so the chat window is not told about
        // CONNECTING.
        chatConnectionState = CONNECTING;

        LPMobileLog.d("EventSource connect - SSE Connecting to URL: " + sseClient.getURL());
        // On success the event handler takes over the open stream.
        if (sendSSEPostRequest()) {
            success = true;
            chatEventHandler.readDataFromStream();
        } else {
            LPMobileLog.e("Failed to initiate chat, Failed to open connection to the server");
            sseClient.disconnect();
            // Nulling sseClient lets a later createChatConnection pass its guard.
            sseClient = null;
            chatConnectionFailed();
        }
        return success;
    }

    private boolean sendSSEPostRequest () {
        boolean success = false;
        DataOutputStream outStream = null;
        try {
        	if (sseClient != null) {
                // Method, headers and flags must be set before getOutputStream connects, because
                // HttpURLConnection rejects changes after that.
                sseClient.setRequestMethod("POST");
                
                String cookieHeader = introChatResponse.getCookieHeader();
                // The cookie is sent only when it is non-null and not empty.
                if(cookieHeader != null && !cookieHeader.isEmpty()) {
                	sseClient.setRequestProperty(SECRET_TOKEN_COOKIE_HEADER_NAME, cookieHeader);
                }

                sseClient.setUseCaches(false);
        	    sseClient.setDoInput(true);
        	    // setDoOutput is needed for getOutputStream to return a stream instead of
        	    // throwing.
        	    sseClient.setDoOutput(true);

                outStream = new DataOutputStream(sseClient.getOutputStream());
                // An empty body: writing and flushing it is what sends the request.
                outStream.writeBytes("");
                outStream.flush();
                success = true;
            } else {
                // With no client, this attempt is routed into clientClosed, which reconnects
                // unless close was called.
                clientClosed();
            }
        } catch (ProtocolException e ) {
            LPMobileLog.e(e);
        } catch (IOException e) {
            LPMobileLog.e(e);
        } finally{
            try {
                if (outStream != null) {
                    LPMobileLog.d("End open SSE stream to the server - success = " + success);
                    outStream .close();
                }
            } catch (IOException e) {
                //ignore
            }
        }
        return success;
    }

    /**
     * Periodically check the last keepAlive event and reconnect
     * to the chat server when none arrived for more than 30 seconds
     */
    private void runKeepAliveThread () {
        // The previous executor is shut down so each connection has its own watchdog.
        if (scheduleTaskExecutor != null) {
            scheduleTaskExecutor.shutdown();
        }
        scheduleTaskExecutor= Executors.newScheduledThreadPool(5);
        // Runs every 25 seconds, first after 25. diff is whole seconds, so a keep-alive 31.9 s old
        // gives 31, which is over 30 and triggers a reconnect, while one 30.9 s old gives 30 and
        // waits for the next run.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
          public void run() {
              long now = System.currentTimeMillis();
              final long diff = (now - keepAliveTimeStamp)/1000;
              if ((keepAliveTimeStamp != -1) && (diff > 30)) {
                  LPMobileLog.d("<ChatConnectionHandler.checkKeepAliveTimestamp> Reconnect to the chat server - did not get keepAlive for the last " + diff + " sec, current time is: " + now + ", Last keepAlive event: " + keepAliveTimeStamp);
                  clientClosed();
              }
          }
        }, 25, 25, TimeUnit.SECONDS);
    }

    /**
     * Milliseconds in the same clock as System.currentTimeMillis, which the watchdog compares
     * against.
     */
    public void setKeepAliveTimeStamp(long keepAliveTimeStamp) {
        this.keepAliveTimeStamp = keepAliveTimeStamp;
    }

    /**
     * Reconnects only while reconnectOnClose is true.
     */
    public void clientClosed() {
        LPMobileLog.d("<ChatConnectionHandler.clientClosed>SSE client to the server was not initialized or close  - try to reconnect the the server");
        if (reconnectOnClose) {
            reconnect();
        }
    }

    /**
     * Disconnect from chat server (clean chat resources)
     */
    public void close() {
        // reconnectOnClose is cleared first so that nothing done during shutdown starts a
        // reconnect. shutdownNow also interrupts a running watchdog task.
        reconnectOnClose = false;
        keepAliveTimeStamp = -1;
        if (scheduleTaskExecutor != null) {
            scheduleTaskExecutor.shutdownNow();
        }
        chatEventHandler.close();

        if(sseClient !=null) {
            sseClient.disconnect();
            sseClient = null;
        }
    }

    /**
     * Try to reconnect to chat server, on failure mark the chat connection as failed
     */
    public void reconnect () {
        // Calls that arrive while a reconnect is running, or once the chat ended (endChatRequest
        // cleared the intro response), return without doing anything. When offline, nothing is
        // attempted and the state is left as it is.
        if (!reconnecting.get() && introChatResponse != null) {
            if (NetworkConnectionHandler.getInstance().isOnline()) {
                // This uses the intro response from an earlier createChatConnection.
                LPMobileLog.d("<ChatConnectionHandler.reconnect> " + "try to reconnect to chat, EngagementId: " + introChatResponse.getEngagementId());
                // The flag is set inside try so the finally block always clears it.
                try {
                    reconnecting.set(true);
                    boolean success = openSseChatConnection();
                    if (success) {
                        chatConnected();
                    } else {
                        chatConnectionFailed();
                    }
                } finally {
                    reconnecting.set(false);
                }
            }
        }
    }

    /**
     * The intro response is cleared at once, so reconnect becomes a no-op before close runs on a
     * new thread. CLOSED is then set without notifying the chat window.
     */
    public void endChatRequest() {
        introChatResponse = null;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                close();
                chatConnectionState = CLOSED;
            }
        });
        thread.start();
    }

    /**
     * Stored only; no shown code reads it.
     */
    public void setReconnectionTimeMillis(long reconnectionTimeMillis) {
        this.reconnectionTimeMillis = reconnectionTimeMillis;
    }

    /**
     * Writes the static field, so every instance sees the new id.
     */
    public void setLastEventId(String lastEventId) {
        ChatConnectionHandler.lastEventId = lastEventId;
    }

    public String getLastEventId() {
        return lastEventId;
    }

    public ChatEventHandler getChatEventHandler() {
        return chatEventHandler;
    }

    public HttpsURLConnection getSseClient() {
        return sseClient;
    }

    public static int getChatConnectionState() {
        return chatConnectionState;
    }

    /**
     * Stores the state, then passes it to the chat window manager of the service returned for a
     * null argument, if both exist.
     */
    public static void setChatConnectionState(int connectionState) {
        ChatConnectionHandler.chatConnectionState = connectionState;

        ChatService chatService = ChatServiceFactory.getInstance().getChatService(null);
            if (chatService != null
                    && chatService.getChatWindowManage() != null) {
                chatService.getChatWindowManage().setSocketState(
                        chatConnectionState);
        }
    }



    /**
     * Null before a successful intro and after endChatRequest.
     */
    public IntroChatResponse getIntroChatResponse() {
        return introChatResponse;
    }

}
