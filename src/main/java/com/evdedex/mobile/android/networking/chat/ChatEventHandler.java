/*
 * Reads the Server-Sent Events stream on a dedicated thread, parses it into frames and posts each
 * event to the main thread, where handle routes it to the chat manager. Visitor requests go
 * through one single-thread executor, so they leave in call order. The closed flag is shared
 * between the caller and the reader thread: close stops the read loop at the next line and keeps
 * the reader from asking for a reconnect. The reconnection time sent by the server in "retry:" is
 * the delay handed to chatReconnect.
 */
package com.evdedex.mobile.android.networking.chat;

import android.os.Handler;
import android.os.Looper;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * The two directions of a chat. Reads the server's Server-Sent Events stream on its own thread and
 * hands each event to the chat manager on the main thread; sends the visitor's side (lines,
 * typing, surveys, transcript request, end) to the chat server, one call at a time off the main
 * thread.
 *
 * Events: "line" {from, text}, "accepted", "typing", "advisory" {text}, "survey" (a survey),
 * "end", "failed" and "keepAlive"; "id:" lines set the last event id, "retry:" the reconnection
 * time.
 */
public class ChatEventHandler {

    private final ChatManager chatManager;
    private final ChatConnectionHandler connectionHandler;
    /**
     * Main-looper handler, so every chat manager call triggered by an event runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so a typing stop never overtakes a line sent just before it.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is written on the caller's thread and read on the chat-events thread.
     */
    private volatile boolean closed = false;
    /**
     * Holds the connection handler's default until the server sends a "retry:" line; written by
     * the reader thread.
     */
    private long reconnectionTimeMillis = ChatConnectionHandler.DEFAULT_RECONNECTION_TIME_MILLIS;

    public ChatEventHandler(ChatManager chatManager, ChatConnectionHandler connectionHandler) {
        this.chatManager = chatManager;
        this.connectionHandler = connectionHandler;
    }

    /** The stream is open: the chat window is shown unless a survey already took its place. */
    public void onConnect() {
        ChatConnectionHandler.setChatConnectionState(ChatConnectionHandler.OPEN);
        // Opening the stream counts as a keep-alive, so the timestamp starts fresh.
        connectionHandler.setKeepAliveTimeStamp(System.currentTimeMillis());
        mainHandler.post(new Runnable() {
            public void run() {
                StateHandler.ChatLifeCycle state = StateHandler.getChatLifecycle();
                // The state is checked when the post runs on the main thread, not when the stream
                // opened.
                if (state == StateHandler.ChatLifeCycle.NOT_IN_CHAT || state == StateHandler.ChatLifeCycle.LOADING_SCREEN) {
                    chatManager.showChatView();
                }
            }
        });
    }

