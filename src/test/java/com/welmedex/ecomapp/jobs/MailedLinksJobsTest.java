/*
 * Runs the links the shop mails through the app as the system would open them, against a
 * BackendServer started for the test. The test creates an account, launches MyActivity, then asks
 * the server for a reset mail and a sign-in mail. openLink resolves each mailed URL through the
 * manifest and hands it to the running activity, and await polls until the expected screen is
 * current.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

/** The links the shop mails open the app as the system opens them, a VIEW intent resolved to its activity. */
@RunWith(RobolectricTestRunner.class)
public class MailedLinksJobsTest {

    /**
     * One address for the account, the reset request, the lookup and lastSentTo, so each link is
     * read from the same inbox.
     */
    private static final String EMAIL = "pat@example.com";

    private BackendServer backend;
    private ActivityController<MyActivity> app;

    @Before
    public void startBackend() throws Exception {
        // Port 0 takes any free port; saveApiUrl must run before the activity is built so its REST
        // calls reach this server.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        app.pause().stop().destroy();
        AppStart.finish();
        backend.stop();
    }

    /** With the app open, the mailed reset link opens the new-password screen, and the mailed sign-in link signs the customer in. */
    @Test
    public void mailedLinksReachTheOpenApp() throws Exception {
        // No session is saved on the device, so the launched app settles on HomeFragment rather
        // than the signed-in tabs.
        call("/account", "{\"EmailAddress\":\"" + EMAIL + "\",\"Password\":\"Secret-123\"}");
        app = Robolectric.buildActivity(MyActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        await("HomeFragment");

        call("/account/passwordResetRequest", "{\"Email\":\"" + EMAIL + "\"}");
        // lastSentTo answers the link in the newest mail the server recorded for EMAIL.
        openLink(backend.lastSentTo(EMAIL));
        await("ResetPasswordFragment");

        // The sign-in link request needs the customer's id, so it is first looked up by email.
        String customerId = JsonParser.parseString(call("/account/lookup?emailAddress=" + EMAIL, null))
                .getAsJsonObject().getAsJsonObject("Result").get("CustId").getAsString();
        call("/account/signInLink", "{\"CustomerId\":\"" + customerId + "\"}");
        openLink(backend.lastSentTo(EMAIL));
        await("HomeTabsFragment");
        // App.customer holding the account shows that the link signed the customer in, not only
        // that it changed screens.
        assertEquals(EMAIL, App.customer.emailAddress);
    }

    /** The system resolves the link's VIEW intent to the app's activity and, the app being open, hands it the intent. */
    private void openLink(String url) throws Exception {
        // BROWSABLE is added because links opened from mail only resolve to activities whose
        // filters declare it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity opens " + url, opener);
        assertEquals(MyActivity.class.getName(), opener.activityInfo.name);
        // newIntent delivers the resolved intent to the activity already running instead of
        // building another one.
        app.newIntent(intent.setClassName(opener.activityInfo.packageName, opener.activityInfo.name));
    }

    private String call(String path, String json) throws Exception {
        // Every call here is an unauthenticated POST that answers the raw body; callers parse it
        // where they need a value.
        return AppStart.call(backend.getUrl() + path, "POST", null, json);
    }

    private static void await(String screen) throws Exception {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }
}
