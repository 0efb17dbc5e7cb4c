/*
 * Robolectric tests that launch the app against a BackendServer started fresh for each test, then
 * drive the developer tools and the debug drawer as a user would. Setup points RestSingleton's API
 * URL at that server, and teardown finishes the app before stopping the server. The Cart deep-link
 * test first builds server-side state through call, which posts JSON and unwraps the reply's
 * Result object. openCartLink then seeds the saved session and opens the tools with
 * openDeveloperTools. tapRow finds the Cart row in the Compose list through row's search of the
 * semantics tree and taps it.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CartUtils;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendServer;

/** The developer tools' tracking logger and test push; the debug drawer's Instant Account. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperToolsJobsTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The port argument is 0, and the URL is read back from the server rather than built from
        // a fixed port.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // The app is finished before the server it talks to is stopped.
        AppStart.finish();
        backend.stop();
    }

    /** With the tracking logger tile on, a screen opened (Legal, tracked as "About") is listed in its log. */
    @Test
    public void trackingLoggerListsTheScreensOpenedWhileItIsOn() throws Exception {
        Activity activity = openDeveloperTools();
        AppStart.tap(activity, "Tracking logger");
        // Back from the tools to the home screen, so that the drawer's Legal entry is tapped from
        // there while the logger is on.
        activity.onBackPressed();
        AppStart.runUntil(() -> "HomeFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        AppStart.tapInDrawer(activity, "Legal");
        // The log list is looked up on the whole activity, not inside the fragment body.
        View log = activity.findViewById(R.id.adobe_tracker_recycler_view);
        AppStart.runUntil(() -> AppStart.visibleTexts(log).contains("About"), 5000);
        assertTrue(AppStart.visibleTexts(log).contains("About"));

        // Turning the tracker off hides the log list.
        AppStart.tap(activity, "Disable tracker");
        assertFalse(log.isShown());
    }

    /** The test push goes out on the channel whose button is checked. */
    @Test
    public void testPushGoesOutOnTheChosenChannel() throws Exception {
        Activity activity = openDeveloperTools();
        AppStart.tap(activity, "Test push tile");
        AppStart.tap(activity, "Channel reorder reminders");
        AppStart.tap(activity, "Test push");
        // The shadow NotificationManager lists every posted notification, so exactly one must be
        // there, on the checked channel.
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("reorder_reminders", posted.get(0).getChannelId());
    }

    /** The debug drawer's Instant Account creates an account at the back end, signs in with it and shows the signed-in home. */
    @Test
    public void instantAccountSignsInWithANewAccount() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        ListView debugDrawer = AppStart.openDebugDrawer(activity);
        View item = AppStart.shownWithText(debugDrawer, "Instant Account");
        // The click goes through the list with the row's own position and an id of 0.
        debugDrawer.performItemClick(item, debugDrawer.getPositionForView(item), 0);
        // Creating the account and signing in is asynchronous; this waits up to 10 s for
        // App.customer to be set.
        AppStart.runUntil(() -> App.customer != null, 10000);
        assertTrue(CustomerUtils.isSignedIn());
        // The signed-in customer must be the account that Instant Account just created, which is
        // held in App.account.
        assertEquals(App.account.emailAddress, App.customer.emailAddress);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertFalse(activity.findViewById(R.id.global_progress).isShown());
    }

    /** The Deep links tool's Cart link lands a customer without orders on the home tabs, and puts an order's prescription in the cart. */
    @Test
    public void cartLinkOpensTheOrderedPrescriptionElseTheHomeTabs() throws Exception {
        // The server is told to approve payments, so the order posted below is accepted.
        backend.approvePayments(true);
        // Posting to /account creates the customer and answers its session token; with no orders
        // yet, the Cart link leads to the home tabs.
        String token = call("/account", null, "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}")
                .get("SessionToken").getAsString();
        assertEquals("HomeTabsFragment", openCartLink(token));

        String rxId = call("/customer/prescriptions", token, "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"RightEyeLens\":{\"BrandId\":\"101\"}}")
                .get("PrescriptionId").getAsString();
        String paymentId = call("/customer/payments", token, "{\"PaymentType\":1,\"NameOnCard\":\"Pat Lee\",\"CardNumber\":\"4111111111111111\"}")
                .get("PaymentId").getAsString();
        // The order refers to the prescription and the card created just above by their ids.
        call("/order", token, "{\"Patients\":[{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"Prescriptions\":[{\"PrescriptionId\":\"" + rxId
                + "\",\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":2}}]}],\"ShipOptionId\":\"1\",\"Payment\":{\"PaymentId\":\"" + paymentId + "\"}}");
        // The first link's activity is finished so that openCartLink can launch a fresh one.
        AppStart.finish();
        assertEquals("CartFragment", openCartLink(token));
        assertTrue(CartUtils.Companion.isRxInCart(rxId));
    }

    /** With the session kept as a sign-in keeps it, from the launcher: developer tools, Deep links, Cart. Answers the screen it leads to. */
    private static String openCartLink(String token) throws Exception {
        // commit writes synchronously, so the launch that follows finds the user name and token as
        // a sign-in would have stored them.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().putString("username", "pat@example.com").putString("sessionToken", token).commit();
        Activity activity = openDeveloperTools();
        AppStart.tap(activity, "Deep links");
        tapRow(activity, "Cart");
        // Waits until the screen leaves the deep-link list; if 10 s pass first, the list's own
        // name is answered.
        AppStart.runUntil(() -> !"DeepLinkTestingListFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        return FragmentNavigationManager.getCurrentFragmentName();
    }

    /** From the launcher: the debug drawer's header tapped six times in quick succession opens the developer tools. */
    private static Activity openDeveloperTools() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.openDeveloperTools(activity);
        return activity;
    }

    /** A finger's tap at the centre of the shown row of the Compose list that shows this text. */
    private static void tapRow(Activity activity, String text) throws Exception {
        View host = activity.findViewById(R.id.deepLinkComposeView);
        // Walks down the first children until it reaches the Compose root view that exposes the
        // semantics tree.
        while (!(host instanceof ViewRootForTest)) {
            host = ((ViewGroup) host).getChildAt(0);
        }
        // The bounds are in root coordinates, the same frame as the host's touch events.
        androidx.compose.ui.geometry.Rect bounds = row(((ViewRootForTest) host).getSemanticsOwner().getRootSemanticsNode(), text).getBoundsInRoot();
        // The row must lie fully within the host's height and have a nonzero height, or the tap
        // would miss it.
        assertTrue(text + " is not shown", host.isShown() && bounds.getTop() >= 0 && bounds.getBottom() <= host.getHeight() && bounds.getHeight() > 0);
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time at the row's centre; bounds 0..200 wide and 100..160
        // high give the point (100, 130).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            host.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, (bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2, 0));
        }
        // Lets the app handle the tap before the caller reads the screen.
        AppStart.runUntil(() -> true, 500);
    }

    private static SemanticsNode row(SemanticsNode node, String text) {
        // getOrElseNullable answers null for a node without a Text property, such as a layout
        // container.
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null && texts.stream().anyMatch(t -> t.getText().equals(text))) {
            return node;
        }
        // Depth-first in child order, so the first match is taken; null means no node has the
        // text, and tapRow then fails on getBoundsInRoot.
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = row(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject call(String path, String token, String json) throws Exception {
        // The token may be null, as when the account itself is created; only the reply's Result
        // object is returned.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, "POST", token, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