    /** Starts reading the open stream; when it ends by itself the connection is tried again. */
    public void readDataFromStream() {
        // Cleared so a handler that was closed earlier can read a new stream.
        closed = false;
        final HttpsURLConnection stream = connectionHandler.getSseClient();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // getResponseCode blocks until the headers arrive, hence the separate thread.
                    // A non-200 answer becomes a "failed" event with an empty body, and the return
                    // skips the reconnect below.
                    if (stream.getResponseCode() != 200) {
                        LPMobileLog.e("<ChatEventHandler> event stream refused: " + stream.getResponseCode());
                        dispatch("failed", "{}", null);
                        return;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream.getInputStream(), "UTF-8"));
                    // The event name defaults to "message" and is reset after every blank line,
                    // while id carries over from one event to the next.
                    String event = "message", id = null, line;
                    StringBuilder data = new StringBuilder();
                    // closed is checked only between lines; a blocked readLine keeps waiting until
                    // a line arrives or the stream ends.
                    while (!closed && (line = reader.readLine()) != null) {
                        if (line.isEmpty()) {
                            // A blank line ends an event. It is dispatched if it has data or a
                            // name: "event: accepted" with no data dispatches "accepted" with an
                            // empty body, while a bare blank line dispatches nothing.
                            if (data.length() > 0 || !"message".equals(event)) {
                                dispatch(event, data.toString(), id);
                            }
                            event = "message";
                            data.setLength(0);
                        } else if (line.startsWith("event:")) {
                            event = line.substring(6).trim();
                        } else if (line.startsWith("data:")) {
                            // Data lines are trimmed and joined by newlines, so "data: {\"a\":"
                            // followed by "data: 1}" becomes "{\"a\":\n1}".
                            data.append(data.length() > 0 ? "\n" : "").append(line.substring(5).trim());
                        } else if (line.startsWith("id:")) {
                            id = line.substring(3).trim();
                            // The id is forwarded at once, before the event that carries it is
                            // dispatched.
                            connectionHandler.setLastEventId(id);
                        } else if (line.startsWith("retry:")) {
                            // A value that is not a number throws NumberFormatException, which
                            // ends the loop through the catch below and leads to a reconnect.
                            reconnectionTimeMillis = Long.parseLong(line.substring(6).trim());
                            connectionHandler.setReconnectionTimeMillis(reconnectionTimeMillis);
                        }
                    }
                } catch (Exception e) {
                    // I/O and parse failures end the stream in the same way, and nothing is
                    // rethrown.
                    LPMobileLog.d("<ChatEventHandler> event stream ended: " + e);
                }
                if (!closed) {
                    // Only a stream that ended without close reconnects; the cast truncates delays
                    // above Integer.MAX_VALUE.
                    chatManager.chatReconnect((int) reconnectionTimeMillis);
                }
            }
        }, "chat-events").start();
    }

    private void dispatch(final String event, final String data, final String id) {
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    // An empty body becomes an empty object, so events without a payload parse.
                    // Malformed JSON or a missing field throws and is only logged, so one bad
                    // event does not stop later ones.
                    handle(event, data.isEmpty() ? new JSONObject() : new JSONObject(data), data, id);
                } catch (Exception e) {
                    LPMobileLog.e("<ChatEventHandler> Failed to handle the event " + event);
                    LPMobileLog.e(e);
                }
            }
        });
    }

    private void handle(String event, JSONObject json, String data, String id) throws Exception {
        LPMobileLog.d("<ChatEventHandler> event " + event + " " + data);
        // Unknown names, including the default "message", match no branch and are ignored.
        if ("keepAlive".equals(event)) {
            connectionHandler.setKeepAliveTimeStamp(System.currentTimeMillis());
        } else if ("line".equals(event)) {
            // The id is the last one seen on the stream, which may come from an earlier event, or
            // null.
            chatManager.receiveChatMessage(json.getString("text"), json.getString("from"), id);
        } else if ("accepted".equals(event)) {
            chatManager.chatConnected();
        } else if ("typing".equals(event)) {
            chatManager.showAgentTypingStarted();
        } else if ("advisory".equals(event)) {
            chatManager.showAdvisory(json.getString("text"));
        } else if ("survey".equals(event)) {
            Survey survey = JsonParser.parseSurvey(data);
            // A post-chat survey is only stored with the manager; any other type is shown now.
            if (survey.getType() == Survey.SurveyTypes.POSTCHAT) {
                chatManager.setShowPostChat(true, survey);
            } else {
                chatManager.showSurveyView(survey);
            }
        } else if ("end".equals(event)) {
            chatManager.agentEndChat();
        } else if ("failed".equals(event)) {
            chatManager.chatConnectionFailed();
        }
    }

    /** Stops reading the stream and sending. */
    public void close() {
        // This only sets the flag; the reader notices it at its next line.
        closed = true;
    }

    public void sendLine(ChatEntry entry, String cookie) {
        try {
            // Only building the body can throw here; network failures are logged inside post.
            post("line/", JsonGenerator.generateField("text", entry.getText()), cookie, null);
        } catch (Exception e) {
            LPMobileLog.e(e);
        }
    }

    public void sendTypeStart(String cookie) {
        sendTyping(true, cookie);
    }

    public void sendTypeStop(String cookie) {
        sendTyping(false, cookie);
    }

    private void sendTyping(boolean typing, String cookie) {
        try {
            post("typing/", JsonGenerator.generateField("typing", typing), cookie, null);
        } catch (Exception e) {
            LPMobileLog.e(e);
        }
    }

    public void sendChatHistory(String email, String cookie) {
        try {
            post("transcript/", JsonGenerator.generateField("email", email), cookie, null);
        } catch (Exception e) {
            LPMobileLog.e(e);
        }
    }

    /**
     * Ends the chat on the server; once it answered the chat ends here too (its stream closed, so
     * it does not reconnect and the next chat starts anew). The callback, when given, hears
     * whether the server's end worked.
     */
    public void sendLogout(String cookie, String engagementId, final LPMobileEndChatCallback callback) {
        try {
            // done runs on success and on failure, so the chat ends locally either way.
            post("end/", JsonGenerator.generateField("engagementId", engagementId), cookie, new Result() {
                public void done(final boolean success) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            StateHandler.setEndChat();
                            chatManager.endChatService(StateHandler.ChatLifeCycle.CHAT_ENDED);
                            if (callback != null) {
                                callback.handle(success);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            LPMobileLog.e(e);
        }
    }

    /**
     * Sends the survey's answers. A post-chat or offline survey ends the chat once sent, so the
     * manager is told of the outcome.
     */
    public void sendSurvey(String cookie, final Survey survey, final boolean showConfirmationAlert) {
        try {
            post("survey/", JsonGenerator.generateSurvey(survey), cookie, new Result() {
                public void done(final boolean success) {
                    // A pre-chat survey's outcome is not reported to the manager.
                    if (survey.getType() != Survey.SurveyTypes.PRECHAT) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                chatManager.SurveySubmitted(success, showConfirmationAlert);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            LPMobileLog.e(e);
        }
    }

    private interface Result {
        void done(boolean success);
    }

    /**
     * The base URL is built on the calling thread, from the chat domain current at the time of the
     * call.
     */
    private void post(final String path, final String body, final String cookie, final Result result) {
        final String base = String.format(HttpHelper.CHAT_BASE_URL, chatManager.getChatDomain());
        sender.execute(new Runnable() {
            public void run() {
                boolean success = false;
                try {
                    HttpResponse response = HttpHelper.sendPostRequest(base, path, body, cookie);
                    // Only 200 counts as success; any other status, 2xx included, is a failure.
                    success = response.getStatusLine().getStatusCode() == 200;
                    if (!success) {
                        LPMobileLog.e("<ChatEventHandler> " + path + " failed: " + response.getStatusLine());
                    }
                } catch (Exception e) {
                    LPMobileLog.e("<ChatEventHandler> " + path + " failed");
                    LPMobileLog.e(e);
                }
                // The result runs on the sender thread, so each callback posts to the main thread
                // itself.
                if (result != null) {
                    result.done(success);
                }
            }
        });
    }
}
