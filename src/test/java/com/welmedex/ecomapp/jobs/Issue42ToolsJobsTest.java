package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ListView;

import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendServer;

/** Issue 42, items 4, 5 and 8a: the developer tools' tracking logger and test push; the debug drawer's Instant Account. */
@RunWith(RobolectricTestRunner.class)
public class Issue42ToolsJobsTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
    }

    /** Item 4: with the tracking logger tile on, a screen opened (Legal, tracked as "About") is listed in its log. */
    @Test
    public void trackingLoggerListsTheScreensOpenedWhileItIsOn() throws Exception {
        Activity activity = openDeveloperTools();
        AppStart.tap(activity, "Tracking logger");
        activity.onBackPressed();
        AppStart.runUntil(() -> "HomeFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        AppStart.tapInDrawer(activity, "Legal");
        View log = activity.findViewById(R.id.adobe_tracker_recycler_view);
        AppStart.runUntil(() -> AppStart.visibleTexts(log).contains("About"), 5000);
        assertTrue(AppStart.visibleTexts(log).contains("About"));

        AppStart.tap(activity, "Disable tracker");
        assertFalse(log.isShown());
    }

    /** Item 5: the test push goes out on the channel whose button is checked. */
    @Test
    public void testPushGoesOutOnTheChosenChannel() throws Exception {
        Activity activity = openDeveloperTools();
        AppStart.tap(activity, "Test push tile");
        AppStart.tap(activity, "Channel reorder reminders");
        AppStart.tap(activity, "Test push");
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("reorder_reminders", posted.get(0).getChannelId());
    }

    /** Item 8a: the debug drawer's Instant Account creates an account at the back end, signs in with it and shows the signed-in home. */
    @Test
    public void instantAccountSignsInWithANewAccount() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        ListView debugDrawer = AppStart.openDebugDrawer(activity);
        View item = AppStart.shownWithText(debugDrawer, "Instant Account");
        debugDrawer.performItemClick(item, debugDrawer.getPositionForView(item), 0);
        AppStart.runUntil(() -> App.customer != null, 10000);
        assertTrue(CustomerUtils.isSignedIn());
        assertEquals(App.account.emailAddress, App.customer.emailAddress);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertFalse(activity.findViewById(R.id.global_progress).isShown());
    }

    /** From the launcher: the debug drawer's header tapped six times in quick succession opens the developer tools. */
    private static Activity openDeveloperTools() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.openDeveloperTools(activity);
        return activity;
    }
}
