package com.evdedex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.AnimatedTopChatBar;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.ChatMessagesView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import standin.chat.ChatServer;

/** The chat library against the chat stand-in: visit tracking, a chat, and its surveys. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's TLS runs on the JDK's provider
public class ChatLibraryTest {

    private static ChatServer server;

    private Application app;
    private Activity host;
    private ActivityController<ChatMainActivity> chat;
    private ServiceController<VisitService> visitService;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ChatServer();
        server.start(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        LPMobileProperties.setDomains(server.domain(), server.domain());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The host app starts: lifecycle tracking, its first screen, the visit service. */
    @Before
    public void launchApp() {
        app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());
        int visits = server.visits.size();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        visitService = Robolectric.buildService(VisitService.class).create();
        waitFor(() -> server.visits.size() > visits
                && StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_LAUNCHED
                && storedStrings() != null && !storedStrings().getStringsMap().isEmpty());
    }

    /**
     * The chat screen and the visit service go; the library's static state stays, as in one process
     * (each test ends its chat). A service left running would go on sending visits beside the next
     * test's: the two share the static visit and settings, and the old one, with the last test's
     * app, could take the strings the next launch brings.
     */
    @After
    public void leave() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        if (visitService != null) {
            visitService.destroy();
        }
        server.setAgentAvailable(true, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitTrackingReportsTheLaunch() {
        JsonObject launch = server.launches.get(0);
        assertEquals(app.getPackageName(), launch.get("appId").getAsString());
        assertEquals("Android", launch.get("platform").getAsString());
        assertFalse(VisitService.getCurrentVisit().getVisitID().isEmpty());
        waitFor(() -> VisitService.isAgentAvailable("default", "support"));
    }

    /**
     * The device goes offline, so the visit's next call finds no network; back online, the visits go
     * on. The library's connectivity listener is the one the first test's app registered (it is kept
     * for the process), so the service is told of each change as that listener tells it.
     */
    @Test
    public void visitsGoOnWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        visitService.get().onNetworkStateChange(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the visit's next call
        Thread.sleep(1000); // which finds no network, on its own thread

        int visits = server.visits.size();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        visitService.get().onNetworkStateChange(true);
        waitFor(() -> server.visits.size() > visits);
        assertTrue("no visit after the one on reconnecting", waitFor(() -> { // time passes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.visits.size() > visits + 1;
        }, 10000));
    }

    @Test
    public void aLineIsSentAndTheAgentsLineAppears() throws Exception {
        ChatServer.Engagement engagement = openChat();

        waitFor(() -> chat.get().findViewById(6) != null && chat.get().findViewById(6).isEnabled());
        ((EditText) chat.get().findViewById(5)).setText("Where is my order?");
        AppStart.tap(chat.get(), "Send");
        waitFor(() -> engagement.lines.contains("Where is my order?"));

        server.agentSend(engagement.id, "accepted", new JsonObject());
        server.agentSend(engagement.id, "line", json("{\"from\":\"Anna\",\"text\":\"It ships today.\"}"));
        waitFor(() -> messagesText().contains("It ships today."));
        assertTrue(messagesText().contains("Where is my order?"));
        View screen = chat.get().getWindow().getDecorView(); // the agent types three times: each notice slides into the top bar, the logo 3 s later
        ViewGroup bar = views(screen, AnimatedTopChatBar.class).get(0);
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int notice = 0; notice < 3; notice++) {
            server.agentSend(engagement.id, "typing", new JsonObject());
            for (boolean shown : new boolean[] {true, false}) { // frames drawn until the notice shows, then until it has gone
                waitFor(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                    screen.draw(frame);
                    return shown == views(bar, TextView.class).stream().anyMatch(t -> t.isShown() && "The agent is typing...".contentEquals(t.getText()));
                });
            }
        }
        assertTrue("the top bar holds " + bar.getChildCount() + " views", bar.getChildCount() <= 2);
        assertTrue(EvdeDex.chatInProgress());
        endChat();
        waitForEnd(engagement);
    }

    /** The visitor ends a chat and starts another from the same screen: a new chat opens. */
    @Test
    public void aChatEndedByTheVisitorLeavesTheNextChatANewOne() throws Exception {
        ChatServer.Engagement first = openChat();
        endChat();
        waitForEnd(first);

        ChatServer.Engagement second = openChat();
        assertNotSame(first, second);
        endChat();
        waitForEnd(second);
    }

    /** The app ends a chat in progress; the server's end answers at once, and the app hears only that it worked. */
    @Test
    public void aChatEndedByTheAppReportsOnlyItsSuccess() throws Exception {
        ChatServer.Engagement engagement = openChat();
        server.agentSend(engagement.id, "accepted", new JsonObject());
        waitFor(EvdeDex::chatInProgress);
        List<Boolean> heard = new ArrayList<>();
        ChatServiceFactory.getInstance().getChatService(host).endChatSessionByApp(heard::add);
        waitForEnd(engagement);
        waitFor(() -> !heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(true), heard);
    }

    /** With no agent the tab hides; a chat the app opens gets the offline survey, which the visitor sends. */
    @Test
    public void withNoAgentTheTabHidesAndTheOfflineSurveyIsSent() throws Exception {
        server.setAgentAvailable(false, json("{\"id\":\"off\",\"type\":\"OFFLINE\",\"header\":\"Leave us a message\","
                + "\"questions\":[{\"id\":1,\"label\":\"Your message\",\"type\":\"TEXT_AREA\"}]}"));
        int visits = server.visits.size();
        waitFor(() -> { // time passes until the visit's next call (every 30 seconds)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.visits.size() > visits && !VisitService.isTabShowing();
        });
        assertFalse(tabShown());

        ChatServer.Engagement engagement = openChat();
        waitFor(() -> AppStart.shownWithText(chat.get().getWindow().getDecorView(), "Leave us a message") != null);
        AppStart.tap(chat.get(), "Next");
        ((EditText) chat.get().findViewById(5555550)).setText("Please call me back.");
        AppStart.tap(chat.get(), "Done");
        waitForEnd(engagement);
        assertEquals("Please call me back.", engagement.surveys.get(0).getAsJsonArray("answers").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void preChatSurveyRefusesAnEmptyRequiredAnswerAndSendsTheAnswers() throws Exception {
        ChatServer.Engagement engagement = openChat();
        server.agentSend(engagement.id, "survey", json("{\"id\":\"pre\",\"type\":\"PRECHAT\",\"header\":\"Before we start\","
                + "\"questions\":[{\"id\":1,\"label\":\"Your name\",\"type\":\"TEXT_FIELD\",\"mandatory\":true},"
                + "{\"id\":2,\"label\":\"Your email\",\"type\":\"TEXT_FIELD\",\"validation\":\"email\"}]}"));
        waitFor(() -> StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.PRE_CHAT_SURVEY
                && chat.get().findViewById(5555549) != null);
        Survey survey = chatManager().getSurvey();

        next(5555549); // the header page (it tells that some answers are required)
        assertEquals(1, survey.getPagePosition());
        next(5555550); // the name left empty
        assertEquals("Please answer this question.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, survey.getPagePosition());

        ((EditText) chat.get().findViewById(5555550)).setText("Dana");
        next(5555550);
        assertEquals(2, survey.getPagePosition());
        ((EditText) chat.get().findViewById(5555551)).setText("dana@example.com");
        next(5555551);
        waitFor(() -> !engagement.surveys.isEmpty());
        JsonObject sent = engagement.surveys.get(0);
        assertEquals("Dana", sent.getAsJsonArray("answers").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("dana@example.com", sent.getAsJsonArray("answers").get(1).getAsJsonObject().get("value").getAsString());
        assertEquals(StateHandler.ChatLifeCycle.WAITING_AGENT_ACCEPT, StateHandler.getChatLifecycle());
        endChat();
        waitForEnd(engagement);
    }

    /** A swipe past the last page with the required answer empty is refused; answered, Done sends it. */
    @Test
    public void preChatSurveyRefusesASwipePastAnEmptyRequiredAnswerAndThenSendsIt() throws Exception {
        ChatServer.Engagement engagement = openChat();
        server.agentSend(engagement.id, "survey", json("{\"id\":\"pre\",\"type\":\"PRECHAT\",\"header\":\"Before we start\","
                + "\"questions\":[{\"id\":1,\"label\":\"Your name\",\"type\":\"TEXT_FIELD\",\"mandatory\":true}]}"));
        waitFor(() -> StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.PRE_CHAT_SURVEY
                && chat.get().findViewById(5555549) != null);
        next(5555549);

        View pager = chat.get().findViewById(5555550); // the name left empty, swiped from right to left
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        View screen = pager.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frames = 0; frames < 100 && pager.getScrollX() != pager.getWidth(); frames++) { // frames drawn until the page comes to rest
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(frame);
        }
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + pager.getWidth() * (0.9f - 0.08f * step), at[1] + pager.getHeight() / 2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("Please answer this question.", ShadowToast.getTextOfLatestToast());
        assertTrue(engagement.surveys.isEmpty());

        ((EditText) chat.get().findViewById(5555550)).setText("Dana");
        next(5555550);
        waitFor(() -> !engagement.surveys.isEmpty());
        assertEquals("Dana", engagement.surveys.get(0).getAsJsonArray("answers").get(0).getAsJsonObject().get("value").getAsString());
        endChat();
        waitForEnd(engagement);
    }

    @Test
    public void endingTheChatShowsThePostChatSurvey() throws Exception {
        ChatServer.Engagement engagement = openChat();
        server.agentSend(engagement.id, "survey", json("{\"id\":\"post\",\"type\":\"POSTCHAT\",\"header\":\"How did we do?\","
                + "\"questions\":[{\"id\":1,\"label\":\"Comments\",\"type\":\"TEXT_AREA\"}]}"));
        server.agentSend(engagement.id, "accepted", new JsonObject());
        server.agentSend(engagement.id, "line", json("{\"from\":\"Anna\",\"text\":\"Anything else?\"}"));
        waitFor(() -> messagesText().contains("Anything else?"));

        endChat();
        waitFor(() -> StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.POST_CHAT_SURVEY
                && allText(chat.get().getWindow().getDecorView()).contains("How did we do?"));
        assertEquals(Survey.SurveyTypes.POSTCHAT, chatManager().getSurvey().getType());
        AppStart.tap(chat.get(), "Next");
        AppStart.tap(chat.get(), "Done"); // sent with no comment: the chat ends
        waitForEnd(engagement);
        assertEquals(1, engagement.surveys.size());
    }

    /**
     * The visitor taps to chat; the chat reaches the server, which may come before the system
     * has created the chat screen (the last one, finished, is gone by then).
     */
    private ChatServer.Engagement openChat() {
        ChatServer.Engagement before = server.lastEngagement();
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        ChatServiceFactory.getInstance().getChatService(host).startNewChatSession();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        waitFor(() -> server.lastEngagement() != before && StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.NOT_IN_CHAT);
        chat = Robolectric.buildActivity(ChatMainActivity.class, started).setup();
        return server.lastEngagement();
    }

    /** The visitor taps End chat and confirms. */
    private void endChat() throws Exception {
        waitFor(() -> AppStart.shownWithText(chat.get().getWindow().getDecorView(), "End chat") != null);
        AppStart.tap(chat.get(), "End chat");
        AppStart.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Waits until the chat has ended on the server and here (its stream closed). */
    private static void waitForEnd(ChatServer.Engagement engagement) {
        waitFor(() -> engagement.ended && ChatConnectionHandler.getChatConnectionState() == ChatConnectionHandler.CLOSED);
    }

    /** Whether the floating chat tab shows (a window of its own, with the button text). */
    private static boolean tabShown() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
            if (AppStart.shownWithText(window, "Chat") != null) {
                return true;
            }
        }
        return false;
    }

    /** The chat texts the visit stored (those the server sent). */
    private LocalizedStrings storedStrings() {
        return ServicesSharedPreferences.retrieveLocalizedString(app);
    }

    private ChatManager chatManager() {
        return ChatServiceFactory.getInstance().getChatService(null).getChatManager();
    }

    /** Taps the Next (or Done) button of the survey page that holds the given view. */
    private void next(int viewOnPage) throws Exception {
        View page = chat.get().findViewById(viewOnPage);
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        for (Button button : views(page, Button.class)) {
            if ("Next".contentEquals(button.getText()) || "Done".contentEquals(button.getText())) {
                AppStart.tap(button);
            }
        }
    }

    private String messagesText() {
        StringBuilder text = new StringBuilder();
        for (ChatMessagesView messages : views(chat.get().getWindow().getDecorView(), ChatMessagesView.class)) {
            text.append(allText(messages));
        }
        return text.toString();
    }

    private static String allText(View root) {
        StringBuilder text = new StringBuilder();
        for (TextView view : views(root, TextView.class)) {
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Runs the main thread until the condition holds (the library works on its own threads too). */
    private static void waitFor(BooleanSupplier condition) {
        if (!waitFor(condition, 30000)) {
            throw new AssertionError("timed out");
        }
    }

    /** As above, for at most the given time: whether the condition came to hold. */
    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
