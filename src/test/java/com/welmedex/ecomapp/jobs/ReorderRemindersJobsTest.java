package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.notification.NotificationService;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * The reorder reminders and the phone's messages to the watch, from the app's start
 * against the back-end stand-in. The Wearable data layer is Play services' part and can't connect
 * here: the test-side stand-in below is that host, with one watch connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReorderRemindersJobsTest.ShadowDataLayerClient.class, ReorderRemindersJobsTest.ShadowNodeApi.class, ReorderRemindersJobsTest.ShadowMessageApi.class})
public class ReorderRemindersJobsTest {

    /** Play services' client: it connects, as on a phone paired with a watch. */
    @Implements(className = "com.google.android.gms.common.api.internal.zabe")
    public static class ShadowDataLayerClient {
        @Implementation
        protected ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
            // Connection succeeds at once, whatever the timeout.
            return new ConnectionResult(ConnectionResult.SUCCESS);
        }
    }

    /** The data layer's nodes: one watch. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzfp")
    public static class ShadowNodeApi {
        @Implementation
        protected PendingResult<NodeApi.GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            // An immediate result lets await and callbacks return without waiting.
            return PendingResults.immediatePendingResult(new Watch());
        }
    }

    /** The data layer's messages: what is sent to the watch is kept, as "path data", in sent. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzfc")
    public static class ShadowMessageApi {
        /**
         * Synchronized because the app sends from worker threads while the test thread reads.
         * Static, so it outlives a test and is cleared in startBackend.
         */
        public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected PendingResult<MessageApi.SendMessageResult> sendMessage(GoogleApiClient client, String node, String path, byte[] data) {
            // One space joins path and data; sentTo splits on it. The bytes decode with the
            // platform's default charset.
            sent.add(path + " " + new String(data));
            return PendingResults.immediatePendingResult(new Watch());
        }
    }

    /** The connected watch, and the data layer's answers about it. */
    static class Watch implements Node, NodeApi.GetConnectedNodesResult, MessageApi.SendMessageResult {
        @Override public String getId() { return "watch"; }
        @Override public String getDisplayName() { return "Watch"; }
        @Override public boolean isNearby() { return true; }
        /**
         * The watch lists only itself, so exactly one node is connected.
         */
        @Override public List<Node> getNodes() { return Collections.singletonList(this); }
        @Override public int getRequestId() { return 1; }
        @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
    }

    private BackendServer backend;
    private String sessionToken;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ActivityController<MyActivity> opened;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
        // Clearing keeps an earlier test's message from counting in sentTo's size check.
        ShadowMessageApi.sent.clear();
    }

    @After
    public void stopBackend() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        AppStart.finish();
        backend.stop();
        // Posted notifications are cancelled so one test's reminder can't answer another test's
        // getNotification.
        notifications.cancelAll();
    }

    /** The primary user's reorder reminder, tapped, opens the cart holding that user's lenses. */
    @Test
    public void thePrimaryUsersReorderReminderPutsTheirLensesInTheCart() throws Exception {
        sessionToken = signIn(backend);
        // The primary user's reorder alarm fires (what DataLayerListenerService schedules); the app isn't running.
        Notification reminder = primaryUsersReminder();
        // The reminder's content intent starts a fresh MyActivity, as a tap does while the app
        // isn't running.
        opened = Robolectric.buildActivity(MyActivity.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup();
        AppStart.runUntil(() -> "CartFragment".equals(FragmentNavigationManager.getCurrentFragmentName())
                && AppStart.visibleTexts(opened.get().getWindow().getDecorView()).contains("Pat Lee"), 20000);
        assertEquals("CartFragment", FragmentNavigationManager.getCurrentFragmentName());
        // Exactly one patient: the reminder's user, not a second copy.
        assertEquals(1, App.cartManager.cartPatientList.size());
    }

    /** An order placed in the cart sets its reorder reminder; when it fires the phone shows it and sends the watch the order. */
    @Test
    public void anOrderSetsItsReorderReminderWhichTheWatchIsSent() throws Exception {
        // Payments are approved so Check out reaches ThankYouFragment.
        backend.approvePayments(true);
        sessionToken = signIn(backend, "/customer/payments", "{\"PaymentType\":1,\"NameOnCard\":\"Pat Lee\",\"CardNumber\":\"4111111111111111\"}",
                "/order/shippingAddresses", "{\"PhoneNumber\":\"8015550100\",\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Lee\","
                        + "\"Address1\":\"1 Main St\",\"City\":\"Draper\",\"State\":\"UT\",\"PostalCode\":\"84020\",\"Country\":\"US\"}}");
        Activity activity = AppStart.launch(app.getPackageName());
        AppStart.tap(activity.findViewById(R.id.toolbar_cart_button));
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"), 10000);
        // The cart takes the saved card and address.
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Check out"), 10000);
        AppStart.tap(activity, "Check out");
        AppStart.runUntil(() -> "ThankYouFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        // Result[0] is the order just placed, the account's only one in this test.
        JsonObject order = JsonParser.parseString(AppStart.call(backend.getUrl() + "/order", "GET", sessionToken, null))
                .getAsJsonObject().getAsJsonArray("Result").get(0).getAsJsonObject();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Null when no alarm was scheduled, which the next line reports.
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        assertNotNull("the order's reorder reminder is set", reminder);
        assertEquals("reorder_reminder", shadowOf(reminder.operation).getSavedIntent().getAction());
        // The trigger must lie ahead on the elapsed-realtime clock.
        assertTrue(reminder.triggerAtTime > SystemClock.elapsedRealtime());
        alarms.fireAlarm(reminder);
        AppStart.runUntil(() -> shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID_REORDER) != null, 5000);
        assertNotNull(shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID_REORDER));
        // The watch message goes out from the service the receiver started, run here by hand.
        handle(lastStartedService());

        String number = order.get("OrderNumber").getAsString();
        JsonObject details = JsonParser.parseString(sentTo("/reorder_notification")).getAsJsonObject();
        assertEquals(number, details.get("orderNumber").getAsString());
        // Line items are joined by "\n" in order.
        assertEquals("2 x ClearDay Daily\n2 x ClearDay Daily", details.get("orderLineItems").getAsString());
        // Totals are doubles, compared within 0.001.
        assertEquals(order.get("OrderTotal").getAsDouble(), details.get("orderTotal").getAsDouble(), 0.001);
    }

    /** The reminder of an order placed for one patient, tapped while the app runs, puts that patient in the cart, not the one of the order before it. */
    @Test
    public void theReminderOfAnOrderAfterAnotherPutsItsOwnPatientInTheCart() throws Exception {
        backend.approvePayments(true);
        sessionToken = signIn(backend, "/order/shippingAddresses", CheckoutJobsTest.ADDRESS);
        // The account's older order is Sam's.
        String lens = FindLensToCheckoutJobsTest.lens("101", "Power", "-2.00", "BaseCurve", "8.5");
        // replace changes every "Pat" in the JSON, so it relies on "Pat" appearing only in the
        // name.
        String samsRx = result("/customer/prescriptions", FindLensToCheckoutJobsTest.rx(lens, lens).replace("Pat", "Sam")).get("PrescriptionId").getAsString();
        String paymentId = result("/customer/payments", CheckoutJobsTest.CARD).get("PaymentId").getAsString();
        // Sam's order goes straight to BackendServer, so the app starts with an earlier order for
        // another patient.
        result("/order", "{\"Payment\":{\"PaymentId\":\"" + paymentId + "\"},\"Patients\":[{\"FirstName\":\"Sam\",\"LastName\":\"Lee\","
                + "\"Prescriptions\":[{\"PrescriptionId\":\"" + samsRx + "\",\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":1}}]}]}");
        Activity activity = AppStart.launch(app.getPackageName());
        // Pat's order, placed from the wallet's first card (Pat's).
        AppStart.tap(activity, "PRESCRIPTIONS");
        AppStart.runUntil(() -> activity.findViewById(R.id.rxWalletAddToCartButton) != null, 10000);
        AppStart.tap(activity.findViewById(R.id.rxWalletAddToCartButton));
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Check out"), 10000);
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"));
        AppStart.tap(activity, "Check out");
        AppStart.runUntil(() -> "ThankYouFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next alarm is the reminder of Pat's order, just placed.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppStart.runUntil(() -> shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID_REORDER) != null, 5000);
        // Delivers the tap's intent to the running activity through onNewIntent, as when the app
        // is already open.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
                shadowOf(shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID_REORDER).contentIntent).getSavedIntent());
        AppStart.runUntil(() -> "CartFragment".equals(FragmentNavigationManager.getCurrentFragmentName())
                && AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"), 10000);
        List<String> cart = AppStart.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(cart.toString(), cart.contains("Pat Lee") && !cart.contains("Sam Lee"));
    }

    /** Dismissing the phone's reminder tells the watch to remove its own of that id. */
    @Test
    public void dismissingThePhonesReminderTellsTheWatch() throws Exception {
        sessionToken = signIn(backend);
        AppStart.launch(app.getPackageName());
        // Sending the delete intent stands for the user dismissing the reminder.
        primaryUsersReminder().deleteIntent.send();
        AppStart.runUntil(() -> true, 500);
        handle(lastStartedService());
        // The watch is sent the reminder's id as text.
        assertEquals(String.valueOf(NotificationUtil.NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS), sentTo("/delete_notification"));
    }

    /** What the phone sent the watch on the path, once its sending threads have run: the only message sent. */
    static String sentTo(String path) throws Exception {
        // Waits up to 10 s for the first message. The sleep then lets a second one arrive, so the
        // size check finds any extra.
        AppStart.runUntil(() -> !ShadowMessageApi.sent.isEmpty(), 10000);
        Thread.sleep(1000); // and anything sent after it
        assertEquals(1, ShadowMessageApi.sent.size());
        String message = ShadowMessageApi.sent.get(0);
        assertTrue(message, message.startsWith(path + " "));
        // Drops the path and the space after it.
        return message.substring(path.length() + 1);
    }

    /** NotificationService handles the intent on its worker thread, as when the alarm or the receiver starts it. */
    private static void handle(Intent intent) {
        // Flags 0, start id 1: one start, as the system would give.
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
    }

    /** The service intent the receiver started last. */
    private Intent lastStartedService() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Throws when no service was started.
        return started.get(started.size() - 1);
    }

    /** The primary user's reorder alarm fires: the reminder NotificationService posts. */
    private Notification primaryUsersReminder() throws Exception {
        // This extra marks the primary user's reorder alarm.
        handle(new Intent(app, NotificationService.class).putExtra("ReorderForPrimaryUser", true));
        int id = NotificationUtil.NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS;
        // This reminder is posted under the settings-type id, the same id the delete test's
        // payload carries.
        AppStart.runUntil(() -> shadowOf(notifications).getNotification(id) != null, 10000);
        return shadowOf(notifications).getNotification(id);
    }

    /** What the stand-in answers the signed-in customer's post. */
    private JsonObject result(String path, String json) throws Exception {
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, "POST", sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }

    /** A signed-in customer (one patient, a prescription of brand 101), with what the stand-in is sent first; answers the session token. */
    static String signIn(BackendServer backend, String... seeds) throws Exception {
        // UserName is the same address as EmailAddress.
        String sessionToken = JsonParser.parseString(AppStart.call(backend.getUrl() + "/account", "POST", null,
                "{\"EmailAddress\":\"pat@example.com\",\"UserName\":\"pat@example.com\",\"Password\":\"Secret-123\"}"))
                .getAsJsonObject().getAsJsonObject("Result").get("SessionToken").getAsString();
        // One lens, brand 101, is used for both eyes.
        String lens = "{\"BrandId\":\"101\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"},"
                + "{\"Name\":\"BaseCurve\",\"Value\":\"8.5\"},{\"Name\":\"Diameter\",\"Value\":\"14.2\"}]}";
        AppStart.call(backend.getUrl() + "/customer/prescriptions", "POST", sessionToken,
                "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        // Seeds are read as path, body pairs. An odd count throws on the last path.
        for (int i = 0; i < seeds.length; i += 2) {
            AppStart.call(backend.getUrl() + seeds[i], "POST", sessionToken, seeds[i + 1]);
        }
        // commit writes at once, so the app launched next starts signed in.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        return sessionToken;
    }
}
