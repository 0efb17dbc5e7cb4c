/*
 * Checks how the app turns Firebase and Urban Airship pushes, scheduled reminders and links into
 * notifications and screens, each test starting from a freshly launched MyActivity against a
 * BackendServer. launch builds the activity from the launcher intent, optionally with an
 * ActionUrl, and waits for the first screen. signInWithAnOrder seeds an account, a card and an
 * order on the server and saves the session, so the app starts signed in. Notifications are read
 * back from the NotificationManager shadow, and alarms are looked up in the AlarmManager shadow
 * and fired by fireAlarmOf. App keeps its customer, queues and back stack in static fields, so
 * stopBackend resets them along with the preferences.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.app.AlarmManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.urbanairship.UAirship;
import com.urbanairship.push.BaseIntentReceiver;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.service.MyFirebaseMessagingService;
import com.welmedex.ecomapp.notification.NotificationReceiver;
import com.welmedex.ecomapp.notification.NotificationService;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.notification.RichNotificationFactory;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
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
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.util.Calendar;


import standin.backend.BackendServer;

/** Push notifications, local reminders and deep links, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndLinksJobsTest {

    private BackendServer backend;
    private Application app;
    private NotificationManager notificationManager;
    private Activity activity;
    /**
     * Built by launch; stopBackend tears it down, and it stays null only if a test never reached
     * launch.
     */
    private ActivityController<MyActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
        // Fetched once per test; the manager's shadow records every notification posted so tests
        // can read them back.
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The sandbox outlives the test: the activity and its screens must leave the bus.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Secure prefs hold the saved session; clearing them keeps the next test from starting
        // signed in.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
        // App's statics survive between tests in one process, so each is reset: customer and
        // account, the back stack and action queue, the launch URL and pending order number, and
        // the exam rules and info.
        App.customer = null;
        App.account = null;
        App.notificationPreferences = null;
        App.backStack.clear();
        App.actionQueue.getActiveQueue().clear();
        App.launchUrl = null;
        App.orderNumberNeedingAction = null;
        App.expressExamEligibilityRules = null;
        App.expressExamEligibilityInfo = null;
        // Cancelling all notifications and clearing the lens prefs keeps one test's notifications
        // and lens dates out of the next test's counts and reminders.
        notificationManager.cancelAll();
        app.getSharedPreferences(LensPieChartHelper.SHARED_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** A Firebase push posts its notification; tapping it opens the order it links to. */
    @Test
    public void pushPostsNotificationAndTapOpensOrderDetails() throws Exception {
        // The order number from the server goes into the push's actionUrl, so the details screen
        // opens on a real order.
        String orderNumber = signInWithAnOrder();
        activity = launch(null);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());

        // Robolectric builds and creates the service, and the message is handed to it directly, as
        // the Firebase library would deliver it.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries only data entries: a notification entry holding title and body as a
        // JSON string, and a data entry with the channel and the link.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                .addData("notification", "{\"title\":\"Shipped\",\"body\":\"Your order is on its way\"}")
                .addData("data", "{\"channelId\":\"order_status_updates\",\"actionUrl\":"
                        + "\"https://www.internal.example/?action=orderdetails&orderno=" + orderNumber + "\"}")
                .build());

        // Exactly one notification is expected, and it must be on the channel the data named.
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Shipped", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order is on its way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("order_status_updates", notification.getChannelId());

        // The content intent's saved Intent is what a tap would start; tap delivers it to the
        // running activity.
        tap(activity, shadowOf(notification.contentIntent).getSavedIntent());
        AppStart.runUntil(() -> "OrderHistoryDetailsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals("OrderHistoryDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    /** A push without a body posts nothing. */
    @Test
    public void pushWithoutBodyPostsNothing() throws Exception {
        activity = launch(null);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Title and channel are present and only the body is missing, so zero posts shows that a
        // missing body alone stops the notification.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                .addData("notification", "{\"title\":\"Shipped\"}")
                .addData("data", "{\"channelId\":\"promo\"}")
                .build());
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
    }

    /** An opened shipping push (Urban Airship) opens MyActivity with Ship and OrderNumber: the order's details. */
    @Test
    public void openedShippingPushOpensOrderDetails() throws Exception {
        String orderNumber = signInWithAnOrder();
        activity = launch(null);

        Bundle push = new Bundle();
        // The Ship flag and the OrderNumber asserted below come from these two entries: t carries
        // the push type and o the order number.
        push.putString("t", "ship");
        push.putString("o", orderNumber);
        // The broadcast reports that notification 7 was opened; the app's receiver answers it by
        // starting an activity with the order's extras.
        app.sendBroadcast(new Intent(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(BaseIntentReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, push)
                .putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, 7));
        // Idling the main looper lets the receiver run before the started activity is read back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reads the next activity the shadow application recorded as started; null means the
        // receiver started nothing.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getBooleanExtra("Ship", false));
        assertEquals(orderNumber, opened.getStringExtra("OrderNumber"));

        tap(activity, opened);
        AppStart.runUntil(() -> "OrderHistoryDetailsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals("OrderHistoryDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    /** An Urban Airship push, handed over as its push service would, posts what RichNotificationFactory builds: an auto-reorder with its delay action. */
    @Test
    public void urbanAirshipPushPostsTheNotificationTheFactoryBuilds() throws Exception {
        activity = launch(null);
        Bundle push = new Bundle();
        push.putString("t", "autoreorder");
        push.putString("id", "42");
        push.putString("com.urbanairship.push.ALERT", "Your lenses ship soon");
        // deliverPush hands the bundle to the library's push manager, which posts the notification
        // the app's factory builds under AUTO_REFILL_NOTIFICATION_ID.
        UAirship.shared().getPushManager().deliverPush(push);

        Notification notification = shadowOf(notificationManager).getNotification(RichNotificationFactory.AUTO_REFILL_NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals("Your lenses ship soon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The first action's pending intent carries the push's id as AutoReorderId, so the delay
        // acts on that reorder.
        assertEquals("42", shadowOf(notification.actions[0].actionIntent).getSavedIntent().getStringExtra("AutoReorderId"));
    }

    /** The lens-change check the phone starts sets the daily alarm; when it fires, an expired lens posts its reminder. */
    @Test
    public void lensChangeAlarmFiresAndPostsReminder() throws Exception {
        activity = launch(null);
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
        long day = 86400000L;
        // The left lens started 16 days ago and ended 2 days ago, so it has expired; the right
        // lens started yesterday and ends in 13 days. Only the left lens should produce the
        // reminder text checked below.
        app.getSharedPreferences(LensPieChartHelper.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("ENABLED_KEY", true).putBoolean("BEEN_USED_KEY", true)
                .putLong("LEFT_START_KEY", System.currentTimeMillis() - 16 * day)
                .putLong("LEFT_END_KEY", System.currentTimeMillis() - 2 * day)
                .putLong("RIGHT_START_KEY", System.currentTimeMillis() - day)
                .putLong("RIGHT_END_KEY", System.currentTimeMillis() + 13 * day).commit();

        // Schedules the check alarm aimed at NotificationService, which fireReminderAlarm then
        // looks up and fires.
        LensPieChartHelper.startNotificationChecks(activity);
        fireReminderAlarm();

        Notification notification = shadowOf(notificationManager).getNotification(NotificationService.NOTIFICATION_ID_TIME_TO_CHANGE_LENSES);
        assertNotNull(notification);
        assertEquals("It's time to change your left contact lens!",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The reorder reminder NotificationUtil schedules fires and posts the reorder notification, which opens the order. */
    @Test
    public void reorderReminderAlarmFiresAndPostsReminder() throws Exception {
        String orderNumber = signInWithAnOrder();
        activity = launch(null);

        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        NotificationUtil.scheduleReorderReminder(activity, orderNumber, inTwoDays);
        // The reorder alarm targets NotificationReceiver; firing it now skips the two-day wait.
        fireAlarmOf(NotificationReceiver.class.getName());
        // Runs whatever the receiver queued on the main looper before the notification is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(notificationManager).getNotification(NotificationService.NOTIFICATION_ID_REORDER);
        assertNotNull(notification);
        assertEquals("It's time to re-order your lenses!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification would start this intent, which carries the order number and the
        // Reorder flag.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(orderNumber, tapped.getStringExtra("OrderNumber"));
        assertTrue(tapped.getBooleanExtra("Reorder", false));
    }

    /** Fires the NotificationService alarm the receiver set and runs the service on the intent it is started with. */
    private void fireReminderAlarm() throws Exception {
        // Idle first so any alarm scheduling queued on the main looper has run before the alarms
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        fireAlarmOf(NotificationService.class.getName());
        // Firing the alarm only records the service start in the shadow application, so the
        // service is built here from that recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();
        // onHandleIntent is called through reflection with setAccessible, which runs the service's
        // work synchronously on the started intent.
        Method onHandleIntent = NotificationService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, started);
    }

    /** Fires the alarm set for the component named. */
    private void fireAlarmOf(String component) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // Scans every scheduled alarm and keeps the last one whose saved Intent names the
        // component; alarms with no operation or no explicit component are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && component.equals(intent.getComponent().getClassName())) {
                reminder = alarm;
            }
        }
        // A missing alarm fails here, rather than later as a missing notification.
        assertNotNull("the reminder alarm is set", reminder);
        alarms.fireAlarm(reminder);
    }

    /** Sign-in-gated handlers: a link opening the app waits for the signed-in customer, then opens its screen. */
    @Test
    public void signInGatedLinkWaitsForTheCustomerThenOpensItsScreen() throws Exception {
        // Only the account and saved session matter here, since the link needs a signed-in
        // customer; the order is unused.
        signInWithAnOrder();
        launchWithLink("https://www.internal.example/?action=accountsettings");
        assertEquals("AccountSettingsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertNotNull(App.customer);
    }

    /** Content-gated handlers: an upload-prescription link waits for the brands and content, then opens the upload screen. */
    @Test
    public void contentGatedLinkWaitsForBrandsAndContentThenOpensItsScreen() throws Exception {
        // No sign-in: this link waits only on the brands and prefetched content, which the checks
        // after the screen confirm were loaded.
        launchWithLink("https://www.internal.example/?action=uploadrx");
        assertEquals("UploadRxWithExamFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(App.brands != null && !App.brands.isEmpty());
        assertTrue(App.cmsPrefetchComplete);
    }

    /** Exam handlers: an exam link waits for the brands, content and exam rules, then opens the exam start over its landing page. */
    @Test
    public void examLinkWaitsForTheExamRulesThenOpensTheExamStart() throws Exception {
        launchWithLink("https://www.internal.example/?action=examgetstarted");
        assertEquals("ExamGetStarted", FragmentNavigationManager.getCurrentFragmentName());
        // A cost of 35 from the server's rules shows the rules were loaded before the screen
        // opened; the floats are compared within 0.001.
        assertEquals(35f, App.expressExamEligibilityRules.getExamCost(), 0.001f);
    }

    /** Starts MyActivity the way a link (Branch or a push's ActionUrl) does and runs until the queue has run. */
    private void launchWithLink(String actionUrl) throws Exception {
        launch(actionUrl);
        // Waits up to 15 seconds for the active queue to empty with at least one screen on App's
        // back stack.
        AppStart.runUntil(() -> App.actionQueue.getActiveQueue().isEmpty() && !App.backStack.isEmpty(), 15000);
    }

    /** The manifest's launcher activity (as AppStart.launch starts it), with a link's ActionUrl if given; runs until its first screen is up. */
    private Activity launch(String actionUrl) throws Exception {
        // The manifest's launcher intent, so the activity starts as the home-screen icon starts
        // it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (actionUrl != null) {
            intent.putExtra("ActionUrl", actionUrl);
        }
        // setup drives the activity to resumed and visible; the controller is kept so stopBackend
        // can tear it down.
        controller = Robolectric.buildActivity(MyActivity.class, intent).setup();
        View body = controller.get().findViewById(R.id.fragmentMainBody);
        View progress = controller.get().findViewById(R.id.global_progress);
        // The first screen counts as up once the main body holds a view and the global progress
        // indicator is no longer visible, waiting up to 30 seconds.
        AppStart.runUntil(() -> ((ViewGroup) body).getChildCount() > 0 && progress.getVisibility() != View.VISIBLE, 30000);
        return controller.get();
    }

    /** The running (singleTask) MyActivity receives the intent a notification starts. */
    private static void tap(Activity activity, Intent intent) {
        // Calls onNewIntent on the existing activity directly, as the system does for a running
        // singleTask activity, instead of starting another.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent);
    }

    /** An account on the stand-in with one placed order; the session is kept as a sign-in keeps it. Answers the order number. */
    private String signInWithAnOrder() throws Exception {
        // Payment approval is switched on before the order below is placed.
        backend.approvePayments(true);
        String token = call("POST", "/account", null,
                "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}")
                .get("SessionToken").getAsString();
        // The card is saved first because the order refers to it by the PaymentId the server
        // returns.
        String paymentId = call("POST", "/customer/payments", token,
                "{\"PaymentType\":1,\"NameOnCard\":\"Pat Lee\",\"CardNumber\":\"4111111111111111\"}")
                .get("PaymentId").getAsString();
        String orderNumber = call("POST", "/order", token,
                "{\"Patients\":[{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"Prescriptions\":[{\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":1}}]}],"
                        + "\"ShipOptionId\":\"1\",\"Payment\":{\"PaymentId\":\"" + paymentId + "\"}}")
                .get("OrderNumber").getAsString();
        // Saving the username and token makes the launched app start signed in as the customer who
        // owns the order.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", token).commit();
        return orderNumber;
    }

    private JsonObject call(String method, String path, String sessionToken, String json) throws Exception {
        // The server wraps each answer in a Result object, and this returns that object; the token
        // is null only for account creation.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
