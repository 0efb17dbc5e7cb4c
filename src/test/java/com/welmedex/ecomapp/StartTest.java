/*
 * Runs the app from its launcher activity against a local back-end server, and checks which
 * fragment the app opens on for a signed-out user and for a signed-in one. Each test starts the
 * server on a fresh URL and points the app's REST client at it before launching. The signed-in
 * case first creates an account by posting to the server. It then stores the returned session
 * token in the app's secure preferences, so the launch finds a saved session.
 */
package com.welmedex.ecomapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;


import standin.backend.BackendServer;

/** The app's start, from the launcher activity against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The server is started with 0 and its address is read back through getUrl, so the URL
        // always comes from the running server.
        backend = new BackendServer().start(0);
        // The REST client is pointed at this server before any launch, so the app's requests
        // during the test reach it.
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // The launched app is finished first, and only then is the server stopped.
        AppStart.finish();
        backend.stop();
    }

    /** Signed out: the landing with New / Returning; New leads to the customer decision screen. */
    @Test
    public void signedOutStartShowsLandingAndNewLeadsToCustomerDecision() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("HomeFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("I have an account"));

        AppStart.tap(activity, "Get started");
        // Tapping starts navigation, so the test waits until the decision fragment is current,
        // with a limit of 5000; the assertEquals that follows reports the screen actually reached
        // if the wait ends without it.
        AppStart.runUntil(() -> "CustomerDecisionFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("CustomerDecisionFragment", FragmentNavigationManager.getCurrentFragmentName());
        List<String> shown = AppStart.visibleTexts(activity.getWindow().getDecorView());
        // The list of visible texts is passed as the failure message, so a miss shows everything
        // that was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Get contact lenses", "Take exam")));
    }

    /** Signed in (an account made on the stand-in): the home tabs, with the customer the back end answers. */
    @Test
    public void signedInStartShowsHomeTabsWithCustomer() throws Exception {
        Account account = new Account();
        account.emailAddress = "pat@example.com";
        account.username = account.emailAddress;
        account.password = "Secret-123";
        JsonObject created = post("/account", new Gson().toJson(account));
        // The server's reply carries the token under Result.SessionToken; the lookup fails with an
        // exception if either key is absent.
        String sessionToken = created.getAsJsonObject("Result").get("SessionToken").getAsString();
        // The username and session token are committed to secure preferences before the launch, so
        // the app starts as already signed in.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", account.emailAddress).putString("sessionToken", sessionToken).commit();

        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // App.customer is filled from the server's answer for that session, so its email must be
        // the one posted.
        assertEquals(account.emailAddress, App.customer.emailAddress);
    }

    private JsonObject post(String path, String json) throws Exception {
        // There is no session token for this call (null), and the reply body must be a JSON object
        // or getAsJsonObject throws.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, "POST", null, json)).getAsJsonObject();
    }
}
