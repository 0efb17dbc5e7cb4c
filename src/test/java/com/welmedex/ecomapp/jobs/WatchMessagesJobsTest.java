package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.squareup.otto.Subscribe;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.LensGaugeSettingsUpdatedEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.notification.NotificationService;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.service.DataLayerListenerService;
import com.welmedex.ecomapp.utils.LensPieChartHelper;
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
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import standin.backend.BackendServer;

/**
 * The phone's side of the watch link: service.DataLayerListenerService. The Wearable
 * transport is Play Services' part and can't run here, so each test hands the watch's message to
 * the phone's listener, as the data layer would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReorderRemindersJobsTest.ShadowDataLayerClient.class, ReorderRemindersJobsTest.ShadowNodeApi.class, ReorderRemindersJobsTest.ShadowMessageApi.class})
public class WatchMessagesJobsTest {

    // Milliseconds in one day, 24 × 60 × 60 × 1000 = 86,400,000, used to place lens start and end
    // times whole days from now.
    private static final long DAY = 86400000L;
    private BackendServer backend;
    private Application app;
    private NotificationManager notificationManager;
    private DataLayerListenerService service;
    // Counts the LensGaugeSettingsUpdatedEvent posts that onSettingsUpdated receives while this
    // test object is registered on the bus.
    private int settingsUpdates;
    // Launched in setup and destroyed in teardown. The reorder test destroys it and launches a new
    // one after seeding the account, so the relaunch starts with that customer's stored session.
    private ActivityController<MyActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        controller = Robolectric.buildActivity(MyActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Lets the app run, for at most 30000 ms, until a screen is on its back stack, so the
        // activity has started before the listener service is built.
        AppStart.runUntil(() -> !App.backStack.isEmpty(), 30000);
        service = Robolectric.buildService(DataLayerListenerService.class).create().get();
        // sent is static and shared with ReorderRemindersJobsTest, so messages from an earlier
        // test would otherwise still be in it when sentTo counts them.
        ReorderRemindersJobsTest.ShadowMessageApi.sent.clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The sandbox outlives the test: the activity and its screens must leave the bus.
        controller.pause().stop().destroy();
        // Removes the stored username and session token, so a later launch in the same sandbox
        // doesn't find a signed-in user.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
        // App's static fields also outlive the test; they are reset so this test's customer,
        // account, back stack and notification preferences don't reach the next test.
        App.customer = null;
        App.account = null;
        App.backStack.clear();
        App.notificationPreferences = null;
        notificationManager.cancelAll();
        // The lens-gauge file is written by the first two tests, so it is cleared as well.
        lensGaugePrefs().edit().clear().commit();
    }

    /** /set_lens_gauge_settings: the watch's settings are stored, announced, and schedule the primary user's reorder reminder, which fires. */
    @Test
    public void watchSettingsAreStoredAndScheduleTheReorderReminder() throws Exception {
        // The left lens started 4 days ago and ends 10 days from now, inside a 14-day wear length,
        // with 2 lenses remaining, for primary user patient-1.
        long now = System.currentTimeMillis();
        DataMap settings = new DataMap();
        settings.putBoolean("ENABLED_KEY", true);
        settings.putBoolean("BEEN_USED_KEY", true);
        settings.putInt("WEAR_LENGTH_LEFT_KEY", 14);
        settings.putLong("LEFT_START_KEY", now - 4 * DAY);
        settings.putLong("LEFT_END_KEY", now + 10 * DAY);
        settings.putString("PRIMARY_USER_ID", "patient-1");
        settings.putInt("LEFT_NUMBER_OF_LENSES_REMAINING", 2);

        // Registering makes onSettingsUpdated count the event; the finally block takes this object
        // off the bus even if the call throws.
        App.busAnyThread.register(this);
        try {
            service.setLensGaugeSettingsFromDataMap(settings, service);
        } finally {
            App.busAnyThread.unregister(this);
        }

        assertEquals(1, settingsUpdates);
        assertEquals(now + 10 * DAY, lensGaugePrefs().getLong("LEFT_END_KEY", 0));
        assertEquals("patient-1", lensGaugePrefs().getString("PRIMARY_USER_ID", null));
        assertEquals(2, lensGaugePrefs().getInt("LEFT_NUMBER_OF_LENSES_REMAINING", 0));

        // Runs the tasks waiting on the main thread's queue, so work the settings call posted
        // there has run before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // Keeps the alarm whose saved intent has ReorderForPrimaryUser set to true; if several
        // match, the last in the list is kept. Alarms with no PendingIntent are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getBooleanExtra("ReorderForPrimaryUser", false)) {
                reminder = alarm;
            }
        }
        assertNotNull("the primary user's reorder reminder is set", reminder);
        assertTrue(reminder.triggerAtTime > now);
        alarms.fireAlarm(reminder);
        // Firing the alarm starts its service intent, which is then the next started service;
        // NotificationService is built with that intent.
        Intent started = shadowOf(app).getNextStartedService();
        NotificationService notificationService = Robolectric.buildService(NotificationService.class, started).create().get();
        // onHandleIntent is invoked by reflection, which runs the handling on this thread, so the
        // notification has been posted by the time the next line reads it.
        Method onHandleIntent = NotificationService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(notificationService, started);

        Notification notification = shadowOf(notificationManager).getNotification(NotificationUtil.NOTIFICATION_SETTING_TYPE_REORDER_REMINDERS);
        assertNotNull(notification);
        // The notification's tap intent carries the extra ReorderPrimaryUser, a different name
        // from the alarm intent's ReorderForPrimaryUser.
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("ReorderPrimaryUser", false));
    }

    /** /get_lens_gauge_settings: the answer the phone builds holds its stored settings (the data layer's put itself can't run here). */
    @Test
    public void settingsAnswerHoldsThePhonesSettings() {
        long now = System.currentTimeMillis();
        // Only right-lens values are stored; no left wear length is written, so the answer must
        // carry 0 for it.
        lensGaugePrefs().edit().putBoolean("ENABLED_KEY", true).putInt("WEAR_LENGTH_RIGHT_KEY", 30)
                .putLong("RIGHT_END_KEY", now + 20 * DAY).putInt("RIGHT_NUMBER_OF_LENSES_REMAINING", 5)
                .putInt("NOTIFICATION_TIME_HOUR_OF_DAY", 8).commit();

        // The answer is built as a data map request on /set_lens_gauge_settings, the same path the
        // watch's own settings message uses.
        PutDataMapRequest answer = DataLayerListenerService.getLensGaugeSettingsRequest();

        assertEquals("/set_lens_gauge_settings", answer.getUri().getPath());
        DataMap map = answer.getDataMap();
        assertTrue(map.getBoolean("ENABLED_KEY"));
        assertEquals(30, map.getInt("WEAR_LENGTH_RIGHT_KEY"));
        assertEquals(0, map.getInt("WEAR_LENGTH_LEFT_KEY"));
        assertEquals(now + 20 * DAY, map.getLong("RIGHT_END_KEY"));
        assertEquals(5, map.getInt("RIGHT_NUMBER_OF_LENSES_REMAINING"));
        assertEquals(8, map.getInt("NOTIFICATION_TIME_HOUR_OF_DAY"));
    }

    /** /delete_notification: dismissing on the watch removes the phone's notification of that id. */
    @Test
    public void dismissalOnTheWatchRemovesThePhonesNotification() {
        // Posts a reorder notification for order W100 under NOTIFICATION_ID_REORDER, so there is
        // one for the watch's message to remove.
        NotificationUtil.displayNotification(app, NotificationUtil.createReorderNotification(app, "W100"),
                NotificationService.NOTIFICATION_ID_REORDER);
        assertNotNull(shadowOf(notificationManager).getNotification(NotificationService.NOTIFICATION_ID_REORDER));

        // The message data is the notification's id written as decimal text.
        service.onMessageReceived(message(DataLayerListenerService.DELETE_NOTIFICATION_PATH,
                String.valueOf(NotificationService.NOTIFICATION_ID_REORDER)));

        assertNull(shadowOf(notificationManager).getNotification(NotificationService.NOTIFICATION_ID_REORDER));
    }

    /** /order: the watch's reorder of an order is placed through the back end, from the order's lines, and the phone answers /order_placed only. */
    @Test
    public void watchReorderIsPlacedThroughTheBackEnd() throws Exception {
        // The activity from setup is destroyed before the account is seeded; the new one launched
        // after seeding reads the stored session token at start.
        controller.pause().stop().destroy();
        backend.approvePayments(true);
        String token = call("POST", "/account", null,
                "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}")
                .getAsJsonObject().get("SessionToken").getAsString();
        String rxId = call("POST", "/customer/prescriptions", token,
                "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"RightEyeLens\":{\"BrandId\":\"101\"}}")
                .getAsJsonObject().get("PrescriptionId").getAsString();
        call("POST", "/order/shippingAddresses", token,
                "{\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"Street1\":\"1 Main St\",\"City\":\"Springfield\",\"State\":\"IL\",\"Zip\":\"62701\"}}");
        String paymentId = call("POST", "/customer/payments", token,
                "{\"PaymentType\":1,\"NameOnCard\":\"Pat Lee\",\"CardNumber\":\"4111111111111111\"}")
                .getAsJsonObject().get("PaymentId").getAsString();
        // Places the original order: 2 boxes of brand 101 for Pat's right eye, paid with the saved
        // card.
        String orderNumber = call("POST", "/order", token,
                "{\"Patients\":[{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"Prescriptions\":[{\"PrescriptionId\":\"" + rxId
                        + "\",\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":2}}]}],"
                        + "\"ShipOptionId\":\"1\",\"Payment\":{\"PaymentId\":\"" + paymentId + "\"}}")
                .getAsJsonObject().get("OrderNumber").getAsString();
        // Stores the credentials the app reads when it starts, so the relaunched activity is
        // signed in as this customer.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", token).commit();
        controller = Robolectric.buildActivity(MyActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Runs until the app has loaded the customer with shipping addresses, and only then is the
        // watch's message delivered.
        AppStart.runUntil(() -> App.customer != null && App.customer.shippingAddresses != null, 15000);

        // The data layer calls its listener off the main thread.
        new Thread(() -> service.onMessageReceived(message(DataLayerListenerService.PLACE_ORDER_PATH, orderNumber))).start();
        // A one-element array lets the lambda below keep the last fetched list, because a lambda
        // can't assign a local variable.
        com.google.gson.JsonArray[] orders = new com.google.gson.JsonArray[1];
        // Polls the back end until it lists two orders, the seeded one and the reorder. The lambda
        // can't throw checked exceptions, so a failed request is rethrown unchecked.
        AppStart.runUntil(() -> {
            try {
                orders[0] = call("GET", "/order", token, null).getAsJsonArray();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return orders[0].size() == 2;
        }, 15000);

        assertEquals(2, orders[0].size());
        // Index 0 is taken as the reorder; it must reference the seeded prescription and have the
        // same total as the original order at index 1.
        com.google.gson.JsonObject reorder = orders[0].get(0).getAsJsonObject();
        assertTrue(reorder.get("RxIds").toString().contains(rxId));
        assertEquals(orders[0].get(1).getAsJsonObject().get("OrderTotal"), reorder.get("OrderTotal"));
        // The phone must have sent the watch exactly one message, /order_placed with empty data;
        // sentTo fails if any other message was sent.
        assertEquals("", ReorderRemindersJobsTest.sentTo("/order_placed"));
    }

    private com.google.gson.JsonElement call(String method, String path, String sessionToken, String json) throws Exception {
        return com.google.gson.JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json))
                .getAsJsonObject().get("Result");
    }

    // Otto delivers each LensGaugeSettingsUpdatedEvent here while this object is registered, and
    // the count is checked after the settings call.
    @Subscribe
    public void onSettingsUpdated(LensGaugeSettingsUpdatedEvent event) {
        settingsUpdates++;
    }

    // The preferences file named by LensPieChartHelper, where the listener stores the watch's
    // settings and from which it builds its answer.
    private SharedPreferences lensGaugePrefs() {
        return app.getSharedPreferences(LensPieChartHelper.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    // Builds the event the data layer would hand the listener: the given path, the data as UTF-8
    // bytes, source node "watch" and request id 0.
    private static MessageEvent message(String path, String data) {
        return new MessageEvent() {
            @Override
            public int getRequestId() {
                return 0;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getSourceNodeId() {
                return "watch";
            }
        };
    }
}
